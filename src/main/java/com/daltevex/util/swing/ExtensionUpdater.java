/*
 * Keeps the typed file name in an MFileChooser in step with the selected format. When an event
 * carries a FormatFileFilter as its new value, the name in the chooser's text field is rewritten
 * with that filter's default extension. Only UIs derived from BasicFileChooserUI expose that
 * field, so other UIs are left alone.
 */
package com.daltevex.util.swing;

import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.fileformat.FormatFileFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.plaf.basic.BasicFileChooserUI;

class ExtensionUpdater implements PropertyChangeListener {
    final MFileChooser fileChooser;

    ExtensionUpdater(MFileChooser fc) {
        fileChooser = fc;
    }

    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            if (fileChooser.getUI() instanceof BasicFileChooserUI) {
                BasicFileChooserUI ui = (BasicFileChooserUI) fileChooser.getUI();
                final String s = ui.getFileName();
                // A null, empty or blank name is not touched, so a name the user has not typed
                // never gains a bare extension.
                if (s != null && s.trim().length() > 0) {
                    if (propertyChangeEvent.getNewValue() == null) {
                        return;
                    }
                    if (propertyChangeEvent.getNewValue() instanceof FormatFileFilter) {
                        FormatFileFilter ff = (FormatFileFilter) propertyChangeEvent.getNewValue();
                        ui.setFileName(FileNameUtil.withExtension(s, ff.getDefaultExtension()));
                    }
                }
            }
        }
}
