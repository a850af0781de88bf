package com.jidesoft.app.document.persistence;

import java.util.Map;

public class FileDataModelNameFormatter extends com.jidesoft.application2.DataModelNameFormatter {
    // whether to use the file's name for saved data models
    private boolean useFileName = true;
    
    public FileDataModelNameFormatter() {
    }
    
    /**
     * Creates a new formatter with the specified namePrefix
     * and formatPattern.
     * 
     * @param namePrefix the prefix to prepend to the datamodel's name.
     * @param formatPattern
     */
    public FileDataModelNameFormatter(String namePrefix, String formatPattern) {
        super(namePrefix, formatPattern);
    }

    /**
     * Transform the data object's name into a viewable title. The provided data
     * is a <code>Map</code> object.
     *
     * @param data  expected to be a map which contains the datamodel under
     *              key "dataModel".
     *
     * @return      the view title.
     */
    @Override
    public String resolve(Object data) {
        // data must be a Map holding a FileDocument under "dataModel", otherwise a cast
        // or null dereference throws.
        Map paramMap = (Map)data;
        com.jidesoft.application.file.FileDocument dataModel = (com.jidesoft.application.file.FileDocument) paramMap.get("dataModel");
        String name = null;
        // New models, or any model when the flag is false, use the model name. Saved models need a
        // non-null getFile().
        if (dataModel.isNew() || !useFileName) {
            name = dataModel.getName();
        } else {
            name = dataModel.getFile().getName();
        }

        // The chosen name is passed to the inherited format(name, model).
        return format(name, dataModel);
    }

}
