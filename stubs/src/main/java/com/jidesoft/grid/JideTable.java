// Stand-in for JIDE Grids' com.jidesoft.grid.JideTable: a JTable with table-wide cell styles, cell styles from the model, and a row-navigation painter.
package com.jidesoft.grid;

import com.jidesoft.swing.NavigationComponentHelper;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JideTable extends JTable {
    private TableStyleProvider tableStyleProvider;
    private boolean columnResizable = true;
    private boolean columnAutoResizable;
    private boolean nonContiguousCellSelection;
    private NavigationComponentHelper navigationHelper;
    private boolean rowAutoResizes;
    private boolean variousRowHeights;

    public JideTable() {
        super();
        initTable();
    }

    public JideTable(TableModel model) {
        super(model);
        initTable();
    }

    /** Listens to the column model; ColumnModelBinder moves it when the column model is replaced. */
    TableColumnModelListener columnModelListener;
    /** Re-installed by itself each time the table's hierarchy changes. */
    HierarchyListener hierarchyListener;
    /** The rollover editor while rollover editing is on, or null. */
    TableCellEditor _rolloverCellEditor;
    private boolean rollover;
    /** Drags column edges in the table body while the columns are resizable. */
    ColumnResizer _columnResizer;
    private int trackedIndex = -1;
    /** The tracked row before the last change. */
    int lastTrackedIndex = -1;

    private void initTable() {
        columnModelListener = new GridColumnModelListener(this);
        getColumnModel().addColumnModelListener(columnModelListener);
        addPropertyChangeListener("columnModel", new ColumnModelBinder(this));
        hierarchyListener = new HierarchyWatcher(this);
        addHierarchyListener(hierarchyListener);
        navigationHelper = createNavigationHelper();
        if (navigationHelper != null) {
            navigationHelper.setup(this);
        }
    }

    /** Brings column-dependent state up to date after columns were added, removed or resized. */
    protected void updateColumns() {
        if (rowAutoResizes && getRowCount() > 0) {
            fitRowHeights();
        }
    }

    @Override
    public void resizeAndRepaint() {
        super.resizeAndRepaint();
    }

    /** Called when the table is added to or removed from a window. */
    protected void handleHierarchyChanged() {
        if (isDisplayable()) {
            updateColumns();
        }
    }

    /** Whether a cell editor follows the mouse over the cells. */
    public boolean isRollover() {
        return rollover;
    }

    public void setRollover(boolean rollover) {
        boolean old = this.rollover;
        this.rollover = rollover;
        if (!rollover && _rolloverCellEditor != null) {
            _rolloverCellEditor.cancelCellEditing();
            _rolloverCellEditor = null;
        }
        firePropertyChange("rollover", old, rollover);
    }

    public void setTrackedIndex(int index) {
        if (index != trackedIndex) {
            lastTrackedIndex = trackedIndex;
            trackedIndex = index;
            repaint();
        }
    }

    /** The helper that paints the selected and rollover rows; none by default. */
    protected NavigationComponentHelper createNavigationHelper() {
        return null;
    }

    public int getNavigationRolloverRow() {
        return navigationHelper == null ? -1 : navigationHelper.getRolloverRow();
    }

    public void setNavigationRolloverRow(int row) {
        if (navigationHelper != null) {
            navigationHelper.setRolloverRow(row);
            repaint();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (navigationHelper != null) {
            navigationHelper.paint(g, this);
        }
    }

    public void setTableStyleProvider(TableStyleProvider tableStyleProvider) {
        this.tableStyleProvider = tableStyleProvider;
        repaint();
    }

    public boolean isColumnResizable() {
        return columnResizable;
    }

    /** Whether the user may drag column borders in the header. */
    public void setColumnResizable(boolean columnResizable) {
        this.columnResizable = columnResizable;
        if (getTableHeader() != null) {
            getTableHeader().setResizingAllowed(columnResizable);
        }
        if (columnResizable && _columnResizer == null) {
            _columnResizer = new ColumnResizer(this);
            addMouseListener(_columnResizer);
            addMouseMotionListener(_columnResizer);
        } else if (!columnResizable && _columnResizer != null) {
            removeMouseListener(_columnResizer);
            removeMouseMotionListener(_columnResizer);
            _columnResizer = null;
        }
    }

    /** Whether a double click on a column border in the header fits the column to its content. */
    public void setColumnAutoResizable(boolean columnAutoResizable) {
        this.columnAutoResizable = columnAutoResizable;
    }

    public boolean isNonContiguousCellSelection() {
        return nonContiguousCellSelection;
    }

    public void setNonContiguousCellSelection(boolean nonContiguousCellSelection) {
        this.nonContiguousCellSelection = nonContiguousCellSelection;
    }

    /** With true each row is made as tall as its tallest cell renderer wants, whenever the data change. */
    public void setRowAutoResizes(boolean rowAutoResizes) {
        this.rowAutoResizes = rowAutoResizes;
        if (rowAutoResizes) {
            fitRowHeights();
        }
    }

    /** Whether rows may have heights of their own; without it all rows take the tallest fitted height. */
    public void setVariousRowHeights(boolean variousRowHeights) {
        this.variousRowHeights = variousRowHeights;
        if (rowAutoResizes) {
            fitRowHeights();
        }
    }

    @Override
    public void tableChanged(javax.swing.event.TableModelEvent e) {
        super.tableChanged(e);
        if (rowAutoResizes) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fitRowHeights();
                }
            });
        }
    }

    /** Sets the row heights to what the cell renderers want. */
    protected void fitRowHeights() {
        int tallest = 0;
        int[] heights = new int[getRowCount()];
        for (int row = 0; row < heights.length; row++) {
            int h = 1;
            for (int column = 0; column < getColumnCount(); column++) {
                Component c = prepareRenderer(getCellRenderer(row, column), row, column);
                h = Math.max(h, c.getPreferredSize().height + getRowMargin());
            }
            heights[row] = h;
            tallest = Math.max(tallest, h);
        }
        for (int row = 0; row < heights.length; row++) {
            int h = variousRowHeights ? heights[row] : tallest;
            if (getRowHeight(row) != h) {
                setRowHeight(row, h);
            }
        }
    }

    /** The span of cells the cell belongs to; cells here are not merged, so each spans only itself. */
    public CellSpan getCellSpanAt(int row, int column) {
        return new CellSpan(row, column, 1, 1);
    }

    /** Handles Enter while editing: the edit is stopped (committed); true when it could be. */
    public boolean processEditingEnterKey() {
        if (!isEditing()) {
            return false;
        }
        return getCellEditor() == null || getCellEditor().stopCellEditing();
    }

    /** Open to the grid package, so that its cell editors can hand a key on to the table. */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    /** Scrolls so that the given row can be seen. */
    public void scrollRowToVisible(int row) {
        if (row < 0 || row >= getRowCount()) {
            return;
        }
        Rectangle r = getCellRect(row, 0, true);
        r.x = getVisibleRect().x;
        r.width = 1;
        scrollRectToVisible(r);
    }

    /** The model under any wrapping models this table put around the one it was given. */
    public TableModel getActualModel() {
        TableModel m = getModel();
        while (m instanceof SortableTableModel) {
            m = ((SortableTableModel) m).getActualModel();
        }
        return m;
    }

    /** The row of the actual model that a view row shows. */
    public int getActualRowAt(int row) {
        TableModel m = getModel();
        while (m instanceof SortableTableModel && row >= 0) {
            row = ((SortableTableModel) m).getActualRowAt(row);
            m = ((SortableTableModel) m).getActualModel();
        }
        return row;
    }

    /** The class of a cell: the model's cell class when it gives one per cell, else the column class. */
    public Class getCellClassAt(int row, int column) {
        TableModel actual = getActualModel();
        if (actual instanceof ContextSensitiveTableModel) {
            Class c = ((ContextSensitiveTableModel) actual).getCellClassAt(getActualRowAt(row), convertColumnIndexToModel(column));
            if (c != null) {
                return c;
            }
        }
        return getColumnClass(column);
    }

    public EditorContext getEditorContextAt(int row, int column) {
        TableModel actual = getActualModel();
        if (actual instanceof ContextSensitiveTableModel) {
            return ((ContextSensitiveTableModel) actual).getEditorContextAt(getActualRowAt(row), convertColumnIndexToModel(column));
        }
        return null;
    }

    /** A renderer set on the column wins; else the one registered for the cell's class and editor context. */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (getColumnModel().getColumn(column).getCellRenderer() == null) {
            TableCellRenderer r = TableCellRendererManager.getRenderer(getCellClassAt(row, column), getEditorContextAt(row, column));
            if (r != null) {
                return r;
            }
        }
        return super.getCellRenderer(row, column);
    }

    /** An editor set on the column wins; else one made for the cell's class and editor context. */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (getColumnModel().getColumn(column).getCellEditor() == null) {
            CellEditor e = CellEditorManager.createEditor(getCellClassAt(row, column), getEditorContextAt(row, column));
            if (e instanceof TableCellEditor) {
                return (TableCellEditor) e;
            }
        }
        return super.getCellEditor(row, column);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        boolean selected = isCellSelected(row, column);
        if (tableStyleProvider != null) {
            CellStyle style = tableStyleProvider.getCellStyleAt(this, row, column);
            if (style != null) {
                style.applyTo(c, selected);
            }
        }
        TableModel actual = getActualModel();
        if (actual instanceof CellStyleProvider && ((CellStyleProvider) actual).isCellStyleOn()) {
            CellStyle style = ((CellStyleProvider) actual).getCellStyleAt(getActualRowAt(row), convertColumnIndexToModel(column));
            if (style != null) {
                style.applyTo(c, selected);
            }
        }
        return c;
    }

    /** Whether the cell holds the keyboard focus: the lead cell of a focused table. */
    public boolean isCellFocused(int row, int column) {
        return hasFocus() && getSelectionModel().getLeadSelectionIndex() == row
                && getColumnModel().getSelectionModel().getLeadSelectionIndex() == column;
    }

    /** Whether the table is being painted for printing. */
    public boolean isTablePrinting() {
        return isPaintingForPrint();
    }

    /** Whether renderers stay enabled when the table is disabled: never, nothing here sets it. */
    public boolean isEnableIgnored() {
        return false;
    }

    /** The text component an editor component edits in: itself, or an editable combo box's editor; else null. */
    public javax.swing.text.JTextComponent getTextComponentForEditorComponent(Component component) {
        if (component instanceof javax.swing.text.JTextComponent) {
            return (javax.swing.text.JTextComponent) component;
        }
        if (component instanceof javax.swing.JComboBox && ((javax.swing.JComboBox) component).isEditable()) {
            Component editor = ((javax.swing.JComboBox) component).getEditor().getEditorComponent();
            return editor instanceof javax.swing.text.JTextComponent ? (javax.swing.text.JTextComponent) editor : null;
        }
        return null;
    }
}
