package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import nu.xom.Element;

/**
 * Rebuilds a file or URL data source from its DataSource element.
 */
public abstract class AbstractFileURLDataFormat implements FileURLDataFormat {

  /**
   * Lookup order: url, then relativePath or absolutePath only if that file exists, then path
   * unchecked.
   */
  public DataSource getDataSource(Element element) throws MalformedURLException {
    final String url = element.getAttributeValue("url");
    if (url != null) {
      return getDataSource(new URL(url));
    }

    final String relativePath = element.getAttributeValue("relativePath");
    if (relativePath != null) {
      final File file = new File(relativePath);
      if (file.exists()) {
        return getDataSource(file);
      }
    }

    final String absolutePath = element.getAttributeValue("absolutePath");
    if (absolutePath != null) {
      final File file = new File(absolutePath);
      if (file.exists()) {
        return getDataSource(file);
      }
    }

    return getDataSource(new File(element.getAttributeValue("path")));
  }

  @Override
  public String toString() {
    return getType();
  }
}
