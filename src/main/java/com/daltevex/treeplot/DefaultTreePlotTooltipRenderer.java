package com.daltevex.treeplot;

import com.daltevex.treemap.EnhancedJLabel;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.utils.TypeUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Default renderer for tree map tool tips
 * <p/>
 *
 */
public class DefaultTreePlotTooltipRenderer extends EnhancedJLabel implements TreePlotTooltipRenderer {
    private static final Border emptyBorder = new EmptyBorder(0, 2, 0, 1);
    /**
     * Backs getFont and setFont, so the font is kept here and not in the superclass.
     */
    private Font defaultFont;

    /**
     * The same instance is reused for every tooltip row, so each call to
     * getTooltipRendererComponent must reset whatever the previous row changed.
     */
    public DefaultTreePlotTooltipRenderer() {
        setOpaque(false);
        setName("TreeMap.tooltipRenderer");
        setBorder(emptyBorder);
        setEffect(EnhancedJLabel.Effect.Glow);
        setHorizontalAlignment(SwingConstants.LEFT);
        setRendering(EnhancedJLabel.Rendering.WordWrap);
        // getFont is overridden to return defaultFont, so this line keeps whatever setFont stored
        // while the superclass was being constructed.
        defaultFont = getFont();
    }

    /**
     * Alignment is always reset, and the rendering is the field's one or, when it defines none,
     * the default word wrap.
     */
    public Component getTooltipRendererComponent(TreePlotView view, TreeMapField treeMapField, Object node, Dimension size) {
        setValue(view.getModel().getStringValue(node, treeMapField));
        final Rendering tooltipRendering = view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipRendering();
        setRendering(tooltipRendering != null ? tooltipRendering : Rendering.WordWrap);

        // Numeric fields are right-aligned and all others left-aligned.
        if (TypeUtils.isNumericType(treeMapField.getType())) {
            setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        setDesiredSize(size);
        return this;
    }

    /**
     * Following methods have been overridden for performance reason
     */
    public Font getFont() {
        return defaultFont;
    }

    /**
     * Sets the <code>font</code> for this component
     *
     * @param font the new font
     */
    public void setFont(Font font) {
        Font oldFont = defaultFont;
        defaultFont = font;
        // This goes through the filtered firePropertyChange below, so listeners only see it while
        // an HTML view is installed.
        firePropertyChange("font", oldFont, font);
    }

    /**
     * Overridden for performance reasons.
     */
    public void invalidate() {
    }

    /**
     * Overridden for performance reasons.
     */
    public void validate() {
    }

    /**
     * Overridden for performance reasons.
     */
    public void revalidate() {
    }

    /**
     * Overridden for performance reasons.
     */
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    /**
     * Overridden for performance reasons.
     */
    public void repaint(Rectangle r) {
    }

    /**
     * Overridden for performance reasons.
     */
    public void repaint() {
    }

    /**
     * Overridden for performance reasons.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Names are compared with == and not equals, so this only matches the literal constants
        // used by Swing. Every other property change is dropped.
        if (propertyName == "text"
                || ((propertyName == "font" || propertyName == "foreground")
                && oldValue != newValue
                && getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) != null)) {

            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }


    protected void setValue(Object value) {
        // A null value is shown as empty text.
        setText((value == null) ? "" : value.toString());
    }

    /**
     * A subclass of <code>DefaultTreePlotTooltipRenderer</code> that implements
     * <code>UIResource</code>.
     */
    public static class UIResource extends DefaultTreePlotTooltipRenderer implements javax.swing.plaf.UIResource {
    }
}
