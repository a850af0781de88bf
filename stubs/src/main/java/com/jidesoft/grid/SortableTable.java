// Stand-in for JIDE Grids' com.jidesoft.grid.SortableTable: a table whose model is wrapped in a SortableTableModel and sorted by clicks on the column headers.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class SortableTable extends CellSpanTable {
    /** Small arrows for sorted column headers, pointing up (ascending) and down (descending). */
    public static final ImageIcon DEFAULT_ASCENDING_ICON = createArrowIcon(true);
    public static final ImageIcon DEFAULT_DESCENDING_ICON = createArrowIcon(false);

    private static ImageIcon createArrowIcon(boolean up) {
        BufferedImage image = new BufferedImage(9, 5, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.fillPolygon(up ? new int[]{0, 4, 9} : new int[]{0, 4, 9}, up ? new int[]{5, 0, 5} : new int[]{0, 5, 0}, 3);
        g.dispose();
        return new ImageIcon(image);
    }

    private boolean sortable = true;
    private boolean sortingEnabled = true;
    private boolean ensureSelectedRowVisibleOnTogglingSort = true;
    private Color sortOrderForeground;
    private boolean showSortOrderNumber = true;

    public SortableTable() {
        super();
        installHeaderListener();
    }

    public SortableTable(TableModel model) {
        super(model);
        installHeaderListener();
    }

    private void installHeaderListener() {
        addPropertyChangeListener("model", new SortModelChangeListener(this));
        if (getModel() instanceof SortableTableModel) {
            ((SortableTableModel) getModel()).addSortableTable(this);
        }
        JTableHeader header = getTableHeader();
        if (header == null) {
            return;
        }
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!sortable || e.getClickCount() != 1 || !(getModel() instanceof SortableTableModel)) {
                    return;
                }
                int viewColumn = getTableHeader().columnAtPoint(e.getPoint());
                if (viewColumn < 0) {
                    return;
                }
                int column = convertColumnIndexToModel(viewColumn);
                SortableTableModel m = (SortableTableModel) getModel();
                boolean ascending = !(m.isColumnSorted(column) && m.isColumnAscending(column));
                m.sortColumn(column, !(e.isControlDown() || e.isShiftDown()), ascending);
            }
        });
    }

    /** Whether headers of multi-column sorts show each column's sort rank. */
    public boolean isShowSortOrderNumber() {
        return showSortOrderNumber;
    }

    /** The icon shown in the header of a column sorted in the given direction. */
    public Icon createSortIcon(boolean ascending) {
        return ascending ? DEFAULT_ASCENDING_ICON : DEFAULT_DESCENDING_ICON;
    }

    /** Whether header clicks sort at the moment (sortable is the lasting setting). */
    public boolean isSortingEnabled() {
        return sortingEnabled;
    }

    public boolean isEnsureSelectedRowVisibleOnTogglingSort() {
        return ensureSelectedRowVisibleOnTogglingSort;
    }

    /** Whether the rows may be sorted by more than one column. */
    public boolean isMultiColumnSortable() {
        SortableTableModel m = getSortableTableModel();
        return m != null && m.isMultiColumnSortable();
    }

    /** The colour of the sort rank numbers in the header, or null for the header's foreground. */
    public Color getSortOrderForeground() {
        return sortOrderForeground;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /** The model put around the given one; a table that does its own row order returns the model itself. */
    protected TableModel createSortableTableModel(TableModel model) {
        return model instanceof SortableTableModel ? model : new SortableTableModel(model);
    }

    @Override
    public void setModel(TableModel model) {
        super.setModel(model == null ? null : createSortableTableModel(model));
    }

    public SortableTableModel getSortableTableModel() {
        return getModel() instanceof SortableTableModel ? (SortableTableModel) getModel() : null;
    }

    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (getModel() instanceof SortableTableModel) {
            ((SortableTableModel) getModel()).sortColumn(column, reset, ascending);
        }
    }

    /** The tooltip of the column's header, or null. */
    public String getTableHeaderToolTipText(int column) {
        return getTableHeader() == null ? null : getTableHeader().getToolTipText();
    }
}
