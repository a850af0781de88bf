/*
 * Links the type name "MicrosoftProjectDataInterchange" to a MicrosoftProjectXmlFilter and creates
 * a new MicrosoftProjectDataInterchangeDataSource for each File or URL.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftProjectDataInterchangeDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.MicrosoftProjectXmlFilter;

import java.io.File;
import java.net.URL;

public class MicrosoftProjectDataInterchangeDataFormat extends AbstractFileURLDataFormat {
  /**
   * The filter is created once when the class loads and is shared by every instance of this
   * format.
   */
  private static final FormatFileFilter fileFilter = new MicrosoftProjectXmlFilter();

  public String getType() {
    return "MicrosoftProjectDataInterchange";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  /**
   * Each call returns a fresh source, so two calls with the same file give two separate objects.
   */
  public DataSource getDataSource(File file) {
    return new MicrosoftProjectDataInterchangeDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new MicrosoftProjectDataInterchangeDataSource(url);
  }
}
