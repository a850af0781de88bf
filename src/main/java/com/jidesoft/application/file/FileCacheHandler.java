/*
 * Filters and checks files against a CacheStore before they are read or written. filterFiles drops
 * files the store already holds; in mode 2 it first saves their dirty or new entries.
 * checkFileState runs a fixed chain of checks on a target file: writability, staleness against the
 * stored time, name rules, clashes with another cached entry and a final change query. It returns
 * 0 when every check passes and a nonzero code otherwise. A null store turns every check into a
 * pass. The static name tables are filled once at class load, after a startup check that can end
 * the process.
 */
package com.jidesoft.application.file;

import com.jidesoft.application.Application2;
import com.jidesoft.application.DataModelException;
import com.jidesoft.utils.ProductLicense;
import com.jidesoft.utils.Lm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class FileCacheHandler {

    /**
     * Each public check returns its pass value at once when this is null; setStore can replace it
     * later.
     */
    public CacheStore store;
    // 2: save dirty or new cached entries and drop them from the list, 1: drop every file that has a cached entry
    private int filterMode;
    /**
     * Set to 0 by the constructor and not changed by any method here; the refresh query and the
     * final change query in checkFileState run only while it is 0.
     */
    private int staleState;
    /**
     * Defaults to false, which skips the final isChanged query in checkFileState.
     */
    private boolean includeHidden;

    /**
     * Substrings whose presence in the trimmed raw file name makes isAllowedFileName defer to
     * store.matchesName.
     */
    static public String[] reservedChars;
    /**
     * Whole trimmed names that make isAllowedFileName defer to store.isHidden; the comparison uses
     * equals, so it is case-sensitive.
     */
    static public String[] reservedNames;

    static {
        // Runs once at class load, before the tables are filled: the process exits with -1 if the
        // count of methods declared by Lm is not 29 or reading that count throws.
        try {
            if (Lm.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        }
        catch (Exception e) {
            System.exit(-1);
        }
        // A failed license query only shows a message; class loading carries on.
        if (!ProductLicense.isLicensed(512)) {
            Lm.showInvalidProductMessage(Application2.class.getName(), 512);
        }
        reservedChars = new String[] { "/", "?", "<", ">", "\\", ":", "*", "|", "\"" };
        reservedNames = new String[] { ".", "com1", "com2", "com3", "com4", "com5", "com6", "com7", "com8", "com9", "lpt1", "lpt2", "lpt3", "lpt4", "lpt5", "lpt6", "lpt7", "lpt8", "lpt9",
            "con", "nul", "prn" };
    }

    /**
     * Starts in mode 2 with staleState 0, and includeHidden keeps its default false.
     */
    public FileCacheHandler(CacheStore store) {
        this.store = store;
        filterMode = 2;
        staleState = 0;
    }

    /**
     * Chooses the file to write. A newFile that has an extension is returned unchanged when ftypes
     * is non-null. Otherwise newFile is passed to FileFormat.ensureFileType with oldFile's
     * extension, or failing that with ftypes[0]. For example, old "a.txt" and new "b" give
     * ensureFileType(b, "txt").
     */
    public File resolveOutputFile(File oldFile, File newFile, String[] ftypes) {
        String ext = FileFormat.getExtension(newFile);
        String oldExt = FileFormat.getExtension(oldFile);
        if (!ext.equals("")) {
            if (ftypes != null) {
                for (String s : ftypes) {
                    if (s.equalsIgnoreCase(ext)) {
                        return newFile;
                    }
                }
                return newFile;
            }
            // Here ftypes is null and newFile has its own extension, yet it is still passed to
            // ensureFileType with the old file's extension when that is non-empty.
            if (!oldExt.equals("")) {
                newFile = FileFormat.ensureFileType(newFile, oldExt);
            }
            else if (ftypes != null) {
                newFile = FileFormat.ensureFileType(newFile, ftypes[0]);
            }
            return newFile;
        }
        if (!oldExt.equals("")) {
            newFile = FileFormat.ensureFileType(newFile, oldExt);
        }
        else if (ftypes != null) {
            newFile = FileFormat.ensureFileType(newFile, ftypes[0]);
        }
        return newFile;
    }

    /**
     * Null or empty input yields an empty array. A null store returns the input itself, and a mode
     * other than 1 or 2 returns a copy of it unchanged.
     */
    public File[] filterFiles(File[] rawFiles) {
        File[] files = rawFiles;
        if (store == null) {
            return files;
        }
        if ((files != null) && (files.length != 0)) {
            // A mutable copy lets files be removed while the loop still walks the original array.
            ArrayList selFiles = new ArrayList(Arrays.asList(files));
            if (filterMode == 2) {
                for (File file : files) {
                    FileDocument dval = store.getEntry(file);
                    if (dval != null) {
                        try {
                            if ((dval.isDirty()) || (dval.isNew())) {
                                // A new entry is bound to this file and its new flag is cleared
                                // before saveEntry is called.
                                if (dval.isNew()) {
                                    dval.setFile(file);
                                    dval.setNew(false);
                                }
                                // The file is removed before saving, so it stays out of the result
                                // even if saveEntry throws; the error is reported and the loop
                                // goes on.
                                selFiles.remove(file);
                                store.saveEntry(dval);
                            }
                        }
                        catch (DataModelException e) {
                            store.reportError("Read Error", e.toString(), 0);
                        }
                    }
                }
                // Files whose cached entry is neither dirty nor new remain in the result.
                files = (File[]) selFiles.toArray(new File[selFiles.size()]);
            }
            else if (filterMode == 1) {
                // Removal goes through the iterator, since removing through the list mid-iteration
                // would throw ConcurrentModificationException.
                for (Iterator iter = selFiles.iterator(); iter.hasNext();) {
                    File file = (File) iter.next();
                    FileDocument dval = store.getEntry(file);
                    if (dval != null) {
                        iter.remove();
                    }
                }
                files = (File[]) selFiles.toArray(new File[0]);
            }
        }
        else {
            files = new File[0];
        }
        return files;
    }

    /**
     * The first check that decides wins. A null store gives 0. A null fileOut, a read-only
     * existing fileOut, a stale entry the store wants refreshed, a disallowed name, or another
     * cached entry at the target name gives 1. Finally, store.isChanged may supply its own nonzero
     * code.
     */
    public int checkFileState(boolean forceRead, File fileIn, File fileOut) {
        if (store == null) {
            return 0;
        }
        if (fileOut == null) {
            return 1;
        }
        if (fileOut.exists()) {
            boolean readOnly = !fileOut.canWrite();
            if (readOnly) {
                // The store is notified of the read-only target before 1 is returned.
                store.markReadOnly(fileOut);
                return 1;
            }
        }
        // Setting forceRead skips the staleness check, and so does a stored time of 0.
        if (!forceRead) {
            FileDocument dval = store.getEntry(fileOut);
            if (dval != null) {
                long fblock = dval.getLastStoredTime();
                if (fblock != 0) {
                    long fobject = fileOut.lastModified();
                    // the file on disk is newer than the stored copy
                    if (dval.getLastStoredTime() < fobject) {
                        // A nonzero needsRefresh answer ends the check with 1; a zero answer lets
                        // the later checks run.
                        if ((staleState == 0) && (store.needsRefresh(fileOut) != 0)) {
                            return 1;
                        }
                    }
                }
            }
        }
        if (!isAllowedFileName(fileOut)) {
            return 1;
        }
        FileDocument[] entries = store.getAllEntries();
        for (FileDocument dval : entries) {
            File origFile = dval.getFile();
            if (origFile != null) {
                // The extension comes from fileIn when given, otherwise from fileOut, and is
                // applied to fileOut. For example, fileIn "a.txt" and fileOut "b" compare
                // ensureFileType(b, "txt") with each entry's file path string.
                File testFile = (fileIn != null) ? fileIn : fileOut;
                testFile = FileFormat.ensureFileType(fileOut, FileFormat.getExtension(testFile));
                if (dval.getFile().toString().equals(testFile.toString())) {
                    // When fileOut equals fileIn the match is ignored and the loop continues;
                    // otherwise the entry is attached to fileOut and 1 is returned.
                    if (!fileOut.equals(fileIn)) {
                        store.attachEntry(fileOut, dval);
                        return 1;
                    }
                }
            }
        }
        // Runs only when includeHidden is set, staleState is 0 and fileOut exists, and only if
        // forceRead is set or fileOut differs from fileIn.
        if ((includeHidden) && (staleState == 0) && (fileOut.exists())) {
            if ((forceRead) || (!fileOut.equals(fileIn))) {
                int changed = store.isChanged(fileOut);
                if (changed != 0) {
                    return changed;
                }
            }
        }
        return 0;
    }

    /**
     * Checks the trimmed raw name in order: reserved names, then reserved characters, then a
     * leading dot. Each case returns true only when the matching store query answers 0; a name
     * that triggers none of them passes.
     */
    public boolean isAllowedFileName(File file) {
        if (store == null) {
            return true;
        }
        boolean okay = true;
        String fileName = FileFormat.getRawFileName(file);
        fileName = fileName.trim();
        for (String s : reservedNames) {
            if (fileName.equals(s)) {
                okay = store.isHidden(file) == 0;
                return okay;
            }
        }
        // A blank name becomes "", which contains no reserved character, so it reaches the
        // leading-dot check.
        if (fileName.equals("")) fileName = ".";
        for (String s : reservedChars) {
            // Only the first reserved character found is passed to matchesName.
            if (fileName.indexOf(s) == -1) continue;
            okay = store.matchesName(file, s) == 0;
            return okay;
        }
        if (fileName.startsWith(".")) {
            okay = store.matchesName(file, ".") == 0;
        }
        return okay;
    }

    public boolean isIncludeHidden() {
        return includeHidden;
    }

    public void setIncludeHidden(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }

    public CacheStore getStore() {
        return store;
    }

    public void setStore(CacheStore store) {
        this.store = store;
    }
}
