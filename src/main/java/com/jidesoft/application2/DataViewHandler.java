package com.jidesoft.application2;

import java.awt.Container;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelView;

/**
 * DataViewHandler is a interface which defined how to open
 * a DataView in a Container, for example a JPanel.
 *
 * @see DataModelView
 * @see DataViewWindowManager
 */
public interface DataViewHandler
{
    /**
     * Check if the DataViewHandler accepts this DataViewWindowManager
     *
     * @param whichDataViewWindowManager the DataViewWindowManager in which
     *                                   the DataView will reside in.
     * @return true if the DataViewWindowManager is accepted
     */
    public boolean accepts( DataViewWindowManager whichDataViewWindowManager );

    /**
     * Attach the container with the DataView.
     *
     * @param container
     * @param dataView
     * @param dataModel
     */
    public void attach( Container container, DataModelView dataView, DataModel dataModel );

    /**
     * Detach DataViewHandler from the container.
     *
     * @param parentContainer
     * @param dataView        the DataModelView which should be detached
     */
    public void detach( Container parentContainer, DataModelView dataView );
}
