/*
 * Contract for table sources: load returns a TableModel and may throw IOException or SQLException,
 * and each source also exposes an XML document and an original source, and saves to a directory
 * and element.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.table.TableModel;

import nu.xom.Document;
import nu.xom.Element;

public interface DataSource {

	TableModel load(Component contentPane) throws IOException, SQLException;

    Document getDocument(ApplicationModel applicationModel);

    DataSource getOriginalDataSource();

    void save(File directory, Element documentElement);
}
