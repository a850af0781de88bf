/*
 * Registers the given TabDragListener with the default Toolkit for every key, mouse and focus
 * event. It is a PrivilegedAction so it can run under AccessController.doPrivileged, and it
 * returns null.
 */
package com.jidesoft.dnd;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.security.PrivilegedAction;

class RegisterListenerAction implements PrivilegedAction {
    final TabDragListener handler;

    RegisterListenerAction(TabDragListener listener) {
        handler = listener;
    }

    public Object run() {
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        toolkit.addAWTEventListener(handler, AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK |
            AWTEvent.FOCUS_EVENT_MASK);

        return null;
    }
}
