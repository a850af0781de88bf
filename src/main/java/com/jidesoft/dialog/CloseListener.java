/*
 * Single-method callback interface; onClose takes no arguments and returns nothing.
 */
package com.jidesoft.dialog;

public interface CloseListener {
    void onClose();
}
