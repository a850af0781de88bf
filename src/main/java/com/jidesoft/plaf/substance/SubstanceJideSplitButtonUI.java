/*
 * Substance split-button UI for JIDE split buttons. It adds a ButtonVisualStateTracker alongside
 * the basic listeners. The parameterless install and uninstall hooks act on the button stored by
 * the constructor, so that stored button must be the component this UI is installed on, as
 * createUI arranges.
 */
package com.jidesoft.plaf.substance;

import com.jidesoft.plaf.basic.BasicJideSplitButtonUI;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.pushingpixels.substance.internal.utils.ButtonVisualStateTracker;

public class SubstanceJideSplitButtonUI extends BasicJideSplitButtonUI {

    protected ButtonVisualStateTracker visualStateTracker;

    protected AbstractButton button;

    public SubstanceJideSplitButtonUI(AbstractButton b) {
        button = b;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        
        this.visualStateTracker = new ButtonVisualStateTracker();
        this.visualStateTracker.installListeners(button, true);
    }

    @Override
    protected void uninstallListeners() {
        // Requires installListeners to have run, since only it creates the tracker; the tracker is
        // cleared before the basic listeners are removed.
        this.visualStateTracker.uninstallListeners(button);
        this.visualStateTracker = null;

        super.uninstallListeners();
    }

    public static ComponentUI createUI(JComponent c) {
        return new SubstanceJideSplitButtonUI((AbstractButton) c);
    }
}
