/*
 * Parses one logical CSV record from the reader as soon as it is constructed, storing each cell as
 * a string, or null when empty. When several delimiter matchers are given, the first character in
 * unquoted text that any of them matches fixes the delimiter for the rest of the record.
 * getDelimeterMatchers then reports just that one. Quoted cells may span lines and use a doubled
 * quote for a literal quote. size is -1 when no record was found.
 */
package com.daltevex.data.reader;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A CSV tokenizer that supports multiple possible delimeters.
 */
public class UltimateTokenizer implements Tokenizer {
  private final StringBuilder buffer = new StringBuilder();
  private CharMatcher delimiterMatcher;
  private final CharMatcher[] delimiterMatchers;
  private final CharMatcher quoteMatcher;
  private final boolean ignoreLeadingSpace;
  private final StringMatcher skipLineMatcher;
  private final String endMarker;
  private final List tokens;
  private final boolean hasRow;

  public UltimateTokenizer(final LineNumberReader reader, final CharMatcher quoteMatcher,
                           final String endMarker, final CharMatcher... delimiterMatchers) throws IOException {
    this.quoteMatcher = quoteMatcher;
    this.endMarker = endMarker;
    this.delimiterMatchers = delimiterMatchers;
    if (delimiterMatchers.length == 1) {
      this.delimiterMatcher = delimiterMatchers[0];
    }
    this.ignoreLeadingSpace = false;
    this.skipLineMatcher = null;
    this.tokens = new ArrayList();
    hasRow = readRow(reader, tokens);
  }

  private boolean readRow(final LineNumberReader reader, final List columns) throws IOException {
    TokenizerState state = TokenizerState.NORMAL;

    if (columns == null) {
      throw new NullPointerException("columns should not be null");
    }
    columns.clear();

    String line;
    int lineOfQuotedColumn = -1;
    int spacesAfterQuote = 0;
    buffer.setLength(0);

    // Empty lines are skipped; end of input or a line equal to endMarker means no record.
    do {
      line = reader.readLine();
      if (line == null) {
        return false;
      }
      if (line.equals(endMarker)) {
        return false;
      }
    } while ((line.length() == 0) || ((skipLineMatcher != null) && skipLineMatcher.isMatch(line)));
    // The padding ends every line on '\n', which closes the last cell and keeps the lookahead at
    // charAt(i + 1) in range after a quote.
    line += '\n'; // padding

    for (int i = 0; ; ) {
      final char c = line.charAt(i);

      if (TokenizerState.NORMAL.equals(state)) {

        if (delimiterMatcher == null) {
          // Candidates are tried in array order; with ',' and ';' the line x;y,z fixes ';' and
          // gives cells x and y,z.
          for (final CharMatcher dm : delimiterMatchers) {
            if (dm.isMatch(c)) {
              delimiterMatcher = dm;
              break;
            }
          }
        }

        if (delimiterMatcher != null && delimiterMatcher.isMatch(c)) {
          // ignoreLeadingSpace is fixed false here, so counted spaces are always kept: a , b gives
          // "a " and " b".
          if (!ignoreLeadingSpace) {
            appendSpaces(buffer, spacesAfterQuote);
          }
          // An empty cell becomes null: a,,b gives a, null, b.
          columns.add(buffer.length() > 0 ? buffer.toString() : null);
          spacesAfterQuote = 0;
          buffer.setLength(0);

        } else if (c == ' ') {
          // spaces are appended only once the next character is known
          spacesAfterQuote++;

        } else if (c == '\n') {
          if (!ignoreLeadingSpace) {
            appendSpaces(buffer, spacesAfterQuote);
          }
          columns.add((buffer.length() > 0) ? buffer.toString() : null);
          break;

        } else if (quoteMatcher.isMatch(c)) {
          state = TokenizerState.QUOTE_MODE;
          lineOfQuotedColumn = reader.getLineNumber();

          if (!ignoreLeadingSpace || buffer.length() > 0) {
            // Treat preceding spaces and quote as one value
            appendSpaces(buffer, spacesAfterQuote);
          }

          spacesAfterQuote = 0;

        } else {
          if (!ignoreLeadingSpace || buffer.length() > 0) {
            // Treat preceding spaces as one value
            appendSpaces(buffer, spacesAfterQuote);
          }
          spacesAfterQuote = 0;
          buffer.append(c);
        }
      } else { // QUOTE_MODE
        if (c == '\n') { // preserve line breaks
          buffer.append('\n');
          // A newline inside quotes pulls in the next physical line, so the reader can move
          // several lines for one record.
          line = reader.readLine();
          if (line == null) {
            throw new IllegalStateException(String.format(
                    "unexpected end of file while reading quoted column beginning on line %d and ending on line %d",
                    lineOfQuotedColumn, reader.getLineNumber()));
          }
          line += '\n'; // pad back to end, i will be readvanced at end of for-loop
          i = -1;
        } else if (quoteMatcher.isMatch(c)) { // end of quote
          // must check for the special case of two quotes in a row (double quote escaping)
          if (quoteMatcher.isMatch(line.charAt(i + 1))) {
            // A doubled quote adds one literal quote: "a""b" gives a"b.
            buffer.append(c);
            ++i; // skip next quote
          } else {
            // Closing the quote returns to normal mode without ending the cell, so "ab"c gives
            // abc.
            state = TokenizerState.NORMAL;
            lineOfQuotedColumn = -1;
          }
        } else { // normal char
          buffer.append(c);
        }
      }

      ++i;
    }

    return true;
  }

  private static void appendSpaces(StringBuilder buffer, int spacesAfterQuote) {
    for (int i = 0; i < spacesAfterQuote; i++) {
      buffer.append(' ');
    }
  }


  public java.util.Iterator iterator() {
    return tokens.iterator();
  }

  public int size() {
    // A found record always has at least one cell, because the final '\n' adds one.
    return (hasRow) ? tokens.size() : -1;
  }

  public CharMatcher[] getDelimeterMatchers() {
    return (delimiterMatcher != null) ? new CharMatcher[]{delimiterMatcher} : delimiterMatchers;
  }
}
