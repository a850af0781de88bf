/*
 * A data view pane whose component setup adds nothing to the pane.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.application2.DataViewPane;

class TreeMapDataViewPane extends DataViewPane {
    @Override
    protected void initializeComponents() {
    }
}
