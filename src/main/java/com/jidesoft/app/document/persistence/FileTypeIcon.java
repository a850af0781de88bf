/*
 * Builds an icon for a file extension by asking the platform's FileSystemView for the system icon
 * of a temporary file with that extension, then keeping that icon's image.
 */
package com.jidesoft.app.document.persistence;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.filechooser.FileSystemView;

public class FileTypeIcon extends ImageIcon {

    /**
     * Extension without its dot, e.g. "txt".
     */
    private String fileType;

    public FileTypeIcon(String fileType) {
        // Null, or any text containing a dot or an asterisk, is rejected, so ".txt" or "*.txt"
        // throws; other characters pass.
        if ((fileType == null) || (fileType.indexOf(".") != -1) || (fileType.indexOf("*") != -1)) {
            throw new IllegalArgumentException("Invalid fileType (" + fileType + "). File type should " +
                                               "be alphabetic characters only.");
        }

        this.fileType = fileType;
        loadIcon();
    }

    protected void loadIcon() {
        try {
            // The temporary file exists only long enough for the system icon to be read and is
            // deleted right after.
            File file = File.createTempFile("fff", "." + fileType);
            FileSystemView fsv = FileSystemView.getFileSystemView();
            Icon icon = fsv.getSystemIcon(file);
            file.delete();

            if (icon instanceof ImageIcon) {
                setImage(((ImageIcon) icon).getImage());
            }
            else {
                setImage(toImage(icon));
            }
        }
        catch (IOException ex) {
            // If the temporary file cannot be created, the failure is logged and no image is set.
            Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                                                       "Error loading an icon for the file type (" + fileType + ").", ex);
        }
    }

    private Image toImage(Icon icon) {
        // A null system icon gives a null image.
        if (icon == null) {
            return null;
        }
        else if (icon instanceof ImageIcon) {
            return ((ImageIcon) icon).getImage();
        }

        // Other icons are painted at their own size into an ARGB image, using a throwaway JLabel
        // as the component paintIcon needs; the graphics are disposed even if painting fails.
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                                                BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();

        try {
            icon.paintIcon(new JLabel(), graphics, 0, 0);
        }
        finally {
            graphics.dispose();
        }

        return image;
    }
}
