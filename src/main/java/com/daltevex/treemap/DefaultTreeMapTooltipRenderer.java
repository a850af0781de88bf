/*
 * Renders one tooltip field value as a reusable label. getTooltipRendererComponent loads the
 * node's string value for a field and sets the field's tooltip rendering, the alignment and the
 * desired size. It then returns itself for the caller to paint. Validation and repaint are no-ops,
 * most property-change events are dropped, and the font is kept in a separate field.
 */
package com.daltevex.treemap;

import com.daltevex.utils.TypeUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Default tooltip renderer.
 *
 */
public class DefaultTreeMapTooltipRenderer extends EnhancedJLabel implements TreeMapTooltipRenderer {
  public static final Border DEFAULT_BORDER = new EmptyBorder(0, 2, 0, 1);

  private Font baseFont;

  public DefaultTreeMapTooltipRenderer() {
    setOpaque(false);
    setName("TreeMap.tooltipRenderer");
    setBorder(DEFAULT_BORDER);
    setEffect(Effect.Glow);
    setHorizontalAlignment(LEFT);
    setRendering(Rendering.WordWrap);
    // Keeps the label's font from after construction, and getFont returns this field from then on.
    baseFont = getFont();
  }

  public Component getTooltipRendererComponent(TreeMapView view, TreeMapField field, Object node, Dimension size) {
    setValue(view.getModel().getStringValue(node, field));
    // A field's rendering is applied when it is set, else the default word wrap, since this
    // one instance is reused and would otherwise keep the previous field's rendering.
    Rendering settingRendering = view.getModel().getSettings().getFieldSettings(field).getTooltipRendering();
    setRendering(settingRendering != null ? settingRendering : Rendering.WordWrap);
    // Numeric field types are right-aligned and all others left-aligned. Both branches set the
    // alignment, so a value reused from the previous field never carries over.
    if (TypeUtils.isNumericType(field.getType())) {
      setHorizontalAlignment(RIGHT);
    } else {
      setHorizontalAlignment(LEFT);
    }

    setDesiredSize(size);
    
    return this;
  }

  /**
   * Returns the font kept by this renderer.
   */
  public Font getFont() {
    return baseFont;
  }
  
  /**
   * @param font the font kept by this renderer
   */
  public void setFont(Font font) {
    // Fires "font", which firePropertyChange passes on only when the label holds HTML content.
    Font oldFont = this.baseFont;
    this.baseFont = font;
    firePropertyChange("font", oldFont, font);
  }

  @Override protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    // "text" changes are always forwarded. "font" and "foreground" changes are forwarded only when
    // the value really changed and the label has a BasicHTML view; all other changes are dropped.
    if ((propertyName == "text")
        || ((propertyName == "font") || (propertyName == "foreground")) && oldValue != newValue && getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) != null) {
      super.firePropertyChange(propertyName, oldValue, newValue);
    }
  }

  /**
   * Boolean property changes are all dropped.
   */
  @Override public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
  }

  public void validate() {}
  public void invalidate() {}
  public void revalidate() {}
  public void repaint(long tm, int x, int y, int width, int height) {}
  public void repaint(Rectangle r) {}
  public void repaint() {}

  protected void setValue(Object value) {
    // A null value shows as empty text.
    setText((value == null) ? "" : value.toString());
  }

  /**
   * UIResource version of DefaultTreeMapTooltipRenderer.
   *
   */
  public static class UIResource extends DefaultTreeMapTooltipRenderer implements
			javax.swing.plaf.UIResource {
  }
}
