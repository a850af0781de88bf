package com.jidesoft.app.document.persistence;

import javax.swing.Action;
import javax.swing.JMenu;

import com.jidesoft.application2.ApplicationMenuBuilder;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application.file.FileFormat;

/**
 * The "New" entry of the file menu when several file formats can be created: a submenu holding
 * the new action of each creatable format.
 */
public class NewFileMenuItem extends MenuGroup {

    public NewFileMenuItem(ApplicationMenuBuilder builder, JMenu menu, JMenu newMenu) {
        super(builder, menu, newMenu);
        FileActionFeature feature = FileActionFeature.fromApplication(builder.getApplication());
        if (feature == null) {
            return;
        }
        FileFormat[] formats = feature.getFileFormats();
        for (int i = 0; i < formats.length; i++) {
            if (formats[i].isCanCreate()) {
                Action action = builder.getAction(NewFileAction.getNewActionKey(formats[i]));
                if (action != null) {
                    newMenu.add(action);
                }
            }
        }
    }
}
