// Stand-in for the JIDE interface com.jidesoft.swing.ActivationSource: a component that tells whether it may activate its pane.
package com.jidesoft.swing;

public interface ActivationSource {
    boolean isActivationEnabled();
}
