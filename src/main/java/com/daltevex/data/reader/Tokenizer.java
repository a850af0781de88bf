/*
 * One parsed row: iterating yields its cells; size counts them.
 */
package com.daltevex.data.reader;

public interface Tokenizer extends Iterable {
  int size();
};
