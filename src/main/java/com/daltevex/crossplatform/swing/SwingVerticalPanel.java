/*
 * Wraps a JPanel with a vertical BoxLayout; getNativeComponent returns that panel, and each added
 * component goes after the children already there.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPVerticalPanel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * BoxLayout along the Y axis lays out children top to bottom in the order they are added.
 */
public class SwingVerticalPanel extends AbstractSwingComponent<JComponent> implements CPVerticalPanel<JComponent> {
    private final JPanel panel;

    public SwingVerticalPanel() {
        this.panel = new JPanel();

        // BoxLayout needs the panel it lays out as its target, so the panel is created first and
        // only then given the layout.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    }

    @Override
    public void add(CPComponent<JComponent> component) {
        // Passes the wrapped native component to JPanel.add, which puts it at the end of the
        // children.
        panel.add(component.getNativeComponent());
    }

    @Override
    public void add(CPComponent<JComponent> component, double weight) {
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
