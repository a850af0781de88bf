package com.daltevex.data.reader;

/**
 * Tells whether a whole line matches, e.g. a line a tokenizer skips.
 */
public interface StringMatcher {
  boolean isMatch(String s);
}
