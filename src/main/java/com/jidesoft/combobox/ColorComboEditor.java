/*
 * Edits a color combo box value with a color swatch beside a text field, using the combo box's
 * swatch mode and text mode to choose which of them are shown. The layout is rebuilt each time the
 * popup is shown or hidden. Setting an item pushes a Color into the swatch and its alpha into a
 * ColorPalette popup, and reading an item falls back to the typed text. Clicks on the swatch and
 * on the text field go to the same mouse handler.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseListener;

/**
 * A combo box editor that shows a color swatch and/or a text field,
 * depending on the swatch mode and the text mode of the combo box.
 */
public class ColorComboEditor extends ComboBoxTextEditor {

    ComboColorSwatch swatch;
    final PopupComboBox combo;

    public ColorComboEditor(PopupComboBox comboBox, Class type) {
        super(comboBox, type);
        combo = comboBox;
        swatch = new ComboColorSwatch(comboBox);
        // A single handler serves both children, so a click on the swatch or on the text field
        // gets the same focus and popup handling.
        final MouseListener mouseListener = new ComboMouseHandler(this, comboBox);
        swatch.addMouseListener(mouseListener);
        textField.addMouseListener(mouseListener);
        swatch.setOpaque(false);
        add(swatch, BorderLayout.BEFORE_LINE_BEGINS);
    }


    /**
     * Calling add with a new constraint moves a component that is already in this container, so
     * each branch only needs to place the visible parts and remove the hidden one. Swatch only
     * puts the swatch in the center; text only removes the swatch; neither mode shows both, like
     * swatch and text. The revalidate call is needed so the changed children are laid out again.
     */
    public void updateLayout() {

        if (combo.isSwatchMode() && combo.isTextMode()) {
            add(swatch, BorderLayout.BEFORE_LINE_BEGINS);
            add(textField, BorderLayout.CENTER);
        } else if (combo.isSwatchMode() && !combo.isTextMode()) {
            add(swatch, BorderLayout.CENTER);
            remove(textField);
        } else if (!combo.isSwatchMode()) {
            if (combo.isTextMode()) {
                add(textField, BorderLayout.CENTER);
                remove(swatch);
            } else {
                add(swatch, BorderLayout.BEFORE_LINE_BEGINS);
                add(textField, BorderLayout.CENTER);
            }
        } else {
            add(swatch, BorderLayout.BEFORE_LINE_BEGINS);
            add(textField, BorderLayout.CENTER);
        }
        revalidate();
    }

    public void onPopupShow(boolean encounterError) {
        updateLayout();
    }

    public void onPopupHide(boolean encounterError) {
        updateLayout();
    }

    @Override
    public Object getItem() {
        Object object = super.getItem();
        // In color mode, text typed into an editable combo that the base editor does not turn into
        // an item is returned as a String instead of null, so callers may get either type.
        if (object == null && isEditable() && combo.isColorMode()) {
            object = getText();
        }
        return object;
    }

    @Override
    public void setItem(Object object) {
        super.setItem(object);
        if (object instanceof Color) {
            swatch.setColor((Color) object);
            swatch.repaint();
            // With alpha enabled, a color such as (255, 0, 0, 128) sets the palette alpha to 128;
            // with it disabled the palette stays at 255, fully opaque.
            if (combo._popupPanel != null && combo._popupPanel instanceof ColorPalette) {
                ((ColorPalette) combo._popupPanel).setAlpha(combo.isAlphaEnabled() ? ((Color) object).getAlpha() : 255);
            }
            // Returning here skips the text handling below, which only applies to values that are
            // not colors.
            return;
        }
        // A null item clears the swatch so it paints with no fill, and resets the palette alpha to
        // opaque.
        if (object == null) {
            swatch.setColor(null);
            swatch.repaint();
            if (combo._popupPanel != null && combo._popupPanel instanceof ColorPalette) {
                ((ColorPalette) combo._popupPanel).setAlpha(255);
            }
        } else if (combo.isColorMode()) {
            // A value that is not null and not a Color, in color mode, clears the swatch and shows
            // its text. Outside color mode such a value only reaches the base editor.
            swatch.setColor(null);
            swatch.repaint();
            if (combo._popupPanel != null && combo._popupPanel instanceof ColorPalette) {
                ((ColorPalette) combo._popupPanel).setAlpha(255);
            }
            textField.setText(object.toString());
        }
    }
}
