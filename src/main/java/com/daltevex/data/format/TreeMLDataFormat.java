package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TreeMLDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.TreeMlFilter;

import java.io.File;
import java.net.URL;

/**
 * Links the type name "treeml" to a TreeMlFilter and creates a new TreeMLDataSource for each File
 * or URL passed in.
 */
public class TreeMLDataFormat extends AbstractFileURLDataFormat {   
  private static final FormatFileFilter fileFilter = new TreeMlFilter();


  /**
   * Unlike the other formats here, this name is all lower case, so any exact string match on it
   * must use "treeml".
   */
  public String getType() {
    return "treeml";
  }


  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  public DataSource getDataSource(File file) {
    return new TreeMLDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new TreeMLDataSource(url);
  }
}
