package com.jidesoft.combobox;

import java.awt.Font;
import java.lang.reflect.Array;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.UIResource;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableUtils;

/**
 * A base class for an multi-select array combo box.
 */
public class ArrayComboBox extends ComboBoxBase {
    /**
     * When false, ArrayComboBoxSelectionListener stops copying the popup list's selection into the
     * value.
     */
    private boolean valueSyncEnabled = true;
    protected int maxRowCount = 8;
    private JList popupList;
    protected int selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

    /**
     * Creates a <code>ComboBoxBase</code> with a default data model. The
     * default data model is an empty list of objects. Use
     * <code>addItem</code> to add items. Initially no item is selected.
     *
     * @see DefaultComboBoxModel
     */
    public ArrayComboBox() {
        this(new Object[0]);
    }

    /**
     * Creates a <code>ComboBoxBase</code> that takes the objects in the specified
     * array and uses them as an initial list of elements. Initially no item is selected.
     *
     * @param items the items in the array to be displayed in the combo box
     */
    public ArrayComboBox(final Object[] items) {
        // With Object[].class as the type, toArrayValue wraps values into Object arrays.
        this(items, Object[].class);
    }

    /**
     * Creates a <code>ComboBoxBase</code> that takes the objects in the specified
     * array and uses them as an initial list of elements. Initially no item is selected.
     *
     * @param items    the items in the array to be displayed in the combo box
     * @param itemType the type of the item. For this case, it needs to be an array class. For example, Integer[].class
     */
    public ArrayComboBox(final Object[] items, Class itemType) {
        // The type must be an array class: getArrayType().getComponentType() later supplies the
        // element type for the popup and for converted values.
        super(0);
        setType(itemType);
        DefaultComboBoxModel model = new DefaultComboBoxModel(items);
        // DefaultComboBoxModel built from a non-empty array selects its first item, so the
        // selection is cleared here to start with nothing selected.
        model.setSelectedItem(null);
        setModel(model);
        setArrayMode(true);
    }

    @Override
    public PopupComponent createPopupComponent() {
        // The popup works on single elements, so it gets the array's component type and the
        // element converter context, not the array ones.
        MultiSelectPopupPanel popupList = createPopupList(dataModel, getArrayType().getComponentType(), ConverterContext.getElementConverterContext(getArrayConverterContext()));
        popupList.setCellRenderer(getRenderer());
        popupList.setSizeFixed(true);
        popupList.setResizableCorner(16);
        popupList.setMaximumRowCount(getMaximumRowCount());
        // Keeps the inner JList, not the panel, for getPopupList.
        this.popupList = popupList.getList();
        return popupList;
    }

    protected MultiSelectPopupPanel createPopupList(ComboBoxModel dataModel, Class componentType, ConverterContext converterContext) {
        return new ArrayComboBoxPopupList(this, dataModel, componentType, converterContext, getOkAction(), getCancelAction());
    }

    /**
     * Sets the maximum number of rows the <code>ComboBoxBase</code> displays.
     * If the number of objects in the model is greater than count,
     * the combo box uses a scroll bar.
     *
     * @param count an integer specifying the maximum number
     *              of items to display in the list before using a scroll bar
     * @see #getMaximumRowCount
     */
    @Override
    public void setMaximumRowCount(int count) {
        int oldValue = maxRowCount;
        maxRowCount = count;
        firePropertyChange("maximumRowCount", oldValue, maxRowCount);
    }

    /**
     * Returns the maximum number of items the combo box can display
     * without a scrollbar.
     *
     * @return an integer specifying the maximum number of items
     *         that are displayed in the list before using a scrollbar
     * @see #setMaximumRowCount
     */
    @Override
    public int getMaximumRowCount() {
        return maxRowCount;
    }

    /**
     * Selects the item at the given index as a one-element array. -1 clears the selection.
     */
    @Override
    public void setSelectedIndex(int anIndex) {
        // -1 is handled before the bounds check because it means "clear", not an index.
        int size = dataModel.getSize();

        if (anIndex == -1) {
            super.setSelectedItem(null);
            return;
        }
        if (anIndex < -1 || anIndex >= size) {
            throw new IllegalArgumentException("setSelectedIndex: " + anIndex + " out of bounds");
        }

        // Wraps the item in a one-element array of the component type: with String[] and model
        // ["a","b","c"], index 2 becomes String[]{"c"}.
        Object array = Array.newInstance(getArrayType().getComponentType(), 1);
        Array.set(array, 0, dataModel.getElementAt(anIndex));

        super.setSelectedItem(array);
    }

