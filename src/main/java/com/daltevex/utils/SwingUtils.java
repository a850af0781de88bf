package com.daltevex.utils;

import java.awt.Toolkit;
import java.awt.event.InputEvent;

/**
 * Helpers for Swing input.
 */
public class SwingUtils {

    private SwingUtils() {
    }

    /**
     * True when the platform's menu shortcut key (Ctrl, or Command on a Mac) is held down.
     */
    public static boolean isMenuShortcutKeyDown(InputEvent event) {
        return (event.getModifiersEx() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0;
    }
}
