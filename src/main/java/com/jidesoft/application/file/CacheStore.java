/*
 * Declares the operations a file handler needs from a cache of file documents: looking entries up,
 * saving, attaching and discarding them, asking about read-only, changed, hidden or name-matching
 * files, and reporting errors.
 */
package com.jidesoft.application.file;

import com.jidesoft.application.DataModelException;

import java.io.File;

public abstract interface CacheStore {
    public abstract FileDocument[] getAllEntries();
    public abstract FileDocument getEntry(File file);
    /**
     * Failures surface as DataModelException; FileCacheHandler catches them and passes the text on
     * to reportError.
     */
    public abstract void saveEntry(FileDocument dval) throws DataModelException;
    public abstract void markReadOnly(File file);
    public abstract int isChanged(File file);
    public abstract void attachEntry(File file, FileDocument dval);
    public abstract int isHidden(File file);
    public abstract int matchesName(File file, String pattern);
    public abstract void reportError(String title, String message, int count);
    public abstract int needsRefresh(File file);
    public abstract void discardEntry(File file);
}
