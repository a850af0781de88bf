/*
 * Loads data models from tab-delimited text, CSV, and plain or gzip-compressed binary input.
 * Writes them as tab-delimited, CSV or custom-delimited text to files, writers or the system
 * clipboard. Each format has a chain of overloads that turn a name, File, URL or stream into the
 * reader or writer the last overload needs. Every load ends in load(DataReader), which builds a
 * SimpleDataModel and closes the reader. Errors are handled three ways: some text loaders throw
 * RuntimeException, the CSV and binary file loaders pass the IOException to the shared exception
 * handler and return null, and the file and writer savers report to the handler and return
 * normally.
 */
package com.daltevex.data;

import com.daltevex.data.reader.BinaryDataReader;
import com.daltevex.data.reader.CsvDataReader;
import com.daltevex.data.reader.DataReader;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TabDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.writer.CsvDataWriter;
import com.daltevex.data.writer.GenericDataWriter;
import com.daltevex.data.writer.TabDataWriter;
import com.daltevex.util.io.InputStreamDecoder;
import com.daltevex.util.fileformat.CsvFilter;
import com.daltevex.util.fileformat.TextTabDelimitedFilter;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Helper class to read and write data models.
 */
public class DataHelper {


    /**
     * Always writes tab-delimited text by forwarding to the static saveTxt.
     */
    public void save(DataModel dataModel, String fileName) {
        saveTxt(dataModel, fileName);
    }


    //
    // Tab delimited text format.
    //


    public static DataModel loadTxt(String fileName) {
        return loadTxt(new File(fileName));
    }

