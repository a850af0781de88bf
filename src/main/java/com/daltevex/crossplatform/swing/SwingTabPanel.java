/*
 * Exposes a JTabbedPane with no methods of its own for adding tabs, so tabs are added on the
 * returned native component.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPTabPanel;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Holds one JTabbedPane.
 */
public class SwingTabPanel extends AbstractSwingComponent<JComponent> implements CPTabPanel<JComponent> {
    private final JTabbedPane tabbedPane = new JTabbedPane();

    @Override
    public JComponent getNativeComponent() {
        return tabbedPane;
    }
}
