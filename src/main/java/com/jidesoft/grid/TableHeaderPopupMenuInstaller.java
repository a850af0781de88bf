/*
 * Shows a popup menu on a JTable's header when the platform popup trigger fires, and builds that
 * menu from a list of HeaderMenuCustomizer callbacks. The constructor calls install, which adds
 * this object as a mouse listener on the current header. It also watches the table's tableHeader
 * property so the listener moves to any replacement header, and stores itself in a table client
 * property, uninstalling any earlier installer stored there. On each trigger, a new menu is
 * created, the customizers add items for the column under the mouse in insertion order, and the
 * menu is shown only if it has at least one component.
 */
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

public class TableHeaderPopupMenuInstaller
        extends MouseAdapter
        implements PropertyChangeListener {
    /**
     * The table whose header is watched; set once by the constructor and used by install and
     * uninstall.
     */
    private JTable table;
    /**
     * The HeaderMenuCustomizer instances in the order they were added; this stays null until the
     * first addCustomizer call, and getCustomizers treats null as empty.
     */
    List customizers;

    public TableHeaderPopupMenuInstaller(JTable table) {
        this.table = table;
        install();
    }

    /**
     * Appends a customizer and creates the list lazily; adding the same customizer twice makes it
     * run twice for each menu.
     */
    public void addCustomizer(HeaderMenuCustomizer customizer) {
        if (Flags.flag == 0) {
            if (customizers == null) {
                customizers = new ArrayList();
            }
        }
        customizers.add(customizer);
    }

    /**
     * Returns a new array on each call, or an empty array when none were added, so callers need no
     * null check and later additions do not change an array already returned.
     */
    public HeaderMenuCustomizer[] getCustomizers() {
        if (Flags.flag == 0) {
            if (customizers == null) {
                return new HeaderMenuCustomizer[0];
            }
        }
        return (HeaderMenuCustomizer[]) customizers.toArray(new HeaderMenuCustomizer[customizers.size()]);
    }

    /**
     * Popup triggers arrive on mouse press on some platforms and on release on others, so both
     * events go to showPopupMenu, which filters them with isPopupTrigger.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        showPopupMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopupMenu(e);
    }

    /**
     * Builds and shows the header menu for one trigger event; casting the event's component to
     * JTableHeader holds because this listener is only ever added to headers.
     */
    private void showPopupMenu(MouseEvent e) {
        if (Flags.flag == 0) {
            if (!e.isPopupTrigger()) {
                return;
            }
        }
        JTableHeader header = (JTableHeader) e.getComponent();
        // Clears any column drag that the press started, so the header does not keep dragging a
        // column while the menu is open.
        header.setDraggedColumn(null);
        if (Flags.flag == 0) {
            // An ExtendedTableHeader can refuse the menu at this point; plain headers skip the
            // check while Flags.flag is 0.
            if ((header instanceof ExtendedTableHeader) && !((ExtendedTableHeader) header).isMenuAllowedAt(e.getPoint())) {
                return;
            }
        } else if (!(header instanceof ExtendedTableHeader)) {
            return;
        }
        JPopupMenu menu = createPopupMenu();
        // The column comes from getColumnIndexAt, so customizers may receive -1 or a negative
        // group code instead of a view column index.
        customizeMenu(header, menu, getColumnIndexAt(header, e.getPoint()));
        if (Flags.flag == 0) {
            // An empty menu is not shown, for example when no customizers exist or none of them
            // added an item.
            if (menu.getComponentCount() <= 0) {
                return;
            }
        }
        menu.show(header, e.getX(), e.getY());
    }

    /**
     * A factory hook for the menu instance; because a new menu is built for each trigger, a
     * subclass may return any JPopupMenu type.
     */
    protected JPopupMenu createPopupMenu() {
        return new JidePopupMenu();
    }

    /**
     * Runs the customizers in insertion order and adds a separator before each one's items when
     * the menu already ends in a non-separator. For example, two customizers adding two items each
     * give: item, item, separator, item, item.
     */
    protected void customizeMenu(JTableHeader header, JPopupMenu menu, int column) {
        int flag = Flags.flag;
        HeaderMenuCustomizer[] all = getCustomizers();
        for (int i = 0; i < all.length; i++) {
            HeaderMenuCustomizer customizer = all[i];
            addSeparatorIfNeeded(menu);
            customizer.customizeMenu(header, menu, column);
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * While Flags.flag is 0, a separator is added only when the menu has components and its last
     * one is not already a JSeparator, so an empty menu gets none and no two separators end up
     * adjacent.
     */
    public static void addSeparatorIfNeeded(JPopupMenu menu) {
        int count = menu.getComponentCount();
        if (Flags.flag == 0) {
            if (count <= 0) {
                return;
            }
            if (menu.getComponent(count - 1) instanceof JSeparator) {
                return;
            }
        } else if (count != 0) {
            return;
        }
        menu.addSeparator();
    }

    /**
     * With Flags.flag at 0, this adds the mouse listener to the current header if there is one,
     * listens for tableHeader replacements, and records this installer in the table's client
     * property. The constructor already calls this method, so calling it again registers both
     * listeners a second time.
     */
    public void install() {
        JTableHeader header = table.getTableHeader();
        if (Flags.flag == 0) {
            if (header != null) {
                header.addMouseListener(this);
            }
            table.addPropertyChangeListener("tableHeader", this);
            setInstaller(table, this);
        }
    }

    /**
     * Reverses install on the table's current header; an earlier header that was replaced already
     * lost the listener in propertyChange. The client property is then cleared.
     */
    public void uninstall() {
        JTableHeader header = table.getTableHeader();
        if (Flags.flag == 0) {
            if (header != null) {
                header.removeMouseListener(this);
            }
            table.removePropertyChangeListener("tableHeader", this);
            setInstaller(table, null);
        }
    }

    /**
     * Keeps one installer per table in the client property TableHeaderPopupMenuInstaller. If the
     * stored value is not an installer, including null, the given value is stored directly.
     * Otherwise a different stored installer is uninstalled first; its uninstall calls back here
     * with null and clears the property before this call stores the given value.
     */
    private void setInstaller(JTable table, TableHeaderPopupMenuInstaller installer) {
        Object current = table;
        if (Flags.flag == 0) {
            if (table == null) {
                return;
            }
            current = table.getClientProperty("TableHeaderPopupMenuInstaller");
        }
        if (Flags.flag == 0) {
            if (!(current instanceof TableHeaderPopupMenuInstaller)) {
                table.putClientProperty("TableHeaderPopupMenuInstaller", installer);
                return;
            }
        }
        if (Flags.flag == 0) {
            if (current != this) {
                ((TableHeaderPopupMenuInstaller) current).uninstall();
            }
        } else {
            ((TableHeaderPopupMenuInstaller) current).uninstall();
        }
        table.putClientProperty("TableHeaderPopupMenuInstaller", installer);
    }

    /**
     * Moves the mouse listener when the table's header is replaced: it is removed from the old
     * header and added to the new one. Either side may be null; for example, when the header is
     * set to null, the listener is only removed.
     */
    public void propertyChange(PropertyChangeEvent e) {
        boolean isHeader = "tableHeader".equals(e.getPropertyName());
        if (Flags.flag == 0) {
            if (!isHeader) {
                return;
            }
            if (e.getOldValue() instanceof JTableHeader) {
                ((JTableHeader) e.getOldValue()).removeMouseListener(this);
            }
            isHeader = e.getNewValue() instanceof JTableHeader;
        }
        if (!isHeader) {
            return;
        }
        ((JTableHeader) e.getNewValue()).addMouseListener(this);
    }

    /**
     * Returns the column index at the point, -2 - groupIndex for a column group, or -1 if none.
     */
    private static int getColumnIndexAt(JTableHeader header, Point point) {
        int flag = Flags.flag;
        // Hit-tests each header rectangle in column-model order, so a hit returns a view index,
        // not a model index.
        for (int i = 0; i < header.getColumnModel().getColumnCount(); i++) {
            Rectangle rectangle = header.getHeaderRect(i);
            if (flag != 0) {
                break;
            }
            if (rectangle.contains(point)) {
                return i;
            }
        }
        boolean group = header instanceof GroupableTableHeader;
        if (flag != 0) {
            return group ? 1 : 0;
        }
        // Group rectangles are checked only when no column contains the point. Group k maps to -2
        // - k, so group 0 gives -2 and group 3 gives -5, which keeps every group code below the -1
        // used for no hit.
        if (group) {
            ColumnGroupModel groupModel = ((GroupableTableHeader) header).getColumnGroupModel();
            if (groupModel != null) {
                int j = groupModel.getGroupCount();
                for (int k = 0; k < j; k++) {
                    Rectangle groupRect = ((GroupableTableHeader) header).getGroupRect(k);
                    if (groupRect.contains(point)) {
                        return -2 - k;
                    }
                }
            }
        }
        return -1;
    }
}
