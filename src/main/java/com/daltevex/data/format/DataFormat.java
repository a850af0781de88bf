package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;

import java.net.MalformedURLException;

import nu.xom.Element;

/**
 * A kind of data source, known by its type name, that can be rebuilt from the DataSource element
 * that the source's save wrote.
 */
public interface DataFormat {
  String getType();

  DataSource getDataSource(Element element) throws MalformedURLException;
}
