package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TabDelimitedDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.TextTabDelimitedFilter;

import java.io.File;
import java.net.URL;

/**
 * Links the type name "TabDelimited" to a TextTabDelimitedFilter and creates a new
 * TabDelimitedDataSource for each File or URL passed in.
 */
public class TabDelimitedDataFormat extends AbstractFileURLDataFormat {

  private static final FormatFileFilter fileFilter = new TextTabDelimitedFilter();
  /**
   * A public constant, so other code can refer to this type name without an instance; getType
   * returns this same string, which keeps the two in step.
   */
  public static final String type = "TabDelimited";

  public String getType() {
    return type;
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new TabDelimitedDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new TabDelimitedDataSource(url);
  }
}
