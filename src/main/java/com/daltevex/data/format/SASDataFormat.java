package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.SASDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.SasFilter;

import java.io.File;
import java.net.URL;

/**
 * Links the type name "SAS" to a SasFilter and creates a new SASDataSource for each File or URL
 * passed in.
 */
public class SASDataFormat extends AbstractFileURLDataFormat {
  /**
   * A single static filter is shared by all instances, so getFileFilter always returns the same
   * object.
   */
  private static final FormatFileFilter fileFilter = new SasFilter();

  public String getType() {
    return "SAS";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new SASDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new SASDataSource(url);
  }
}
