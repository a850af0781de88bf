/*
 * Gives each data view window it customizes a FileDropHandler for the feature, so files dropped on
 * the window open through the feature; nothing is done when a window is disposed.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.app.framework.ReflectionHelper;
import com.jidesoft.application2.DataViewCustomizer;
import com.jidesoft.application2.DataViewWindowManager;

import java.awt.Container;

import javax.swing.TransferHandler;

/**
 * Adds a file drop handler to the windows it customizes
 */
class FileWindowCustomizer implements DataViewCustomizer {
    final FileActionFeature feature;

    FileWindowCustomizer(FileActionFeature feature) {
        this.feature = feature;
    }

    public void customizeWindow(DataViewWindowManager m, Container c) {
        try {
            // Set by reflection on the container; if that fails, the window gets no drop handler
            // and no error surfaces.
            ReflectionHelper.invoke(c, "setTransferHandler",
                                    new Class[]{TransferHandler.class},
                                    new Object[]{new FileDropHandler(feature)});
        }
        catch (Exception ex) {
        }
    }

    public void disposingWindow(DataViewWindowManager m, Container c) {
    }
}
