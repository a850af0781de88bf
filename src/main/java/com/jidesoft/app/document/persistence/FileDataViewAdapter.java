/*
 * When the application opens, sets a FileDropHandler for the feature as the transfer handler of
 * the host frame, so files dropped on the frame are opened through the feature.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application.ApplicationEvent;
import com.jidesoft.app.framework.ReflectionHelper;
import com.jidesoft.application2.DataViewStateAdapter;

import javax.swing.JFrame;
import javax.swing.TransferHandler;

/**
 * Installs a file drop handler on the application frame when the application is opened.
 */
class FileDataViewAdapter extends DataViewStateAdapter {
    final FileActionFeature feature;

    FileDataViewAdapter(FileActionFeature feature) {
        this.feature = feature;
    }

    @Override
    public void applicationOpened(ApplicationEvent e) {
        JFrame f = feature.getApplication().getApplicationUIManager().getHost().getFrame();
        try {
            // The call is made by reflection and any exception is swallowed, so a frame where it
            // fails gets no drop support and no error surfaces.
            ReflectionHelper.invoke(f, "setTransferHandler",
                                    new Class[]{TransferHandler.class},
                                    new Object[]{new FileDropHandler(feature)});
        }
        catch (Exception ex) {
        }
    }
}