    /**
     * Gets the index of the first selected item.
     *
     * @return the first item of the selected indices. -1 if no selected item.
     */
    @Override
    public int getSelectedIndex() {
        // return the first one since the getSelectedItem will return array
        Object[] selectedObjects = getSelectedObjects();
        // Returns the lowest model index that matches any selected object, not the first selected
        // object's index: model [a,b,c] with selection {c,a} gives 0. Null elements never match.
        if (selectedObjects == null || selectedObjects.length == 0) {
            return -1;
        }

        for (int i = 0, n = dataModel.getSize(); i < n; i++) {
            Object element = dataModel.getElementAt(i);
            for (int j = 0, k = selectedObjects.length; j < k; j++) {
                if (element != null && element.equals(selectedObjects[j])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Sets the value after converting it to an array of the component type.
     */
    @Override
    public void setValue(Object value, boolean notify) {
        super.setValue(toArrayValue(value), notify);
    }

    public Object toArrayValue(Object value) {
        // A single value becomes a one-element array of the component type.
        if (value != null && getArrayType() != null && !value.getClass().isArray()) {
            Object array = Array.newInstance(getArrayType().getComponentType(), 1);
            Array.set(array, 0, value);
            return array;
        }
        else if (value != null && getArrayType() != null && value.getClass().isArray()) {
            Class componentType = getArrayType().getComponentType();
            // An array whose element type already fits is returned as the same instance, not
            // copied.
            if (componentType.isAssignableFrom(value.getClass().getComponentType())) {
                return value;
            }
            else {
                // Otherwise elements are copied one by one; any that Array.set rejects stay at the
                // default (null, or 0 for primitives). Object[]{"a", 1} with String[] gives
                // String[]{"a", null}.
                int length = Array.getLength(value);
                Object array = Array.newInstance(componentType, length);
                for (int i = 0; i < length; i++) {
                    Object item = Array.get(value, i);
                    try {
                        Array.set(array, i, item);
                    }
                    catch (Exception e) {
                        // ignore the failed one
                    }
                }
                return array;
            }
        }
        // Null, or no array type set, passes through unchanged.
        return value;
    }

    /**
     * Overriding the same method of JComboBox.
     * It will return combination of all selected items as an array.
     *
     * @return the selected items.
     */
    @Override
    public Object getSelectedItem() {
        Object selected = super.getSelectedItem();
        // Callers get an array whenever an array type is set, even if a single object was stored.
        return toArrayValue(selected);
    }

    /**
     * Gets the selected objects in the combo box list.
     *
     * @return the selected objects. If nothing is selected, an empty Object array will be returned.
     */
    @Override
    public Object[] getSelectedObjects() {
        Object object = super.getSelectedItem();
        if (object == null) {
            return new Object[0]; // an empty array
        }

        try {
            // Array.getLength throws IllegalArgumentException for a non-array, which falls through
            // to the one-element result; primitive elements come back boxed.
            int length = Array.getLength(object);

            Object[] array = new Object[length];
            for (int i = 0; i < length; i++) {
                array[i] = Array.get(object, i);
            }
            return array;
        }
        catch (IllegalArgumentException e) {
        }

        return new Object[]{object};
    }

    /**
     * Gets the JList component that appears below the combo box when it is opened.
     *
     * @return the JList component. If the combo box is not opened yet, null will be returned.
     */
    public JList getPopupList() {
        // Null while the popup is closed, even if the list was already created.
        return isPopupVisible() ? popupList : null;
    }

    /**
     * Gets the JComponent for the popup view.
     *
     * @param popupComponent the popup component whose view is returned.
     * @return the JComponent of the view.
     */
    @Override
    protected JComponent getPopupComponentView(PopupComponent popupComponent) {
        if (popupComponent instanceof MultiSelectPopupPanel) {
            return ((MultiSelectPopupPanel) popupComponent).getList();
        }
        else {
            return super.getPopupComponentView(popupComponent);
        }
    }

    /**
     * Judge if the value is an input accepted by this combo box. Subclass should override this if the subclass can accept a known subclass value.
     *
     * @param value the new input value
     * @return true if value can be accepted
     */
    @Override
    protected boolean isAcceptable(Object value) {
        if (value == null) {
            return true;
        }

        // An array is accepted only if every element passes the element check; an empty array is
        // accepted.
        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                boolean b = super.isAcceptable(Array.get(value, i));
                if (!b) {
                    return false;
                }
            }
            return true;
        }

        return super.isAcceptable(value);
    }

    /**
     * Configures the popup list of the combo box before it is shown.
     *
     * @param popupList the list.
     */
    protected void configureList(JList popupList) {
        // when this combo box has a Searchable, release the one installed on the list
        if (getClientProperty("Searchable") instanceof Searchable) {
            Object clientProperty = popupList.getClientProperty("Searchable");
            if (clientProperty instanceof Searchable) {
                SearchableUtils.uninstallSearchable((Searchable) clientProperty);
            }
        }

        // Only a font set explicitly on the combo is copied; a look-and-feel font (UIResource)
        // leaves the list's own font alone.
        Font font = getFont();
        if (font != null && !(font instanceof UIResource)) {
            popupList.setFont(font);
        }
        popupList.getSelectionModel().setSelectionMode(getSelectionMode());

        popupList.getSelectionModel().addListSelectionListener(new ArrayComboBoxSelectionListener(this, popupList));
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public boolean getValueSyncEnabled() {
        return valueSyncEnabled;
    }
}
