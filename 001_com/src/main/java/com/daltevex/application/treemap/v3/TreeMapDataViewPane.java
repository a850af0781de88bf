package com.daltevex.application.treemap.v3;

import com.jidesoft.app.framework.gui.DataViewPane;

/**
 * Adds nothing to DataViewPane; all behavior is inherited.
 */
class TreeMapDataViewPane extends DataViewPane {
}
