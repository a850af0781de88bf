/*
 * Displays a DateComboBox item as text by handing formatting to the combo's formatValue, so the
 * text matches what the combo formats. The preferred size comes from the width of the combo's
 * prototype display value, measured with the combo's date format when one exists and with the
 * converter manager otherwise. When no prototype is set, the current date is measured instead, so
 * the width follows the active format.
 */
package com.jidesoft.combobox;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

import com.jidesoft.converter.ObjectConverterManager;

public class DateRenderer extends ComboBoxDisplay {
    final DateComboBox owner;

    public DateRenderer(DateComboBox comboBox, Class type) {
        super(comboBox, type);
        this.owner = comboBox;
    }

    @Override
    protected String formatItem(Object item) {
        return owner.formatValue(item, type);
    }

    /**
     * Gets the preferred size by computing the width of the prototype display value.
     *
     * @return the preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        Object value = owner.getPrototypeDisplayValue();
        if (value == null) {
            value = Calendar.getInstance();
        }
        // Stays empty when a date format exists but the value is neither a Calendar nor a Date,
        // leaving only the padding as width.
        String display = "";
        if (owner.getDateFormat() == null) {
            display = ObjectConverterManager.toString(value, type, owner.getConverterContext());
        }
        else if (value instanceof Calendar) {
            display = owner.getDateFormat().format(((Calendar) value).getTime());
        }
        else if (value instanceof Date) {
            display = owner.getDateFormat().format(value);
        }
        FontMetrics metrics = getFontMetrics(getFont());
        int size = SwingUtilities.computeStringWidth(metrics, display);

        // Adds 10 pixels of padding to the text width; for example, a 70-pixel string gives a
        // preferred width of 80, with the font's line height as the height.
        return new Dimension(size + 10, metrics.getHeight());
    }

}
