/*
 * Chooses and builds the data source for a file, a URL or a saved DataSource element. A static
 * list of file formats, fixed at class load, is scanned in order: the first whose file filter
 * accepts the name wins, and tab-delimited text is the fallback. A file chooser's filter or a
 * saved type name can pick a format directly. Saved elements are matched against JDBC, then
 * against formats rebuilt only from elements, then against the file formats plus a separate
 * directory format. Relative paths are resolved against the project folder or base URL, and
 * several simple formats build their sources by reflection.
 */
package com.daltevex.data.source;

import com.daltevex.data.format.AbstractFileURLDataFormat;
import com.daltevex.data.format.DataFormat;
import com.daltevex.data.format.FileURLDataFormat;
import com.daltevex.data.format.MicrosoftProjectDataFormat;
import com.daltevex.data.format.MicrosoftProjectDataInterchangeDataFormat;
import com.daltevex.data.format.MicrosoftProjectExchangeDataFormat;
import com.daltevex.data.format.ODFSpreadsheetDataFormat;
import com.daltevex.data.format.RTFTagCloudDataFormat;
import com.daltevex.data.format.SASDataFormat;
import com.daltevex.data.format.SPSSDataFormat;
import com.daltevex.data.format.ShapefileDataFormat;
import com.daltevex.data.format.TabDelimitedDataFormat;
import com.daltevex.data.format.TcpdumpDataFormat;
import com.daltevex.data.format.TextTagCloudDataFormat;
import com.daltevex.data.format.TreeMLDataFormat;
import com.daltevex.data.format.TreeMapDataFormat;
import com.daltevex.data.format.TrendDisplayDataFormat;
import com.daltevex.data.format.YahooFinanceDataFormat;
import com.daltevex.data.format.YahooIndustryBrowserDataFormat;
import com.daltevex.data.format.ZipDataFormat;
import com.daltevex.data.table.ExcelXTableModel;
import com.daltevex.data.table.GeoJSONTableModel;
import com.daltevex.data.table.Tm3TableModel;
import com.daltevex.util.fileformat.CartoPlotFilter;
import com.daltevex.util.fileformat.CsvFilter;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.GeoJsonFilter;
import com.daltevex.util.fileformat.HcilTm3Filter;
import com.daltevex.util.fileformat.HighDFilter;
import com.daltevex.util.fileformat.InfoScopeFilter;
import com.daltevex.util.fileformat.JavaArchiveFilter;
import com.daltevex.util.fileformat.JsonFilter;
import com.daltevex.util.fileformat.MsAccessFilter;
import com.daltevex.util.fileformat.MsExcelFilter;
import com.daltevex.util.fileformat.ProfilePlotFilter;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Element;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Picks the data source for a file, a URL or a saved DataSource element. The formats are tried in
 * the order of {@link #getDataFormats()}; the first whose file filter accepts the name wins.
 */
public class DataSourceFactory {
    /**
     * One shared instance, returned by getTreeMapDataFormat and also put first in the list, so its
     * filter is tried before every other format.
     */
    private static final FileURLDataFormat treeMapDataFormat = new TreeMapDataFormat();

    /**
     * Order matters: every name-based lookup returns the first accepting format, so when two
     * filters accept the same name, moving an entry changes which source is built.
     */
    private static final List<FileURLDataFormat> dataFormats;

    /**
     * Directories are opened by their own action, so this format is not among the file formats;
     * it serves saved DataSource elements of type "Directory".
     */
    private static final FileURLDataFormat directoryDataFormat = new SourceClassDataFormat(DirectoryDataSource.type, new com.daltevex.util.fileformat.DirectoryFilter(), DirectoryDataSource.class);

    /**
     * Formats with no file filter, such as online services; they are only reached from saved
     * elements, by type name.
     */
    private static final List<DataFormat> otherFormats;

    static {
        // The list is filled here and then wrapped, so it is complete before any static method can
        // read it.
        final List<FileURLDataFormat> formats = new ArrayList<FileURLDataFormat>();
        formats.add(treeMapDataFormat);
        formats.add(new TabDelimitedDataFormat());
        formats.add(new SourceClassDataFormat("CommaDelimited", new CsvFilter(), CommaDelimitedDataSource.class));
        formats.add(new SourceClassDataFormat(ExcelDataSource.type, new MsExcelFilter(), ExcelDataSource.class));
        formats.add(new ODFSpreadsheetDataFormat());
        formats.add(new SourceClassDataFormat("JSON", new JsonFilter(), JSONDataSource.class));
        formats.add(new SourceClassDataFormat(GeoJSONDataSource.type, new GeoJsonFilter(), GeoJSONDataSource.class));
        formats.add(new ShapefileDataFormat());
        formats.add(new SPSSDataFormat());
        formats.add(new SASDataFormat());
        formats.add(new MicrosoftProjectDataFormat());
        formats.add(new MicrosoftProjectExchangeDataFormat());
        formats.add(new MicrosoftProjectDataInterchangeDataFormat());
        formats.add(new TreeMLDataFormat());
        formats.add(new SourceClassDataFormat(Tm3DataSource.type, new HcilTm3Filter(), Tm3DataSource.class));
        formats.add(new TcpdumpDataFormat());
        formats.add(new ZipDataFormat());
        formats.add(new TextTagCloudDataFormat());
        formats.add(new RTFTagCloudDataFormat());
        formats.add(new TrendDisplayDataFormat());
        formats.add(new SourceClassDataFormat("CartoPlot", new CartoPlotFilter(), CartoPlotDataSource.class));
        formats.add(new SourceClassDataFormat("ProfilePlot", new ProfilePlotFilter(), ProfilePlotDataSource.class));
        formats.add(new SourceClassDataFormat("High-D", new HighDFilter(), High_DDataSource.class));
        formats.add(new SourceClassDataFormat("InfoScope", new InfoScopeFilter(), InfoScopeDataSource.class));
        formats.add(new SourceClassDataFormat("Jar", new JavaArchiveFilter(), JarDataSource.class));
        formats.add(new SourceClassDataFormat("MicrosoftAccessDataSource", new MsAccessFilter(), MicrosoftAccessDataSource.class));
        // The wrapper makes the list returned by getDataFormats read-only, so callers cannot
        // change the lookup order for everyone.
        dataFormats = Collections.unmodifiableList(formats);

        // These are never tried for files or URLs, only in getDataSource(File, Element).
        final List<DataFormat> others = new ArrayList<DataFormat>();
        others.add(new YahooFinanceDataFormat());
        others.add(new YahooIndustryBrowserDataFormat());
        otherFormats = Collections.unmodifiableList(others);
    }

    private DataSourceFactory() {
    }

    public static List<FileURLDataFormat> getDataFormats() {
        return dataFormats;
    }

    public static FileURLDataFormat getTreeMapDataFormat() {
        return treeMapDataFormat;
    }

    /**
     * Builds a new modifiable list on each call, in lookup order; the directory filter is not
     * included, since directories are opened elsewhere.
     */
    public static List<FormatFileFilter> getFileFilters() {
        final List<FormatFileFilter> fileFilters = new ArrayList<FormatFileFilter>();
        for (FileURLDataFormat dataFormat : dataFormats) {
            fileFilters.add(dataFormat.getFileFilter());
        }
        return fileFilters;
    }

    /**
     * The file filter of the format with this type name (ignoring case), or null.
     */
    public static FormatFileFilter getFileFilter(String formatName) {
        // Goes through getDataFormat, so "directory" in any case also finds the directory filter.
        final FileURLDataFormat dataFormat = getDataFormat(formatName);
        return dataFormat != null ? dataFormat.getFileFilter() : null;
    }

    /**
     * Case-insensitive match on the type name, so a saved "tm3" finds the format typed "TM3"; a
     * null type gives null rather than throwing.
     */
    static FileURLDataFormat getDataFormat(String type) {
        if (type != null) {
            for (FileURLDataFormat dataFormat : dataFormats) {
                if (type.equalsIgnoreCase(dataFormat.getType())) {
                    return dataFormat;
                }
            }
            // The directory format is checked only after all file formats, so a file format with
            // the same name would win.
            if (type.equalsIgnoreCase(directoryDataFormat.getType())) {
                return directoryDataFormat;
            }
        }
        return null;
    }

    /**
     * Matches a chooser filter by equals against each format's filter; the directory filter is
     * compared first.
     */
    private static FileURLDataFormat getDataFormat(FileFilter fileFilter) {
        if (directoryDataFormat.getFileFilter().equals(fileFilter)) {
            return directoryDataFormat;
        }
        // A null filter skips the scan and yields null, which sends callers back to lookup by
        // name.
        if (fileFilter != null) {
            for (FileURLDataFormat dataFormat : dataFormats) {
                if (dataFormat.getFileFilter().equals(fileFilter)) {
                    return dataFormat;
                }
            }
        }
        return null;
    }

    /**
     * A directory is read as a directory; a file by the first format accepting its name, tab
     * delimited text when none does.
     */
    public static DataSource getDataSource(File file) {
        // Checked before the filters, so a directory is never handed to a file format even if its
        // name matches one.
        if (file.isDirectory()) {
            return new DirectoryDataSource(file);
        }
        // Each filter sees the File itself; the first that accepts it builds the source.
        for (FileURLDataFormat dataFormat : dataFormats) {
            if (dataFormat.getFileFilter().accept(file)) {
                return dataFormat.getDataSource(file);
            }
        }
        // Any file that no filter accepts is read as tab-delimited text rather than rejected.
        return new TabDelimitedDataSource(file);
    }

    /**
     * The format of the given filter, as picked in a file chooser; without one, by the file name.
     */
    public static DataSource getDataSource(File file, FileFilter fileFilter) {
        // A format chosen in the dialog overrides the file name, so a file can be opened in a
        // format its extension does not suggest.
        final FileURLDataFormat dataFormat = getDataFormat(fileFilter);
        if (dataFormat != null) {
            return dataFormat.getDataSource(file);
        }
        return getDataSource(file);
    }

    public static DataSource getDataSource(URL url) {
        // Unlike the File version, there is no directory check: a URL goes straight to the
        // filters.
        for (FileURLDataFormat dataFormat : dataFormats) {
            if (dataFormat.getFileFilter().accept(url)) {
                return dataFormat.getDataSource(url);
            }
        }
        return new TabDelimitedDataSource(url);
    }

    public static DataSource getDataSource(URL url, FileFilter fileFilter) {
        final FileURLDataFormat dataFormat = getDataFormat(fileFilter);
        if (dataFormat != null) {
            return dataFormat.getDataSource(url);
        }
        return getDataSource(url);
    }

    /**
     * The format with the given type name; by the URL's name when no format has that name.
     */
    public static DataSource getDataSource(URL url, String type) {
        // An unknown or null type falls back to lookup by the URL's name instead of failing;
        // "Directory" here reaches a source class with no URL constructor and throws
        // IllegalStateException.
        final FileURLDataFormat dataFormat = getDataFormat(type);
        if (dataFormat != null) {
            return dataFormat.getDataSource(url);
        }
        return getDataSource(url);
    }

    /**
     * Rebuilds the data source described by a DataSource element (the element itself or its
     * first DataSource child). A relativePath is resolved against the given directory, the folder
     * of the project file. Returns null when the element names no known type.
     */
    public static DataSource getDataSource(File directory, Element element) throws MalformedURLException {
        // Both a project element holding a DataSource child and the DataSource element itself are
        // accepted.
        final Element sourceElement = sourceElement(element);
        if (sourceElement == null) {
            return null;
        }

        // JDBC is matched exactly and case-sensitively, before any other format; a missing type
        // attribute matches nothing below and ends in null.
        final String type = sourceElement.getAttributeValue("type");
        if ("JDBC".equals(type)) {
            return new JDBCDataSource(sourceElement);
        }

        // Case-insensitive, like getDataFormat; these formats get the element unchanged, since
        // they have no path to resolve.
        for (DataFormat dataFormat : otherFormats) {
            if (dataFormat.getType().equalsIgnoreCase(type)) {
                return dataFormat.getDataSource(sourceElement);
            }
        }

        final FileURLDataFormat dataFormat = getDataFormat(type);
        if (dataFormat == null) {
            return null;
        }

        // A relativePath is used only when a project folder is given and the joined file exists;
        // otherwise the element passes unchanged and the format falls back to its own lookup.
        final String relativePath = sourceElement.getAttributeValue("relativePath");
        if (directory != null && relativePath != null) {
            final File file = new File(directory, relativePath);
            if (file.exists()) {
                // Works on a copy so the caller's document is left as loaded. Dropping
                // relativePath and adding absolutePath (which replaces any saved one) makes the
                // format open the file found under the project folder. For example, folder /p and
                // relativePath data/a.csv give /p/data/a.csv even if the project moved since it
                // was saved.
                final Element resolved = sourceElement.copy();
                resolved.removeAttribute(resolved.getAttribute("relativePath"));
                resolved.addAttribute(new Attribute("absolutePath", file.getAbsolutePath()));
                return dataFormat.getDataSource(resolved);
            }
        }
        return dataFormat.getDataSource(sourceElement);
    }

    /**
     * As {@link #getDataSource(File, Element)}, with a relativePath resolved against the URL of
     * the folder the project was read from.
     */
    public static DataSource getDataSource(URL baseURL, Element element) throws MalformedURLException {
        // Same element rules as the File version: null when there is no DataSource element.
        final Element sourceElement = sourceElement(element);
        if (sourceElement == null) {
            return null;
        }
        final String relativePath = sourceElement.getAttributeValue("relativePath");
        // A url is added only for file formats and only when none is saved, so an element's own
        // url is kept as it was written.
        if (baseURL != null && relativePath != null && sourceElement.getAttribute("url") == null
                && getDataFormat(sourceElement.getAttributeValue("type")) != null) {
            final Element resolved = sourceElement.copy();
            // The path is resolved against the base as a relative URL reference: a base ending in
            // proj/ and a relativePath of data/a.csv give a URL ending in proj/data/a.csv. A path
            // that cannot form a URL throws MalformedURLException.
            resolved.addAttribute(new Attribute("url", new URL(baseURL, relativePath).toExternalForm()));
            // A null folder keeps the File version from resolving relativePath again; formats
            // built on AbstractFileURLDataFormat read the new url first.
            return getDataSource((File) null, resolved);
        }
        return getDataSource((File) null, sourceElement);
    }

    /**
     * The element itself when it is a DataSource element, else its first DataSource child (null if none).
     */
    private static Element sourceElement(Element element) {
        // Matches by local name only; returns null when neither the element nor any child is named
        // DataSource, which the callers turn into a null source.
        return "DataSource".equals(element.getLocalName()) ? element : element.getFirstChildElement("DataSource");
    }

    /**
     * A format for a data source class with (File) and (URL) constructors.
     */
    static class SourceClassDataFormat extends AbstractFileURLDataFormat {
        /**
         * The type is what save writes and getDataFormat matches, so it must stay equal to the
         * getType of the sources this format builds.
         */
        private final String type;
        private final FormatFileFilter fileFilter;
        private final Class<? extends DataSource> sourceClass;

        SourceClassDataFormat(String type, FormatFileFilter fileFilter, Class<? extends DataSource> sourceClass) {
            this.type = type;
            this.fileFilter = fileFilter;
            this.sourceClass = sourceClass;
        }

        public String getType() {
            return type;
        }

        public FormatFileFilter getFileFilter() {
            return fileFilter;
        }

        public DataSource getDataSource(File file) {
            return create(File.class, file);
        }

        public DataSource getDataSource(URL url) {
            return create(URL.class, url);
        }

        /**
         * getConstructor finds only a public constructor taking exactly this parameter type. A
         * missing one (as with DirectoryDataSource for URL), or any exception the constructor
         * throws, ends as an unchecked IllegalStateException naming the class and argument.
         */
        private DataSource create(Class<?> parameterType, Object argument) {
            try {
                final Constructor<? extends DataSource> constructor = sourceClass.getConstructor(parameterType);
                return constructor.newInstance(argument);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + sourceClass.getName() + " for " + argument, e);
            }
        }
    }

    /**
     * Excel workbook (.xls, .xlsx, .xlsm): the first sheet.
     */
    public static class ExcelDataSource extends FileURLDataSource {
        /**
         * Saved as the type attribute and used as the lookup name, so renaming it stops older
         * saved projects from finding this format.
         */
        public static final String type = "Excel";

        public ExcelDataSource(File file) {
            super(file);
        }

        public ExcelDataSource(URL url) {
            super(url);
        }

        @Override
        public String getType() {
            return type;
        }

        /**
         * With a component and a display, reading shows a progress monitor; only sheet index 0 is
         * read.
         */
        public TableModel load(Component component) throws IOException {
            final BufferedInputStream inputStream = openInputStream(checkContentPane(component));
            try {
                // WorkbookFactory reads the whole workbook from the stream before the first sheet
                // is taken.
                return new ExcelXTableModel(WorkbookFactory.create(inputStream).getSheetAt(0));
            } catch (InvalidFormatException e) {
                // The parse error is wrapped so callers handle only IOException, with the original
                // kept as cause.
                throw new IOException(e);
            } finally {
                // Closed in finally, so the file or connection is released even when parsing
                // fails.
                inputStream.close();
            }
        }
    }

    /**
     * GeoJSON feature collection: one row per feature.
     */
    public static class GeoJSONDataSource extends FileURLDataSource {
        public static final String type = "GeoJSON";

        public GeoJSONDataSource(File file) {
            super(file);
        }

        public GeoJSONDataSource(URL url) {
            super(url);
        }

        @Override
        public String getType() {
            return type;
        }

        /**
         * The table model reads the features from the open stream, which is closed afterwards
         * whether or not parsing succeeds.
         */
        public TableModel load(Component component) throws IOException {
            final BufferedInputStream inputStream = openInputStream(checkContentPane(component));
            try {
                return new GeoJSONTableModel(inputStream);
            } finally {
                inputStream.close();
            }
        }
    }

    /**
     * HCIL TM3 text file.
     */
    public static class Tm3DataSource extends FileURLDataSource {
        public static final String type = "TM3";

        public Tm3DataSource(File file) {
            super(file);
        }

        public Tm3DataSource(URL url) {
            super(url);
        }

        @Override
        public String getType() {
            return type;
        }

        /**
         * Same open, parse and close pattern as the other sources, with a gzipped file
         * decompressed by openInputStream.
         */
        public TableModel load(Component component) throws IOException {
            final BufferedInputStream inputStream = openInputStream(checkContentPane(component));
            try {
                return new Tm3TableModel(inputStream);
            } finally {
                inputStream.close();
            }
        }
    }
}
