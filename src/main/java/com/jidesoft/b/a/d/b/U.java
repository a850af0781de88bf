package com.jidesoft.b.a.d.b;
import com.jidesoft.app.document.persistence.FileActionCustomizer;

import javax.swing.JFrame;

public class U extends com.jidesoft.application2.DataViewAdapter {
    final com.jidesoft.mdi.maximize.RearrangeableLayoutHost a;
    final FileActionCustomizer b;

    public U(FileActionCustomizer owner, com.jidesoft.mdi.maximize.RearrangeableLayoutHost menuFactory) {
        this.b = owner;
        this.a = menuFactory;
    }

    @Override
    public void dataViewOpening(com.jidesoft.application2.DataViewEvent evt) {
        // The key binding is set only when evt.e() is true, on the frame returned by evt.c().
        if (evt.isActive()) {
            a.bindKeyStroke((JFrame)evt.getContainer(), 
                    "saveAs", "ctrl shift F4");
        }
    }
}
