package com.jidesoft.app.document.persistence;

import com.jidesoft.application2.BlankIcon;

import javax.swing.Action;
import java.io.File;

/**
 * Labels the entries of the recently opened files list.
 *
 */
public class RecentFilePathLabeler implements RecentFilesListener{

    /**
     * Does nothing for an empty array. The folder of the first entry is the reference that decides
     * which entries show a shortened path.
     */
    public void recentChanged(OpenRecentFileAction[] recentFiles) {
        if (recentFiles.length > 0) {
 
            // If the first entry has no parent folder, this is null and every later entry with a
            // parent folder shows the shortened path.
            File parentFile0 = new File(recentFiles[0].
                    getPath().toString()).getParentFile();
            for (int i = 0; i < recentFiles.length; i++) {
                File file = new File(recentFiles[i].getPath().toString());
                // show the shortened path only for files outside the first entry's folder
                boolean showFull = file.getParentFile() != null && 
                        !file.getParentFile().equals(parentFile0);
                String fileLabel = formatFileName(file, showFull);

                /* *** 1.
                 * set menu entry text and short description from
                 * recently opened file
                 */
                recentFiles[i].putValue(Action.NAME, i+1 + " " +
                        fileLabel);

                // The mnemonic is the key code '1' + i: 49 ('1') for the first entry and 57 ('9')
                // for the ninth.
                recentFiles[i].putValue(Action.MNEMONIC_KEY, new Integer('1' +
                        i));

                recentFiles[i].putValue(Action.SHORT_DESCRIPTION, file.
                        toString());

                /* *** 2.
                 * set the small icon */
                if (!com.jidesoft.mdi.maximize.RearrangeableLayoutHost.isWindowsLookAndFeel()) {
                    // Entries get the icon only when RearrangeableLayoutHost.isWindowsLookAndFeel() returns false.
                    recentFiles[i].putValue(Action.SMALL_ICON, BlankIcon.SMALL_ICON);
                }
            }
        }
    }

    /**
     * Formats the name of the specified file.
     *
     * @param file the file who's name needs to be formatted.
     * @param preferFull whether to include a shortened path of the file.
     */
    protected String formatFileName(File file, boolean preferFull) {
        if (preferFull) {
            String fileFullName = file.toString();
            // The separator is escaped so that a backslash separator does not end the regex as a
            // bare escape.
            String[] strArray = fileFullName.split("\\" + File.separator);
            // For example, "/a/b.txt" splits into "", "a" and "b.txt" (three parts), so only the
            // name is shown.
            if (strArray.length <= 3) {
                return com.jidesoft.application.file.FileFormat.getRawFileName(file);
            } else {
                StringBuffer buf = new StringBuffer();
                // For example, "/home/u/docs/b.txt" gives "/.../docs/b.txt": the first part,
                // "...", the parent folder, then the name.
                buf.append(strArray[0]);
                buf.append(File.separator);
                buf.append("...");
                buf.append(File.separator);
                buf.append(strArray[strArray.length - 2]);
                buf.append(File.separator);
                buf.append(com.jidesoft.application.file.FileFormat.getRawFileName(file));
                return buf.toString();
            }
        } else {
            return com.jidesoft.application.file.FileFormat.getRawFileName(file);
        }
    }
}