    /**
     * The stream is wrapped in a BufferedInputStream only when it is not one already.
     * InputStreamDecoder then supplies the Reader that PerfectDataReader parses.
     */
    public static DataModel loadTxt(InputStream is) {
        try {
            BufferedInputStream bis;
            if (is instanceof BufferedInputStream) {
                bis = (BufferedInputStream) is;
            } else {
                bis = new BufferedInputStream(is);
            }
            PerfectDataReader perfectDataReader = new PerfectDataReader(new InputStreamDecoder(bis).getReader(),
                    TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
            DataModel model = load(perfectDataReader);
            // When the input has no class row, the columns are re-typed. AutoTypeDataModel infers
            // Integer, Double or String for each column, and the result is wrapped again in a
            // SimpleDataModel.
            if (!perfectDataReader.isHasClassHeader()) model = new SimpleDataModel(new AutoTypeDataModel(model));
            return model;
        } catch (IOException e) {
            // The original IOException is kept as the cause here. The File overloads below keep
            // only the file in the message.
            throw new RuntimeException(e);
        }
    }

    public static DataModel loadTxt(File file) {
        try {
            PerfectDataReader perfectDataReader = new PerfectDataReader(new InputStreamDecoder(file).getReader(),
                    TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
            DataModel model = load(perfectDataReader);
            if (!perfectDataReader.isHasClassHeader()) model = new SimpleDataModel(new AutoTypeDataModel(model));
            return model;
        } catch (IOException e) {
            throw new RuntimeException("Cannot read file " + file);
        }
    }

    /**
     * Same as the File overload, except that the given charset is passed to InputStreamDecoder.
     */
    public static DataModel loadTxt(File file, Charset charset) {
        try {
            PerfectDataReader perfectDataReader = new PerfectDataReader(new InputStreamDecoder(file, charset).getReader(),
                    TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
            DataModel model = load(perfectDataReader);
            if (!perfectDataReader.isHasClassHeader()) model = new SimpleDataModel(new AutoTypeDataModel(model));
            return model;
        } catch (IOException e) {
            throw new RuntimeException("Cannot read file " + file);
        }
    }

    /**
     * Goes through loadTxt(Reader) and TabDataReader, so the AutoTypeDataModel wrapping of the
     * PerfectDataReader overloads is not applied to URL input.
     */
    public static DataModel loadTxt(URL url, String encoding) {
        try {
            InputStream is = url.openStream();
            // The finally block closes the URL stream even when parsing fails.
            try {
                return loadTxt(new InputStreamReader(is, encoding));
            } finally {
                is.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read URL " + url);
        }
    }

    public static DataModel loadTxt(URL url) {
        // Uses the Cp1252 charset when no encoding is given.
        return loadTxt(url, "Cp1252");
    }

    /**
     * Looks the name up as a class resource first. Any exception, including the
     * NullPointerException from a missing resource's null stream, falls back to reading name as a
     * file path. A failure in that fallback escapes as RuntimeException.
     */
    public static DataModel loadTxt(Class clazz, String name) {
        try {
            InputStream is = clazz.getResourceAsStream(name);
            DataModel model = loadTxt(new InputStreamReader(is, "Cp1252"));
            is.close();
            return model;
        } catch (Exception e) {
            return loadTxt(name);
        }
    }

    public static DataModel loadTxt(Reader reader) {
        return loadTxt(new BufferedReader(reader));
    }

    /**
     * The Reader overloads end here, and the Reader overload wraps its argument once before
     * landing here.
     */
    public static DataModel loadTxt(BufferedReader reader) {
        TabDataReader dataReader = new TabDataReader(reader);
        return load(dataReader);
    }

    //
    // Comma separated value format.
    //

    public static DataModel loadCsv(File f) {
        // FileReader decodes with the platform default charset. A file that cannot be opened is
        // reported to the exception handler, and null is returned.
        try {
            return loadCsv(new FileReader(f));
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
            return null;
        }
    }

    public static DataModel loadCsv(Reader reader) {
        return loadCsv(new BufferedReader(reader));
    }

    public static DataModel loadCsv(BufferedReader reader) {
        CsvDataReader dataReader = new CsvDataReader(reader);
        return load(dataReader);
    }

    //
    // Binary data files.
    //

    public static DataModel loadCompressedBinary(String fileName) {
        try {
            // The file is gunzipped, buffered and then read as binary. A file without a gzip
            // header fails inside openGzip, which closes the file stream before the error reaches
            // the handler, and null is returned.
            return loadBinary(new BufferedInputStream(openGzip(new FileInputStream(fileName))));
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
            return null;
        }
    }

    public static DataModel loadCompressedBinary(File file) {
        try {
            return loadBinary(new BufferedInputStream(openGzip(new FileInputStream(file))));
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
            return null;
        }
    }

    /**
     * Closes the file stream when the gzip header cannot be read, since the caller never receives
     * a stream it could close.
     */
    private static GZIPInputStream openGzip(FileInputStream fis) throws IOException {
        try {
            return new GZIPInputStream(fis);
        } catch (IOException e) {
            fis.close();
            throw e;
        }
    }

    public static DataModel loadBinary(String fileName) {
        return loadBinary(new File(fileName));
    }

    public static DataModel loadBinary(File file) {
        try {
            return loadBinary(new BufferedInputStream(new FileInputStream(file)));
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
            return null;
        }
    }

    /**
     * Any InputStream is wrapped in a DataInputStream for BinaryDataReader. Buffering is added
     * only by the File and name overloads above.
     */
    public static DataModel loadBinary(InputStream is) {
        return loadBinary(new DataInputStream(is));
    }

    public static DataModel loadBinary(DataInputStream dis) {
        BinaryDataReader binaryDataReader = new BinaryDataReader(dis);
        return load(binaryDataReader);
    }

    //
    // General methods
    //


    /**
     * Loads a data model from the given data reader.
     *
     * @param dataReader {@link DataReader} to parse the data.
     * @return new {@link DataModel} backed by a {@link SimpleDataModel}.
     * @see SimpleDataModel
     */
    public static DataModel load(DataReader dataReader) {
        // The reader is closed once the model has been built from it, or when building fails, so
        // the caller's stream is closed too.
        SimpleDataModel dataModel;
        try {
            dataModel = new SimpleDataModel(dataReader);
        } finally {
            dataReader.close();
        }
        return dataModel;
    }

    //
    // Writing data
    //

    //
    // Txt
    //

    public static void saveTxt(DataModel dataModel, String fileName) {
        saveTxt(dataModel, new File(fileName));
    }

    /**
     * FileWriter replaces any existing file. An IOException from opening, writing or closing goes
     * to the exception handler, and the method returns normally.
     */
    public static void saveTxt(DataModel dataModel, File f) {
        try {
            FileWriter fw = new FileWriter(f);
            // This overload wraps fw in a BufferedWriter and flushes it, so the text has reached
            // fw before fw is closed.
            saveTxt(dataModel, fw);
            fw.close();
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static void saveTxt(DataModel dataModel, Writer w) {
        saveTxt(dataModel, new BufferedWriter(w));
    }

    /**
     * The flush pushes the buffered text through to the underlying writer, which the File overload
     * closes afterwards.
     */
    public static void saveTxt(DataModel dataModel, BufferedWriter w) {
        TabDataWriter tabDataWriter = new TabDataWriter(w);
        tabDataWriter.write(dataModel);
        try {
            w.flush();
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    //
    // Csv
    //


    public static void saveCsv(DataModel dataModel, String fileName) {
        saveCsv(dataModel, new File(fileName));
    }

    public static void saveCsv(DataModel dataModel, File f) {
        try {
            // Opening the file replaces existing content, and errors go to the exception handler
            // the same way as in saveTxt.
            FileWriter fw = new FileWriter(f);
            saveCsv(dataModel, fw);
            fw.close();
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static void saveCsv(DataModel dataModel, Writer w) {
        saveCsv(dataModel, new BufferedWriter(w));
    }

    /**
     * Follows the tab-delimited path with CsvDataWriter, and flushes so that the File overload can
     * close the file afterwards.
     */
    public static void saveCsv(DataModel dataModel, BufferedWriter w) {
        CsvDataWriter tabDataWriter = new CsvDataWriter(w);
        tabDataWriter.write(dataModel);
        try {
            w.flush();
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    //
    // Generic
    //


    public static void saveCustom(DataModel dataModel,
                                  String fileName,
                                  String columnDelimiter,
                                  boolean quote,
                                  boolean writeColumnTypes,
                                  String notAvailableString) {
        saveCustom(dataModel, new File(fileName), columnDelimiter, quote,
                writeColumnTypes, notAvailableString);
    }

    /**
     * The formatting parameters pass unchanged down to GenericDataWriter. Only the target is
     * converted, from File to FileWriter to BufferedWriter.
     */
    public static void saveCustom(DataModel dataModel,
                                  File f,
                                  String columnSeparator,
                                  boolean quote,
                                  boolean writeColumnTypes,
                                  String notAvailableString) {
        try {
            FileWriter fw = new FileWriter(f);
            saveCustom(dataModel, fw, columnSeparator, quote,
                    writeColumnTypes, notAvailableString);
            fw.close();
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static void saveCustom(DataModel dataModel,
                                  Writer w,
                                  String columnSeparator,
                                  boolean quote,
                                  boolean writeColumnTypes,
                                  String notAvailableString) {
        saveCustom(dataModel, new BufferedWriter(w), columnSeparator, quote,
                writeColumnTypes, notAvailableString);
    }

    public static void saveCustom(DataModel dataModel,
                                  BufferedWriter w,
                                  String columnSeparator,
                                  boolean quote,
                                  boolean writeColumnTypes,
                                  String notAvailableString) {
        // GenericDataWriter decides how quote, writeColumnTypes and notAvailableString are
        // applied. This method only flushes afterwards.
        GenericDataWriter tabDataWriter = new GenericDataWriter(w,
                columnSeparator, quote, writeColumnTypes, notAvailableString);
        tabDataWriter.write(dataModel);
        try {
            w.flush();
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    /**
     * Builds the whole table in memory and places it on the system clipboard as plain text. Every
     * row, including the last, ends with "\n".
     */
    public static void saveCustomToClipboard(DataModel dataModel,
                                             String columnSeparator,
                                             boolean quote,
                                             boolean writeColumnTypes,
                                             String notAvailableString) {
        StringBuffer stringBuffer = new StringBuffer();

        // Here the quote flag only decides whether a row of column names is written. The names are
        // appended as they are, without quotes.
        if (quote) {
            // Write column names
            for (int col = 0; col < dataModel.getColumnCount(); col++) {
                stringBuffer.append(dataModel.getColumnName(col));
                if (col < dataModel.getColumnCount() - 1) stringBuffer.append(columnSeparator);
            }
            stringBuffer.append("\n");
        }

        if (writeColumnTypes) {
            // Write column types
            for (int col = 0; col < dataModel.getColumnCount(); col++) {
                String className = dataModel.getColumnClass(col).getName();
                // Class names are shortened: java.lang.Double becomes Double and java.net.URL
                // becomes URL. Other class names are kept in full.
                if (className.startsWith("java.lang.")) {
                    className = className.substring("java.lang.".length());
                } else if (className.equals("java.net.URL")) {
                    className = "URL";
                }
                stringBuffer.append(className);
                if (col < dataModel.getColumnCount() - 1) stringBuffer.append(columnSeparator);
            }
            stringBuffer.append("\n");
        }

        // Print all cell values
        for (int row = 0; row < dataModel.getRowCount(); row++) {
            for (int col = 0; col < dataModel.getColumnCount(); col++) {
                // Unavailable cells get notAvailableString. An available cell holding null is
                // appended by StringBuffer as the text "null".
                if (dataModel.isAvailable(row, col)) {
                    stringBuffer.append(dataModel.getValueAt(row, col));
                } else {
                    stringBuffer.append(notAvailableString);
                }
                if (col < dataModel.getColumnCount() - 1) stringBuffer.append(columnSeparator);
            }
            stringBuffer.append("\n");
        }

        StringSelection contents = new StringSelection(stringBuffer.toString());

        // The selection also serves as the clipboard owner. getSystemClipboard throws
        // HeadlessException in a headless environment, and setContents can throw
        // IllegalStateException while the clipboard is busy.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
    }

    public static void saveTxtToClipboard(DataModel dataModel) {
        // Writes tab-separated text with the name row, the shortened class row, and empty text for
        // unavailable cells. For example, columns a and b of types Double and String start with
        // "a\tb\nDouble\tString\n", followed by one line per row.
        saveCustomToClipboard(dataModel, "\t", true, true, "");
    }

    /**
     * Shows a save dialog that starts at file. The second setFileFilter call leaves the
     * tab-delimited filter selected, while CSV stays in the chooser's list.
     */
    public static void save(Component parent, DataModel dataModel, File file) {
        JFileChooser jFileChooser = new JFileChooser();
        jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jFileChooser.setFileFilter(new CsvFilter());
        jFileChooser.setFileFilter(new TextTabDelimitedFilter());
        jFileChooser.setSelectedFile(file);
        int result = jFileChooser.showSaveDialog(parent);
        if (result == JFileChooser.APPROVE_OPTION) {
            File destinationFile = jFileChooser.getSelectedFile();
            // The format follows the chosen filter, not the file extension. Cancelling, or
            // choosing any other filter such as the accept-all one, writes nothing.
            FileFilter fileFilter = jFileChooser.getFileFilter();
            if (fileFilter instanceof TextTabDelimitedFilter) {
                saveTxt(dataModel, destinationFile);
            } else if (fileFilter instanceof CsvFilter) {
                saveCsv(dataModel, destinationFile);
            }
        }
    }
}
