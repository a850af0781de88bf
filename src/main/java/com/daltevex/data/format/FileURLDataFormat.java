package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.util.fileformat.FormatFileFilter;

import java.io.File;
import java.net.URL;

/**
 * A data format read from a file or URL, recognised by its file filter.
 */
public interface FileURLDataFormat extends DataFormat {
  FormatFileFilter getFileFilter();

  DataSource getDataSource(File file);

  DataSource getDataSource(URL url);
}
