/*
 * Wraps a JLabel for text display and keeps the cross-platform font set on it. setText and getText
 * go straight to the label; setFont updates both the stored CPFont and the label's native font.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPFont;
import com.daltevex.crossplatform.LabelCPComponent;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class SwingLabel extends AbstractSwingComponent<JComponent> implements LabelCPComponent<JComponent, Font> {

    private final JLabel label;
    /**
     * Null until setFont is first called, so getFont returns null for a new label even though the
     * JLabel has a default font.
     */
    private CPFont<Font> font;

    public SwingLabel(String name) {
        this.label = new JLabel(name);
    }

    @Override
    public String getText() {
        return label.getText();
    }

    @Override
    public void setText(String text) {
        label.setText(text);
    }

    @Override
    public CPFont<Font> getFont() {
        return font;
    }

    /**
     * The font must not be null: its native font is read right after storing it, and a null font
     * throws NullPointerException with the field already overwritten.
     */
    @Override
    public void setFont(CPFont<Font> font) {
        this.font = font;
        label.setFont(font.getNativeFont());
    }

    @Override
    public JComponent getNativeComponent() {
        return label;
    }
}
