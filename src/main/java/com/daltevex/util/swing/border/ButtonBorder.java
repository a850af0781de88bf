/*
 * Paints a two-pixel frame around an AbstractButton, picking a pressed, default, plain or disabled
 * style from the button's model on each call. The styles build on paintFrame, which translates the
 * Graphics to the frame origin and back, so callers pass absolute coordinates.
 */
package com.daltevex.util.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ButtonBorder extends AbstractBorder {
    
    protected static Insets insets = new Insets(3,10,3,10);
    private Color shadowColor;
    private Color highlightColor;
    private Color outerColor;
    private Color innerColor;
    private Color disabledColor;
    private Color cornerColor;

    /**
     * The three arguments fill six fields: outerColor gives shadow, outer and disabled,
     * shadowColor gives highlight and corner, and highlightColor gives only inner.
     */
    public ButtonBorder(Color shadowColor, Color highlightColor, Color outerColor) {
	this.shadowColor = outerColor;
	this.highlightColor = shadowColor;
	this.outerColor = outerColor;
	this.innerColor = highlightColor;
	this.disabledColor = outerColor;
	this.cornerColor = shadowColor;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
	AbstractButton button = (AbstractButton) c;
	ButtonModel model = button.getModel();
	if (model.isEnabled()) {
	    // Pressed needs armed too, so a held button with the pointer dragged off it draws
	    // unpressed; pressed takes priority over the default style.
	    boolean isPressed = model.isPressed() && model.isArmed();
	    boolean isDefault = (button instanceof JButton && ((JButton)button).isDefaultButton());
	    if (isPressed) {
		paintPressed(g, x, y, w, h);
	    } else if (isDefault) {
		if (button.hasFocus()) {};
		paintDefault(g, x, y, w, h, false);
	    } else {
		if (button.hasFocus()) {};
		paintFrameStyled(g, x, y, w, h, false);
	    }
	} else {
	    // With the size cut here and again in paintDisabled, a width of 80 gives a rectangle
	    // spanning x 0 to 78.
	    paintDisabled(g, x, y, w - 1, h - 1);
	}
    }

    /**
     * Reinitialize the insets parameter with this Border's current Insets. 
     * @param c the component for which this border insets value applies
     * @param insets the Insets object to be reinitialized
     */
    public Insets getBorderInsets(Component c, Insets insets) {
	insets.top = this.insets.top;
	insets.left = this.insets.left;
	insets.bottom = this.insets.bottom;
	insets.right = this.insets.right;
	return insets;
    }

    /**
     * Returns the insets of the border.
     * @param c the component for which this border insets value applies
     */
    public Insets getBorderInsets(Component c) {
	return insets;
    }

    private void paintPressed(Graphics g, int x, int y, int w, int h) {
	g.translate(x, y);
	paintFrame(g, 0, 0, w, h);
	g.setColor(MetalLookAndFeel.getControlShadow());
	g.drawLine(1, 1, 1, h - 2);
	g.drawLine(1, 1, w - 2, 1);
	g.translate(-x, -y);
    }

    private void paintFrame(Graphics g, int x, int y, int w, int h) {
	g.translate(x, y);
	g.setColor(outerColor);
	// The two rectangles are offset by one, so the outer color lands on the outermost top and left
	// pixels and the inner color on the outermost bottom and right.
	g.drawRect(0, 0, w - 2, h - 2);
	g.setColor(innerColor);
	g.drawRect(1, 1, w - 2, h - 2);
	g.setColor(cornerColor);
	// These short diagonals fill the bottom-left and top-right corners where the offset rectangles
	// meet.
	g.drawLine(0, h-1, 1, h-2);
	g.drawLine(w-1, 0, w-2, 1);
	g.translate(-x, -y);
    }

    private void paintDisabled(Graphics g, int x, int y, int w, int h) {
	g.translate(x, y);
	g.setColor(disabledColor);
	g.drawRect(0, 0, w - 1, h - 1);
	g.translate(-x, -y);
    }

    private void paintDefault(Graphics g, int x, int y, int w, int h, boolean raised) {
	// The frame shifts one pixel in, then an outer-colored rectangle at the original origin plus
	// two single pixels add a second line along the top and left edges.
	paintFrameStyled(g, x + 1, y + 1, w - 1, h - 1, raised);
	g.setColor(outerColor);
	g.drawRect(x, y, w - 3, h - 3);
	g.drawLine(x + w - 2, y, x + w - 2, y);
	g.drawLine(x, y + h - 2, x, y + h - 2);    
    }

    private void paintFrameStyled(Graphics g, int x, int y, int w, int h, boolean raised) {
	if (raised) {
	    paintRaised(g, x, y, w, h);
	} else {
	    paintFrame(g, x, y, w, h);
	}
    }

    private void paintRaised(Graphics g, int x, int y, int w, int h) {
	paintFrame(g, x, y, w, h);
	g.setColor(highlightColor);
	g.drawLine(x+1, y+1, x+1, h - 3);
	g.drawLine(x+1, y+1, w - 3, x+1);
	g.setColor(shadowColor);
	g.drawLine(x + 2, h - 2, w - 2, h - 2);
	g.drawLine(w-2, y+2, w-2, h-2);
    }
}
