/*
 * Lays out components in a single row, left to right in the order they are added, using a
 * BoxLayout on the X axis.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPHorizontalPanel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingHorizontalPanel extends AbstractSwingComponent<JComponent> implements CPHorizontalPanel<JComponent> {
    private final JPanel panel;

    public SwingHorizontalPanel() {
        this.panel = new JPanel();

        // BoxLayout must be given the same panel it lays out, so it is built with panel as its
        // target.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    }

    @Override
    public void add(CPComponent<JComponent> component) {
        // Each add appends to the end of the row; BoxLayout sizes children from their own minimum,
        // preferred and maximum sizes.
        JComponent nativeComponent = component.getNativeComponent();
        panel.add(nativeComponent);
    }

    @Override
    public void add(CPComponent<JComponent> component, double w) {
        System.err.println(getClass().getSimpleName() + ".add(CPComponent<JComponent> component, double weight) not yet implemented");
        add(component);
    }

    @Override
    public void setWeight(CPComponent<JComponent> component, double weight) {
        throw new UnsupportedOperationException();
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
