package com.jidesoft.grid;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import com.jidesoft.swing.JidePopupMenu;

/**
 * Shows a header popup filled by the registered customizers. Keeps one installer per table through
 * the "TableHeaderPopupMenuInstaller" client property and follows header replacement.
 */
public class TableHeaderPopupMenuInstaller
        extends MouseAdapter
        implements PropertyChangeListener {
    private JTable table;
    List customizers;

    public TableHeaderPopupMenuInstaller(JTable jtable) {
        table = jtable;
        install();
    }

    /**
     * Customizers run in the order they were added.
     */
    public void addCustomizer(HeaderMenuCustomizer headermenucustomizer) {
        if (Flags.flag == 0) {
            if (customizers == null) {
                customizers = new ArrayList();
            }
        }
        customizers.add(headermenucustomizer);
    }

    public HeaderMenuCustomizer[] getCustomizers() {
        if (Flags.flag == 0) {
            if (customizers == null) {
                return new HeaderMenuCustomizer[0];
            }
        }
        // Returns a new array, so callers cannot change the list through it.
        return (HeaderMenuCustomizer[]) customizers.toArray(new HeaderMenuCustomizer[customizers.size()]);
    }

    /**
     * Both press and release are checked because the popup trigger comes on press on some
     * platforms and on release on others.
     */
    @Override
    public void mousePressed(MouseEvent mouseevent) {
        showPopupMenu(mouseevent);
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        showPopupMenu(mouseevent);
    }

    private void showPopupMenu(MouseEvent mouseevent) {
        if (Flags.flag == 0) {
            if (!mouseevent.isPopupTrigger()) {
                return;
            }
        }
        JTableHeader tableheader = (JTableHeader) mouseevent.getComponent();
        // Cancel any column drag the press started, so the popup does not leave a column mid-move.
        tableheader.setDraggedColumn(null);
        if (Flags.flag == 0) {
            if ((tableheader instanceof ExtendedTableHeader) && !((ExtendedTableHeader) tableheader).isMenuAllowedAt(mouseevent.getPoint())) {
                return;
            }
        } else if (!(tableheader instanceof ExtendedTableHeader)) {
            return;
        }
        // A fresh menu each time; customizers fill it.
        JPopupMenu jpopupmenu = createPopupMenu();
        customizeMenu(tableheader, jpopupmenu, getColumnIndexAt(tableheader, mouseevent.getPoint()));
        // No customizer added anything, so show nothing rather than an empty popup.
        if (Flags.flag == 0) {
            if (jpopupmenu.getComponentCount() <= 0) {
                return;
            }
        }
        jpopupmenu.show(tableheader, mouseevent.getX(), mouseevent.getY());
    }

    protected JPopupMenu createPopupMenu() {
        return new JidePopupMenu();
    }

    protected void customizeMenu(JTableHeader tableheader, JPopupMenu jpopupmenu, int column) {
        int flag = Flags.flag;
        HeaderMenuCustomizer[] all = getCustomizers();
        for (int i = 0; i < all.length; i++) {
            HeaderMenuCustomizer headermenucustomizer = all[i];
            // Separate each customizer's items from the ones before.
            addSeparatorIfNeeded(jpopupmenu);
            headermenucustomizer.customizeMenu(tableheader, jpopupmenu, column);
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Adds a separator only between items: never as the first item and never two in a row.
     */
    public static void addSeparatorIfNeeded(JPopupMenu jpopupmenu) {
        int count = jpopupmenu.getComponentCount();
        if (Flags.flag == 0) {
            if (count <= 0) {
                return;
            }
            if (jpopupmenu.getComponent(count - 1) instanceof JSeparator) {
                return;
            }
        } else if (count != 0) {
            return;
        }
        jpopupmenu.addSeparator();
    }

    /**
     * The mouse listener covers the current header; the table listener moves it to any header set
     * later.
     */
    public void install() {
        JTableHeader tableheader = table.getTableHeader();
        if (Flags.flag == 0) {
            if (tableheader != null) {
                tableheader.addMouseListener(this);
            }
            table.addPropertyChangeListener("tableHeader", this);
            // Registering last replaces and uninstalls any other installer already on this table.
            setInstaller(table, this);
        }
    }

    public void uninstall() {
        JTableHeader tableheader = table.getTableHeader();
        if (Flags.flag == 0) {
            if (tableheader != null) {
                tableheader.removeMouseListener(this);
            }
            table.removePropertyChangeListener("tableHeader", this);
            setInstaller(table, null);
        }
    }

    /**
     * At most one installer per table: an earlier one other than this is uninstalled before being
     * replaced, and null clears the entry.
     */
    private void setInstaller(JTable jtable, TableHeaderPopupMenuInstaller tableheaderpopupmenuinstaller) {
        Object obj = jtable;
        if (Flags.flag == 0) {
            if (jtable == null) {
                return;
            }
            obj = jtable.getClientProperty("TableHeaderPopupMenuInstaller");
        }
        if (Flags.flag == 0) {
            if (!(obj instanceof TableHeaderPopupMenuInstaller)) {
                jtable.putClientProperty("TableHeaderPopupMenuInstaller", tableheaderpopupmenuinstaller);
                return;
            }
        }
        if (Flags.flag == 0) {
            if (obj != this) {
                ((TableHeaderPopupMenuInstaller) obj).uninstall();
            }
        } else {
            ((TableHeaderPopupMenuInstaller) obj).uninstall();
        }
        jtable.putClientProperty("TableHeaderPopupMenuInstaller", tableheaderpopupmenuinstaller);
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        boolean isHeader = "tableHeader".equals(propertychangeevent.getPropertyName());
        if (Flags.flag == 0) {
            if (!isHeader) {
                return;
            }
            // Detach from the old header so it no longer opens this menu.
            if (propertychangeevent.getOldValue() instanceof JTableHeader) {
                ((JTableHeader) propertychangeevent.getOldValue()).removeMouseListener(this);
            }
            isHeader = propertychangeevent.getNewValue() instanceof JTableHeader;
        }
        if (!isHeader) {
            return;
        }
        ((JTableHeader) propertychangeevent.getNewValue()).addMouseListener(this);
    }

    /**
     * Returns the column index at the point, -2 - groupIndex for a column group, or -1 if none.
     */
    private static int getColumnIndexAt(JTableHeader tableheader, Point point) {
        int flag = Flags.flag;
        // Columns are checked before groups, so a point inside both reports the column.
        for (int i = 0; i < tableheader.getColumnModel().getColumnCount(); i++) {
            Rectangle rectangle = tableheader.getHeaderRect(i);
            if (flag != 0) {
                break;
            }
            if (rectangle.contains(point)) {
                return i;
            }
        }
        boolean group = tableheader instanceof GroupableTableHeader;
        if (flag != 0) {
            return group ? 1 : 0;
        }
        if (group) {
            ColumnGroupModel columngroupmodel = ((GroupableTableHeader) tableheader).getColumnGroupModel();
            if (columngroupmodel != null) {
                int j = columngroupmodel.getGroupCount();
                for (int k = 0; k < j; k++) {
                    Rectangle rectangle1 = ((GroupableTableHeader) tableheader).getGroupRect(k);
                    if (rectangle1.contains(point)) {
                        // Group k maps to -2 - k: group 0 gives -2 and group 3 gives -5, so it
                        // never clashes with -1 or a column index.
                        return -2 - k;
                    }
                }
            }
        }
        return -1;
    }
}
