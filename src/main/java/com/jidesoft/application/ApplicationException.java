package com.jidesoft.application;

/**
 * ApplicationException is an application-specific exception.
 */
public class ApplicationException extends Exception {

    /**
     * Basic constructor.
     */
    public ApplicationException() {
    }

    /**
     * Constructs the exception with a message describing the
     * context of this exception.
     *
     * @param message a helpful message
     */
    public ApplicationException(String message) {
        // The message is returned later by getMessage.
        super(message);
    }
}
