/*
 * Shows a table in a scroll pane as a combo popup, reading each row's value from a configurable
 * value column. init builds the table through the overridable createTable and configureTable
 * hooks. It wraps the table in a scroll pane with the table header as column header, and attaches
 * a model size listener, rollover support, a mouse handler and an Enter action. The viewport
 * height is row height times the row count, or times maximumRowCount when rows exceed it or the
 * model is empty; setMaximumRowCount recomputes it. setSelectedItem maps a value back to a row by
 * equality on the value column.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.utils.JideSystemFlags;

/**
 * Standard table for combo popup. It supports changing the value column. By default, the column index is 0.
 */
public class TablePopupPanel extends PopupComponent implements ItemListener { 
    /**
     * Starts at 0, so until setMaximumRowCount is called the viewport height works out to 0: with
     * 5 rows, 0 < 5 selects the first branch of updatePreferredHeight and gives rowHeight * 0.
     */
    private int maximumRowCount;
    protected JTable table;
    /**
     * TableScrollHandler reads this model's row count directly when clamping rollover rows.
     */
    TableModel tableModel;
    protected Class columnClass = String.class;
    com.jidesoft.swing.RolloverSelectionSupport tableRollover; 
    private boolean selectionEnabled = true;
    protected boolean autoClose = false; // don't close automatically
    private Border border = BorderFactory.createEmptyBorder(0, 0, 0, 0);
    private JScrollPane scrollPane;
    /**
     * Read by getValueAtRow; defaults to the first column.
     */
    private int valueColumnIndex = 0;
    protected MouseListener mouseListener;
    /**
     * Created lazily by getMouseHandler and shared as both the mouse and the mouse-motion
     * listener.
     */
    private TablePopupMouseHandler mouseHandler;
    protected MouseMotionListener mouseMotionListener; 
    public TablePopupPanel() {
        // Starts with an empty model and Object as the column class.
        this(new DefaultTableModel(), Object.class); 
    }
    public TablePopupPanel(TableModel model, Class clazz) {
        tableModel = model;
        columnClass = clazz;
        // init runs inside the constructor, so subclass overrides of createTable, configureTable
        // and configureScrollPane execute before the subclass's own field initializers.
        init();
    }
    protected void init() { 
        setSizeFixed(true); 
        setLayout(new BorderLayout());
        setBorder(border); 
        table = createTable(tableModel);
        TablePopupSizeListener sizeListener = new TablePopupSizeListener(this);
        table.getModel().addTableModelListener(sizeListener);
        // Must follow createTable, since it reads the table's model and row height.
        updatePreferredHeight();
        table.setName("ComboBox.table");   
        scrollPane = new JideScrollPane(table); 
        scrollPane.setName("ComboBox.scrollPane");

        configureTable(table);
        configureScrollPane(scrollPane);
        // Set after configureScrollPane; because the header becomes the column header view here,
        // getPreferredSize normally adds no extra header height.
        scrollPane.setColumnHeaderView(table.getTableHeader());
        add(scrollPane, BorderLayout.CENTER);
        // itemStateChanged is empty in this class, so the registration only has an effect in a
        // subclass that overrides it.
        addItemListener(this);
        // Created last, once the table exists; the handler keeps a reference to this panel and its
        // table.
        tableRollover = new TableScrollHandler(this, table);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        // An explicitly set preferred size is returned without adding any header height.
        if (JideSystemFlags.isPreferredSizeSetSupported() && isPreferredSizeSet()) {
            return preferredSize;
        }
        // the header height is only added when the table header is not already shown in the scroll pane
        Component header = scrollPane.getColumnHeader();
        if (header == null) {
            return preferredSize;
        }
        // True after init, so this returns unchanged; header height is added only when the column
        // header view has been replaced by something other than the table header.
        if (scrollPane.getColumnHeader().getView() == table.getTableHeader()) {
            return preferredSize;
        }
        if (table.getTableHeader() != null) {
            preferredSize.height += table.getTableHeader().getPreferredSize().height;
        }
        return preferredSize;
    }

    final void updatePreferredHeight() {
        // Example with maximumRowCount 8: 20 rows gives rowHeight * 8, 3 rows gives rowHeight * 3,
        // and an empty model also gives rowHeight * 8. Only the height changes; the width keeps
        // its current value.
        if (getMaximumRowCount() < table.getModel().getRowCount() || table.getModel().getRowCount() == 0) {
            Dimension preferredSize = table.getPreferredScrollableViewportSize();
            preferredSize.height = table.getRowHeight() * getMaximumRowCount();
            table.setPreferredScrollableViewportSize(preferredSize);
        }
        else {
            Dimension preferredSize = table.getPreferredScrollableViewportSize();
            preferredSize.height = table.getRowHeight() * table.getModel().getRowCount();
            table.setPreferredScrollableViewportSize(preferredSize);
        }
    }

