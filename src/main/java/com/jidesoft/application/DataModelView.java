package com.jidesoft.application;

public interface DataModelView
{

    /**
     * Returned as Object, so the component type is left to the implementation.
     */
    Object getViewComponent();

    void init(Application2 Application);

    /** Update the data model from the view. */
    void updateModel(DataModel dm);


    /** Update the view from the data model. */
    void updateView(DataModel dm) throws DataModelException;

}
