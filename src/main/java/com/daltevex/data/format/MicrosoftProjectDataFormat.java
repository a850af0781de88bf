/*
 * Links the type name "MicrosoftProjectDataSource" to a shared MicrosoftProjectFilter and creates
 * a new MicrosoftProjectDataSource for each File or URL it is given.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftProjectDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.MicrosoftProjectFilter;

import java.io.File;
import java.net.URL;

public class MicrosoftProjectDataFormat extends AbstractFileURLDataFormat {
  /**
   * The filter is static, so every instance returns the same object from getFileFilter.
   */
  private static final FormatFileFilter fileFilter = new MicrosoftProjectFilter();

  /**
   * Unlike the sibling formats, the type name ends in "DataSource"; code that matches this type by
   * exact string must use it as written.
   */
  public String getType() {
    return "MicrosoftProjectDataSource";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new MicrosoftProjectDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new MicrosoftProjectDataSource(url);
  }
}
