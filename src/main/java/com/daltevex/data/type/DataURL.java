package com.daltevex.data.type;

import java.io.Serializable;
import java.net.URL;

/**
 * A cell naming the URL of data that can be opened as a data source of its own.
 */
public class DataURL implements Serializable, Comparable<DataURL> {
    private final URL url;

    public DataURL(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }

    public int compareTo(DataURL o) {
        return url.toExternalForm().compareTo(o.url.toExternalForm());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataURL && url.toExternalForm().equals(((DataURL) o).url.toExternalForm());
    }

    @Override
    public int hashCode() {
        return url.toExternalForm().hashCode();
    }

    @Override
    public String toString() {
        return url.toExternalForm();
    }
}
