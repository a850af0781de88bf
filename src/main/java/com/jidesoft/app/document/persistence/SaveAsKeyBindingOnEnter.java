/*
 * Binds the ctrl shift F4 keystroke to the "saveAs" action on the host frame each time a data view
 * is entered.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application2.DataViewStateAdapter;
import com.jidesoft.application2.DataViewStateEvent;

import javax.swing.JFrame;

public class SaveAsKeyBindingOnEnter extends DataViewStateAdapter {
    /**
     * Supplies both the target frame and the bindKeyStroke call used in onDataViewEntered.
     */
    final com.jidesoft.mdi.maximize.RearrangeableLayoutHost layoutHost;
    final FileActionCustomizer owner;

    public SaveAsKeyBindingOnEnter(FileActionCustomizer owner, com.jidesoft.mdi.maximize.RearrangeableLayoutHost layoutHost) {
        this.owner = owner;
        this.layoutHost = layoutHost;
    }

    @Override
    public void onDataViewEntered(DataViewStateEvent evt) {
        // Uses the frame from layoutHost.getHost().getFrame() rather than a frame taken from the event.
        JFrame frame = layoutHost.getHost().getFrame();
        // Runs on every onDataViewEntered call, so the binding is applied again each time a view
        // is entered.
        layoutHost.bindKeyStroke(frame, 
                "saveAs", "ctrl shift F4");
    }
}
