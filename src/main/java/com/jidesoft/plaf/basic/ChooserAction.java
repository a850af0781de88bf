package com.jidesoft.plaf.basic;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base for actions bound to one FileChooserCombo, with a name and an icon.
 */
abstract class ChooserAction extends AbstractAction {
    final FileChooserCombo chooser;

    public ChooserAction(FileChooserCombo filechoosercombo, String s, Icon icon) {
        super(s, icon);
        chooser = filechoosercombo;
    }
}
