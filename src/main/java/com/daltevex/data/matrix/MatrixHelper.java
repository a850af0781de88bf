/*
 * Reads and writes matrix models as tab-separated text, CSV or binary data. Each format has a
 * chain of overloads that wraps the source or target one step at a time, such as File to Reader to
 * BufferedReader, or File to stream to DataInputStream, until a format-specific reader or writer
 * is built. Every load ends in load, which builds a SimpleMatrixModel from the reader and then
 * closes it. File-based methods report IOException through the shared ExceptionHandler and return
 * null or nothing, while the URL loader throws an unchecked exception instead. Save methods flush
 * their writer or stream after writing, so buffered output reaches the target before the owner
 * closes it.
 */
package com.daltevex.data.matrix;

import com.daltevex.data.reader.BinaryDataReader;
import com.daltevex.data.reader.CsvDataReader;
import com.daltevex.data.reader.DataReader;
import com.daltevex.data.reader.TabDataReader;
import com.daltevex.data.writer.BinaryDataWriter;
import com.daltevex.data.writer.CsvDataWriter;
import com.daltevex.data.writer.TabDataWriter;
import com.daltevex.util.error.ExceptionHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

/**
 * Loads and saves matrix models in tab-separated, CSV and binary formats.
 */
public class MatrixHelper {

  // *******************************************************************************
  // * Loading
  // *******************************************************************************

  public static MatrixModel loadTxt(File file) {
    try {
      // A failure to open the file goes to the shared handler and the caller gets null, so callers
      // must check the result.
      return loadTxt(new FileReader(file));
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
      return null;
    }
  }

  public static MatrixModel loadTxt(URL url) {
    try {
      // The stream is closed here only when loading returns normally; an IOException while opening
      // or reading is rethrown as a RuntimeException that names the URL.
      InputStream in = url.openStream();
      MatrixModel model = loadTxt(new InputStreamReader(in));
      in.close();
      return model;
    } catch (IOException e) {
      throw new RuntimeException("Cannot read URL " + url);
    }
  }

  public static MatrixModel loadTxt(Reader reader) {
    // Buffering is added here so the tab reader always receives a BufferedReader.
    return loadTxt(new BufferedReader(reader));
  }

  public static MatrixModel loadTxt(BufferedReader reader) {
    return load(new TabDataReader(reader));
  }

  public static MatrixModel loadCsv(File file) {
    try {
      return loadCsv(new FileReader(file));
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
      return null;
    }
  }

  public static MatrixModel loadCsv(Reader reader) {
    return loadCsv(new BufferedReader(reader));
  }

  public static MatrixModel loadCsv(BufferedReader reader) {
    return load(new CsvDataReader(reader));
  }

  public static MatrixModel loadBinary(File file) {
    try {
      // The file stream is buffered before being wrapped as a DataInputStream, so the binary
      // reader's many small reads do not each reach the file.
      return loadBinary(new BufferedInputStream(new FileInputStream(file)));
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
      return null;
    }
  }

  public static MatrixModel loadBinary(InputStream inputStream) {
    return loadBinary(new DataInputStream(inputStream));
  }

  public static MatrixModel loadBinary(DataInputStream dataInputStream) {
    return load(new BinaryDataReader(dataInputStream));
  }

  public static MatrixModel load(DataReader dataReader) {
    // The model reads every row inside its constructor, so the reader can be closed as soon as it
    // returns. Read errors are handled inside that constructor, which yields an empty model rather
    // than throwing.
    final SimpleMatrixModel simpleMatrixModel = new SimpleMatrixModel(dataReader);
    dataReader.close();
    return simpleMatrixModel;
  }


  // *******************************************************************************
  // * Save
  // *******************************************************************************

  public static void saveTxt(MatrixModel model, String fileName) {
    saveTxt(model, new File(fileName));
  }

  public static void saveTxt(MatrixModel model, File file) {
    try {
      // The FileWriter is closed only after saveTxt has written the model and flushed the
      // BufferedWriter wrapped around it, so all text has reached the file by then.
      final FileWriter fileWriter = new FileWriter(file);
      saveTxt(model, fileWriter);
      fileWriter.close();
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
    }
  }

  public static void saveTxt(MatrixModel model, Writer writer) {
    saveTxt(model, new BufferedWriter(writer));
  }

  public static void saveTxt(MatrixModel model, BufferedWriter writer) {
    final TabDataWriter dataWriter = new TabDataWriter(writer);
    dataWriter.write(model);
    try {
      // Flushing pushes the buffered text into the wrapped writer, which is left open so the
      // caller that owns it decides when to close it.
      writer.flush();
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
    }
  }

  public static void saveCsv(MatrixModel model, File file) {
    try {
      final FileWriter fileWriter = new FileWriter(file);
      saveCsv(model, fileWriter);
      // Same order as the text save: the CSV data is written and flushed through the buffer before
      // the underlying file writer is closed.
      fileWriter.close();
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
    }
  }

  public static void saveCsv(MatrixModel model, Writer writer) {
    saveCsv(model, new BufferedWriter(writer));
  }

  public static void saveCsv(MatrixModel model, BufferedWriter writer) {
    final CsvDataWriter dataWriter = new CsvDataWriter(writer);
    dataWriter.write(model);
    try {
      writer.flush();
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
    }
  }

  public static void saveBinary(MatrixModel model, File file) {
    try {
      final FileOutputStream fileOutputStream = new FileOutputStream(file);
      // Only the FileOutputStream is closed here. The nested saveBinary flushes the
      // DataOutputStream, which also flushes this BufferedOutputStream, so the buffered bytes
      // reach the file before the close.
      saveBinary(model, new BufferedOutputStream(fileOutputStream));
      fileOutputStream.close();
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
    }
  }

  public static void saveBinary(MatrixModel model, OutputStream outputStream) {
    saveBinary(model, new DataOutputStream(outputStream));
  }

  public static void saveBinary(MatrixModel model, DataOutputStream dataOutputStream) {
    final BinaryDataWriter dataWriter = new BinaryDataWriter(dataOutputStream);
    dataWriter.write(model);
    try {
      // The stream is flushed but not closed; an IOException from the flush goes to the shared
      // handler instead of to the caller.
      dataOutputStream.flush();
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
    }
  }
}
