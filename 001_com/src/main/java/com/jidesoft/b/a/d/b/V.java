package com.jidesoft.b.a.d.b;

import com.jidesoft.application2.aN;
import com.jidesoft.application2.aO;

import javax.swing.JFrame;

class V extends aN {
    final com.jidesoft.b.a.d.c.d.f a;
    final n b;

    V (n owner, com.jidesoft.b.a.d.c.d.f menuFactory) {
        this.b = owner;
        this.a = menuFactory;
    }

    @Override
    public void a(aO evt) {
        // Uses the frame from a.h().x() rather than a frame taken from the event.
        JFrame standardConsumer = a.h().x();
        a.a(standardConsumer, 
                "saveAs", "ctrl shift F4");
    }
}
