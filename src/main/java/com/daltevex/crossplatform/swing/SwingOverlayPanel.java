/*
 * Builds a see-through JPanel tinted with the look-and-feel panel background, and keeps its size
 * equal to the covered component's. The size is copied once at construction and again on every
 * resize of that component. Only the size is followed; placing the panel over the component is
 * left to the caller.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPOverlayPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A half transparent panel that keeps the size of the component it lies over.
 */
public class SwingOverlayPanel extends AbstractSwingComponent<JComponent> implements CPOverlayPanel<JComponent> {
    private final JPanel panel;

    public SwingOverlayPanel(CPComponent<? extends JComponent> component) {
        panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                final Color background = UIManager.getColor("Panel.background");
                // Falls back to white when the look and feel defines no panel background.
                final Color base = background != null ? background : Color.WHITE;
                g.setColor(new Color(base.getRed(), base.getGreen(), base.getBlue(), 160));
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        // Non-opaque, so Swing paints what lies below first and the tint at alpha 160 of 255 lets
        // it show through.
        panel.setOpaque(false);

        final JComponent covered = component.getNativeComponent();
        panel.setSize(covered.getSize());
        covered.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                panel.setSize(covered.getSize());
            }
        });
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
