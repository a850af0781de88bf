package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application2.ApplicationLauncher;

public class NewAction extends DataAction {
    /**
     * Replace mode for the new document. It applies only in document mode.
     */
    public boolean replaceExisting;

    public NewAction() {
    }

    public NewAction(String s, Object obj) {
        super(s);
        setData(obj);
    }

    @Override
    protected void performWithData(Object obj) {
        boolean flag = AboutAction.guardFlag;
        try {
            boolean flag1;
            try {
                // In document mode, replace mode is set only for this call and reset to false
                // afterwards. The reset also happens when newData throws, so later actions don't
                // inherit it.
                flag1 = getApplication().getApplicationUIManager().isDocumentMode();
                if (!flag) {
                    if (flag1) {
                        getApplication().getApplicationUIManager().getHost().setPendingClose(replaceExisting);
                    }
                    getApplication().newData(obj);
                }
            } catch (Throwable throwable) {
                ApplicationLauncher applicationuimanager = getApplication().getApplicationUIManager();
                if (!flag) {
                    if (applicationuimanager.isDocumentMode()) {
                        applicationuimanager = getApplication().getApplicationUIManager();
                        applicationuimanager.getHost().setPendingClose(false);
                    }
                } else {
                    applicationuimanager.getHost().setPendingClose(false);
                }
                throw throwable;
            }
            if (!flag) {
                ApplicationLauncher applicationuimanager1 = getApplication().getApplicationUIManager();
                flag1 = applicationuimanager1.isDocumentMode();
            }
            if (!flag1) {
                return;
            }
            ApplicationLauncher applicationuimanager2 = getApplication().getApplicationUIManager();
            applicationuimanager2.getHost().setPendingClose(false);
        } catch (DataModelException datamodelexception) {
            // Data model errors are logged, not rethrown.
            GUIApplication.logError("Error in NewAction.", datamodelexception);
        }
    }
}
