package com.jidesoft.application.file;

import com.jidesoft.application.DataModelException;
import com.jidesoft.application.DefaultDataModel;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * The <code>FileDocument</code> class is a {@link DefaultDataModel} that uses a file as
 * a data source.
 */
public class FileDocument extends DefaultDataModel {

    /**
     * The format of the file data (as stored on disk).
     * The current format is set using {@link #setFileFormat(FileFormat)}.
     */
    private FileFormat fileFormat;
    /**
     * The <code>File</code> holding the data; null if there is none.
     */
    private File file;
    /** The result of File.lastModified();
     */
    private long lastModified;


    /**
     * fileFormat stays null here; call setFileFormat before methods that use it, such as getIcon()
     * or newData().
     */
    public FileDocument() {
        super();
    }

    /**
     * Construct a FileDocument with a given FileFormat and File.
     *
     * @param fileFormat
     * @param file
     * @throws IllegalArgumentException if the <code>fileFormat</code>
     * is null or isn't compatible with the object <code>file</code>.
     */
    public FileDocument(FileFormat fileFormat, File file) {
        // canUndo defaults to true.
        this(fileFormat, file, true);
    }

    /**
     * Construct a FileDocument with a given FileFormat and File.
     * A directory is treated as no file.
     *
     * @param fileFormat
     * @param file
     * @throws IllegalArgumentException if the <code>fileFormat</code>
     * is null or isn't compatible with the object <code>file</code>.
     */
    public FileDocument(FileFormat fileFormat, File file, boolean canUndo) {
        super(canUndo);
        boolean guarded = RunFlags.guard;
        // The null check runs whatever the guard says.
        if (fileFormat == null) {
            throw new IllegalArgumentException("FileFormat may not be null.");
        }
        if (!guarded) {
            // A directory becomes null before the format check, so it never raises the
            // incompatibility error.
            if (file != null && file.isDirectory()) {
                file = null;
            }
            if (file != null && !fileFormat.isFormat(file)) {
                throw new IllegalArgumentException("FileFormat and File are incompatible.");
            }
            this.fileFormat = fileFormat;
            this.file = file;
        }
        // Without a file, name and criteria keep the superclass defaults.
        if (file == null) {
            return;
        }
        // The name comes from the raw file name; the path string passed as criteria is turned back
        // into a File by setCriteria.
        setName(FileFormat.getRawFileName(file));
        setCriteria(file.toString());
    }

    /**
     * Construct a detached FileDocument with a given FileFormat.
     *
     * @param fileFormat
     * @throws IllegalArgumentException if the <code>fileFormat</code> is null.
     */
    public FileDocument(FileFormat fileFormat) {
        // isNew defaults to true.
        this(fileFormat, true);
    }

    /**
     * Construct a detached FileDocument with a given FileFormat.
     *
     * @param fileFormat
     * @param isNew <code>boolean</code> passed to the {@link DefaultDataModel} constructor.
     * @throws IllegalArgumentException if the <code>fileFormat</code> is null.
     */
    public FileDocument(FileFormat fileFormat, boolean isNew) {
        super(isNew);
        if (!RunFlags.guard) {
            if (fileFormat == null) {
                throw new IllegalArgumentException("FileFormat may not be null.");
            } else {
                this.fileFormat = fileFormat;
            }
        }
    }

    /**
     * Replaces the data with the default data of the current FileFormat,
     * resets the last stored time to zero and sets the file to null.
     */
    @Override
    public void newData() {
        // setData disposes the old data through the current format before the default replaces it.
        setData(fileFormat.makeDefaultData());
        // 0 marks that nothing has been read or stored since.
        lastModified = 0L;
        file = null;
    }

    /**
     * Return the semantical name of the DataModel: the one of the FileFormat,
     * or the default one if the FileFormat gives none.
     *
     * @return The semantical name of the DataModel.
     */
    @Override
    public String getSemanticName() {
        boolean guarded = RunFlags.guard;
        String semanticName = null;
        FileFormat ff = fileFormat;
        if (!guarded) {
            if (ff != null) {
                ff = fileFormat;
                semanticName = ff.getSemanticName();
            }
        } else semanticName = ff.getSemanticName();
        // The superclass name is used only when the format is absent or returns null.
        String result = semanticName;
        if (!guarded) {
            if (result == null) {
                semanticName = super.getSemanticName();
            }
            result = semanticName;
        }
        return result;
    }

