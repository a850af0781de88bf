package com.jidesoft.app.document.persistence;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataModelNameFormatter;
import com.jidesoft.swing.JideSwingUtilities;

import java.util.Map;

/**
 * Formats the name of a file document, using the full path when the name is already taken.
 */
public class FileNameResolver extends DataModelNameFormatter {
    public FileNameResolver() {

    }

    public FileNameResolver(String filePlaceholder, int filePart) {
        super(filePlaceholder, filePart);
    }

    public FileNameResolver(String format, String name) {
        super(format, name);
    }


    /**
     * params must be a Map holding "application" and "dataModel". A new document is formatted by
     * its own name. A saved document is formatted by its file name, or by its full path when the
     * name is taken. A saved document without a file gets its bare, unformatted name.
     */
    @Override
    public String resolve(Object paramsObject) {

        Map params = (Map) paramsObject;
        GUIApplication app = (GUIApplication) params.get("application");
        FileDocument document = (FileDocument) params.get("dataModel");
        String name;

        // New documents never reach the name check.
        boolean conflict = document.isNew();
        if (!conflict) {
            conflict = isNameTaken(app, document); // is another document using same object name?
        } else {
            name = document.getName();
            return format(name, document);
        }

        // The full path tells apart two documents whose names are equal.
        if (conflict && document.getFile() != null) {
            name = document.getFile().toString();
        } else {
            // This return skips format, unlike every other path.
            if (document.getFile() == null) {
                return document.getName();
            }
            name = document.getFile().getName();
        }
        return format(name, document);
    }

    /**
     * Looks for the name of dataModel among the names of the application's other file documents.
     *
     * @param app logical application object reference.
     * @param dataModel document in processing queue.
     * @return true if another document has the name, false for a new document
     */
    protected boolean isNameTaken(GUIApplication app, DataModel dataModel) {
        // A new data model is never reported as taken; its own name does not count.
        if (!dataModel.isNew()) {
            String name = dataModel.getName();
            DataModel[] allDocuments = app.getDataModels(FileDocument.class);
            for (DataModel doc : allDocuments) {
                if (doc != dataModel && JideSwingUtilities.equals(name, doc.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
