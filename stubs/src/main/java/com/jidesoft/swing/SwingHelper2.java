// Stand-in for the JIDE Swing helper SwingHelper2 (the members that JideSwingUtilities of jide-oss lacks).
package com.jidesoft.swing;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public final class SwingHelper2 {
    private SwingHelper2() {
    }

    /** Hands an exception to the thread's uncaught-exception handler (printed when there is none). */
    public static void handleException(Exception e) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, e);
        }
        else {
            e.printStackTrace();
        }
    }

    /** True for the mouse event that opens a popup menu (the platform trigger or the right button). */
    public static boolean isPopupClick(MouseEvent e) {
        return e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
    }
}