    /**
     * Open the data associated with this DataModel.<br>
     * The data is read from the file, or the FileFormat's default data is used
     * when there is no file. Afterwards the model is no longer new.
     *
     * @throws DataModelException with an appropriate message and the embedded cause exception.
     */
    @Override
    public void openData() throws DataModelException {
        boolean guarded = RunFlags.guard;
        Object o = file;
        Exception ex;
        if (!guarded) {
            // No file: start from the format's default data; lastModified is left unchanged.
            if (o == null) {
                setData(fileFormat.makeDefaultData());
                setNew(false);
                return;
            }
            try {
                o = fileFormat.readData(file);
            } catch (Exception e) {
                ex = e;
                // Read failures are wrapped with the cause attached.
                throw new DataModelException("Error reading data.", ex);
            }
        }
        try {
            Object o1 = o;
            // The timestamp is taken after reading, so it matches the file as just read.
            lastModified = file.lastModified();
            setData(o1);
        } catch (Exception e) {
            ex = e;
            throw new DataModelException("Error reading data.", ex);
        }

        setNew(false);
    }

    /**
     * Return an ImageIcon used to represent the Model in the GUI.<br>
     * Returns the FileFormat's Icon.
     */
    @Override
    public ImageIcon getIcon() {
        return fileFormat.getIcon();
    }

    /**
     * Set the dirty flag. Only takes effect if there is no file or the file is writable.
     *
     * @param isDirty set the Model as dirty if true, clean if false.
     */
    @Override
    public void setDirty(boolean isDirty) {
        boolean guarded = RunFlags.guard;
        File file1 = file;
        FileDocument fd;
        // With a file, the flag changes only if File.canWrite() is true, so a non-writable file
        // keeps its dirty state; without a file it always changes.
        if (!guarded) {
            if (file1 != null) {
                fd = this;
                if (guarded) {
                    super.setDirty(isDirty);
                } else if (fd.file.canWrite()) {
                    fd = this;
                    super.setDirty(isDirty);
                }
            }
            fd = this;
            if (guarded) { } else file1 = fd.file;
            if (!guarded) {
                if (file1 == null) {
                    fd = this;
                    super.setDirty(isDirty);
                }
            }
        } else if (file1 != null) { } else super.setDirty(isDirty);
    }

    /**
     * Gets the {@link File} for this document.
     * @return a {@link File} object or <code>null</code>.
     * @see #setFile(java.io.File)
     */
    public File getFile() {
        return file;
    }

    /**
     * Get the fileFormat.
     */
    public FileFormat getFileFormat() {
        return fileFormat;
    }

    /**
     * Set the FileFormat for the {@link FileDocument}. A {@link RuntimeException} will be thrown
     * in conditions outside the control of the programmer such as {@link
     * FileFormat#convertData(Object,FileFormat,File)} throwing an {@link Exception}, or
     * {@link FileFormat#makeDefaultData()} throwing an {@link Exception}.
     *
     * @param newFormat The new FileFormat for the Model.
     * @throws IllegalArgumentException if newFormat is null.
     * @throws RuntimeException         wraps an {@link Exception}.
     * @see com.jidesoft.application.file.FileFormat
     */
    public void setFileFormat(FileFormat newFormat) {

        boolean guarded = RunFlags.guard;
        FileFormat ff = newFormat;
        Exception ex;
        if (!guarded) {
            if (newFormat == null) {
                throw new IllegalArgumentException("FileFormat may not be null.");
            }
            try {
                ff = newFormat;
            } catch (Exception e) {
                ex = e;
                throw new RuntimeException(ex);
            }
        }
        try {
            FileDocument fd;
            FileDocument fd1;
            if (!guarded) {
                // Setting the same format again keeps the data; an equal format fires no change
                // event.
                if (ff.equals(fileFormat)) {
                    FileFormat oldFormat = fileFormat;
                    fileFormat = newFormat;
                    firePropertyChange("FileFormat", oldFormat, newFormat);
                    return;
                }
                fd = this;
                if (guarded) { } else ff = fd.fileFormat;
            }
            if (ff != null) {
                fd1 = this;
                if (guarded) {
                    fd1.setData(newFormat.makeDefaultData());
                    FileFormat oldFormat = fileFormat;
                    fileFormat = newFormat;
                    firePropertyChange("FileFormat", oldFormat, newFormat);
                    return;
                }
                // A current format that cannot convert to the new one also means starting from
                // default data.
                if (!fd1.fileFormat.isConvertableTo(newFormat)) {
                    fd1 = this;
                    fd1.setData(newFormat.makeDefaultData());
                    FileFormat oldFormat = fileFormat;
                    fileFormat = newFormat;
                    firePropertyChange("FileFormat", oldFormat, newFormat);
                    return;
                }
            }
            fd = this;
            if (!guarded) {
                if (fd.file != null) {
                    // The file name is given the new format's first file type, and that location
                    // is passed to convertData.
                    File newLocation = FileFormat.ensureFileType(new File(file.toString()), newFormat.getFileTypes()[0]);
                    // convertData receives the old format so it can interpret the current data.
                    Object newData = newFormat.convertData(getData(), fileFormat, newLocation);
                    file = newLocation;
                    setData(newData);
                    setCriteria(newLocation);
                    if (guarded) { } else {
                        FileFormat oldFormat = fileFormat;
                        fileFormat = newFormat;
                        firePropertyChange("FileFormat", oldFormat, newFormat);
                        return;
                    }
                }
                fd = this;
            }
            // Without a file, even a convertible format starts from default data.
            fd.setData(newFormat.makeDefaultData());
            if (guarded) {
                fd1 = this;
                fd1.setData(newFormat.makeDefaultData());
            }
            // The event fires after the field is updated, with the old and new formats.
            FileFormat oldFormat = fileFormat;
            fileFormat = newFormat;
            firePropertyChange("FileFormat", oldFormat, newFormat);
        } catch (Exception e) {
            // Any failure, including from makeDefaultData or convertData, surfaces as an unchecked
            // RuntimeException.
            ex = e;
            throw new RuntimeException(ex);
        }
    }

