/*
 * Wraps a JPanel that has no layout manager, so children sit only where their bounds put them.
 * Components are added to the panel and positioned through setBounds, which takes the native
 * Rectangle out of a CPRectangle. The container's size is the panel's current width and height.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.AbsoluteCPContainer;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPRectangle;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingAbsoluteContainer extends AbstractSwingComponent<JComponent> implements AbsoluteCPContainer<JComponent, Rectangle> {
    private JPanel panel;

    public SwingAbsoluteContainer() {
        panel = new JPanel();
        // With no layout manager Swing never moves or resizes children, so a component added
        // without setBounds keeps its default zero size and stays invisible.
        panel.setLayout(null);
    }

    @Override
    public void addComponent(CPComponent<? extends JComponent> component) {
        panel.add(component.getNativeComponent());
    }

    @Override
    public void addComponent(CPComponent<? extends JComponent> component, int index) {
        panel.add(component.getNativeComponent());
        // The component is appended first and then moved to the requested z-order position. Index
        // 0 is painted on top of its siblings, and an index outside 0..count-1 makes
        // setComponentZOrder throw IllegalArgumentException.
        panel.setComponentZOrder(component.getNativeComponent(), index);
    }

    @Override
    public void setBounds(CPComponent<? extends JComponent> component, CPRectangle<Rectangle> bounds) {
        component.getNativeComponent().setBounds(bounds.getNativeRectangle());
    }

    @Override
    public CPRectangle<Rectangle> getBounds(CPComponent<JComponent> jComponent) {
        return null;
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }

    @Override
    public double getWidth() {
        return panel.getWidth();
    }

    @Override
    public double getHeight() {
        return panel.getHeight();
    }
}
