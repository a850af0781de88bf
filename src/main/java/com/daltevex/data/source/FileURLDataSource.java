package com.daltevex.data.source;

import com.daltevex.data.reader.FileLoader;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.swing.ProgressMonitorInputStream;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * A data source read from a file or from a URL. save writes the location as a DataSource
 * element with the attributes that AbstractFileURLDataFormat.getDataSource(Element) reads back
 * (type, url, relativePath, absolutePath, path).
 */
public abstract class FileURLDataSource extends AbstractDataSource {
    /**
     * The classes that the serialized data models and tables in these files hold, set on each
     * object stream before it reads; any other class is refused.
     */
    protected static final ObjectInputFilter SERIALIZED_DATA_FILTER = ObjectInputFilter.Config.createFilter(
            "com.daltevex.data.**;com.daltevex.datasource.*;com.daltevex.hierarchy.*;java.lang.*;java.util.*;java.math.*;"
            + "java.sql.Date;java.sql.Time;java.sql.Timestamp;java.net.URL;java.io.File;java.awt.Color;java.awt.image.BufferedImage;"
            + "javax.swing.Icon;javax.swing.ImageIcon;javax.swing.table.AbstractTableModel;com.vividsolutions.jts.geom.**;!*");

    protected final File file;
    protected final URL url;

    protected FileURLDataSource(File file) {
        this.file = file;
        this.url = null;
    }

    protected FileURLDataSource(URL url) {
        this.file = null;
        this.url = url;
    }

    /**
     * The format type name, written as the type attribute by save.
     */
    public abstract String getType();

    public File getFile() {
        return file;
    }

    public URL getURL() {
        return url;
    }

    /**
     * Opens the file or URL. A name ending in ".gz" is decompressed. With a component, reading
     * shows a progress monitor on it.
     */
    protected BufferedInputStream openInputStream(Component component) throws IOException {
        InputStream inputStream;
        String name;
        if (file != null) {
            inputStream = new FileInputStream(file);
            name = file.getName();
        } else if (url != null) {
            final URLConnection connection = url.openConnection();
            inputStream = connection.getInputStream();
            name = url.getPath();
        } else {
            throw new IOException("No file or URL given");
        }

        if (component != null) {
            inputStream = new ProgressMonitorInputStream(component, "Reading " + (file != null ? file.getName() : url.toString()), inputStream);
        }

        if (name != null && name.toLowerCase().endsWith(".gz")) {
            try {
                inputStream = new GZIPInputStream(inputStream);
            } catch (IOException e) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    e.addSuppressed(closeError);
                }
                throw e;
            }
        }
        return new BufferedInputStream(inputStream);
    }

    /**
     * Opens files named in the table (e.g. images), relative to the folder or URL of this source.
     */
    protected FileLoader getFileLoader() {
        return new FileLoader() {
            public InputStream load(String name) throws IOException {
                if (file != null) {
                    File f = new File(name);
                    if (!f.isAbsolute() && file.getParentFile() != null) {
                        f = new File(file.getParentFile(), name);
                    }
                    return new FileInputStream(f);
                } else if (url != null) {
                    return new URL(url, name).openStream();
                } else {
                    return new FileInputStream(name);
                }
            }
        };
    }

    public void save(File directory, Element parent) {
        final Element child = new Element("DataSource");
        child.addAttribute(new Attribute("type", getType()));
        if (url != null) {
            child.addAttribute(new Attribute("url", url.toExternalForm()));
        } else if (file != null) {
            // Callers pass the project folder or the project file itself; paths are relative to
            // the folder.
            final File folder = directory == null || directory.isDirectory() ? directory : directory.getAbsoluteFile().getParentFile();
            if (folder != null) {
                final String relativePath = folder.getAbsoluteFile().toURI().relativize(file.getAbsoluteFile().toURI()).getPath();
                if (!new File(relativePath).isAbsolute()) {
                    child.addAttribute(new Attribute("relativePath", relativePath));
                }
            }
            child.addAttribute(new Attribute("absolutePath", file.getAbsolutePath()));
            child.addAttribute(new Attribute("path", file.getPath()));
        }
        parent.appendChild(child);
    }
}
