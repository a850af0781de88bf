/*
 * Paints a Swing button as a filled rectangle inside a ButtonBorder, with a left-inset line of
 * text that shifts one pixel down and right while pressed or selected. Colors and an optional font
 * come from a Properties2 source, loaded in the constructor, which also registers a listener on
 * that source. A background set on the component wins over the loaded background color. Both size
 * methods add a fixed margin to the measured text, 6 pixels in width and 3 in height, and store
 * the result in the shared minWidth and height fields.
 */
package com.daltevex.button.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

import com.daltevex.font.FontProvider;
import com.daltevex.properties2.Properties2;

public class SimpleButtonUI extends BasicButtonUI {

    /**
     * Also handed to each ButtonBorder created in installDefaults; may be null.
     */
    private final Properties2 propertySource;

    private int minWidth, height;

    private Color backgroundColor, textColor;

    /**
     * Starts as the look and feel's tree font and is replaced only when the properties hold a font
     * key.
     */
    private Font font = UIManager.getFont("Tree.font");

    private final String prefix;


// --------------------------- CONSTRUCTORS ---------------------------

    public SimpleButtonUI(Properties2 propertySource) {
        this(null, propertySource);
    }

    public SimpleButtonUI(String prefix, Properties2 propertySource) {
        super();

        this.propertySource = propertySource;
        this.prefix = prefix;

        if (propertySource != null) {
            // Declared final, so this call from the constructor cannot dispatch to a subclass
            // override.
            loadFromProperties(propertySource);

            propertySource.addPropertiesListener(new SimpleButtonPropertyListener(this, propertySource));
        }
    }

// -------------------------- STATIC METHODS --------------------------

    public static ComponentUI createUI(JComponent c) {
        // No source is passed, so the colors stay null and the border is built with a null source.
        return new SimpleButtonUI(null);
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        // Each installation creates a new border, which is given the same property source.
        b.setBorder(new ButtonBorder(propertySource));
    }

    @Override
    public void uninstallDefaults(AbstractButton b) {
        super.uninstallDefaults(b);
    }

    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return new SimpleButtonListener(this, b);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;

        ButtonModel model = b.getModel();

        // Armed and pressed covers the mouse being held down over the button; selected keeps a
        // toggled model in the pressed look as well.
        final boolean pressed = ((model.isPressed() && model.isArmed()) || model.isSelected());

        final Dimension size = b.getSize();

        // Paint the background
        if (c.getBackground() != null) {
            g.setColor(c.getBackground());
        } else {
            // The loaded color is used only when the component has no background of its own.
            g.setColor(backgroundColor);
        }

        g.fillRect(0, 0, size.width, size.height);

        // With null text, only the background is filled.
        if (b.getText() != null) {
            g.setFont(font);
            final FontMetrics fontMetrics = g.getFontMetrics();

            // Pressed text is drawn one pixel lower and to the right
            if (pressed) {
                g.setColor(textColor);
                g.drawString(b.getText(), 3, fontMetrics.getMaxAscent() + 1);
            } else {
                g.setColor(textColor);
                g.drawString(b.getText(), 2, fontMetrics.getMaxAscent());
            }
        }
    }

    final void loadFromProperties(Properties2 propertySource) {
        if (prefix == null) {
            backgroundColor = propertySource.getColor("buttonui.backgroundColor");
            textColor = propertySource.getColor("buttonui.textColor");
        } else {
            backgroundColor = propertySource.getColor("buttonui." + prefix + ".backgroundColor");
            textColor = propertySource.getColor("buttonui." + prefix + ".textColor");
        }
        // The font value must be a FontProvider, or the cast throws ClassCastException.
        if (propertySource.isAvailable("buttonui." + prefix + ".font")) {
            font = ((FontProvider) propertySource.getValue("buttonui." + prefix + ".font")).getFont();
        }
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        final AbstractButton b = (AbstractButton) c;

        // Without a font there is nothing to measure, so the minimum collapses to zero by zero.
        if (font != null) {
            final FontMetrics fontMetrics = b.getFontMetrics(font);
            // Example: font height 15, leading 2 and text 40 wide give 46 by 16. The extra 6 and 3
            // pixels cover the text inset of 2 or 3 and the one-pixel pressed drop.
            height = fontMetrics.getHeight() - fontMetrics.getLeading() + 3;

            if (b.getText() != null) {
                minWidth = fontMetrics.stringWidth(b.getText()) + 6;
            } else {
                minWidth = 6;
            }

            return new Dimension(minWidth, height);
        } else {
            return new Dimension(0, 0);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        final AbstractButton b = (AbstractButton) c;

        final FontMetrics fontMetrics = b.getFontMetrics(font);
        height = fontMetrics.getHeight() - fontMetrics.getLeading() + 3;

        // This repeats the minimum computation, so both methods report the same size; null text
        // still reserves the 6-pixel margin.
        if (b.getText() != null) {
            minWidth = fontMetrics.stringWidth(b.getText()) + 6;
        } else {
            minWidth = 6;
        }

        return new Dimension(minWidth, height);
    }
}
