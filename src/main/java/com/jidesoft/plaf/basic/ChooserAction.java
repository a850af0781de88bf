/*
 * Base for the file chooser combo actions: it keeps the combo and passes the name and icon to
 * AbstractAction.
 */
package com.jidesoft.plaf.basic;

import javax.swing.AbstractAction;
import javax.swing.Icon;

abstract class ChooserAction extends AbstractAction {
    final FileChooserCombo chooser;

    public ChooserAction(FileChooserCombo combo, String name, Icon icon) {
        super(name, icon);
        chooser = combo;
    }
}
