// Stand-in for JIDE's MultiSelectListComboBox: a combo box whose value is the array of items ticked in its list chooser popup.
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTextField;

public class MultiSelectListComboBox extends ComboBoxBase {
    public static final int POPUP_TYPE_LIST = 0;

    private Object[] selectedObjects = new Object[0];
    private boolean stretchToFit;
    private int popupType;
    private boolean updateOnChange;

    private final Action dialogOKAction = new AbstractAction("OK") {
        public void actionPerformed(ActionEvent e) {
            if (getPopupPanel() instanceof ListChooserPanel) {
                setSelectedItem(((ListChooserPanel) getPopupPanel()).getSelectedValues());
                fireActionEvent();
            }
            hidePopup();
        }
    };

    private final Action dialogCancelAction = new AbstractAction("Cancel") {
        public void actionPerformed(ActionEvent e) {
            hidePopup();
        }
    };

    public MultiSelectListComboBox() {
        this(new DefaultComboBoxModel());
    }

    public MultiSelectListComboBox(ComboBoxModel model) {
        super(DROPDOWN);
        setType(Object[].class);
        setModel(model);
        setEditable(false);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // the display hands the whole value, an array, to the renderer; the list its items
                return super.getListCellRendererComponent(list, value instanceof Object[] ? formatValue(value, getType()) : value, index, isSelected, cellHasFocus);
            }
        });
    }

    public MultiSelectListComboBox(Object[] items) {
        this(new DefaultComboBoxModel(items));
    }

    public Action getDialogOKAction() {
        return dialogOKAction;
    }

    public Action getDialogCancelAction() {
        return dialogCancelAction;
    }

    /** The popup: a list chooser over the model's items. */
    protected ListChooserPanel createListChooserPanel(ComboBoxModel model, Class valueClass, ConverterContext context) {
        return new ListChooserPanel(model, valueClass, context, getDialogOKAction(), getDialogCancelAction()) {
            @Override
            protected void setupList(JList list) {
                super.setupList(list);
                MultiSelectListComboBox.this.setupList(list);
            }
        };
    }

    /** Gives the chooser's list this combo box's renderer. */
    public void setupList(JList list) {
        if (getRenderer() != null) {
            list.setCellRenderer(getRenderer());
        }
    }

    @Override
    public PopupComponent createPopupComponent() {
        return createListChooserPanel(dataModel, getType(), getConverterContext());
    }

    /** The chooser is made again on each opening, so it lists the model's current items. */
    @Override
    public void showPopup() {
        _popupPanel = null;
        super.showPopup();
    }

    @Override
    public Object getSelectedItem() {
        return selectedObjects.clone();
    }

    @Override
    public Object[] getSelectedObjects() {
        return selectedObjects.clone();
    }

    /** A selection set on the model (an array, or one item) becomes the ticked items. */
    @Override
    void selectedItemChanged() {
        setValue(dataModel.getSelectedItem(), true);
    }

    @Override
    Object cloneSelectedItem() {
        return selectedObjects.clone();
    }

    /** Takes an array (or one item) as the ticked items, and keeps them as the model's selected item. */
    private boolean settingValue;

    @Override
    public void setValue(Object value, boolean notify) {
        if (settingValue) {
            return; // the editor hands the value back while it is being shown
        }
        settingValue = true;
        try {
            setValueNow(value, notify);
        } finally {
            settingValue = false;
        }
    }

    private void setValueNow(Object value, boolean notify) {
        Object[] old = selectedObjects;
        selectedObjects = value instanceof Object[] ? ((Object[]) value).clone() : value == null ? new Object[0] : new Object[]{value};
        selectedItemReminder = selectedObjects;
        if (dataModel != null && dataModel.getSelectedItem() != value) {
            dataModel.setSelectedItem(selectedObjects);
        }
        if (getEditor() != null) {
            getEditor().setItem(selectedObjects);
        }
        if (notify && !Arrays.equals(old, selectedObjects)) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedObjects, ItemEvent.SELECTED));
        }
        repaint();
    }

    /** The ticked items shown as text, separated by "; ". */
    @Override
    public String formatValue(Object value, Class type) {
        if (!(value instanceof Object[])) {
            return super.formatValue(value, type);
        }
        StringBuilder text = new StringBuilder();
        for (Object o : (Object[]) value) {
            if (text.length() > 0) {
                text.append("; ");
            }
            text.append(o);
        }
        return text.toString();
    }

    public boolean isStretchToFit() {
        return stretchToFit;
    }

    public void setStretchToFit(boolean stretchToFit) {
        this.stretchToFit = stretchToFit;
        revalidate();
    }

    @Override
    public java.awt.Dimension getMaximumSize() {
        return stretchToFit ? new java.awt.Dimension(Integer.MAX_VALUE, getPreferredSize().height) : super.getMaximumSize();
    }

    public int getPopupType() {
        return popupType;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    /**
     * The values as an array of this combo box's array type (Object[] when the type is no array
     * type); null when a value does not fit that type.
     */
    Object convertArrayType(Object[] values) {
        if (values == null) {
            return null;
        }
        Class type = getType();
        Class componentType = type != null && type.isArray() && !type.getComponentType().isPrimitive() ? type.getComponentType() : Object.class;
        Object[] array = (Object[]) java.lang.reflect.Array.newInstance(componentType, values.length);
        try {
            System.arraycopy(values, 0, array, 0, values.length);
        } catch (ArrayStoreException e) {
            return null;
        }
        return array;
    }

    public boolean isUpdateOnChange() {
        return updateOnChange;
    }

    /** Whether each tick in the popup updates the value at once rather than on OK. */
    public void setUpdateOnChange(boolean updateOnChange) {
        this.updateOnChange = updateOnChange;
    }

    @Override
    public JTextField createTextField() {
        JTextField field = super.createTextField();
        field.setEditable(false);
        return field;
    }
}
