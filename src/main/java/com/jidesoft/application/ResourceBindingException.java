package com.jidesoft.application;

/**
 * Signals that a given binding cannot be established
 */
@SuppressWarnings({"ForwardVersion"})
public class ResourceBindingException extends Exception {
    /**
     * Constructs a resource binding exception.
     */
    public ResourceBindingException() {
    }

    /**
     * Creates a binding exception with the given message and underling cause.
     *
     * @param message the error message to present
     * @param cause the cause of the messaage
     */
    public ResourceBindingException(String message, Throwable cause) {
        // The cause is kept, so a MissingResourceException from the bundle lookup stays reachable
        // through getCause.
        super(message, cause);
    }
}
