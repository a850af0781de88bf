package com.jidesoft.app.document.persistence;

import com.jidesoft.application2.DataViewAdapter;
import com.jidesoft.application2.DataViewEvent;

/**
 * Passes the activation of data views on to the file feature, which updates the printer state.
 */
class ViewListener extends DataViewAdapter {
    private final FileActionFeature owner;

    ViewListener(FileActionFeature owner) {
        this.owner = owner;
    }

    @Override
    public void dataViewActivated(DataViewEvent e) {
        owner.dataViewActivated(e);
    }
}
