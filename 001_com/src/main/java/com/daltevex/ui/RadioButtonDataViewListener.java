package com.daltevex.ui;

import com.jidesoft.application2.G;
import com.jidesoft.application2.H;

class RadioButtonDataViewListener extends G {
    final SelectionRadioButtonMenuItem owner;

    RadioButtonDataViewListener(SelectionRadioButtonMenuItem item) {
        owner = item;
    }

    @Override
    public void dataViewActivated(H e) {
        owner.updateSelection(e.a());
    }

    @Override
    public void dataViewDeactivated(H e) {
        // Deactivation passes null, which detaches from the selection and disables the item.
        owner.updateSelection(null);
    }
}
