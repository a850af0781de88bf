/*
 * Turns the closing of the combo popup into a file selection on the chooser, unless the popup was
 * cancelled. The canceled flag is cleared each time the popup opens and set on cancel.
 */
package com.jidesoft.plaf.basic;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ChooserPopupListener implements PopupMenuListener {
    private boolean canceled;
    final FileChooserCombo chooser;

    ChooserPopupListener(FileChooserCombo fileCombo) {
        chooser = fileCombo;
        canceled = false;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        canceled = false;
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        if (e.getSource() instanceof JComboBox) {
            Object obj = ((JComboBox) e.getSource()).getModel()
                    .getSelectedItem();
            // The flag only blocks the selection if the cancel event arrives before this hide
            // event; a null selected item selects nothing.
            if (!canceled && obj != null) {
                // Items that are not a File become a File built from their string form.
                if (obj instanceof File)
                    chooser.selectFile((File) obj);
                else
                    chooser.selectFile(new File("" + obj));
            }
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        canceled = true;
    }
}
