package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ShapefileDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.ShapefileFilter;

import java.io.File;
import java.net.URL;

/**
 * Links the type name "Shapefile" to a ShapefileFilter and creates a new ShapefileDataSource for
 * each File or URL passed in.
 */
public class ShapefileDataFormat extends AbstractFileURLDataFormat {
  /**
   * The filter is built once at class load and shared by every instance, so getFileFilter always
   * returns the same object.
   */
  private static final FormatFileFilter fileFilter = new ShapefileFilter();

  public String getType() {
    return "Shapefile";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new ShapefileDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new ShapefileDataSource(url);
  }  
}
