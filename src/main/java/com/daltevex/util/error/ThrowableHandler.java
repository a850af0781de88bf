/*
 * Strategy for reacting to a throwable, with or without a parent component.
 */
package com.daltevex.util.error;

import java.awt.Component;

public interface ThrowableHandler {
    public boolean handle(Throwable thrown);

    public boolean handle(Component parent, Throwable thrown);
}
