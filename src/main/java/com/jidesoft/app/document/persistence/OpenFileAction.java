package com.jidesoft.app.document.persistence;

import com.jidesoft.app.action.OpenAction;
import com.jidesoft.application.Application2;
import com.jidesoft.application.DataModelException;

/**
 * The "open" action of a file based application: it lets the file feature resolve the files
 * (asking with a file dialog when needed) and opens them.
 */
public class OpenFileAction extends OpenAction {

    @Override
    protected void performWithData(Object obj) {
        try {
            FileActionFeature.fromApplication(getApplication()).openFiles(obj);
        }
        catch (DataModelException e) {
            Application2.logError("Error in OpenFileAction", e);
        }
    }
}
