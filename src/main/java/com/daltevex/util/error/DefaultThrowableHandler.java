/*
 * Prints each throwable's stack trace to standard error and returns false; the parent-component
 * overload ignores the component.
 */
package com.daltevex.util.error;

import java.awt.Component;

public class DefaultThrowableHandler implements ThrowableHandler {
    public boolean handle(Component parent, Throwable thrown) {
        return handle(thrown);
    }

    public boolean handle(Throwable thrown) {
        thrown.printStackTrace();
        return false;
    }
}
