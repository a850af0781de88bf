package com.daltevex.datasource;

import com.daltevex.data.DataModel;

/**
 * Abstract data model source providing a default implementation of {@code getDataModelByName(Object)} 
 * that compares model names ignoring a trailing ".txt" suffix.
 */
public abstract class AbstractDataModelSource implements DataModelSource {

    /**
     * Find a data model with the given name ignoring a trailing ".txt" suffix.
     *
     * @param name name of data model
     * @return matching data model or null if there is no data model with the given name.
     */
    public DataModel getDataModelByName(Object name) {
        // A trailing ".txt" is removed from the requested name only, so "data.txt" finds a model
        // named "data". Stored names are compared as they are. The lowest index wins, and a null
        // name throws.
        String modelName = name.toString();
        if (modelName.endsWith(".txt")) modelName = modelName.substring(0, modelName.length() - 4);
        for (int dataSourceIndex = 0; dataSourceIndex < size(); dataSourceIndex++) {
            if (getName(dataSourceIndex).equals(modelName)) {
                return getDataModel(dataSourceIndex);
            }
        }
        return null;
    }

}
