package com.jidesoft.application;

public interface DataModelFactory
{
    /**
     * Builds a data model for the given data, or fails with DataModelException.
     */
    DataModel2 createDataModel(Object data) throws DataModelException;

}
