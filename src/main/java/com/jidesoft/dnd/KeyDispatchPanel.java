/*
 * Hosts the detached tab page and, while the dialog allows forwarding, carries key strokes further
 * than its own bindings. A stroke it leaves unhandled and unconsumed is offered to the root pane's
 * WHEN_IN_FOCUSED_WINDOW bindings. If it is still unhandled, the stroke goes to the dialog's pane
 * component through the keyboard focus manager. The method's result then depends on that component
 * consuming the event.
 */
package com.jidesoft.dnd;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

class KeyDispatchPanel extends JPanel {
    final DetachedTabDialog dialog;

    KeyDispatchPanel(DetachedTabDialog dialog, LayoutManager layout) {
        super(layout);
        this.dialog = dialog;
    }

    /**
     * Method necessary to force proper key binding dispatch: unhandled key strokes are passed to the root pane's
     * focused-window bindings and then redispatched to the pane component.
     */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        boolean processed = super.processKeyBinding(ks, e, condition, pressed);
        if (processed) {
            return true;
        }
        if (e.isConsumed()) {
            return processed;
        }
        // With forwarding off, the panel answers only from its own bindings.
        if (!dialog.isKeyBindingForwarding()) {
            return processed;
        }

        // A source that is not a JComponent skips the root pane step and goes straight to
        // redispatch.
        if (e.getSource() instanceof JComponent) {
            final JRootPane rp = ((JComponent) e.getSource()).getRootPane();
            // processKeyBinding is protected and declared in JComponent, so the loop climbs from
            // the root pane's class to JComponent, because getDeclaredMethod only finds methods
            // declared by that exact class.
            Class cls = rp.getClass();
            // walk up to JComponent, which declares processKeyBinding
            while (cls != JComponent.class && cls != null) {
                cls = cls.getSuperclass();
            }
            if (cls != null) {
                try {
                    Method m = cls.getDeclaredMethod("processKeyBinding",
                            new Class[]{KeyStroke.class, KeyEvent.class, int.class, boolean.class});

                    // setAccessible lifts the protected access check, so the method can be invoked
                    // on the root pane from here.
                    m.setAccessible(true);
                    // If the reflective call fails, the stack trace is printed and processed stays
                    // false, so the stroke still moves on to redispatch.
                    processed = ((Boolean) m.invoke(rp, new Object[]{ks, e,
                            JComponent.WHEN_IN_FOCUSED_WINDOW, pressed})).booleanValue();
                } catch (NoSuchMethodException nsme) {
                    nsme.printStackTrace();
                } catch (InvocationTargetException ite) {
                    ite.printStackTrace();
                } catch (IllegalAccessException iae) {
                    iae.printStackTrace();
                }
            }
        }

        if (processed) {
            return processed;
        }

        if (e.isConsumed()) {
            return processed;
        }
        Component dialogPane = dialog.getPaneComponent();
        if (dialogPane == null) {
            return false;
        }
        // The result reports whether the pane component consumed the redispatched event.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(dialogPane, e);
        return e.isConsumed();
    }
}
