/*
 * Paints a Swing toggle button inside a ButtonBorder from the component's own font, foreground and
 * background. The text is inset two pixels and sits one pixel lower and further right while
 * pressed or selected. Because selection counts as pressed, a toggled-on button keeps the shifted
 * text until it is deselected. Minimum, preferred and maximum size all equal text width plus 6 by
 * font height minus leading plus 3, computed fresh on each call into scratch fields.
 */
package com.daltevex.button.plaf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class SimpleCompactToggleButtonUI extends BasicToggleButtonUI {

    /**
     * Scratch fields that every size query rewrites; nothing else reads them.
     */
    private int width, height;


// -------------------------- STATIC METHODS --------------------------

    public static ComponentUI createUI(JComponent c) {
        // Each component gets its own instance, which holds no configuration.
        return new SimpleCompactToggleButtonUI();
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        // The border is constructed without a property source.
        b.setBorder(new ButtonBorder());
    }

    @Override
    public void uninstallDefaults(AbstractButton b) {
        super.uninstallDefaults(b);
    }

    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return new SimpleCompactToggleButtonListener(this, b);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;

        ButtonModel model = b.getModel();

        // For a toggle, the selected state is what keeps the pressed look after the mouse is
        // released.
        final boolean pressed = ((model.isPressed() && model.isArmed()) || model.isSelected());

        final Dimension size = b.getSize();

        // Paint the background
        if (c.getBackground() != null) {
            // With a null background, the fill uses whatever color g already holds.
            g.setColor(c.getBackground());
        }

        g.fillRect(0, 0, size.width, size.height);

        if (b.getText() != null) {
            // The font drawn here is the same one getMinimumSize and getPreferredSize measure.
            g.setFont(c.getFont());
            final FontMetrics fontMetrics = g.getFontMetrics();

            // Pressed text is drawn one pixel lower and to the right
            if (pressed) {
                g.setColor(c.getForeground());
                g.drawString(b.getText(), 3, fontMetrics.getMaxAscent() + 1);
            } else {
                g.setColor(c.getForeground());
                g.drawString(b.getText(), 2, fontMetrics.getMaxAscent());
            }
        }
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        final AbstractButton b = (AbstractButton) c;

        final FontMetrics fontMetrics = b.getFontMetrics(c.getFont());
        height = fontMetrics.getHeight() - fontMetrics.getLeading() + 3;

        if (b.getText() != null) {
            // Example: text 30 wide, font height 12 and leading 0 give 36 by 15.
            width = fontMetrics.stringWidth(b.getText()) + 6;
        } else {
            width = 6;
        }

        return new Dimension(width, height);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        final AbstractButton b = (AbstractButton) c;

        final FontMetrics fontMetrics = b.getFontMetrics(c.getFont());
        height = fontMetrics.getHeight() - fontMetrics.getLeading() + 3;

        if (b.getText() != null) {
            width = fontMetrics.stringWidth(b.getText()) + 6;
        } else {
            width = 6;
        }

        return new Dimension(width, height);
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        // Layouts that respect maximum size cannot grow the toggle beyond its preferred size.
        return getPreferredSize(c);
    }
}
