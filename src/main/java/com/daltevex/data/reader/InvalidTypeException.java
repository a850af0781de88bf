package com.daltevex.data.reader;

/**
 * A type row names a type that the typemap does not know.
 */
public class InvalidTypeException extends Exception {
  public InvalidTypeException(String message, Throwable cause) {
    super(message, cause);
  }
}
