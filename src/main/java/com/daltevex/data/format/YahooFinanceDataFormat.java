/*
 * Creates a YahooFinanceDataSource directly from an XML element; unlike the file formats, it has
 * no file filter and no File or URL factories.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.YahooFinanceDataSource;

import nu.xom.Element;

public class YahooFinanceDataFormat implements DataFormat {
  public String getType() {
    return "YahooFinance";
  }

  public DataSource getDataSource(Element object) {
    return new YahooFinanceDataSource(object);
  }
}
