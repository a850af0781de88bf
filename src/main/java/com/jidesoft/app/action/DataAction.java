package com.jidesoft.app.action;

import com.jidesoft.application2.DataViewAction;
import com.jidesoft.application2.DialogRequest;
import com.jidesoft.application2.DialogResult;

import java.awt.event.ActionEvent;

/**
 * Calls performWithData with data that is either preset or obtained through a dialog request keyed
 * by the data source.
 */
public abstract class DataAction extends DataViewAction {
    private Object data;
    private Object dataSource;

    public DataAction() {
        super("DataAction");
    }

    public DataAction(String s) {
        super(s);
    }

    @Override
    public void actionPerformedDetached(ActionEvent actionevent) {
        boolean flag = AboutAction.guardFlag;
        DataAction dataaction = this;
        if (!flag) {
            // Without an application the action is not installed, so it reports on stderr and does
            // nothing.
            if (dataaction.getApplication() == null) {
                System.err.println("The DataAction subclasses must be added to the GUIApplication ActionMap.");
                return;
            }
            dataaction = this;
        }
        if (!flag) {
            // A declined dialog request aborts the action.
            if (!dataaction.resolveData()) {
                return;
            }
            dataaction = this;
        }
        dataaction.performWithData(getData());
    }

    protected abstract void performWithData(Object obj);

    public Object getData() {
        return data;
    }

    public void setData(Object obj) {
        data = obj;
    }

    // Without a data source the current data is used as is.
    protected boolean resolveData() {
        boolean flag = AboutAction.guardFlag;
        DataAction dataaction = this;
        if (!flag) {
            if (dataaction.dataSource == null) {
                return true;
            }
            dataaction = this;
        }
        // The result replaces the stored data only when affirmative. A negative answer keeps the
        // old data and returns false.
        DialogResult dialogresult = DialogRequest.dispatchKey(dataaction.getApplication(), dataSource);
        boolean flag1 = dialogresult.isAffirmative();
        if (!flag) {
            if (flag1) {
                setData(dialogresult.getValue());
                return true;
            }
            flag1 = false;
        }
        return flag1;
    }
}
