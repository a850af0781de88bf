package com.jidesoft.application.file;

import com.jidesoft.application.Application2;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.ProductLicense;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * The file type of a FileDocument. This class specifies the file types recognized by the
 * FileFormat, provides a description, some optional resources, and a general strategy for
 * reading and writing file streams. This does not include the specific data representation.
 * <P>
 * This class provides a general strategy for reading and writing files.
 *
 */
public abstract class FileFormat {
    /**
     * A constant that determines how the file type should be displayed based on resource bundle.
     */
    public static final String FILE_TYPE_DISPLAY_PATTERN;
    /**
     * A constant that determines how the Files category should be displayed based on resource bundle.
     */
    public static final String FILES_TEXT;

    static {
        // A failure here ends the JVM with status -1 during class initialization, before any
        // format can be built.
        try {
            int cnt = Lm.class.getDeclaredMethods().length;
            if (!(cnt == 29)) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        } catch (Exception e) {
            System.exit(-1);
        }
        if (!ProductLicense.isLicensed(512)) {
            Lm.showInvalidProductMessage(Application2.class.getName(), 512);
        }

        // Both constants are read once, when the class loads.
        FILE_TYPE_DISPLAY_PATTERN = ResourceBundleManager.getBundle(FileFormat.class, "resources").getString(
                "FileFormatFileView.descriptionPattern");
        FILES_TEXT = ResourceBundleManager.getBundle(FileFormat.class, "resources").getString("FileFormat.fileText");
    }

    private ImageIcon icon;
    private boolean canCreate;
    /**
     * Never null or empty once set, since setFileTypes rejects both.
     */
    private String[] fileTypes;
    /**
     * The user-friendly description of the file format.
     */
    private String description;
    private String semanticName;

    /**
     * Constructs a {@link FileFormat}.
     *
     * @param fileTypes       the valid file extensions for this format. eg "java", "jsp". Do not
     *                        include any prefixes such as a period or asterisk.
     * @param description     a user-friendly description of the filetype.
     * @param semanticName    the semantic name.
     * @param iconResourceKey the icon to be associated with this file type throughout the
     *                        application.
     */
    public FileFormat(String[] fileTypes, String description, String semanticName, ImageIcon iconResourceKey) {
        // Validation runs first, so an invalid list throws before any other field is assigned.
        this.setFileTypes(fileTypes);
        this.fileTypes = fileTypes;
        // A null description falls back to the first extension in upper case. For example, "java"
        // gives "JAVA".
        this.description = !RunFlags.guard
                ? (description != null ? description : (fileTypes[0]).toUpperCase())
                : description.toUpperCase();
        this.semanticName = semanticName;
        this.icon = iconResourceKey;
        this.canCreate = true;
    }

    /**
     * A constructor using a single extension.
     */
    public FileFormat(String fileType, String description, String semanticName, ImageIcon iconResourceKey) {
        this(new String[]{fileType}, description, semanticName, iconResourceKey);
    }

    public FileFormat(String fileType, String description) {
        this(fileType, description, null, null);
    }

    /**
     * fileType must be non-null; its upper-case form becomes the description.
     */
    public FileFormat(String fileType) {
        this(fileType, fileType.toUpperCase(), null, null);
    }

    /**
     * Empty constructor for subclasses in this package that set the file types and description
     * themselves.
     */
    FileFormat() {
        // combinedFileFormat replaces these placeholder types with the real ones afterwards.
        this("", "", null, null);
    }

    /**
     * Creates the default data for this file type.
     */
    public abstract Object makeDefaultData();

    /**
     * Writes the data to the specified file.
     *
     * @param file the file
     * @param data the data object
     * @throws java.io.IOException if error occurs writing
     */
    public abstract void writeData(File file, Object data) throws IOException;

    /**
     * Returns the data read from the file.
     *
     * @param file the file to read
     * @return data, in whatever format this object expects it to be in.
     * @throws java.io.IOException if error occurs during read
     */
    public abstract Object readData(File file) throws IOException;


