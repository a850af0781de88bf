/*
 * A FileFormat that combinedFileFormat fills with a merged list of file types and that is
 * described by the shared FILES_TEXT. Reading, writing and creating default data do nothing and
 * return null.
 */
package com.jidesoft.application.file;

import java.io.File;

final class CombinedFileFormat extends FileFormat {

    CombinedFileFormat() {
        super();
    }

    @Override
    public void writeData(File file, Object data) {
    }

    @Override
    public Object readData(File file) {
        return null;
    }

    @Override
    public Object makeDefaultData() {
        return null;
    }

    @Override
    public String getDescription() {
        return FILES_TEXT;
    }
}
