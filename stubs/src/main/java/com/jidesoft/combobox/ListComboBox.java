// Stand-in for JIDE's com.jidesoft.combobox.ListComboBox: a combo box whose popup lists the model's items, with an optional converter for the shown text.
package com.jidesoft.combobox;

import com.jidesoft.converter.ObjectConverter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingConstants;

public class ListComboBox extends ComboBoxBase {
    public static final Object[] BOOLEAN_VALUES = {Boolean.TRUE, Boolean.FALSE};

    private boolean stretchToFit;
    private int maximumRowCount = 8;
    private boolean toggleValueOnDoubleClick = true;
    private boolean includeEditorInsets;
    /** The size the editor measured over all items; kept until preferredSizeInvalid is set. */
    Dimension cachedPreferredSize;
    /** Set when the model, border or prototype value changed, so the editor measures again. */
    boolean preferredSizeInvalid = true;

    public ListComboBox() {
        this(new DefaultComboBoxModel());
    }

    public ListComboBox(Object[] items) {
        this(new DefaultComboBoxModel(items));
    }

    public ListComboBox(ComboBoxModel model) {
        super(DROPDOWN);
        setModel(model);
        setEditable(false);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                ObjectConverter converter = getConverter();
                Object shown = converter != null && converter.supportToString(value, getConverterContext())
                        ? converter.toString(value, getConverterContext()) : value;
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
    }

    /** Adds an item to the model, which must be a MutableComboBoxModel. */
    public void addItem(Object item) {
        if (!(dataModel instanceof MutableComboBoxModel)) {
            throw new IllegalStateException("The model of this ListComboBox cannot be changed");
        }
        ((MutableComboBoxModel) dataModel).addElement(item);
    }

    public int getSelectedIndex() {
        Object selected = getSelectedItem();
        for (int i = 0; i < dataModel.getSize(); i++) {
            Object item = dataModel.getElementAt(i);
            if (item == null ? selected == null : item.equals(selected)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedIndex(int index) {
        setSelectedItem(index < 0 || index >= dataModel.getSize() ? null : dataModel.getElementAt(index));
    }

    private int horizontalAlignment = SwingConstants.LEADING;
    private int verticalAlignment = SwingConstants.CENTER;

    /** The list of a list popup; null lets the popup make its own. */
    protected JList createList(ComboBoxModel model) {
        return null;
    }

    /** Hook to adjust the list of a list popup once the popup has set it up. */
    protected void customizeList(JList list) {
    }

    /** How the items are aligned in the popup list. */
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public boolean isToggleValueOnDoubleClick() {
        return toggleValueOnDoubleClick;
    }

    /** Whether the editor's measured size keeps the text field insets. */
    public boolean includesEditorInsets() {
        return includeEditorInsets;
    }

    /** Binds Page Up, Page Down, End, Home, Up and Down on the component to move through the items. */
    void installEditorKeyBindings(AbstractComboBoxEditor editor, JComponent component) {
        InputMap inputMap = component.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap actionMap = component.getActionMap();
        bindKey(inputMap, actionMap, KeyEvent.VK_PAGE_UP, new ListComboPageUpAction(this, editor));
        bindKey(inputMap, actionMap, KeyEvent.VK_PAGE_DOWN, new ListComboPageDownAction(this, editor));
        bindKey(inputMap, actionMap, KeyEvent.VK_END, new ListComboEndAction(this, editor));
        bindKey(inputMap, actionMap, KeyEvent.VK_HOME, new ListComboHomeAction(this, editor));
        bindKey(inputMap, actionMap, KeyEvent.VK_UP, new ListComboUpAction(this, editor));
        bindKey(inputMap, actionMap, KeyEvent.VK_DOWN, new ListComboDownAction(this, editor));
    }

    private static void bindKey(InputMap inputMap, ActionMap actionMap, int keyCode, Action action) {
        String key = "listComboNavigate" + keyCode;
        inputMap.put(KeyStroke.getKeyStroke(keyCode, 0), key);
        actionMap.put(key, action);
    }

    /**
     * Selects the item the key code leads to (33 a page up, 34 a page down, 35 the last, 36 the
     * first, 38 the previous, 40 the next item) and shows it in the editor.
     */
    void navigateTo(AbstractComboBoxEditor editor, int keyCode) {
        int size = dataModel == null ? 0 : dataModel.getSize();
        if (size == 0) {
            return;
        }
        int index = getSelectedIndex();
        int page = Math.max(1, getMaximumRowCount());
        switch (keyCode) {
            case KeyEvent.VK_PAGE_UP:
                index = index - page;
                break;
            case KeyEvent.VK_PAGE_DOWN:
                index = index < 0 ? page - 1 : index + page;
                break;
            case KeyEvent.VK_END:
                index = size - 1;
                break;
            case KeyEvent.VK_HOME:
                index = 0;
                break;
            case KeyEvent.VK_UP:
                index = index - 1;
                break;
            case KeyEvent.VK_DOWN:
                index = index + 1;
                break;
            default:
                return;
        }
        index = Math.max(0, Math.min(size - 1, index));
        Object item = dataModel.getElementAt(index);
        setSelectedItem(item);
        if (editor != null) {
            editor.setItem(item);
        }
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    public void setMaximumRowCount(int maximumRowCount) {
        this.maximumRowCount = maximumRowCount;
    }

    public boolean isStretchToFit() {
        return stretchToFit;
    }

    /** With true the combo box may be stretched to any width its layout gives it. */
    public void setStretchToFit(boolean stretchToFit) {
        this.stretchToFit = stretchToFit;
        revalidate();
    }

    @Override
    public Dimension getMaximumSize() {
        if (stretchToFit) {
            return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
        }
        return super.getMaximumSize();
    }

    /** The popup: a list of the model's items, drawn by this combo box's renderer; a click picks one. */
    @Override
    public PopupComponent createPopupComponent() {
        return new ListPopup();
    }

    private class ListPopup extends PopupComponent {
        private final JList list;

        ListPopup() {
            super(new BorderLayout());
            list = new JList(new AbstractListModel() {
                public int getSize() {
                    return dataModel == null ? 0 : dataModel.getSize();
                }

                public Object getElementAt(int index) {
                    return dataModel.getElementAt(index);
                }
            });
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.setVisibleRowCount(maximumRowCount);
            list.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    int index = list.locationToIndex(e.getPoint());
                    if (index >= 0) {
                        setValue(dataModel.getElementAt(index), true);
                    }
                }
            });
            add(new JScrollPane(list), BorderLayout.CENTER);
            setFocusComponent(list);
        }

        @Override
        public void setValue(Object value, boolean fireItemChange) {
            super.setValue(value, fireItemChange);
            list.setCellRenderer(getRenderer());
            if (!fireItemChange) {
                list.setSelectedValue(value, true);
            }
        }
    }
}