    /**
     * Converts data of this format to the target format.
     * <p/>
     * By default it throws, so this format supports no conversion. A format that returns true
     * from {@link #isConvertableTo(FileFormat)} should override this method.
     *
     * @param sourceData the source data for the conversion
     * @param target     the target {@link FileFormat}
     * @param destFile   the target file to generate. It can be null
     * @return the converted data
     */
    public Object convertData(Object sourceData, FileFormat target, File destFile) {
        throw new RunFlags();
    }

    /**
     * Disposes the data object. Does nothing by default.
     *
     * @param data the data object
     */
    public void disposeData(Object data) {
    }

    /**
     * Gets the icon associated with this file type.
     *
     * @return the icon
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Returns whether the format is the type passed in.
     *
     * @param f the file to query
     * @return true if it is the match, false otherwise
     */
    public boolean isFormat(File f) {
        // The extension is compared case-insensitively, so "A.JAVA" matches a format with type
        // "java".
        return isFileType(FileFormat.getExtension(f));
    }

    /**
     * Returns whether the format is the type passed in.
     *
     * @param type the type string
     * @return true if it is the match, false otherwise
     */
    public boolean isFileType(String type) {
        // type must be non-null.
        boolean guarded = RunFlags.guard;
        String[] types = fileTypes;
        for (int i = 0, n = types.length; !guarded ? i < n : false; ++i) {
            String ft = types[i];
            if (!guarded ? type.equalsIgnoreCase(ft) : false) {
                return true;
            }
            if (guarded) {
                break;
            }
        }
        return false;
    }

    /**
     * Returns true if this file type is convertable to another. By default a format is only
     * convertable to itself or to an equal format.
     *
     * @param format the file format
     * @return true if it's convertable. False otherwise.
     */
    public boolean isConvertableTo(FileFormat format) {
        boolean guarded = RunFlags.guard;
        // FileFormat does not override equals, so by default only the same instance qualifies
        // unless a subclass overrides equals.
        return !guarded ? (this == format ? true : equals(format)) : format.equals(this);
    }

    /**
     * Gets the extensions that are normally associated with this format.
     *
     * @return the file types
     */
    public String[] getFileTypes() {
        return fileTypes;
    }

    /**
     * Gets the description of the file format. It's user-friendly description of this file
     * format.
     */

    public String getDescription() {
        return description;
    }

    /**
     * Gets the description of the file format from {@link #getDescription()}, formatted with
     * {@link #FILE_TYPE_DISPLAY_PATTERN}.
     */
    public String getFileDescription() {
        // The description fills argument {0} of the pattern.
        return MessageFormat.format(FILE_TYPE_DISPLAY_PATTERN, getDescription());
    }

    /**
     * Gets a flag indicating if a new document can be created in this file format.
     *
     * @return true if a new document can be created in this file type.
     */
    public boolean isCanCreate() {
        return canCreate;
    }

    /**
     * Gets a flag indicating if this file format represents a read-only file.
     *
     * @return true if this file format is in a read only filetype. False by default.
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Sets a flag indicating if a new document can be created in this file format.
     *
     * @param canCreate the flag for canCreate
     */
    public void setCanCreate(boolean canCreate) {
        this.canCreate = canCreate;
    }


    /**
     * Sets the file types of this file format. For example {"sql", "txt"}.
     *
     * @param fileTypes the file type
     */
    public void setFileTypes(String[] fileTypes) {
        // Rejects a null or empty array and any entry that is null or contains '.', '*' or ','.
        // For example, ".txt" and "*.txt" are refused while "txt" is accepted. The array is stored
        // as given, not copied, so later changes by the caller show through.
        boolean guarded = RunFlags.guard;
        if (!guarded) {
            if (fileTypes == null || fileTypes.length == 0) {
                throw new IllegalArgumentException("Missing file types.");
            }
        }
        int count = fileTypes.length;

        for (int i = 0; i < count; ++i) {
            String extension = fileTypes[i];
            if (guarded) {
                return;
            }

            if (extension == null || extension.indexOf(".") != -1 || extension.indexOf("*") != -1 || extension
                    .indexOf(",") != -1) {
                throw new IllegalArgumentException(
                        "Invalid fileType (" + extension + "). File type should be alphabetic characters only.");
            }
        }
        this.fileTypes = fileTypes;
    }

