package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TrendDisplayDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.TrendDisplayFilter;

import java.io.File;
import java.net.URL;

/**
 * Links the type name "TrendDisplay" to a TrendDisplayFilter and creates a new
 * TrendDisplayDataSource for each File or URL passed in.
 */
public class TrendDisplayDataFormat extends AbstractFileURLDataFormat {
  /**
   * The filter is built once at class load and shared by every instance, so getFileFilter always
   * returns the same object.
   */
  private static final FormatFileFilter fileFilter = new TrendDisplayFilter();

  public String getType() {
    return "TrendDisplay";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new TrendDisplayDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new TrendDisplayDataSource(url);
  }
}
