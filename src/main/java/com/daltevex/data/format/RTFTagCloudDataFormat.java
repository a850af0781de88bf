package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.RtfTagCloudDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.file.format.RtfTagCloudFilter;

import java.io.File;
import java.net.URL;

/**
 * Links the type name "RTFTagCloud" to an RtfTagCloudFilter and creates a new
 * RtfTagCloudDataSource for each File or URL passed in.
 */
public class RTFTagCloudDataFormat extends AbstractFileURLDataFormat {
  /**
   * Built once at class load and shared by every instance, so getFileFilter returns the same
   * object each time.
   */
  private static final FormatFileFilter fileFilter = new RtfTagCloudFilter();

  public String getType() {
    return "RTFTagCloud";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new RtfTagCloudDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new RtfTagCloudDataSource(url);
  }  
}
