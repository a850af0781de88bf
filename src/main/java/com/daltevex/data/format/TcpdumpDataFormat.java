package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TcpdumpDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.TcpdumpFilter;

import java.io.File;
import java.net.URL;

/**
 * Links the type name "Tcpdump" to a TcpdumpFilter and creates a new TcpdumpDataSource for each
 * File or URL passed in.
 */
public class TcpdumpDataFormat extends AbstractFileURLDataFormat {
  /**
   * A single static filter is shared by all instances, so getFileFilter always returns the same
   * object.
   */
  private static final FormatFileFilter fileFilter = new TcpdumpFilter();

  public String getType() {
    return "Tcpdump";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new TcpdumpDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new TcpdumpDataSource(url);
  }
}