    protected void configureScrollPane(JScrollPane scrollPane) {
        // Keeps keyboard focus from moving onto the scroll pane or its vertical bar.
        scrollPane.setFocusable(false);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
    }

    protected JTable createTable(TableModel model) {
        return new JTable(model);
    }

    protected void configureTable(JTable table) {
        // Single selection matches the combo holding one value.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Uses the getMouseListener and getMouseMotionListener hooks; a subclass returning null
        // from either skips that listener.
        installMouseListeners();
        registerEnterAction(table);
    }

    private void registerEnterAction(JTable table) {
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fires Enter while focus is on the table or any
        // component inside it.
        table.registerKeyboardAction(new SelectRowAction(this), enter, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    public void itemStateChanged(ItemEvent e) {
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    public void setMaximumRowCount(int maximumRowCount) {
        int old = this.maximumRowCount;
        this.maximumRowCount = maximumRowCount;
        updatePreferredHeight();
        // Fired after the height is updated; JComponent does not deliver the event when the old
        // and new values are equal.
        firePropertyChange("maximumRowCount", old, this.maximumRowCount);
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Gets the value at the given row from the value column.
     *
     * @param row the row.
     * @return the value at the given row.
     */
    protected Object getValueAtRow(int row) {
        // Negative rows, such as -1 for no selection, and rows past the model's count both give
        // null; otherwise the model is read at this row and the value column.
        if (row < 0) {
            return null;
        }
        if (row < table.getModel().getRowCount()) {
            Object value = table.getModel().getValueAt(row, getValueColumnIndex());
            return value;
        }
        else {
            return null;
        }
    }

    public void setSelectedItem(Object anObject) {
        // The value is stored before the table checks, so it is kept even when no table exists yet
        // or no row matches.
        super.setValue(anObject);
        if (table == null)
            return;
        if (anObject == null) {
            table.getSelectionModel().clearSelection();
            return;
        }
        // Each match calls changeSelection without toggle or extend, which replaces the selection;
        // with values A, B, A and item A, row 0 then row 2 is selected, leaving row 2.
        for (int i = 0; i < table.getRowCount(); i++) {
            Object valueAtRow = getValueAtRow(i);
            if (anObject.equals(valueAtRow)) {
                table.changeSelection(i, 0, false, false);
            }
        }
    }

    boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    /**
     * Column used by TableScrollHandler when selecting a row under the mouse.
     */
    protected int getDefaultValueColumn() {
        return 0;
    }

    protected MouseEvent convertMouseEvent(MouseEvent e) {
        MouseEvent newEvent = e;
        // Events from other components are translated into table coordinates; the new event keeps
        // the original source, and events already from the table are returned as the same object.
        if (e.getSource() != table) {
            Point p = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), table);
            newEvent = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers(), p.x, p.y, e
                    .getClickCount(), e.isPopupTrigger());
        }
        return newEvent;
    }

    protected MouseListener getMouseListener() {
        return getMouseHandler();
    }

    protected MouseMotionListener getMouseMotionListener() {
        return getMouseHandler();
    }

    private TablePopupMouseHandler getMouseHandler() {
        if (mouseHandler == null) {
            mouseHandler = new TablePopupMouseHandler(this);
        }
        return mouseHandler;
    }

    protected void installMouseListeners() {
        // The assignment keeps the installed listeners in the protected fields as well as adding
        // them to the table.
        if ((mouseListener = getMouseListener()) != null) {
            table.addMouseListener(mouseListener);
        }
        if ((mouseMotionListener = getMouseMotionListener()) != null) {
            table.addMouseMotionListener(mouseMotionListener);
        }
    } 
    /**
     * Sets the column index which value will be used to get the value from the table to display and return.
     */  
    public void setValueColumnIndex(int valueColumn) {
        int old = valueColumnIndex;
        // An unchanged index returns early and fires no event; changing it does not reselect or
        // resize the table.
        if (old == valueColumn) {
            return;
        }
        valueColumnIndex = valueColumn;
        firePropertyChange("valueColumnIndex", old, valueColumnIndex);
    } 
    /**
     * Gets the column index which value will be used to get the value from the table.
     */
    public int getValueColumnIndex() {
        return valueColumnIndex;
    }

}
