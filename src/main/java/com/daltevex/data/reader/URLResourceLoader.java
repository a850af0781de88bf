package com.daltevex.data.reader;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resolves resources next to a URL.
 */
public class URLResourceLoader {
  private URLResourceLoader() {
  }

  /**
   * The URL of the folder holding the given URL (ending in "/"), or null if it cannot be formed.
   */
  public static URL getParent(URL url) {
    if (url == null) {
      return null;
    }
    try {
      return new URL(url, ".");
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
