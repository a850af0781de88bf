/*
 * List model over a GrandTotalTypes object: the size is its count, and each element is the name
 * for that index in the pivot component's current locale.
 */
package com.jidesoft.pivot;

import javax.swing.AbstractListModel;

class GrandTotalListModel extends AbstractListModel {
    final GrandTotalTypes totalTypes;
    final PivotSettings pivotView;

    GrandTotalListModel(PivotSettings pivotView, GrandTotalTypes totalTypes) {
        super();
        this.pivotView = pivotView;
        this.totalTypes = totalTypes;
    }

    public int getSize() {
        return totalTypes.getCount();
    }

    public Object getElementAt(int index) {
        return totalTypes.getName(pivotView.pivotComponent.getLocale(), index);
    }
}
