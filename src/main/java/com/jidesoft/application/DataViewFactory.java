/*
 * Builds a DataModelView that shows the given DataModel.
 */
package com.jidesoft.application;

public interface DataViewFactory
{
    DataModelView createView(DataModel data);

}
