/*
 * Creates ODFSpreadsheetDataSource objects from a File or URL, optionally naming a sheet, and can
 * also rebuild one from a saved XML element. The element-based method only reads attributes and
 * delegates to the two-argument factories below.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ODFSpreadsheetDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.OdfSpreadsheetFilter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import nu.xom.Element;

public class ODFSpreadsheetDataFormat extends AbstractFileURLDataFormat {

  /**
   * Package-private and static, so every instance and any class in this package share this one
   * filter.
   */
  static final FormatFileFilter fileFilter = new OdfSpreadsheetFilter();

  /**
   * Checks attributes in a fixed order (url, relativePath, absolutePath, path) and returns on the
   * first one that applies; the sheet value is passed through even when it is null.
   */
  @Override
  public DataSource getDataSource(Element object) throws MalformedURLException {
    object.getAttributeValue("type");
    String sheet = object.getAttributeValue("sheet");
    String url = object.getAttributeValue("url");
    // A url attribute takes priority over any file path; if its text is malformed, new URL throws
    // MalformedURLException and no path attribute is tried.
    if (url != null) {
      return getDataSource(new URL(url), sheet);
    }

    String relativePath = object.getAttributeValue("relativePath");
    if (relativePath != null) {
      // A relative path resolves against the working directory; if no file exists there, control
      // falls through to absolutePath.
      final File file = new File(relativePath);
      if (file.exists()) {
        return getDataSource(file, sheet);
      }

    }

    String absolutePath = object.getAttributeValue("absolutePath");
    if (absolutePath != null) {
      final File file = new File(absolutePath);
      if (file.exists()) {
        return getDataSource(file, sheet);
      }

    }

    // Last resort, with no existence check; if path is also absent, new File(null) throws
    // NullPointerException.
    String path = object.getAttributeValue("path");
    return getDataSource(new File(path), sheet);
  }

  public String getType() {
    return "ODFSpreadsheet";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new ODFSpreadsheetDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new ODFSpreadsheetDataSource(url);
  }

  public DataSource getDataSource(File file, String sheetName) {
    return new ODFSpreadsheetDataSource(file, sheetName);
  }

  public DataSource getDataSource(URL url, String sheetName) {
    return new ODFSpreadsheetDataSource(url, sheetName);
  }
}
