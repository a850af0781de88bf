package com.jidesoft.application.file;

import com.jidesoft.application.ResourceBundleManager;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * Support for showing file format icons and descriptions.
 * <p/>
 * A FileFormatFileView instance manages icon and description requests for files associated with
 * a FileFormatRegistry instance.
 *
 */
public class FileFormatFileView extends FileView {
    public String descriptionPattern;

    private FileFormatRegistry registry;

    public FileFormatFileView(FileFormatRegistry registry) {
        this.registry = registry;
        // The pattern is read once per view; getDescription fills {0} with the format's
        // description.
        this.descriptionPattern = ResourceBundleManager
                .getFormattedString(this.getClass(), "FileFormatFileView.descriptionPattern", "resources",
                        (Object) null);
    }

    /**
     * Returns null so that the default behaviour decides whether the file is traversable.
     *
     * @param file the file
     * @return null
     */

    @Override
    public Boolean isTraversable(File file) {
        return null;
    }

    /**
     * Handles a request for the type description of a File. The associated FileFormat (if
     * available) is consulted for the description.
     *
     * @param file the file
     * @return typeDescription
     */

    @Override
    public String getTypeDescription(File file) {
        // Uses the first matching format in registration order. Returning null lets the chooser
        // show its default type text.
        FileFormat info = registry.findFormat(file);

        if (!RunFlags.guard) {
            if (info == null) {
                return null;
            }
        }
        return info.getDescription();
    }

    /**
     * Does nothing.
     *
     * @param file the file
     * @return null
     */

    @Override
    public String getName(File file) {
        return null;
    }

    /**
     * Returns the associated FileFormat icon if it can be determined.
     *
     * @param file the file
     * @return icon
     */

    @Override
    public Icon getIcon(File file) {
        // Same lookup as getTypeDescription. A missing format, or a format without an icon, yields
        // null, so the chooser shows its default icon.
        FileFormat info = registry.findFormat(file);

        if (!RunFlags.guard) {
            if (info == null) {
                return null;
            }
        }
        return info.getIcon();
    }

    /**
     * Returns the associated FileFormat description if it can be determined.
     *
     * @param file the file
     * @return the description as a string
     */

    @Override
    public String getDescription(File file) {
        // Files of no registered format get null, leaving the description to the chooser's
        // default.
        FileFormat info = registry.findFormat(file);
        if (info != null) {
            return MessageFormat.format(descriptionPattern, info.getDescription());
        } else {
            return null;
        }
    }
}
