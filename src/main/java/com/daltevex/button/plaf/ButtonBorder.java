package com.daltevex.button.plaf;

import com.daltevex.properties2.Properties2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * The border of the simple buttons: a one-pixel line, lighter at top left and darker at bottom
 * right, swapped while the button is pressed or selected. Its color comes from the key
 * "buttonui.borderColor" of the property source, when there is one and it holds the key.
 */
public class ButtonBorder extends AbstractBorder {

    private Color color = new Color(0x808080);

    public ButtonBorder() {
    }

    public ButtonBorder(Properties2 propertySource) {
        if (propertySource != null) {
            loadFromProperties(propertySource);
            propertySource.addPropertiesListener(new ButtonUiPropertyListener(this, propertySource));
        }
    }

    final void loadFromProperties(Properties2 propertySource) {
        if (propertySource.isAvailable("buttonui.borderColor")) {
            final Color c = propertySource.getColor("buttonui.borderColor");
            if (c != null) {
                color = c;
            }
        }
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        boolean pressed = false;
        if (c instanceof AbstractButton) {
            final ButtonModel model = ((AbstractButton) c).getModel();
            pressed = (model.isPressed() && model.isArmed()) || model.isSelected();
        }
        final Color light = pressed ? color.darker() : color.brighter();
        final Color dark = pressed ? color.brighter() : color.darker();
        g.setColor(light);
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(dark);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 1, 1, 1);
        return insets;
    }
}
