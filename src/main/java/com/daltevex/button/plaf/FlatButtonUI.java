/*
 * Paints a Swing button as a flat filled rectangle with one line of text and no border, taking its
 * background and text colors, and optionally a text alignment, from a Properties2 source. The
 * constructor loads those values once and registers a listener on the source. After that, paint,
 * getMinimumSize and getPreferredSize only read the stored fields. Sizes carry no padding: height
 * is the font height without leading, and the preferred width is exactly the text width.
 */
package com.daltevex.button.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

import com.daltevex.properties2.Properties2;

public class FlatButtonUI extends BasicButtonUI {

    /**
     * May be null, in which case the colors stay null and the alignment stays unset.
     */
    private final Properties2 propertySource;

    /**
     * Scratch values that every size query overwrites; they carry nothing from one call to the
     * next.
     */
    private int minWidth, height;

    private Color backgroundColor, textColor;

    private Font font = new Font("Helvetica", Font.PLAIN, 12);

    private final String prefix;

    /**
     * Stays ALIGN_UNSET unless the properties hold an align key, which paint then reads on each
     * repaint.
     */
    private int alignment = ALIGN_UNSET;

    private static int ALIGN_UNSET = -1;

    private static int ALIGN_LEFT = 0;

    private static int ALIGN_RIGHT = 1;


// --------------------------- CONSTRUCTORS ---------------------------

    public FlatButtonUI(Properties2 propertySource) {
        this(null, propertySource);
    }

    public FlatButtonUI(String prefix, Properties2 propertySource) {
        super();

        this.propertySource = propertySource;
        this.prefix = prefix;

        // Overwrites the field's Helvetica initializer with the look and feel's tree font, which
        // all drawing and sizing in this class then uses.
        this.font = UIManager.getFont("Tree.font");

        if (propertySource != null) {
            // loadFromProperties is final, so calling it here cannot reach a subclass override
            // that would see a half-built object.
            loadFromProperties(propertySource);

            // Registered only when a source exists; the listener is given both this UI and the
            // source.
            propertySource.addPropertiesListener(new FlatButtonPropertyListener(this, propertySource));
        }
    }

// -------------------------- STATIC METHODS --------------------------

    public static ComponentUI createUI(JComponent c) {
        // The component is ignored and no source is passed, so the colors stay null and the
        // alignment stays unset.
        return new FlatButtonUI(null);
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        // Removing the border installed by the basic defaults lets the filled background reach the
        // button's edges.
        b.setBorder(null);
    }

    @Override
    public void uninstallDefaults(AbstractButton b) {
        super.uninstallDefaults(b);
    }

    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return new FlatButtonListener(this, b);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;

        b.getModel();

        final Dimension size = b.getSize();

        // Paint the background
        g.setColor(backgroundColor);

        g.fillRect(0, 0, size.width, size.height);

        g.setFont(font);
        final FontMetrics fontMetrics = g.getFontMetrics();
        g.setColor(textColor);
        final int stringWidth = fontMetrics.stringWidth(b.getText());

        final int textPosX;
        // Unset or left alignment, or text wider than the button, starts the text at x = 0. Right
        // alignment puts it flush against the right edge, and any other value centers it. Example:
        // width 100, text 40 gives 60 when right-aligned and 30 when centered.
        if ((alignment == ALIGN_UNSET) || (alignment == ALIGN_LEFT) || (size.width < stringWidth)) {
            textPosX = 0;
        } else if (alignment == ALIGN_RIGHT) {
            textPosX = size.width - stringWidth;
        } else {
            textPosX = (size.width - stringWidth) / 2;
        }

        // Putting the baseline at the maximum ascent places the text's top at y = 0, which matches
        // the reported height with leading left out.
        g.drawString(b.getText(), textPosX, fontMetrics.getMaxAscent());
    }

    final void loadFromProperties(Properties2 propertySource) {
        if (prefix == null) {
            backgroundColor = propertySource.getColor("buttonui.backgroundColor");
            textColor = propertySource.getColor("buttonui.textColor");
        } else {
            backgroundColor = propertySource.getColor("buttonui." + prefix + ".backgroundColor");
            textColor = propertySource.getColor("buttonui." + prefix + ".textColor");
        }
        // When the align key is present, its value must be an Integer, or the cast throws
        // ClassCastException.
        if (propertySource.isAvailable("buttonui." + prefix + ".align")) {
            alignment = (Integer) propertySource.getValue("buttonui." + prefix + ".align");
        }
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        final AbstractButton b = (AbstractButton) c;

        final FontMetrics fontMetrics = b.getFontMetrics(font);
        height = fontMetrics.getHeight() - fontMetrics.getLeading();
        // The minimum width is the width of the first character only, so the button may be given
        // far less room than its text needs.
        minWidth = fontMetrics.stringWidth(b.getText().substring(0, 1));

        return new Dimension(minWidth, height);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        final AbstractButton b = (AbstractButton) c;

        final FontMetrics fontMetrics = b.getFontMetrics(font);
        height = fontMetrics.getHeight() - fontMetrics.getLeading();
        // Example: with text 40 pixels wide, font height 15 and leading 2, the preferred size is
        // 40 by 13.
        int width = fontMetrics.stringWidth(b.getText());

        return new Dimension(width, height);
    }
}
