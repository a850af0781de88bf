package com.jidesoft.b.a.d.b;

import com.jidesoft.application2.DataViewAdapter2;
import com.jidesoft.application2.DataViewStateEvent;

import javax.swing.JFrame;

class V extends DataViewAdapter2 {
    final com.jidesoft.mdi.maximize.RearrangeableLayoutHost a;
    final n b;

    V (n owner, com.jidesoft.mdi.maximize.RearrangeableLayoutHost menuFactory) {
        this.b = owner;
        this.a = menuFactory;
    }

    @Override
    public void a(DataViewStateEvent evt) {
        // Uses the frame from a.h().x() rather than a frame taken from the event.
        JFrame standardConsumer = a.h().x();
        a.a(standardConsumer, 
                "saveAs", "ctrl shift F4");
    }
}
