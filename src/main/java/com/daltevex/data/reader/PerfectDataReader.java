/*
 * Streams delimited text as typed cells, one row at a time. The constructor skips startLine lines,
 * reads one or more header lines, and then reads a type line that is either declared or detected.
 * From these it fixes the column count and a name and builder for each column. A line that fails
 * detection as a type line is kept, and nextRow returns it as the first data row. Callers then
 * loop hasMoreRow and nextRow, and within a row hasMoreColumn and nextColumn, which converts each
 * cell with the builder of the column index that nextRow reset.
 */
package com.daltevex.data.reader;

import com.daltevex.data.header.MultilineHeaderModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.DefaultTypemapModel.ImageBuilderFactory.ImageBuilder;
import com.daltevex.data.typemap.InvalidValueException;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.data.typemap.TypemapModel.Builder;
import com.daltevex.util.error.ExceptionHandler;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class PerfectDataReader implements DataReader {
  private Object[] columnNames;

  private Class[] columnTypes;

  private Builder[] columnBuilders;

  /**
   * Returned by getRowCount, since the number of rows is unknown until the input has been read to
   * its end.
   */
  private final int noRow = -1;

  private int columnCount;

  private int row;

  private int column;

  private final LineNumberReader lineReader;

  private Tokenizer currentTokenizer;

  private Iterator cellIterator;

  /**
   * Set only when the input has neither header nor type line: the constructor reads the first data
   * row to learn the width, and nextRow hands it out before reading on.
   */
  private Tokenizer nextTokenizer;

  /**
   * A line read as a possible type line and rejected; nextRow returns it as the first data row.
   */
  private Tokenizer lookaheadTokenizer;

  private final TokenizerFactory tokenizerFactory;

  private String currentToken;

  private final int startLine;

  private final int endLine;

  private final String stopMarker;

  private boolean hasClassHeader;

  /**
   * Set by the first failed conversion, so later failures are not reported.
   */
  private boolean errorReported = false;

  /**
   * Cell texts turned into null without calling a builder.
   */
  private HashSet nullValues = new HashSet(Arrays.asList(new String[]{"", "n.a.", "N/A", "x", "NaN", "---", "Infinity", "-Infinity", "NULL", "#VALUE!", "#N/A"}));

  /**
   * Handed to image builders before each conversion in nextColumn, so it must be set before cells
   * are read.
   */
  private FileLoader fileLoader;

  public PerfectDataReader(Reader reader, TokenizerFactory tokenizerFactory) {
    this(reader, tokenizerFactory, true, true, "String", 0, Integer.MAX_VALUE);
  }

  public PerfectDataReader(Reader reader, TokenizerFactory tokenizerFactory, boolean hasHeader, boolean hasClassHeader) {
    this(reader, tokenizerFactory, hasHeader, hasClassHeader, "String", 0, Integer.MAX_VALUE);
  }

  public PerfectDataReader(Reader reader, TokenizerFactory tokenizerFactory, boolean hasHeader, boolean hasClassHeader, String defaultType) {
    this(reader, tokenizerFactory, hasHeader, hasClassHeader, defaultType, 0, Integer.MAX_VALUE);
  }

  public PerfectDataReader(Reader reader, TokenizerFactory tokenizerFactory, boolean hasHeader, boolean hasClassHeader, String defaultType, int startLine, int endLine) {
    this(reader, tokenizerFactory, hasHeader, hasClassHeader, defaultType, startLine, endLine, null, 1, new DefaultTypemapModel());
  }

  public PerfectDataReader(Reader reader, TokenizerFactory tokenizerFactory, boolean hasHeader, boolean hasClassHeader, String defaultType, int startLine, int endLine, String stopMarker, int headerMultiline, TypemapModel typemapModel, Builder... builders) {
    this.tokenizerFactory = tokenizerFactory;
    this.startLine = startLine;
    this.endLine = endLine;
    this.stopMarker = stopMarker;
    lineReader = new LineNumberReader(reader);
    try {
      // skip start
      while (getLineNumber() < startLine) {
        if (lineReader.readLine() == null) {
          break;
        }
      }

      // detect header and types
      Tokenizer tokenizer[] = new Tokenizer[headerMultiline];
      Tokenizer setHeaderTokenizer = null;
      if (hasHeader) {
        for (int i = 0; i < headerMultiline; i++) {
          // The first header line is kept apart because it alone decides where trailing empty
          // headers cut the column count.
          if (setHeaderTokenizer == null) {
            setHeaderTokenizer = tokenizerFactory.createTokenizer(lineReader);
            tokenizer[i] = setHeaderTokenizer;
          } else {
            tokenizer[i] = tokenizerFactory.createTokenizer(lineReader);
          }

        }
      }
      Tokenizer setClassTokenizer;
      if (!hasClassHeader) {
        setClassTokenizer = tokenizerFactory.createTokenizer(lineReader);

        // Detection: the next line counts as a type line only if every non-null cell names a
        // builder known to the typemap.
        boolean isClassHeader = true;
        for (String part : (Iterable<String>) setClassTokenizer) {
          if (part != null && typemapModel.findBuilder(part) == null) {
            isClassHeader = false;
            break; // just one item not matching is not matching
          }
        }
        // Even a line of known type names is rejected when a header exists and the widths differ;
        // the rejected line is kept as data and every column gets defaultType.
        if (hasHeader && tokenizer[0].size()!=setClassTokenizer.size() || !isClassHeader) {  // column count doesn't match, so it can't be class
          lookaheadTokenizer = setClassTokenizer;
          setClassTokenizer = null;  // the default type is used instead
        } else {
          hasClassHeader = true;
        }
      } else {
        setClassTokenizer = tokenizerFactory.createTokenizer(lineReader);
      }
      final Iterator classIterator = (setClassTokenizer != null) ? setClassTokenizer.iterator() : null;


      this.hasClassHeader = hasClassHeader;
      nextTokenizer = null;

      // calculate column count
      if (hasHeader && hasClassHeader) {
        for (int i = 0; i < headerMultiline; i++) {
          // Takes the minimum over all header lines and the type line; header widths 5 and 4 with
          // a type line of 6 give 5, then 4.
          this.columnCount = Math.min(tokenizer[i].size(), i == 0 ? setClassTokenizer.size() : columnCount);
        }
      } else if (hasHeader) {
        this.columnCount = Integer.MAX_VALUE;
        for (int i = 0; i < headerMultiline; i++) {
          this.columnCount = Math.min(tokenizer[i].size(), columnCount);
        }
      } else if (hasClassHeader) {
        this.columnCount = setClassTokenizer.size();
      } else if (lookaheadTokenizer != null) {
        this.columnCount = lookaheadTokenizer.size();
      } else {
        nextTokenizer = tokenizerFactory.createTokenizer(lineReader);
        this.columnCount = nextTokenizer.size();
      }

      // The column count ends after the last non-null header item, and at most at the width found
      // above (-1, no row, at the end of the input)
      if (setHeaderTokenizer != null) {
        // Example: header cells a, b, null, null make lastNonNullIndex 1, so the count becomes
        // min(2, width).
        int lastNonNullIndex = -1;
        int i = -1;
        for (String header : (Iterable<String>) setHeaderTokenizer) {
          i++;
          if (header != null) {
            lastNonNullIndex = i;
          }
        }
        columnCount = Math.min(lastNonNullIndex + 1, Math.max(columnCount, 0));
      }

      columnNames = new Object[getColumnCount()];
      columnTypes = new Class[getColumnCount()];
      columnBuilders = new Builder[getColumnCount()];

      // builders[i] sets the builder of column i; the loop below fills only entries still null
      // from the type name, and the column class comes from whichever builder is kept.
      if (builders != null) {
        for (int i = 0; i < builders.length; i++) {
          Builder builder = builders[i];
          columnBuilders[i] = builder;
        }
      }

      final Iterator[] headerIterators = new Iterator[tokenizer.length];
      for (int i = 0; i < tokenizer.length; i++) {
        headerIterators[i] = tokenizer[i].iterator();
      }

      for (int i = 0; i < getColumnCount(); i++) {
        if (hasHeader) {
          // One header line gives plain String names; several give a MultilineHeaderModel holding
          // one cell from each line.
          if (headerMultiline==1) {
            String header = (String) headerIterators[0].next();
            columnNames[i] = header;
          } else {
            String[] names = new String[headerMultiline];
            for (int j = 0; j < headerMultiline; j++) {
              names[j] = (String) headerIterators[j].next();
            }
            columnNames[i] = new MultilineHeaderModel(names);
          }
        } else {
          columnNames[i] = "Column " + i;
        }

        String typeName;
        if (hasClassHeader) {
          typeName = (String) classIterator.next();
        } else {
          typeName = defaultType;
        }
        try {
          Builder builder;
          // An empty type cell tokenizes to null and falls back to the String builder.
          if (typeName==null) {
            builder = typemapModel.getBuilder("String");
          } else {
            builder = typemapModel.getBuilder(typeName);
          }

          if (columnBuilders[i]==null) {
            columnBuilders[i] = builder;
          }
          columnTypes[i] = columnBuilders[i].getType();

        } catch (Exception ex) {
          ExceptionHandler.getInstance().handle(ex);
        }
      }
    } catch (IOException ex) {
      ExceptionHandler.getInstance().handle(ex);
      columnCount = 0;
      columnNames = new String[0];
      columnTypes = new Class[0];
    }
    // Both start at -1, so the first nextRow makes row 0 and each nextColumn moves to the next
    // index from 0.
    row = -1;
    column = -1;
  }

  public Object getColumnName(int i) {
    return columnNames[i];
  }

  public Class getClass(int modelColumn) {
    return columnTypes[modelColumn];
  }

  public int getColumnCount() {
    return columnCount;
  }

  public int getRowCount() {
    return noRow;
  }

  public void nextRow() {
    try {
      // Order matters: first the width-probing row, then a rejected type line, then a fresh line;
      // the constructor sets at most one of the first two.
      if (nextTokenizer != null) {
        currentTokenizer = nextTokenizer;
        cellIterator = currentTokenizer.iterator();
        nextTokenizer = null;
      } else if (lookaheadTokenizer != null) {
        currentTokenizer = lookaheadTokenizer;
        cellIterator = currentTokenizer.iterator();
        lookaheadTokenizer = null;
      } else {
        currentTokenizer = tokenizerFactory.createTokenizer(lineReader);
        cellIterator = currentTokenizer.iterator();
      }
      row++;
      column = -1;
    } catch (IOException ex) {
      ExceptionHandler.getInstance().handle(ex);
    }
  }

  public Object nextColumn() {
    column++;
    // There is no bounds check, so callers must ask hasMoreColumn first; a null token is an empty
    // cell and gives null.
    currentToken = (String) cellIterator.next();

    Object value = null;
    if (currentToken != null) {
      if (!(currentToken instanceof String) || !nullValues.contains(currentToken)) {
        try {
          if (columnBuilders[column] instanceof ImageBuilder) {
            ((ImageBuilder) columnBuilders[column]).setFileLoader(fileLoader);
          }
          value = columnBuilders[column].create(currentToken);
        } catch (Exception ex) {
          // Only the first conversion failure is reported. Later failures return null silently,
          // because value stays null.
          if (!errorReported) {
            errorReported = true;
            String columnType = "Incorrect value \"" + currentToken + "\"";
            if (columnBuilders != null && columnBuilders[column] != null) {
              columnType = columnType + " for type " + columnBuilders[column].getName();
            }

            // The line number is the reader's current line, the last physical line read, which for
            // a quoted cell spanning lines is its end.
            columnType = columnType + " at line " + lineReader.getLineNumber() + " for column " + getColumnName(column);
            ex = new InvalidValueException(columnType, ex);

            // The handler's answer decides between aborting the read with a RuntimeException and
            // returning null for this cell.
            if (ExceptionHandler.getInstance().handle(ex)) {
              throw new RuntimeException(ex);
            } else {
              return null;
            }
          }
        }
      }
    }
    return value;
  }

  public boolean hasMoreRow() {
    try {
      if (getLineNumber() > endLine) {
        return false;
      } else {
        // More rows exist while a rejected type line waits, or while the last read found a row
        // (size at least 0). With no stopMarker, a ready reader also counts. So after the last
        // real row, the next nextRow yields a size -1 tokenizer with no cells, which ends the
        // loop.
        return (lookaheadTokenizer != null) || (currentTokenizer != null && currentTokenizer.size() >= 0) || (stopMarker == null && lineReader.ready());
      }
    } catch (IOException ex) {
      ExceptionHandler.getInstance().handle(ex);
      return false;
    }
  }

  public boolean hasMoreColumn() {
    try {
      return (currentTokenizer != null) && (cellIterator.hasNext());
    } catch (StringIndexOutOfBoundsException ex) {
      ExceptionHandler.getInstance().handle(new Exception("Row:" + row + ", column:" + column, ex));
      return false;
    }
  }

  public void close() {
    try {
      lineReader.close();
    } catch (IOException ex) {
      ExceptionHandler.getInstance().handle(ex);
    }
  }

  public int getRow() {
    return row;
  }

  public int getColumn() {
    return column;
  }

  public int getLineNumber() {
    return lineReader.getLineNumber();
  }

  public boolean isHasClassHeader() {
    return hasClassHeader;
  }

  public void setFileLoader(FileLoader fileLoader) {
    this.fileLoader = fileLoader;
  }
}
