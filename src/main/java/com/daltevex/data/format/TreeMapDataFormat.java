package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TreeMapDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.TreeMapFilter;

import java.io.File;
import java.net.URL;

/**
 * Links the type name "TreeMap" to a TreeMapFilter and creates a new TreeMapDataSource for each
 * File or URL passed in.
 */
public class TreeMapDataFormat extends AbstractFileURLDataFormat {
  /**
   * A single static filter is shared by all instances, so getFileFilter always returns the same
   * object.
   */
  private static final FormatFileFilter fileFilter = new TreeMapFilter();

  public String getType() {
    return "TreeMap";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new TreeMapDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new TreeMapDataSource(url);
  }
}
