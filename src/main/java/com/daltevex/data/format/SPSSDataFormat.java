package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.SpssDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.SpssFilter;

import java.io.File;
import java.net.URL;

/**
 * Links the type name "SPSS" to an SpssFilter and creates a new SpssDataSource for each File or
 * URL passed in.
 */
public class SPSSDataFormat extends AbstractFileURLDataFormat {
  /**
   * A single static filter is shared by all instances, so getFileFilter always returns the same
   * object.
   */
  private static final FormatFileFilter fileFilter = new SpssFilter();

  public String getType() {
    return "SPSS";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new SpssDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new SpssDataSource(url);
  }
}
