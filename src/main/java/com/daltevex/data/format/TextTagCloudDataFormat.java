package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TextTagCloudDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.file.format.TextTagCloudFilter;

import java.io.File;
import java.net.URL;

/**
 * Links the type name "TextTagCloud" to a TextTagCloudFilter and creates a new
 * TextTagCloudDataSource for each File or URL passed in.
 */
public class TextTagCloudDataFormat extends AbstractFileURLDataFormat {
  /**
   * The filter is built once at class load and shared by every instance, so getFileFilter always
   * returns the same object.
   */
  private static final FormatFileFilter fileFilter = new TextTagCloudFilter();

  public String getType() {
    return "TextTagCloud";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new TextTagCloudDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new TextTagCloudDataSource(url);
  }
}
