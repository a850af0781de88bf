// Stand-in for JIDE's abstract combo box (AbstractComboBox): an editor or display beside an arrow button that opens a popup panel (PopupComponent) to choose the value.
package com.jidesoft.combobox;

import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

public abstract class ComboBoxBase extends JComponent implements ItemSelectable, ActionListener, ConverterContextSupport {
    public static final int DROPDOWN = 0;
    public static final int DIALOG = 1;

    private final int style;
    protected ComboBoxModel dataModel;
    ObjectConverter converter;
    private ConverterContext converterContext;
    private Class type;
    protected JComponent editorComponent;
    ComboBoxEditor _editor;
    /** With true (the default) the popup hides as soon as a value is chosen in it. */
    boolean autoHidePopup = true;
    private int maximumRowCount = 8;
    private boolean arrayMode;
    /** The component that focus moves on to from the combo box's parts; null for the normal order. */
    Component focusTarget;
    /** The listener the chooser dialog of this combo box reports a chosen value to; made once. */
    ItemListener dialogItemListener;
    private javax.swing.AbstractButton arrowButton;
    private boolean buttonOnly;
    private boolean editable = true;
    private boolean buttonVisible = true;
    private Object prototypeDisplayValue;
    private ListCellRenderer renderer = new DefaultListCellRenderer();
    Object selectedItemReminder;
    StandardDialog _dialog;
    PopupComponent _popupPanel;
    private JidePopup popup;
    private final List popupMenuListeners = new ArrayList();
    private int popupCancelBehavior;
    private boolean initializing;
    private final ListDataListener modelListener = new ListDataListener() {
        public void intervalAdded(ListDataEvent e) {
            listDataChanged();
        }

        public void intervalRemoved(ListDataEvent e) {
            listDataChanged();
        }

        public void contentsChanged(ListDataEvent e) {
            if (!isEqual(selectedItemReminder, dataModel.getSelectedItem())) {
                selectedItemChanged();
            }
            listDataChanged();
        }
    };

    protected ComboBoxBase() {
        this(DROPDOWN);
    }

    protected ComboBoxBase(int style) {
        this.style = style;
        setLayout(new BorderLayout());
        setModel(new DefaultComboBoxModel());
    }

    public int getStyle() {
        return style;
    }

