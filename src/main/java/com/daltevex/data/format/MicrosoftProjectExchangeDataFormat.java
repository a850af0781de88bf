/*
 * Links the type name "MicrosoftProjectExchange" to a MicrosoftProjectMpxFilter and creates
 * MicrosoftProjectExchangeDataSource objects from a File or a URL.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftProjectExchangeDataSource;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.MicrosoftProjectMpxFilter;

import java.io.File;
import java.net.URL;

public class MicrosoftProjectExchangeDataFormat extends AbstractFileURLDataFormat {
  /**
   * A single static filter is shared by all instances, so getFileFilter hands out the same object
   * every time.
   */
  private static final FormatFileFilter fileFilter = new MicrosoftProjectMpxFilter();

  public String getType() {
    return "MicrosoftProjectExchange";
  }

  public FormatFileFilter getFileFilter() {
    return fileFilter;
  }

  /**
   * A new source object is built on every call; this method keeps no cache.
   */
  public DataSource getDataSource(File file) {
    return new MicrosoftProjectExchangeDataSource(file);
  }

  public DataSource getDataSource(URL url) {
    return new MicrosoftProjectExchangeDataSource(url);
  }


}
