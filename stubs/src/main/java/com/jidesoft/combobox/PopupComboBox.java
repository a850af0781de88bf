// Stand-in for JIDE's colour combo box (ColorComboBox): shows the colour as a swatch and/or its text, and opens a colour palette to choose it.
package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PopupComboBox extends ComboBoxBase {
    private boolean swatchMode = true;
    private boolean textMode = true;
    private boolean colorMode = true;
    private boolean alphaEnabled;
    private boolean hovered;

    public PopupComboBox() {
        super(DROPDOWN);
        setType(Color.class);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setHovered(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setHovered(false);
            }
        });
    }

    @Override
    public AbstractComboBoxEditor createEditorComponent() {
        return new ColorComboEditor(this, Color.class);
    }

    @Override
    public PopupComponent createPopupComponent() {
        return new ColorPalette();
    }

    public Color getSelectedColor() {
        Object item = getSelectedItem();
        return item instanceof Color ? (Color) item : null;
    }

    public void setSelectedColor(Color color) {
        setSelectedItem(color);
    }

    /** Whether the colour is shown as a swatch. */
    public boolean isSwatchMode() {
        return swatchMode;
    }

    /** Whether the colour is shown as text. */
    public boolean isTextMode() {
        return textMode;
    }

    /** Whether the text shows the colour itself (as opposed to its name only). */
    public boolean isColorMode() {
        return colorMode;
    }

    public boolean isAlphaEnabled() {
        return alphaEnabled;
    }

    /** Whether the mouse is over the combo box. */
    public boolean isHovered() {
        return hovered;
    }

    void setHovered(boolean hovered) {
        if (this.hovered != hovered) {
            this.hovered = hovered;
            repaint();
        }
    }
}
