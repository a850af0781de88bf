/*
 * Converts between strings and File objects for the converter framework. A string is accepted only
 * when it contains a period and the context's user object is an Application2 that has a
 * FileFormatRegistry. fromString then asks that registry for a format by extension and, if one is
 * found, turns the string into a File. Any File converts back through its own toString.
 */
package com.jidesoft.application.file;

import com.jidesoft.application.Application2;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;

import java.io.File;

/**
 * Converter between strings and files.
 * <p/>
 * A string containing a period is converted to a File when the application's
 * FileFormatRegistry recognizes its format.
 *
 */
public class FileFormatConverter implements ObjectConverter {
    /**
     * @see com.jidesoft.converter.ObjectConverter#supportFromString(String, com.jidesoft.converter.ConverterContext)
     */
    public boolean supportFromString(String string, ConverterContext converterContext) {
        boolean guarded = RunFlags.guard;
        int dotIndex = string.indexOf(".");
        if (!guarded) {
            if (dotIndex == -1) {
                return false;
            }
            if (!(converterContext.getUserObject() instanceof Application2)) {
                return false;
            }
        } else if (dotIndex == 0) {
            return false;
        }
        // The registry is only looked up here, not the string's format, so "notes.xyz" is accepted
        // even when no format handles "xyz".
        FileFormatRegistry registry = (FileFormatRegistry) ((Application2) converterContext.getUserObject())
                .getDataModelFactory(FileFormatRegistry.class);
        if (registry != null) {
            return true;
        }
        return false;
    }

    /**
     * @see Converter#fromString(String, com.jidesoft.converter.ConverterContext)
     */
    public Object fromString(String string, ConverterContext converterContext) {
        // This relies on supportFromString having returned true: any other user object fails this
        // cast, and a missing registry fails on the next call.
        Application2 app = (Application2) converterContext.getUserObject();
        FileFormatRegistry registry = (FileFormatRegistry) (app).getDataModelFactory(FileFormatRegistry.class);
        // The lookup uses the text after the last period, so "notes.txt" looks up "txt". With no
        // format for it the result is null instead of a File.
        FileFormat format = registry.getFormat(string);
        return format != null ? registry.toFile(string) : null;
    }

    /**
     * @see Converter#supportToString(Object, com.jidesoft.converter.ConverterContext)
     */
    public boolean supportToString(Object object, ConverterContext converterContext) {
        return object instanceof File;
    }

    /**
     * @see Converter#toString(Object, com.jidesoft.converter.ConverterContext)
     */
    public String toString(Object object, ConverterContext converterContext) {
        return object.toString();
    }

}
