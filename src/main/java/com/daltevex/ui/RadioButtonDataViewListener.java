/*
 * Rebinds a SelectionRadioButtonMenuItem to the selection of each data view that becomes active,
 * and unbinds and disables it when that view is deactivated.
 */
package com.daltevex.ui;

import com.jidesoft.application2.DataViewAdapter;
import com.jidesoft.application2.DataViewEvent;

class RadioButtonDataViewListener extends DataViewAdapter {
    final SelectionRadioButtonMenuItem owner;

    RadioButtonDataViewListener(SelectionRadioButtonMenuItem item) {
        owner = item;
    }

    @Override
    public void dataViewActivated(DataViewEvent e) {
        owner.updateSelection(e.getDataView());
    }

    @Override
    public void dataViewDeactivated(DataViewEvent e) {
        owner.updateSelection(null);
    }
}
