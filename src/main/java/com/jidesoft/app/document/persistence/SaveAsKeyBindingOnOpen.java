package com.jidesoft.app.document.persistence;

import javax.swing.JFrame;

public class SaveAsKeyBindingOnOpen extends com.jidesoft.application2.DataViewAdapter {
    final com.jidesoft.mdi.maximize.RearrangeableLayoutHost layoutHost;
    final FileActionCustomizer owner;

    public SaveAsKeyBindingOnOpen(FileActionCustomizer owner, com.jidesoft.mdi.maximize.RearrangeableLayoutHost layoutHost) {
        this.owner = owner;
        this.layoutHost = layoutHost;
    }

    @Override
    public void dataViewOpening(com.jidesoft.application2.DataViewEvent evt) {
        // The key binding is set only when evt.isActive() is true, on the frame returned by evt.getContainer().
        if (evt.isActive()) {
            layoutHost.bindKeyStroke((JFrame)evt.getContainer(), 
                    "saveAs", "ctrl shift F4");
        }
    }
}
