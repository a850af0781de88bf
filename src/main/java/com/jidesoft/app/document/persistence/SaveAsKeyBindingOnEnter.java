package com.jidesoft.app.document.persistence;

import com.jidesoft.application2.DataViewStateAdapter;
import com.jidesoft.application2.DataViewStateEvent;

import javax.swing.JFrame;

public class SaveAsKeyBindingOnEnter extends DataViewStateAdapter {
    final com.jidesoft.mdi.maximize.RearrangeableLayoutHost a;
    final FileActionCustomizer b;

    public SaveAsKeyBindingOnEnter(FileActionCustomizer owner, com.jidesoft.mdi.maximize.RearrangeableLayoutHost menuFactory) {
        this.b = owner;
        this.a = menuFactory;
    }

    @Override
    public void onDataViewEntered(DataViewStateEvent evt) {
        // Uses the frame from a.getHost().getFrame() rather than a frame taken from the event.
        JFrame standardConsumer = a.getHost().getFrame();
        a.bindKeyStroke(standardConsumer, 
                "saveAs", "ctrl shift F4");
    }
}
