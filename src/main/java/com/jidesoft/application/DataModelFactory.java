/*
 * Creates a DataModel from arbitrary data, or throws DataModelException.
 */
package com.jidesoft.application;

public interface DataModelFactory
{
    DataModel createDataModel(Object data) throws DataModelException;

}
