/*
 * When the application opens with no files given, or without a file action feature, either creates
 * new data or refreshes the host layout. With files and the feature present, nothing happens here.
 */
package com.jidesoft.application2;

import java.io.File;

import com.jidesoft.application.ApplicationEvent;
import com.jidesoft.application.Application2;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.file.FileFormatRegistry;
import com.jidesoft.app.document.persistence.FileActionFeature;

class NewDataOnOpenListener extends DataViewStateAdapter {

    final ApplicationLauncher owner;

    NewDataOnOpenListener(ApplicationLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void applicationOpened(ApplicationEvent event) {
        File[] files = FileFormatRegistry.getFilesFrom(owner
                .getApplication(), true);
        AbstractAppPlugin action = owner.getApplication()
                .getApplicationFeature(FileActionFeature.class);

        // Either an empty file list or a missing feature leads into the branch below.
        if (files.length == 0 || action == null) {
            if (owner.getApplication().isNewDataOnRun()) {
                try {
                    // The "new" action is tried first. newData(null) runs only when executeAction
                    // returns false, and a DataModelException is logged rather than thrown.
                    if (!owner.getApplication().executeAction("new")) {
                        owner.getApplication().newData(null);
                    }
                }
                catch (DataModelException ex) {
                    Application2.logError(
                            "Error opening new data.",
                            ex);
                }
                return;
            }

            // Single frame hosts skip the layout refresh.
            if (owner.isSingleFrame()
                    || (!owner.isDocumentMode() && !owner.isDockSupported()
                    && owner.getApplication().isNewDataOnRun())) {
                return;
            }

            // The refresh runs only when the host accepts itself.
            if (!owner.getHost().accepts(
                    owner.getHost())) {
                return;
            }

            owner.getHost().refreshLayout();
        }
    }

}
