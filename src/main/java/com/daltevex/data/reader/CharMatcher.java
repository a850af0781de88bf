package com.daltevex.data.reader;

/**
 * Tells whether a character plays a role (delimiter, quote) for a tokenizer.
 */
public interface CharMatcher {
  boolean isMatch(char c);
}
