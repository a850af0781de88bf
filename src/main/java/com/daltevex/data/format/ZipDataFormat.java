/*
 * Links the type name "Zip" to a ZipFilter and creates a new ZipDataSource for each File or URL
 * passed in.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ZipDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.file.format.ZipFilter;

import java.io.File;
import java.net.URL;

public class ZipDataFormat extends AbstractFileURLDataFormat {
  /**
   * A single static filter is shared by all instances, so getFileFilter always returns the same
   * object.
   */
  private static final FormatFileFilter fileFilter = new ZipFilter();

  public String getType() {
    return "Zip";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new ZipDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new ZipDataSource(url);
  }
}
