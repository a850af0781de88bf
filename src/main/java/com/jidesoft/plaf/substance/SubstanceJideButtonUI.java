/*
 * Substance button UI for JIDE buttons. Besides the basic listeners, it attaches a
 * ButtonVisualStateTracker to the button. The tracker is created when listeners are installed and
 * removed and cleared when they are uninstalled, so it exists only between those two calls.
 */
package com.jidesoft.plaf.substance;

import com.jidesoft.plaf.basic.BasicJideButtonUI;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.pushingpixels.substance.internal.utils.ButtonVisualStateTracker;

public class SubstanceJideButtonUI extends BasicJideButtonUI {
    protected ButtonVisualStateTracker visualStateTracker;

    protected AbstractButton button;

    public SubstanceJideButtonUI(AbstractButton b) {
        button = b;
    }

    @Override
    protected void installListeners(AbstractButton b) {
        super.installListeners(b);

        this.visualStateTracker = new ButtonVisualStateTracker();
        this.visualStateTracker.installListeners(b, true);
    }

    @Override
    protected void uninstallListeners(AbstractButton b) {
        // Assumes installListeners ran first, because the tracker is created only there; it is
        // removed before the basic listeners, in the reverse of install order.
        this.visualStateTracker.uninstallListeners(b);
        this.visualStateTracker = null;

        super.uninstallListeners(b);
    }

    public static ComponentUI createUI(JComponent c) {
        return new SubstanceJideButtonUI((AbstractButton) c);
    }
}
