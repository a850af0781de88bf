/*
 * Process-wide singleton that forwards every throwable to a replaceable ThrowableHandler, starting
 * with the stack-trace-printing default.
 */
package com.daltevex.util.error;

import java.awt.Component;

public class ExceptionHandler {
    private ThrowableHandler handler = new DefaultThrowableHandler();
    private static ExceptionHandler instance = new ExceptionHandler();

    public static ExceptionHandler getInstance() {
        return instance;
    }

    private ExceptionHandler() {
    }

    /**
     * Stores the class name in the system property Commons Logging reads to choose its LogFactory
     * implementation.
     */
    public static final void setLogFactory(Class factory) {
        System.setProperty("org.apache.commons.logging.LogFactory", factory.getName());
    }

    public boolean handle(Throwable thrown) {
        return handler.handle(thrown);
    }

    public boolean handle(Component owner, Throwable thrown) {
        return handler.handle(owner, thrown);
    }

    /**
     * Replaces the delegate for all users of the shared instance; the handler must be non-null
     * because both handle methods call it.
     */
    public void setHandler(ThrowableHandler throwableHandler) {
        this.handler = throwableHandler;
    }
}
