/*
 * Text editor for a DateComboBox that reads and writes dates through the combo's date format.
 * getItem turns the typed text into a Calendar taken from the combo's calendar model; when no
 * format is set it converts the text with the converter manager, and when the format rejects the
 * text it falls back to the base editor. setItem and formatItem both go through the combo's
 * formatValue, so the editor text matches the renderer's text. The preferred width is measured
 * from the prototype display value, or from the current date when none is set, plus padding.
 */
package com.jidesoft.combobox;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

import com.jidesoft.converter.ObjectConverterManager;

public class FormattedDateEditor extends ComboBoxTextEditor {
    final DateComboBox owner;

    /**
     * Creates a FormattedDateEditor.
     *
     * @param comboBox the owner. It provides the date format, the calendar and the prototype display value.
     * @param type     type of the item.
     */
    public FormattedDateEditor(DateComboBox comboBox, Class type) {
        super(comboBox, type);
        owner = comboBox;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem() {
        try {
            // Without a date format, the converter manager converts the text for the editor's
            // type, and blank text gets no special handling.
            if (owner.getDateFormat() == null) {
                return ObjectConverterManager.fromString(getText(), type, owner.getConverterContext());
            }
            else if (getText().trim().length() == 0) {
                return null;
            }

            Date date = owner.getDateFormat().parse(getText());
            // The result is the calendar obtained from the owner's model, with its time set to the
            // parsed date.
            Calendar calendar = owner.getCalendar();
            calendar.setTime(date);
            return calendar;
        }
        catch (ParseException e1) {
            // Text that the date format cannot parse is passed to the base editor's getItem.
            return super.getItem();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setItem(Object o) {
        setText(formatItem(o));
    }

    /**
     * Formats the item with value matching the type.
     *
     * @param item the item.
     * @return the formatted string.
     */
    @Override
    protected String formatItem(Object item) {
        return owner.formatValue(item, type);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getPreferredSize() {
        Object value = owner.getPrototypeDisplayValue();
        if (value == null) {
            value = Calendar.getInstance();
        }
        // Stays empty when a format exists but the value is neither a Calendar nor a Date, so only
        // the padding counts.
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

        // Ten pixels of padding go on the text width; for example, 70 pixels of text gives 80, and
        // the height is the font's line height.
        return new Dimension(size + 10, metrics.getHeight());
    }
}