    /** Builds the editor and the arrow button as initComponent() does; the key bindings come with the editor either way. */
    protected void initComponent(boolean installKeyBindings) {
        initComponent();
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    public void setMaximumRowCount(int maximumRowCount) {
        this.maximumRowCount = maximumRowCount;
    }

    /** The model index of the selected item, -1 when it is not in the model. */
    public int getSelectedIndex() {
        Object selected = getSelectedItem();
        for (int i = 0; dataModel != null && i < dataModel.getSize(); i++) {
            if (isEqual(dataModel.getElementAt(i), selected)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedIndex(int index) {
        setSelectedItem(dataModel == null || index < 0 || index >= dataModel.getSize() ? null : dataModel.getElementAt(index));
    }

    /** Selects the next item whose text starts with the typed character; false when none does. */
    public boolean selectWithKeyChar(char keyChar) {
        return selectByKeyChar(keyChar);
    }

    protected boolean selectByKeyChar(char keyChar) {
        int size = dataModel == null ? 0 : dataModel.getSize();
        String prefix = String.valueOf(keyChar).toLowerCase();
        int start = getSelectedIndex();
        for (int n = 1; n <= size; n++) {
            int i = (start + n + size) % size;
            Object item = dataModel.getElementAt(i);
            String text = formatValue(item, getType());
            if (text != null && text.toLowerCase().startsWith(prefix)) {
                setSelectedItem(item);
                return true;
            }
        }
        return false;
    }

    /** The key strokes that move through the items, which the editor leaves to the combo box. */
    public List getFilteredKeys() {
        List keys = new ArrayList();
        int[] codes = {KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_HOME, KeyEvent.VK_END, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT};
        for (int code : codes) {
            keys.add(KeyStroke.getKeyStroke(code, 0));
        }
        return keys;
    }

    /** Whether the value fits the type (in array mode, the type's element type); null always fits. */
    protected boolean isAcceptable(Object value) {
        Class t = getType();
        if (value == null || t == null) {
            return true;
        }
        if (arrayMode && t.isArray()) {
            t = t.getComponentType();
        }
        return t.isPrimitive() || t.isInstance(value);
    }

    /** In array mode the value is an array of the type's element type. */
    public void setArrayMode(boolean arrayMode) {
        this.arrayMode = arrayMode;
    }

    /** The array type of the value; Object[] when the type is no array type. */
    public Class getArrayType() {
        Class t = getType();
        return t != null && t.isArray() ? t : Object[].class;
    }

    public ConverterContext getArrayConverterContext() {
        return getConverterContext();
    }

    /** Takes the popup panel's value as the selection and closes the popup. */
    public Action getOkAction() {
        return okAction;
    }

    /** Closes the popup and keeps the selection. */
    public Action getCancelAction() {
        return cancelAction;
    }

    private final Action okAction = new AbstractAction("OK") {
        public void actionPerformed(ActionEvent e) {
            if (_popupPanel != null) {
                setSelectedItem(_popupPanel.getValue());
                fireActionEvent();
            }
            hidePopup();
        }
    };

    private final Action cancelAction = new AbstractAction("Cancel") {
        public void actionPerformed(ActionEvent e) {
            hidePopup();
        }
    };

    /** Where the popup shows: SwingConstants.TOP when it opened above the combo box, else BOTTOM. */
    public int getPopupPosition() {
        if (popup != null && popup.isPopupVisible() && isShowing() && popup.getLocationOnScreen().y < getLocationOnScreen().y) {
            return SwingConstants.TOP;
        }
        return SwingConstants.BOTTOM;
    }

    /** Builds the editor and the arrow button; subclasses call it once their type is set. */
    protected void initComponent() {
        removeAll();
        AbstractComboBoxEditor e = createEditorComponent();
        _editor = e;
        editorComponent = e;
        if (e != null) {
            e.setItem(getSelectedItem());
            add(e, BorderLayout.CENTER);
        }
        if (e != null) {
            e.setVisible(!buttonOnly);
        }
        arrowButton = createButtonComponent();
        arrowButton.setVisible(buttonVisible);
        arrowButton.addActionListener(this);
        add(arrowButton, BorderLayout.EAST);
        revalidate();
    }

    /** The button that opens the popup; by default the arrow button of createButton. */
    public javax.swing.AbstractButton createButtonComponent() {
        return createButton();
    }

    public boolean isButtonOnly() {
        return buttonOnly;
    }

    /** With true only the button shows, without the editor. */
    public void setButtonOnly(boolean buttonOnly) {
        this.buttonOnly = buttonOnly;
        if (editorComponent != null) {
            editorComponent.setVisible(!buttonOnly);
        }
        revalidate();
    }

    protected JButton createButton() {
        JButton button = new BasicArrowButton(SwingConstants.SOUTH);
        button.setFocusable(false);
        return button;
    }

    /** The component that shows and edits the value; null means none. */
    public AbstractComboBoxEditor createEditorComponent() {
        return isEditable() ? new ComboBoxTextEditor(this, getType()) : new ComboBoxDisplay(this, getType());
    }

    /** The panel the popup shows; by default the one createPopupPanel gives. */
    public PopupComponent createPopupComponent() {
        return createPopupPanel();
    }

    public PopupComponent createPopupPanel() {
        return createPopup();
    }

    /** The panel the popup shows; null means no popup. */
    public PopupComponent createPopup() {
        return null;
    }

    /** The component the popup window shows for the panel; by default the panel itself. */
    protected JComponent createComponent(PopupComponent parent) {
        return parent;
    }

    /** The part of the popup panel that key strokes go to; by default the panel itself. */
    protected JComponent getPopupComponentView(PopupComponent popupComponent) {
        return popupComponent;
    }

    public PopupComponent getPopupPanel() {
        return _popupPanel;
    }

    public JTextField createTextField() {
        return new JTextField();
    }

    /** The component key strokes go to while the popup shows. */
    public JComponent getDelegateTarget() {
        return _popupPanel == null ? null : getPopupComponentView(_popupPanel);
    }

    /** The editor; made on first use when the subclass did not call initComponent. */
    public ComboBoxEditor getEditor() {
        if (_editor == null && !initializing) {
            initializing = true;
            try {
                initComponent();
            } finally {
                initializing = false;
            }
        }
        return _editor;
    }

    @Override
    public void addNotify() {
        getEditor();
        super.addNotify();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        boolean old = this.editable;
        this.editable = editable;
        if (old != editable && editorComponent != null) {
            initComponent();
        }
    }

    public boolean isButtonVisible() {
        return buttonVisible;
    }

    public void setButtonVisible(boolean buttonVisible) {
        this.buttonVisible = buttonVisible;
        if (arrowButton != null) {
            arrowButton.setVisible(buttonVisible);
        }
        revalidate();
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
    }

    public ObjectConverter getConverter() {
        return converter;
    }

    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
        if (_editor != null) {
            _editor.setItem(getSelectedItem());
        }
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    /** The text shown for a value: through the converter if set, else the one registered for the type. */
    public String formatValue(Object value, Class type) {
        if (converter != null) {
            return converter.toString(value, converterContext);
        }
        return ObjectConverterManager.toString(value, type, converterContext);
    }

    public Object parseValue(String valueString, Class type) {
        if (converter != null) {
            return converter.fromString(valueString, converterContext);
        }
        return ObjectConverterManager.fromString(valueString, type, converterContext);
    }

    public ComboBoxModel getModel() {
        return dataModel;
    }

    public void setModel(ComboBoxModel model) {
        if (dataModel != null) {
            dataModel.removeListDataListener(modelListener);
        }
        dataModel = model;
        if (model != null) {
            model.addListDataListener(modelListener);
            selectedItemReminder = model.getSelectedItem();
        }
        if (_editor != null) {
            _editor.setItem(getSelectedItem());
        }
        repaint();
    }

    public ListCellRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ListCellRenderer renderer) {
        this.renderer = renderer;
        repaint();
    }

    public Object getPrototypeDisplayValue() {
        return prototypeDisplayValue;
    }

    public void setPrototypeDisplayValue(Object prototypeDisplayValue) {
        this.prototypeDisplayValue = prototypeDisplayValue;
        revalidate();
    }

    public Object getSelectedItem() {
        return dataModel == null ? null : dataModel.getSelectedItem();
    }

    public void setSelectedItem(Object item) {
        setSelectedItem(item, true);
    }

    /** Selects the value; with fireEvent the item listeners hear of the change. */
    public void setSelectedItem(Object item, boolean fireEvent) {
        setValue(item, fireEvent);
    }

    /** Stores the value in the model, shows it in the editor and, with notify, tells the item listeners. */
    public void setValue(Object value, boolean notify) {
        if (adjusting) {
            return; // the editor hands the value back while it is being shown
        }
        adjusting = true;
        try {
            setValueNow(value, notify);
        } finally {
            adjusting = false;
        }
    }

    /** True while the combo box itself sets the value, so model events are not passed on. */
    boolean adjusting;

    private void setValueNow(Object value, boolean notify) {
        Object old = selectedItemReminder;
        if (dataModel != null) {
            dataModel.setSelectedItem(value);
        }
        selectedItemReminder = value;
        if (_editor != null) {
            Object shown = _editor.getItem();
            if (!isEqual(shown, value)) {
                _editor.setItem(value);
            }
        }
        if (notify && !isEqual(old, value)) {
            if (old != null) {
                fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
            }
            if (value != null) {
                fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, value, ItemEvent.SELECTED));
            }
        }
        repaint();
    }

    protected boolean isEqual(Object item1, Object item2) {
        return item1 == null ? item2 == null : item1.equals(item2);
    }

    /** The selected item as callers are given it; subclasses copy mutable values. */
    Object cloneSelectedItem() {
        return getSelectedItem();
    }

    void updateSelectedItemReminder() {
        selectedItemReminder = getSelectedItem();
    }

    void updateSelectedItemReminder(Object item) {
        selectedItemReminder = item;
    }

    /** Called when the model's selection changed underneath the combo box. */
    void selectedItemChanged() {
        Object old = selectedItemReminder;
        selectedItemReminder = getSelectedItem();
        if (_editor != null) {
            _editor.setItem(selectedItemReminder);
        }
        if (old != null) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
        }
        if (selectedItemReminder != null) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedItemReminder, ItemEvent.SELECTED));
        }
    }

    void listDataChanged() {
        repaint();
    }

    public Object[] getSelectedObjects() {
        Object item = getSelectedItem();
        return item == null ? new Object[0] : new Object[]{item};
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    public void fireItemStateChanged(ItemEvent e) {
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(e);
        }
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    protected void fireActionEvent() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }

    public ActionListener[] getActionListeners() {
        return listenerList.getListeners(ActionListener.class);
    }

    public ItemListener[] getItemListeners() {
        return listenerList.getListeners(ItemListener.class);
    }

    public PopupMenuListener[] getPopupMenuListeners() {
        return (PopupMenuListener[]) popupMenuListeners.toArray(new PopupMenuListener[0]);
    }

    public void addPopupMenuListener(PopupMenuListener l) {
        popupMenuListeners.add(l);
    }

    public void removePopupMenuListener(PopupMenuListener l) {
        popupMenuListeners.remove(l);
    }

    /** A click on the arrow button (or the display) opens or closes the popup. */
    public void actionPerformed(ActionEvent e) {
        togglePopup();
    }

    public boolean isPopupEnabled() {
        return true;
    }

    /** Whether a focus loss reaches the wrapped listeners: not while focus moves into the open popup. */
    public boolean shouldPassFocusLost(java.awt.event.FocusEvent e) {
        Component opposite = e.getOppositeComponent();
        return opposite == null || popup == null || !popup.isPopupVisible() || !SwingUtilities.isDescendingFrom(opposite, popup);
    }

    public boolean isPopupVisible() {
        return popup != null && popup.isPopupVisible();
    }

    public void setPopupVisible(boolean visible) {
        if (visible) {
            showPopup();
        } else {
            hidePopup();
        }
    }

    public void togglePopup() {
        setPopupVisible(!isPopupVisible());
    }

    /** Opens the popup panel under the combo box, set to the current value; a value chosen there becomes the selection. */
    public void showPopup() {
        if (!isEnabled() || !isPopupEnabled() || isPopupVisible()) {
            return;
        }
        if (_popupPanel == null) {
            _popupPanel = createPopupComponent();
            if (_popupPanel == null) {
                return;
            }
            _popupPanel.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        setSelectedItem(_popupPanel.getValue());
                        fireActionEvent();
                        hidePopup();
                    }
                }
            });
        }
        _popupPanel.setValue(cloneSelectedItem(), false);
        popup = new JidePopup();
        popup.setOwner(this);
        popup.getContentPane().setLayout(new BorderLayout());
        JComponent shown = createComponent(_popupPanel);
        popup.getContentPane().add(shown != null ? shown : _popupPanel, BorderLayout.CENTER);
        popup.setDefaultFocusComponent(_popupPanel);
        for (Object l : popupMenuListeners) {
            popup.addPopupMenuListener((PopupMenuListener) l);
        }
        configurePopup(popup, _popupPanel);
        popup.showPopup(this);
    }

    public void hidePopup() {
        if (popup != null && popup.isPopupVisible()) {
            popup.hidePopup();
        }
    }

    /** Subclasses adjust the popup before it shows. */
    public void configurePopup(JidePopup popup, PopupComponent popupComponent) {
    }

    /** Commits what the editor holds as the selection; with the popup open its value is taken instead. */
    public void commitEditWithFocusLostBehavior(boolean hide) {
        if (isPopupVisible() && _popupPanel != null) {
            setSelectedItem(_popupPanel.getValue());
        } else if (_editor != null && isEditable()) {
            setSelectedItem(_editor.getItem());
        }
        if (hide) {
            hidePopup();
        }
    }

    /** Takes what the editor holds as the selected value. */
    public void commitEdit() {
        if (_editor != null && isEditable()) {
            Object item = _editor.getItem();
            if (!isEqual(item, getSelectedItem())) {
                setSelectedItem(item);
            }
        }
    }

    /** What a cancelled popup does to a cell edit: 3 commits the value, anything else discards it. */
    public int getPopupCancelBehavior() {
        return popupCancelBehavior;
    }

    /** The key strokes that open and close the popup. */
    public List getKeyStrokes() {
        List list = new ArrayList();
        list.add(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK));
        list.add(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        list.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        return list;
    }

    /** Whether the combo box sits in a table cell. */
    public boolean isTableCell() {
        return SwingUtilities.getAncestorOfClass(JTable.class, this) != null
                || getClientProperty("AbstractComboBox.isTableCellEditor") != null;
    }

    /** Whether the shown value is drawn as selected: the combo box has the focus and no popup is open. */
    boolean comboBoxSelected() {
        return hasFocus() && !isPopupVisible();
    }

    /** Gets the renderer ready to draw the value. */
    void prepareRendererComponent() {
        if (renderer instanceof Component) {
            ((Component) renderer).setFont(getFont());
        }
    }

    /** Styles this combo box as a table cell renderer: the table's colours (selected or not), font and focus border. */
    protected void installColorFontAndBorder(JTable table, boolean isSelected, boolean hasFocus, int row, int column) {
        if (table == null) {
            return;
        }
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setFont(table.getFont());
        if (editorComponent != null) {
            editorComponent.setBackground(getBackground());
            editorComponent.setForeground(getForeground());
            editorComponent.setFont(getFont());
        }
        javax.swing.border.Border focus = hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null;
        setBorder(focus != null ? focus : javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    /** Gives a rendered item this combo box's look: its font, and a disabled look when the combo box is disabled. */
    public void decorateCellRenderer(Component c, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (c == null) {
            return;
        }
        c.setFont(getFont());
        if (!isEnabled()) {
            c.setEnabled(false);
        }
    }

    public Color getDisabledBackground() {
        Color c = UIManager.getColor("ComboBox.disabledBackground");
        return c != null ? c : getBackground();
    }

    public Color getDisabledForeground() {
        Color c = UIManager.getColor("ComboBox.disabledForeground");
        return c != null ? c : Color.GRAY;
    }

    /** Open to the combobox package, so that its editors can hand a key on to the combo box. */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (editorComponent != null) {
            editorComponent.setEnabled(enabled);
        }
        if (arrowButton != null) {
            arrowButton.setEnabled(enabled);
        }
    }
}
