package com.daltevex.data.reader;

/**
 * Parsing state of {@link UltimateTokenizer}: outside or inside a quoted cell.
 */
public enum TokenizerState {
  NORMAL, QUOTE_MODE
}
