package com.daltevex.data.reader;

import java.io.IOException;
import java.io.LineNumberReader;

/**
 * Creates one {@link Tokenizer} per row read from a reader, with a fixed quote character and
 * delimiters.
 */
public class TokenizerFactory {
  private static final TokenizerFactory tabDelimitedInstance = new TokenizerFactory(null, '"', '\t');
  private static final TokenizerFactory commaDelimitedInstance = new TokenizerFactory(null, '"', ',');

  private final String endMarker;
  private final CharMatcher quoteMatcher;
  private final CharMatcher[] delimiterMatchers;

  public TokenizerFactory(String endMarker, char quote, char... delimiters) {
    this.endMarker = endMarker;
    this.quoteMatcher = charMatcher(quote);
    this.delimiterMatchers = new CharMatcher[delimiters.length];
    for (int i = 0; i < delimiters.length; i++) {
      delimiterMatchers[i] = charMatcher(delimiters[i]);
    }
  }

  public static CharMatcher charMatcher(final char c) {
    return new CharMatcher() {
      public boolean isMatch(char ch) {
        return ch == c;
      }
    };
  }

  public static TokenizerFactory getTabDelimitedInstance() {
    return tabDelimitedInstance;
  }

  public static TokenizerFactory getCommaDelimitedInstance() {
    return commaDelimitedInstance;
  }

  /**
   * Reads the next row; at end of input the tokenizer's size is -1.
   */
  public Tokenizer createTokenizer(LineNumberReader reader) throws IOException {
    return new UltimateTokenizer(reader, quoteMatcher, endMarker, delimiterMatchers);
  }
}
