/*
 * Array combo box whose popup is a SearchableComboBoxList, a multi-select panel that hands its
 * list back here for setup. configureList removes any searchable on the list when the combo box
 * has one, copies a non-default font, and for a CheckBoxList applies the combo box's selection
 * mode and attaches a ListSelectionSync. That listener writes the checked values back as the combo
 * box value. Array values are compared element by element, so two distinct arrays can count as
 * equal.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.ProductLicense;

import java.awt.Font;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.plaf.UIResource;

/**
 * SearchableComboBox is an ArrayComboBox whose popup list works together with a Searchable.
 */
public class SearchableComboBox extends ArrayComboBox {
    // license check: exits if the Lm class was altered
    static {
        try {
            Class c = Lm.class;
            // The Lm class must declare exactly 29 methods; any other count, or a reflection
            // failure, ends the JVM with status -1.
            if (c.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        }
        catch (Exception e) {
            System.exit(-1);
        }
        // When product 4 is not licensed, a message naming this class is shown.
        if (!ProductLicense.isLicensed(4)) {
            Lm.showInvalidProductMessage(SearchableComboBox.class.getName(), 4);
        }


    }


    /**
     * Creates a <code>SearchableComboBox</code>.
     */
    public SearchableComboBox() {
        super();
    }

    /**
     * Creates a <code>SearchableComboBox</code> that contains the elements
     * in the specified array and specified value type.
     *
     * @param items     an array of data
     * @param valueType the value type of the combo box.
     */
    public SearchableComboBox(Object[] items, Class valueType) {
        super(items, valueType);
    }

    @Override
    protected MultiSelectPopupPanel createPopupList(ComboBoxModel model, Class valueType, ConverterContext context) {
        // The popup receives this combo box so that its configureList can call back into
        // configureList here.
        return new SearchableComboBoxList(this, model, valueType, context, getCancelAction(), getOkAction());
    }

    @Override
    protected boolean isEqual(Object value1, Object value2) {
        // Null on either side defers to the superclass comparison.
        if (value1 == null || value2 == null) {
            return super.isEqual(value1, value2);
        }
        // Two arrays are compared with JideSwingUtilities.equals rather than by identity, so
        // separate arrays holding the same items can count as equal.
        if (value1.getClass().isArray() && value2.getClass().isArray()) {
            return JideSwingUtilities.equals(value1, value2, true);
        }
        return super.isEqual(value1, value2);
    }

    @Override
    protected void configureList(JList list) {
        // A searchable is removed from the list only when the combo box itself has a Searchable
        // client property.
        if (getClientProperty("Searchable") instanceof Searchable) {
            if (list.getClientProperty("Searchable") instanceof Searchable) {
                SearchableUtils.uninstallSearchable((Searchable) list.getClientProperty("Searchable"));
            }
        }

        Font font;
        font = getFont();
        if (font != null) {
            // Only a font set by the application is copied; UIResource fonts from the look and
            // feel are left to the list's own defaults.
            if (!(font instanceof UIResource)) {
                list.setFont(font);
            }
        }

        if (!(list instanceof CheckBoxList)) {
            return;
        }

        CheckBoxList editableList = (CheckBoxList) list;
        editableList.getCheckBoxListSelectionModel().setSelectionMode(getSelectionMode());
        // Each call adds one more ListSelectionSync to the check-box selection model.
        editableList.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionSync(this, list));
    }
}
