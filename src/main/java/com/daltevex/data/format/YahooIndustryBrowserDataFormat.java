/*
 * Creates a YahooIndustryBrowserDataSource directly from an XML element under the name
 * "YahooIndustryBrowser"; it has no file filter and no File or URL factories.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.YahooIndustryBrowserDataSource;

import nu.xom.Element;

public class YahooIndustryBrowserDataFormat implements DataFormat {
  public String getType() {
    return "YahooIndustryBrowser";
  }

  public DataSource getDataSource(Element object) {
    return new YahooIndustryBrowserDataSource(object);
  }
}
