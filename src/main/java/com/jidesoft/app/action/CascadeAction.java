/*
 * Rearranges all views in the UI host, and enables itself only while more than one primary data
 * model is open, tracking view activation and closing.
 */
package com.jidesoft.app.action;

import com.jidesoft.application2.DataViewEvent;

import java.awt.event.ActionEvent;

public class CascadeAction extends ViewAction {
    public CascadeAction() {
        setEnabled(false);
    }

    @Override
    public void actionPerformedDetached(ActionEvent event) {
        getApplication().getApplicationUIManager().getHost().rearrangeAll();
    }

    @Override
    public void dataViewActivated(DataViewEvent event) {
        // Only active views count; for example, two open primary models enable the action, while
        // one leaves its state unchanged.
        int i = event.isActive() ? 1 : 0;
        if (!AboutAction.guardFlag) {
            if (i == 0) {
                return;
            }
            i = event.getApplication().getPrimaryDataModelCount();
        }
        if (i > 1) {
            setEnabled(true);
        }
    }

    @Override
    public void dataViewClosed(DataViewEvent event) {
        // Disables once a close leaves at most one primary model; a count of 1 or 0 disables it,
        // and a larger count leaves it as it is.
        int i = event.isActive() ? 1 : 0;
        if (!AboutAction.guardFlag) {
            if (i == 0) {
                return;
            }
            i = event.getApplication().getPrimaryDataModelCount();
        }
        if (i <= 1) {
            setEnabled(false);
        }
    }
}
