package com.jidesoft.filter;

import com.jidesoft.combobox.MultiSelectListComboBox;
import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.BooleanListComboBox;
import com.jidesoft.combobox.ArrayComboBox;
import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.SearchableComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.ResourceBundles;
import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.TypeUtils;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * An editor component which is used as the value part of a filter editor.
 */
public class FilterValueEditor extends JPanel {
    /**
     * The class of the value.
     */
    protected Class valueClass;

    protected ConverterContext converterContext;

    /**
     * Either plain values, or values in the first half and their ConverterContexts in the second
     * half. A ConverterContext as the last element marks the second form.
     */
    protected Object[] objects;

    /**
     * Display strings when per-value contexts are given; otherwise the very same array as objects.
     */
    private Object[] convertedValues;

    /**
     * convertedValues without a leading "(Empty)" entry, or the same array when there is none.
     * changeExactMatch relies on that identity.
     */
    private Object[] trimmedValues;

    /**
     * The value editor component.
     */
    protected JComponent editor;

    private boolean labelVisible = true;

    /**
     * The label to show.
     */
    protected JLabel valueLabel;

    /**
     * When false, the list omits the leading "(Empty)" choice.
     */
    private boolean exactMatch = true;

    /**
     * Constructor of FilterValueEditor.
     *
     * @param valueClass       the class of the value.
     * @param converterContext ConverterContext
     * @param objects          the array of objects available from the editor.
     */
    public FilterValueEditor(Class valueClass, ConverterContext converterContext, Object[] objects) {
        this.valueClass = valueClass;
        this.converterContext = converterContext;
        this.objects = objects;
        // At least two elements are required, so a lone ConverterContext counts as a value.
        boolean hasContext = this.objects.length > 1 && this.objects[this.objects.length - 1] instanceof ConverterContext;

        if (!hasContext) {
            for (int i = 0; i < this.objects.length; i++) {
                // This writes into the caller's array, since objects is that same array.
                if (this.objects[i] == null)
                    this.objects[i] = "(Empty)";
            }
            convertedValues = this.objects;
        }
        else {
            // the second half of the array holds the converter contexts for the values in the first half
            convertedValues = new String[this.objects.length >> 1];
            // With six elements, values 0..2 pair with contexts 3..5, so value 1 is converted with
            // objects[4].
            for (int i = (this.objects.length >> 1) - 1; i >= 0; i--) {
                Object localValue = this.objects[i + (this.objects.length >> 1)];
                convertedValues[i] = ObjectConverterManager.toString(this.objects[i], this.valueClass, localValue instanceof ConverterContext ? (ConverterContext) localValue : null);
            }
        }

        // Only an "(Empty)" in the first position is trimmed. One elsewhere stays in both lists.
        if (convertedValues != null && convertedValues.length >= 1 && "(Empty)".equals(convertedValues[0])) {
            trimmedValues = new Object[convertedValues.length - 1];
            System.arraycopy(convertedValues, 1, trimmedValues, 0, trimmedValues.length);
        }
        else {
            trimmedValues = convertedValues;
        }
        rebuildEditor();
    }

    /**
     * Sets the value class and converter.
     *
     * @param valueClass       the value class.
     * @param converterContext the new ConverterContext.
     */
    public void setValueClassAndConverter(Class valueClass, ConverterContext converterContext) {
        // The comparison is by identity, so an equal but distinct context still triggers a
        // rebuild.
        if (this.valueClass == valueClass && this.converterContext == converterContext) {
            return;
        }
        // a numeric value class is kept instead of being widened to Number
        if (!TypeUtils.isNumericType(this.valueClass) || valueClass != Number.class) {
            // For example, Integer stays Integer when Number is passed, but the new context is
            // still applied and the editor rebuilt.
            this.valueClass = valueClass;
        }
        this.converterContext = converterContext;
        rebuildEditor();
        revalidate();
    }

