package com.daltevex.data.typemap;

/**
 * A cell value that the column's builder cannot turn into the column's type.
 */
public class InvalidValueException extends RuntimeException {
    public InvalidValueException(String message) {
        super(message);
    }

    public InvalidValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