    /**
     * Override to allow disposal of data, as defined in {@link FileFormat#disposeData(Object)}.
     *
     * @param newData The value to change the data to.
     * @see FileFormat#disposeData(Object)
     * @see DefaultDataModel#setData(Object)
     */
    @Override
    public void setData(Object newData) {
        Object oldData = getData();
        if (!RunFlags.guard) {
            if (oldData != null) {
                // Old data is disposed by the current format before the new value is stored.
                fileFormat.disposeData(oldData);
            }
            super.setData(newData);
        }
    }

    /**
     * Set the file for this document. This method throws no checked exceptions.
     *
     * @param newFile
     */
    public void setFile(File newFile) {

        boolean guarded = RunFlags.guard;
        if (!guarded) {
            // Clearing an already absent file does nothing and fires no event.
            if (file == null && newFile == null) {
                return;
            }
        }
        if (!guarded) {
            if (newFile != null && !fileFormat.isFormat(newFile)) {
                newFile = FileFormat.ensureFileType(newFile, fileFormat.getFileTypes());
            }
        }
        File oldFile = file;
        file = newFile;
        // The event fires before name and criteria change, so listeners still see the old name.
        firePropertyChange("File", oldFile, newFile);
        setName(FileFormat.getRawFileName(newFile));
        setCriteria(file);
    }

    /**
     * Override to permit use of <code>String</code> or <code>File</code> objects as <code>newCriteria</code>.
     *
     * @param newCriteria
     */
    @Override
    public void setCriteria(Object newCriteria) {
        // A String is turned into a File, so the superclass gets a File for a path.
        if (newCriteria instanceof String) {
            newCriteria = new File((String) newCriteria);
        }
        super.setCriteria(newCriteria);
    }

    /**
     * Reset the Data of the Document, changing data to the last saved data on disk.<br>
     * This method is used to revert to the saved file.
     *
     * @throws DataModelException if there is no file or it can't be read.
     */
    @Override
    public void resetData()
        throws DataModelException {
        Object o = file;
        Exception ex;
        if (!RunFlags.guard) {
            if (o == null) {
                // Reverting needs a file to read from.
                throw new DataModelException("No file to revert to.");
            }
            try {
                o = fileFormat.readData(file);
            } catch (Exception e) {
                ex = e;
                throw new DataModelException("Error reading data.", ex);
            }
        }
        try {
            Object o1 = o;
            lastModified = file.lastModified();
            setData(o1);
            // The data now matches the disk, so it is marked clean, subject to setDirty's
            // writability rule.
            setDirty(false);
        } catch (Exception e) {
            ex = e;
            throw new DataModelException("Error reading data.", ex);
        }
    }

    /**
     * Writes the data to the file in the current FileFormat, if there is a file,
     * then clears the dirty flag and the new flag.
     *
     * @throws DataModelException in case of errors during the saving process
     */
    @Override
    public void saveData() throws DataModelException {
        boolean guarded = RunFlags.guard;
        try {
            FileDocument fd = this;
            if (!guarded) {
                if (fd.file != null) {
                    Object dataToSave = getData();
                    FileFormat ff = fileFormat;
                    // Read-only formats reject saving before anything is written.
                    if (ff.isReadOnly()) {
                        throw new DataModelException("The FileForamt " + this.getClass().getName() + " is read-only.");
                    }
                    ff.writeData(file, dataToSave);
                    // Read after writing, so getLastStoredTime() reflects this save.
                    lastModified = file.lastModified();
                }
                // Cleared even when there is no file to write.
                setDirty(false);
                if (!fd.isNew()) {
                    return;
                }
            }
            fd.setNew(false);
        } catch (Exception e) {
            // Any failure, including the read-only DataModelException thrown above, is wrapped
            // again with this message.
            throw new DataModelException("Error writing data.", e);
        }
    }

    /**
     * Returns the last-modified time of the file as recorded at the last read or save;
     * 0 after {@link #newData()}.
     */
    public long getLastStoredTime() {
        return lastModified;
    }
}
