package com.jidesoft.app.document.persistence;

import javax.swing.JFrame;

public class SaveAsKeyBindingOnOpen extends com.jidesoft.application2.DataViewAdapter {
    final com.jidesoft.mdi.maximize.RearrangeableLayoutHost a;
    final FileActionCustomizer b;

    public SaveAsKeyBindingOnOpen(FileActionCustomizer owner, com.jidesoft.mdi.maximize.RearrangeableLayoutHost menuFactory) {
        this.b = owner;
        this.a = menuFactory;
    }

    @Override
    public void dataViewOpening(com.jidesoft.application2.DataViewEvent evt) {
        // The key binding is set only when evt.isActive() is true, on the frame returned by evt.getContainer().
        if (evt.isActive()) {
            a.bindKeyStroke((JFrame)evt.getContainer(), 
                    "saveAs", "ctrl shift F4");
        }
    }
}
