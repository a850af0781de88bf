package com.jidesoft.app.document.persistence;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.AbstractAppPlugin;

/**
 * An application that installs a file handling feature.
 */
public class FileBasedApplication extends GUIApplication {

	/**
	 * Creates a new application.
     *
     * Delegates to {@link #FileBasedApplication(String)} with a null argument.
	 */
    public FileBasedApplication() {
        // null cannot be an int, so this resolves to FileBasedApplication(String).
        this(null);
    }

    /**
     * Creates a new application with the 
     * specified closeStrategy. 
     *
     * The call delegates to {@link #FileBasedApplication(String,int)}, with the appUID 
     * parameter set to null.
     */
    public FileBasedApplication(int closeStrategy) {
        this(null, closeStrategy);
    }
    
   /**
    * Creates a new application and installs the default
    * file handling feature.
    */
   public FileBasedApplication(String appUID) {
       super(appUID);
       // Runs after the superclass constructor, so an overriding defaultFileHandlingFeature is
       // called before subclass fields are initialized.
       addApplicationFeature(defaultFileHandlingFeature());
   }

   /**
    * Creates a new application with the 
    * specified closeStrategy and installs the default
    * file handling feature.
    */
   public FileBasedApplication(String appUID, int closeStrategy) {
       super(appUID, closeStrategy);
       addApplicationFeature(defaultFileHandlingFeature());
   }
   
   public FileBasedApplication(String appUID, 
           int closeStrategy, com.jidesoft.application.file.FileFormat fileFormat, Class dataViewClass) {
       super(appUID, closeStrategy);
       // The superclass constructor has already run when this check throws.
       if ((fileFormat == null)
               || (dataViewClass == null)) {
           throw new IllegalArgumentException("Arguments cannot be null.");
       }

       // A plain FileActionFeature is used here, so an override of defaultFileHandlingFeature has no effect with
       // this constructor.
       FileActionFeature fileFeature = new FileActionFeature();
       fileFeature.registerFormat(fileFormat, dataViewClass);
       /* - make the FileFeature effective from this point on */
       addApplicationFeature(fileFeature);
   }

   public FileBasedApplication(String appUID, int closeStrategy,
           com.jidesoft.application.file.FileFormat[] fileFormats, Class[] dataViewClasses) {
       super(appUID, closeStrategy);
       // Only null arrays and unequal lengths are rejected. Null elements are not checked, and
       // empty arrays produce a feature with no mappings.
       if ((fileFormats == null) 
               || (dataViewClasses == null)
               || (fileFormats.length != dataViewClasses.length)) {
            throw new IllegalArgumentException(
                    "The fileFormats and dataViewClasses arguments must be of equal length.");
        }
       FileActionFeature fileFeature = new FileActionFeature();
       for (int i = 0; i < fileFormats.length; ++i) {
            fileFeature.registerFormat(fileFormats[i], dataViewClasses[i]);
       }

       /* - make the FileFeature effective from this point on */
       addApplicationFeature(fileFeature);
   }

    /**
     * Return the file handling feature object.
     *
     */
    public FileActionFeature getFileHandlingFeature() {
        // Returns whatever feature is registered under FileActionFeature.class, cast to FileActionFeature.
        return (FileActionFeature) getApplicationFeature(FileActionFeature.class);
    }

    /**
     * Opens data files through the file handling feature.
     *
     * @param appCmd    the object describing the files to open.
     *
     * @return          an array of data (file) objects.
     */
    public com.jidesoft.application.DataModel[] openDataFiles(Object appCmd) throws com.jidesoft.application.DataModelException {
        return getFileHandlingFeature().openFiles(appCmd);
    }
    
    /**
     * Saves an existing data model under a new given name
     * through the file handling feature.
     */
    public void saveDataAs(com.jidesoft.application.file.FileDocument dataModel2Instance) throws com.jidesoft.application.DataModelException {
        getFileHandlingFeature().saveFile(dataModel2Instance);
    }
    
    @Override
    public void removeApplicationFeature(AbstractAppPlugin feature) {
        // Any FileActionFeature instance is refused, so the file feature stays installed for the application's
        // life.
        if (feature instanceof FileActionFeature) {
            throw new RuntimeException("The FileHandlingFeature cannot be removed.");
        } else {
            super.removeApplicationFeature(feature);
        }
    }
    
    public void addFileMapping(com.jidesoft.application.file.FileFormat fileFormat, Class dataViewClass) {
        if ((fileFormat == null)
                || (dataViewClass == null)) {
            throw new IllegalArgumentException("Arguments cannot be null.");
        }
        getFileHandlingFeature().registerFormat(fileFormat, dataViewClass);
    }
    
    public void addFileMapping(com.jidesoft.application.file.FileFormat fileFormat) {
        
    }
    
    public void removeFileMapping(com.jidesoft.application.file.FileFormat fileFormat) {
        // Unlike addFileMapping, a null format is passed on without a check.
        getFileHandlingFeature().unregisterFormat(fileFormat);
    }

    /**
     * Create a default feature.
     *
     */
    protected FileActionFeature defaultFileHandlingFeature() {
        return new FileActionFeature();
    }
    
}
