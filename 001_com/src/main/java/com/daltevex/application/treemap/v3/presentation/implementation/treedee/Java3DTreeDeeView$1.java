package com.daltevex.application.treemap.v3.presentation.implementation.treedee;

import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

class Java3DTreeDeeView$1
    implements SingleSelectionListener
{

    /**
     * Every single-selection change makes the view rebuild from the selection.
     */
    public void selectionChanged(SingleSelectionEvent e)
    {
        view.updateFromSelection();
    }

    final Java3DTreeDeeView view;

    Java3DTreeDeeView$1(Java3DTreeDeeView java3dtreedeeview)
    {
        view = java3dtreedeeview;
    }
}
