/*
 * Base for actions that run on a data object: performing first checks that the action is
 * installed, then lets resolveData obtain the data, and only then hands the current data to the
 * subclass's performWithData. Without a data source the preset data is passed on; with one, a
 * dialog result supplies it. Subclasses such as NewAction set the data up front.
 */
package com.jidesoft.app.action;

import com.jidesoft.application2.DataViewAction;
import com.jidesoft.application2.DialogRequest;
import com.jidesoft.application2.DialogResult;

import java.awt.event.ActionEvent;

public abstract class DataAction extends DataViewAction {
    /**
     * Value passed to performWithData; it is replaced by the dialog result when a source is set.
     */
    private Object data;
    private Object dataSource;

    public DataAction() {
        super("DataAction");
    }

    public DataAction(String name) {
        super(name);
    }

    @Override
    public void actionPerformedDetached(ActionEvent event) {
        boolean guard = AboutAction.guardFlag;
        DataAction action = this;
        if (!guard) {
            // An action that is not yet installed has no application, so it only prints a message
            // to standard error.
            if (action.getApplication() == null) {
                System.err.println("The DataAction subclasses must be added to the GUIApplication ActionMap.");
                return;
            }
            action = this;
        }
        if (!guard) {
            // A negative or cancelled dialog aborts the action and leaves the data unchanged.
            if (!action.resolveData()) {
                return;
            }
            action = this;
        }
        action.performWithData(getData());
    }

    protected abstract void performWithData(Object data);

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    // Without a data source the current data is used as is.
    protected boolean resolveData() {
        boolean guard = AboutAction.guardFlag;
        DataAction action = this;
        if (!guard) {
            if (action.dataSource == null) {
                return true;
            }
            action = this;
        }
        // Asks the application for data keyed by the source; only an affirmative result replaces
        // the data and lets the action run.
        DialogResult result = DialogRequest.dispatchKey(action.getApplication(), dataSource);
        boolean affirmative = result.isAffirmative();
        if (!guard) {
            if (affirmative) {
                setData(result.getValue());
                return true;
            }
            affirmative = false;
        }
        return affirmative;
    }
}
