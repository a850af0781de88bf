package com.daltevex.application.treemap.v3.presentation.implementation.treedee;

class Java3DTreeDeeView$2
    implements ThreeDeeListener
{

    /**
     * Model changes make the view rebuild from the model.
     */
    public void modelChanged()
    {
        view.updateFromModel();
    }

    final Java3DTreeDeeView view;

    Java3DTreeDeeView$2(Java3DTreeDeeView java3dtreedeeview)
    {
        view = java3dtreedeeview;
    }
}