    /**
     * Updates the UI.
     */
    protected void rebuildEditor() {
        // Every rebuild replaces the label and the editor. A null value class leaves the panel
        // empty.
        removeAll();
        if (valueClass == null) {
            return;
        }
        boolean hasContext = this.objects.length > 1 && objects[objects.length - 1] instanceof ConverterContext;
        if (valueClass.isArray()) {
            // Converted values are strings when contexts are present, so the combo box is typed as
            // String[].
            Class componentClass = hasContext ? Array.newInstance(String.class, 0).getClass() : valueClass;
            editor = new SearchableComboBox((Object[]) convertedValues, componentClass);
            if (((SearchableComboBox) editor).getModel() instanceof DefaultComboBoxModel) {
                ((DefaultComboBoxModel) ((SearchableComboBox) editor).getModel()).insertElementAt("", 0);
            }
            ((SearchableComboBox) editor).setEditable(true);
        }
        else {
            // Exact match lists the "(Empty)" entry; otherwise the trimmed list without it is
            // used.
            editor = isExactMatch() ? new BooleanListComboBox((Object[]) convertedValues) : new BooleanListComboBox((Object[]) trimmedValues);
            editor.setName("CompactField");
            if (editor instanceof JComboBox) {
                ((BooleanListComboBox) editor).setEditable(true);
            }
        }

        // Per-value contexts already produced display strings, so the editor-wide context is
        // applied only without them.
        if (!hasContext) {
            if (editor instanceof ComboBoxBase) {
                ((ComboBoxBase) editor).setConverterContext(converterContext);
            }
            else if (editor instanceof JComboBox) {
                if (editor instanceof ComboBoxBase) {
                    ((ComboBoxBase) editor).setConverterContext(converterContext);
                }
                else {
                    // Plain combo boxes keep their renderer but receive formatted text through the
                    // wrapper.
                    ListCellRenderer renderer = ((JComboBox) editor).getRenderer();
                    ((JComboBox) editor).setRenderer(new ConvertingListCellRenderer(this, renderer));
                }
            }
        }

        // Starts with no selection, which is why changeExactMatch reads the value first.
        setSelectedValue(null);

        setLayout(new JideBorderLayout(4, 4));
        valueLabel = new JLabel(getLocalizedString("FilterEditor.value"));
        // The mnemonic entry must be non-empty, because charAt(0) throws otherwise.
        valueLabel.setDisplayedMnemonic(getLocalizedString("FilterEditor.value.mnemonic").charAt(0));
        JPanel panel = JideSwingUtilities.createLabeledComponent(valueLabel, editor, "First");
        add(panel);

        // The new label takes the stored flag, so setLabelVisible survives rebuilds.
        valueLabel.setVisible(getLabelVisible());
        addCalendarButton(panel, valueClass, editor);
    }

    /**
     * Sets the editable property of the editor component.
     *
     * @param editable the editable property.
     */
    public void setEditable2(boolean editable) {
        if (editor instanceof ComboBoxBase) {
            ((ComboBoxBase) editor).setEditable(editable);
        }
        else if (editor instanceof JComboBox) {
            ((JComboBox) editor).setEditable(editable);
        }
    }

    /**
     * Gets the string representation of the value. If the value is null or <code>(Empty)</code>, the localized text
     * for a null value is returned. When formatting for display and the value class is an array, the component type is
     * used for the conversion.
     *
     * @param value      the value
     * @param forDisplay true to format the value for display.
     * @return the string representation represented by this value.
     */
    String formatValue(Object value, boolean forDisplay) {
        if (value != null) {
            if ("(Empty)".equals(value)) {
                return ResourceBundles.getResourceBundle(getLocale()).getString("Filter.null");
            }
            else if (forDisplay && valueClass.isArray()) {
                // The list shows one element at a time, so arrays format by component type.
                // getFilterText passes false and uses the array class.
                return ObjectConverterManager.toString(value, valueClass.getComponentType(), converterContext);
            }
            else {
                return ObjectConverterManager.toString(value, valueClass, converterContext);
            }
        }
        else {
            return ResourceBundles.getResourceBundle(getLocale()).getString("Filter.null");
        }
    }

    /**
     * Changes the Locale used by the editor.
     *
     * @param l the new locale
     */
    @Override
    public void setLocale(Locale l) {
        super.setLocale(l);
        // Null until a rebuild with a non-null value class has created the label.
        if (valueLabel == null) {
            return;
        }
        valueLabel.setText(getLocalizedString("FilterEditor.value"));
        valueLabel.setDisplayedMnemonic(getLocalizedString("FilterEditor.value.mnemonic").charAt(0));
    }

    /**
     * This method is to add the calendar button for Date ValueClass ComboBox.
     *
     * @param panel     the container to add this button.
     * @param valueType the value type
     * @param comp      the existing comboBox
     */
    protected void addCalendarButton(JPanel panel, Class valueType, JComponent comp) {
        // Also true for supertypes such as Object, which accept a Date, so those classes get the
        // button too.
        if (valueType.isAssignableFrom(Date.class) || valueType.isAssignableFrom(Calendar.class)) {
            ComboBoxBase button = createDateButton();
            button.setButtonOnly(true);
            button.addItemListener(new CalendarItemListener(this, valueType));
            panel.add(button, "After");
        }
    }

    /**
     * Creates a calendar button for the editor. To override the button icon, simply override the method
     * CalendarEditorHost.createButtonComponent().
     *
     * @return the calendar button.
     */
    protected DateComboBox createDateButton() {
        return new DateButtonFactory(this);
    }

    /**
     * Gets the visible property of the value label.
     *
     * @return true the label will be visible.
     * @see #setLabelVisible(boolean)
     */
    public boolean getLabelVisible() {
        return labelVisible;
    }

