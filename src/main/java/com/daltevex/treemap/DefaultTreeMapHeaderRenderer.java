/*
 * A single reusable label that draws tree map group headers. getTreeMapHeaderRendererComponent
 * sets the node's label text. It then applies each non-null header setting of the node's group-by
 * field, sets the desired size and returns itself for painting. A setting left null keeps the
 * value from the previous call, not the constructor default. Layout and repaint requests are
 * ignored, and property change events are reduced to the few that HTML rendering needs, so
 * reconfiguring the label for each node triggers no revalidation or repaint.
 */
package com.daltevex.treemap;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Simple UI which draws the TreeMapHeaderRenderer as a label.
 *
 */
public class DefaultTreeMapHeaderRenderer extends EnhancedJLabel implements TreeMapHeaderRenderer {

    private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
    /**
     * The font is kept in this field instead of the component's font property, so getFont and
     * setFont below use it directly.
     */
    private Font defaultFont;

    public DefaultTreeMapHeaderRenderer() {
        setOpaque(false);
        setName("TreeMap.headerRenderer");
        setBorder(emptyBorder);
        setEffect(EnhancedJLabel.Effect.Emphasize);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.TOP);
        setRendering(EnhancedJLabel.Rendering.Clip);
        defaultFont = getFont();
    }

    public JComponent getTreeMapHeaderRendererComponent(TreeMapModel model, Object node, Dimension size) {
        // A null label name becomes empty text through setValue.
        setValue(model.getLabelName(node));

        // Settings are taken from the node's group-by field, so each grouping level can style its
        // headers differently.
        final TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(model.getGroupByField(node));

        final EnhancedJLabel.Effect headerEffect = fieldSettings.getHeaderEffect();
        if (headerEffect != null) {
            setEffect(headerEffect);
        }
        final Integer headerHorizontalAlignment = fieldSettings.getHeaderHorizontalAlignment();
        if (headerHorizontalAlignment != null) {
            setHorizontalAlignment(headerHorizontalAlignment);
        }
        final Integer headerVerticalAlignment = fieldSettings.getHeaderVerticalAlignment();
        if (headerVerticalAlignment != null) {
            setVerticalAlignment(headerVerticalAlignment);
        }
        final EnhancedJLabel.Rendering headerRendering = fieldSettings.getHeaderRendering();
        if (headerRendering != null) {
            setRendering(headerRendering);
        }
        final Integer headerMinimumCharactersToDisplay = fieldSettings.getHeaderMinimumCharactersToDisplay();
        if (headerMinimumCharactersToDisplay != null) {
            setMinimumCharactersToDisplay(headerMinimumCharactersToDisplay);
        }
        final Float headerEffectOpacity = fieldSettings.getHeaderEffectOpacity();
        if (headerEffectOpacity != null) {
            setEffectOpacity(headerEffectOpacity);
        }
        final Insets headerInsets = fieldSettings.getHeaderInsets();
        if (headerInsets != null) {
            // The insets become padding through an empty border; when the insets are null, the
            // border from the previous call stays.
            setBorder(new EmptyBorder(headerInsets));
        }

        setDesiredSize(size);
        return this;
    }

    @Override
    public Font getFont() {
        return defaultFont;
    }

    @Override
    public void setFont(Font font) {
        final Font oldFont = this.defaultFont;
        defaultFont = font;
        // This goes through the filtered firePropertyChange below, so a font event is published
        // only when the font object changed and an HTML view is installed.
        firePropertyChange("font", oldFont, font);
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void validate() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    public void repaint() {
    }

    /**
     * Property names are compared by reference, which matches only the same interned string
     * literals. "text" always passes; "font" and "foreground" pass only when the value changed and
     * the BasicHTML view client property is set; every other name is dropped.
     */
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // HTML views listen to property change events and must receive this event
        // in order to replace the current View object.
        if (
            (propertyName == "text")
                || (((propertyName == "font")
                || (propertyName == "foreground"))
                && (oldValue != newValue)
                && (getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) != null))) {

            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * All boolean-valued property change events are dropped.
     */
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }

    protected void setValue(Object value) {
        setText((value == null) ? "" : value.toString());
    }

    /**
     * Subclass marked as a Swing UIResource, which look-and-feel code uses to tell a default
     * renderer apart from one the application set.
     */
    public static class UIResource extends DefaultTreeMapHeaderRenderer implements javax.swing.plaf.UIResource {
    }
}