    /**
     * Sets the icon to be associated with this file type.
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public String getSemanticName() {
        return semanticName;
    }

    public void setSemanticName(String semanticName) {
        this.semanticName = semanticName;
    }

    /**
     * Returns the file name, excluding the extension from the file. This method will make
     * reasonable efforts to determine this, but it isn't 100%.
     *
     * @param f the file
     * @return the file name
     */
    public static String getRawFileName(File f) {
        // Cuts at the last period, so "a.tar.gz" gives "a.tar". A null file gives an empty string.
        boolean guarded = RunFlags.guard;
        if (!guarded) {
            if (f == null) {
                return "";
            }
            if (f.getName().lastIndexOf(".") > 0) {
                String name = f.getName();
                return name.substring(0, name.lastIndexOf("."));
            }
        }
        return f.getName();
    }

    /**
     * Returns the extension of the file. Returns an empty string (but not null) if no extension
     * is found.
     *
     * @param f the file
     * @return the extension
     */
    public static String getExtension(File f) {
        // Returns the lower-cased text after the last period, so "Doc.TXT" gives "txt". A name
        // whose only period is first (".profile") or last ("a.") has no extension.
        boolean guarded = RunFlags.guard;
        if (!guarded) {
            if (f == null) {
                return "";
            }
        }

        String s = f.getName();
        int i = s.lastIndexOf('.');
        if (!guarded) {
            if (i <= 0) {
                return "";
            }
        }

        if (i < s.length() - 1) {
            return s.substring(i + 1).toLowerCase();
        }
        return "";
    }

    /**
     * Returns a file in the same directory whose name is the raw file name followed by the given
     * file type. For example, passing in a file "test.txt" with the "java" fileType will return
     * "test.java".
     *
     * @param f        the file
     * @param fileType the file type to append (without an initial period)
     * @return a new File with the given file type
     */
    public static File ensureFileType(File f, String fileType) {
        // The extension is always replaced, even when it already matches, and the raw name is
        // trimmed. For example, " a .txt" with "java" gives "a.java".
        return new File(f.getParentFile(), getRawFileName(f).trim() + "." + fileType);
    }

    /**
     * Ensures that the filename of a file has a file type. If it doesn't, the first file type
     * is added to the filename. For example, passing in a file test with the fileTypes
     * {"java","txt"} will return "test.java".
     *
     * @param f         the file
     * @param fileTypes a list of file types
     * @return the original file if it already contains the correct file type, or a new File
     */
    public static File ensureFileType(File f, String[] fileTypes) {
        // When the extension matches any type, ignoring case, the same File is returned. Otherwise
        // the first type replaces the extension, so "a.bak" with {"java","txt"} gives "a.java".
        // fileTypes must hold at least one entry.
        boolean guarded = RunFlags.guard;
        String ext = FileFormat.getExtension(f).trim();
        int count = fileTypes.length;

        for (int i = 0; !guarded ? i < count : false; ++i) {
            String ft = fileTypes[i];
            if (!guarded ? ext.equalsIgnoreCase(ft) : false) {
                return f;
            }
            if (guarded) {
                break;
            }
        }

        return new File(f.getParentFile(), getRawFileName(f).trim() + "." + fileTypes[0]);
    }

    /**
     * Returns a file format object that combines all of the file types represented in the
     * formats specified in the formats parameter.
     *
     * @param formats the formats which provide the file types
     * @return the resulting file format
     */
    public static FileFormat combinedFileFormat(FileFormat[] formats) {
        // Union of all extensions, duplicates removed, in first-seen order. For example,
        // {"java","txt"} and {"txt","xml"} give {"java","txt","xml"}. An empty formats array makes
        // setFileTypes throw IllegalArgumentException.
        boolean guarded = RunFlags.guard;
        FileFormat result = new CombinedFileFormat();
        List fileTypes = new ArrayList();
        int count = formats.length;
        for (int i = 0; i < count; ++i) {
            String[] types = formats[i].getFileTypes();
            int typeCount = types.length;
            if (guarded) {
                return result;
            }
            for (int j = 0; j < typeCount; ++j) {
                String s = types[j];
                if (!fileTypes.contains(s)) {
                    fileTypes.add(s);
                }
            }
        }
        result.setFileTypes((String[]) fileTypes.toArray(new String[fileTypes.size()]));
        return result;
    }
}