    /**
     * Sets the visible property of the value label.
     *
     * @param labelVisible true to make the label visible.
     * @see #getLabelVisible()
     */
    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
        // Before the label exists the flag is only stored; rebuildEditor applies it later.
        if (valueLabel == null) {
            return;
        }
        valueLabel.setVisible(getLabelVisible());
    }

    /**
     * Gets the selected value(s). It could be a Object or an array of Object depending on the editor component.
     *
     * @return the selected value(s).
     */
    public Object getValue() {
        boolean hasContext = objects.length > 1 && objects[objects.length - 1] instanceof ConverterContext;
        Object[] values;
        Object value;
        if (editor instanceof MultiSelectListComboBox) {
            values = ((ComboBoxBase) editor).getSelectedObjects();
        }
        else if (editor instanceof ArrayComboBox) {
            values = ((ArrayComboBox) editor).getSelectedObjects();
        }
        else {
            value = editor instanceof JComboBox ? ((JComboBox) editor).getSelectedItem() : editor instanceof ComboBoxBase ? ((ComboBoxBase) editor).getSelectedItem() : null;
            if (value != null) {
                // Maps the chosen display string back to its original object by position. The
                // first equal string wins, and an unknown string gives null.
                if (hasContext) {
                    for (int i = 0; i < convertedValues.length; i++) {
                        if (value.equals(convertedValues[i])) {
                            return objects[i];
                        }
                    }
                    return null;
                }
            }
            if (editor instanceof JComboBox) {
                if (value instanceof String) {
                    // Typed text is parsed into the value class. A different numeric result is
                    // converted, e.g. a Long 7 for an Integer class returns Integer 7. Other
                    // numeric classes such as Byte fall through and return the raw text.
                    Object o = ObjectConverterManager.fromString((String) value, valueClass, converterContext);
                    if (o != null) {
                        if (valueClass.isAssignableFrom(o.getClass())) {
                            return o;
                        }
                        else if (TypeUtils.isNumericType(valueClass)) {
                            if (TypeUtils.isNumericType(o.getClass())) {
                                if (valueClass == Float.class || valueClass == float.class) {
                                    return ((Number) o).floatValue();
                                }
                                else if (valueClass == Double.class || valueClass == double.class) {
                                    return ((Number) o).doubleValue();
                                }
                                else if (valueClass == Long.class || valueClass == long.class) {
                                    return ((Number) o).longValue();
                                }
                                else if (valueClass == Integer.class || valueClass == int.class) {
                                    return ((Number) o).intValue();
                                }
                                else if (valueClass == Short.class || valueClass == short.class) {
                                    return ((Number) o).shortValue();
                                }
                            }
                        }
                    }
                }
            }
            // Also reached for a null selection and for unparsable text, returning the selection
            // unchanged.
            return value;
        }
        if (values != null) {
            if (!hasContext) {
                return values;
            }
            Object[] newValues = new Object[hasContext ? values.length : values.length];
            // Entries with no matching display string are left null.
            for (int i = 0; i < values.length; i++) {
                if (values[i] == null) {
                    newValues[i] = null;
                }
                else {
                    for (int j = 0; j < convertedValues.length; j++) {
                        if (values[i].equals(convertedValues[j])) {
                            newValues[i] = objects[j];
                            break;
                        }
                    }
                }
            }
            return newValues;
        }
        else {
            return values;
        }
    }

    boolean changeExactMatch(boolean exactMatch) {
        // Without a leading "(Empty)" both lists are identical, so switching would rebuild for
        // nothing.
        if (this.exactMatch == exactMatch || convertedValues == trimmedValues) {
            return false;
        }

        this.exactMatch = exactMatch;
        // Read before rebuildEditor, which clears the selection, and restored afterwards.
        Object value = getValue();
        rebuildEditor();
        setSelectedValue(value);
        return true;
    }

    boolean isExactMatch() {
        return exactMatch;
    }

    /**
     * Sets the selected value.
     *
     * @param value the value to be selected. It could be a Object or an array of Object depending on the editor
     *              component.
     */
    public void setSelectedValue(Object value) {
        if (editor instanceof JComboBox) {
            ((JComboBox) editor).setSelectedItem(value);
        }
        else if (editor instanceof ComboBoxBase) {
            ((ComboBoxBase) editor).setSelectedItem(value);
        }
    }

    public String getFilterText() {
        return formatValue(getValue(), false);
    }

    protected String getLocalizedString(String key) {
        return ResourceBundle.getBundle("com.jidesoft.filter.filterEditor", getLocale()).getString(key);
    }

    /**
     * Enables or disables this panel and its editor component.
     *
     * @param enabled the flag to indicate if the FilterValueEditor should be enabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The editor is null when the value class was null at construction.
        if (editor == null) {
            return;
        }
        editor.setEnabled(enabled);
    }

}
