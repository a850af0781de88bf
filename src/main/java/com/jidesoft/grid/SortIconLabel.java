/*
 * A label that shows the sort direction icon in a sortable header cell. A SortableTable supplies
 * the icon itself; for other tables the look-and-feel ascending or descending icon is used, or
 * else SortableTable's default icon is recolored with a shadow color that depends on whether the
 * table is enabled.
 */
package com.jidesoft.grid;

import com.jidesoft.icons.MaskFilter;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

class SortIconLabel extends JLabel implements SortIconHolder {
    SortIconLabel(SortableTableCellRenderer owner) {
        super();
        this.owner = owner;
    }

    public void setSortState(JTable table, boolean sorted) {
        if (table instanceof SortableTable) {
            setIcon(((SortableTable) table).createSortIcon(sorted));
            return;
        }
        // controlDkShadow is used for an enabled table and controlShadow for a disabled one, and
        // this color matters only when no look-and-feel icon is found.
        Color adjustment = table.isEnabled() ?
                com.jidesoft.plaf.UIDefaultsLookup.getColor("controlDkShadow") :
                com.jidesoft.plaf.UIDefaultsLookup.getColor("controlShadow");
        // Here sorted means ascending, and false picks the descending icon. If there is neither a
        // look-and-feel icon nor a default icon, the previous icon is kept.
        if (sorted) {
            Icon ascendingSortIcon = com.jidesoft.plaf.UIDefaultsLookup.getIcon("Table.ascendingSortIcon");
            if (ascendingSortIcon != null) {
                setIcon(ascendingSortIcon);
            }
            else if (SortableTable.DEFAULT_ASCENDING_ICON != null) {
                setIcon(new ImageIcon(MaskFilter.createImage(SortableTable.DEFAULT_ASCENDING_ICON.getImage(), Color.black, adjustment)));
            }
        }
        else {
            Icon descendingSortIcon = com.jidesoft.plaf.UIDefaultsLookup.getIcon("Table.descendingSortIcon");
            if (descendingSortIcon != null) {
                setIcon(descendingSortIcon);
            }
            else if (SortableTable.DEFAULT_DESCENDING_ICON != null) {
                setIcon(new ImageIcon(MaskFilter.createImage(SortableTable.DEFAULT_DESCENDING_ICON.getImage(), Color.black, adjustment)));
            }
        }
    }

    final SortableTableCellRenderer owner;
}
