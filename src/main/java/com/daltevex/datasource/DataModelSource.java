package com.daltevex.datasource;

import com.daltevex.data.DataModel;

/**
 * A DataModel source provides data models identified by a name.
 */
public interface DataModelSource {

    /**
     * @return the identifier name for the data model with the give model index.
     */
    Object getName(int modelIndex);

    /**
     * @return the data model with the given index.
     */
    DataModel getDataModel(int modelIndex);

    /**
     * @return the number of data models provided by this source
     */
    int size();

}
