package com.jidesoft.app.document.persistence;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for storing and creating instances of mappings between data formats and data views
 * which know how to create, display or save such formats.
 */
public class FileDataViewFactory implements com.jidesoft.application.DataViewFactory {
    private Map viewClasses;
    
    
    public FileDataViewFactory() {
        // Wrapped so each get, put and remove locks the map.
        viewClasses = Collections.synchronizedMap(new HashMap());
        
    }
    
    /**
     * Creates a view based on the type of the
     * <code>dataModel</code> provided.
     * 
     * @param  dataModel  the underlying datamodel.
     * 
     * @return a view appropriate for displaying
     *         and editing content for the specified dataModel.
     */
    public com.jidesoft.application.DataModelView createView(com.jidesoft.application.DataModel dataModel) {
        if (dataModel instanceof com.jidesoft.application.file.FileDocument) {
            try {
                // Keys are file format objects, matched with equals and hashCode.
                Class clazz = (Class) viewClasses.get(((com.jidesoft.application.file.FileDocument) dataModel).getFileFormat());
                // Each call creates a new view through the no-argument constructor; an unmapped
                // format gives null.
                return clazz == null ? null : (com.jidesoft.application.DataModelView) clazz.newInstance();
            }
            catch (Exception e) {
            	e.printStackTrace();
                return null;
            }
        }
        // Models that are not FileDocument never get a view.
        return null;
    }
    
    public void registerFormat(com.jidesoft.application.file.FileFormat fileFormat, Class dataViewClass) {
        // Mapping the same format again replaces the earlier view class.
        viewClasses.put(fileFormat, dataViewClass);
    }
    
    public void unregisterFormat(com.jidesoft.application.file.FileFormat fileFormat) {
        viewClasses.remove(fileFormat);
    }
    
}
