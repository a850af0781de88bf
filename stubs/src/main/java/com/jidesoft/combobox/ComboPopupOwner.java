// Stand-in for JIDE's list popup panel base (closed JIDE code): the popup of list combo boxes, a scrolling list over the combo box model whose chosen item becomes the value.
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ComboPopupOwner extends PopupComponent implements ListDataListener {
    /** The list of the popup; made when the popup is first used. */
    protected JList list;
    protected ComboBoxModel comboBoxModel;
    /** The value the list starts from when nothing is selected. */
    protected Object defaultValue;
    private final Class type;
    private final ObjectConverter converter;
    private final ConverterContext converterContext;
    private JScrollPane scrollPane;
    private ListCellRenderer cellRenderer;
    private int maximumRowCount = 8;
    private int maximumWidth = -1;
    private boolean autoSelect;
    private int padding;
    private int horizontalAlignment = SwingConstants.LEADING;
    private int verticalAlignment = SwingConstants.CENTER;

    public ComboPopupOwner() {
        this(new DefaultComboBoxModel(), Object.class);
    }

    public ComboPopupOwner(Object[] items, Class type) {
        this(new DefaultComboBoxModel(items), type);
    }

    public ComboPopupOwner(ComboBoxModel model, Class type) {
        this(model, type, null, null);
    }

    public ComboPopupOwner(ComboBoxModel model, Class type, ConverterContext converterContext) {
        this(model, type, null, converterContext);
    }

    public ComboPopupOwner(ComboBoxModel model, Class type, ObjectConverter converter, ConverterContext converterContext) {
        super(new BorderLayout());
        this.comboBoxModel = model;
        this.type = type;
        this.converter = converter;
        this.converterContext = converterContext;
    }

    public Class getType() {
        return type;
    }

    public ObjectConverter getConverter() {
        return converter;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    /**
     * Builds the list and puts it in a scroll pane. It runs on first use, after the subclass is
     * fully built, so createList and the other hooks may use the subclass's fields.
     */
    protected void initComponents() {
        list = createList(comboBoxModel);
        configureList(list);
        customizeList(list);
        installListListener(list);
        TreeModelWrapper mouseListener = createDefaultMouseListener();
        if (mouseListener != null) {
            list.addMouseListener(mouseListener);
            list.addMouseMotionListener(mouseListener);
        }
        list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectValue");
        list.getActionMap().put("selectValue", createSelectAction());
        if (comboBoxModel != null) {
            comboBoxModel.addListDataListener(this);
        }
        scrollPane = new JScrollPane(list);
        add(scrollPane, BorderLayout.CENTER);
        setFocusComponent(list);
        setSelectedObject(getValue() != null ? getValue() : defaultValue);
    }

    private void ensureList() {
        if (list == null) {
            initComponents();
        }
    }

    @Override
    public void addNotify() {
        ensureList();
        super.addNotify();
    }

    /** The list that shows the items; by default one over the model itself. */
    protected JList createList(ComboBoxModel model) {
        return new JList(model);
    }

    /** Sets the list up: row count, renderer and the selection mode. */
    protected void configureList(JList list) {
        list.setVisibleRowCount(maximumRowCount);
        if (cellRenderer != null) {
            list.setCellRenderer(cellRenderer);
        }
        list.setSelectionMode(isSingleSelection() ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /** Gives a label renderer this popup's alignment. */
    protected void customizeList(JList list) {
        if (list.getCellRenderer() instanceof JLabel) {
            ((JLabel) list.getCellRenderer()).setHorizontalAlignment(horizontalAlignment);
            ((JLabel) list.getCellRenderer()).setVerticalAlignment(verticalAlignment);
        }
    }

    /** Hook to add listeners to the list once it is set up. */
    protected void installListListener(JList list) {
    }

    protected TreeModelWrapper createDefaultMouseListener() {
        return new TreeModelWrapper(this);
    }

    /** The action Enter runs on the list: commits the selected item. */
    AbstractAction createSelectAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                commitValue(getSelectedObject());
            }
        };
    }

    protected boolean isSingleSelection() {
        return true;
    }

    /** Takes the value as chosen and tells the item listeners (the combo box). */
    public void commitValue(Object value) {
        setValue(value, true);
    }

    /** The selected item; in a multi-selection list the selected items. */
    public Object getSelectedObject() {
        if (list == null) {
            return null;
        }
        return isSingleSelection() ? list.getSelectedValue() : list.getSelectedValuesList().toArray();
    }

    /** Selects the item in the list (null clears the selection). */
    protected void setSelectedObject(Object object) {
        if (list == null) {
            return;
        }
        if (object == null) {
            list.clearSelection();
        } else {
            list.setSelectedValue(object, true);
        }
    }

    /** Selects the item; with commit it is also taken as the value. */
    public void setSelectedObject(Object object, boolean commit) {
        setSelectedObject(object);
        if (commit) {
            commitValue(object);
        }
    }

    @Override
    public void setValue(Object value, boolean fireItemChange) {
        super.setValue(value, fireItemChange);
        if (!fireItemChange) {
            setSelectedObject(value);
        }
    }

    public JList getList() {
        ensureList();
        return list;
    }

    /** The component that shows the list (its scroll pane). */
    public JComponent getContentComponent() {
        ensureList();
        return scrollPane;
    }

    public void setDefaultFocusComponent(Component component) {
        setFocusComponent(component);
    }

    public void setCellRenderer(ListCellRenderer cellRenderer) {
        this.cellRenderer = cellRenderer;
        if (list != null && cellRenderer != null) {
            list.setCellRenderer(cellRenderer);
        }
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    public void setMaximumRowCount(int maximumRowCount) {
        this.maximumRowCount = maximumRowCount;
        if (list != null) {
            list.setVisibleRowCount(maximumRowCount);
        }
    }

    /** The widest the list may ask to be; 0 or less means half the screen. */
    public int getMaximumWidth() {
        return maximumWidth;
    }

    /** With true the item under the mouse is selected as the mouse moves over the list. */
    public boolean isAutoSelect() {
        return autoSelect;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    /** Extra width, in pixels, the list asks for beyond its widest item. */
    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public java.awt.Dimension getPreferredSize() {
        java.awt.Dimension size = super.getPreferredSize();
        return padding > 0 ? new java.awt.Dimension(size.width + padding, size.height) : size;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void intervalAdded(ListDataEvent e) {
        modelChanged();
    }

    public void intervalRemoved(ListDataEvent e) {
        modelChanged();
    }

    public void contentsChanged(ListDataEvent e) {
        modelChanged();
    }

    private void modelChanged() {
        if (list != null) {
            list.revalidate();
            list.repaint();
        }
    }
}
