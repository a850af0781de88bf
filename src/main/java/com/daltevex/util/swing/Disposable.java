package com.daltevex.util.swing;

/**
 * A component that releases its resources when disposed.
 */
public interface Disposable {

    void dispose();
}
