package com.jidesoft.b.a.d.b;

import javax.swing.JFrame;

class U extends com.jidesoft.application2.G {
    final com.jidesoft.mdi.maximize.RearrangeableLayoutHost a;
    final n b;

    U(n owner, com.jidesoft.mdi.maximize.RearrangeableLayoutHost menuFactory) {
        this.b = owner;
        this.a = menuFactory;
    }

    @Override
    public void dataViewOpening(com.jidesoft.application2.H evt) {
        // The key binding is set only when evt.e() is true, on the frame returned by evt.c().
        if (evt.e()) {
            a.a((JFrame)evt.c(), 
                    "saveAs", "ctrl shift F4");
        }
    }
}
