/*
 * Renders a table header cell as a panel of centered labels, one per line of the value's text or a
 * single icon label, and adds a sort icon panel at the trailing edge when the column is sorted.
 * The components are created lazily on the first render and reused for every cell, so the same
 * panel is returned each time, with its border, colors and font taken from the table header. The
 * sort state comes from the SortModel found for the table's model, and a sort rank number appears
 * only with multi-column sorting.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class SortableTableCellRenderer implements UIResource, TableCellRenderer {

    /**
     * The single component returned for every cell; null until the first render.
     */
    protected JPanel panel;

    /**
     * Holds the value's labels stacked in a single column.
     */
    protected JPanel labelPanel;

    /**
     * Added to or removed from the panel on each render, depending on the column's sort state.
     */
    protected SortIconPanel sortIconPanel;

    /**
     * The last rendered value, compared by identity to skip rebuilding the labels.
     */
    private Object value;

    /**
     * Gates updateSortIcon during rendering; starts true.
     */
    private boolean enabled = true;

    /**
     * Icon-text gap applied to each label created for a value.
     */
    private int gap = 0;

    public SortableTableCellRenderer() {
        this(0);
    }

    public SortableTableCellRenderer(int gap) {
        setGap(gap);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int col) {
        // The first call builds the components; an override of createComponents must set panel,
        // labelPanel and sortIconPanel, since all three are used later.
        if (panel == null) {
            createComponents();
        }

        if (table != null) {
            JTableHeader header = table.getTableHeader();

            if (header != null) {
                // The nested-header border is preferred, and the standard header border is used
                // when it is missing.
                Border border = com.jidesoft.plaf.UIDefaultsLookup.getBorder("NestedTableHeader.cellBorder");
                if (border == null) {
                    border = com.jidesoft.plaf.UIDefaultsLookup.getBorder("TableHeader.cellBorder"); // falls back to the standard table header border
                }
                panel.setBorder(border);
                panel.setForeground(header.getForeground());
                panel.setBackground(header.getBackground());
                panel.setFont(header.getFont());
            }

        }

        // Runs after the header styling so newly built text labels copy the panel's current colors
        // and font.
        setValue(value);

        if (table != null) {
			if (isEnabled()) {
				// Because one panel serves every column, the sort panel must be added or removed
				// on each render so one column's icon does not carry over to the next.
				updateSortIcon(table, col);
			}
		}

        return panel;
    }

    protected void createComponents() {
        // Zero rows and one column let the GridLayout stack any number of lines vertically at
        // equal heights.
        labelPanel = new JPanel(new GridLayout(0, 1));
        labelPanel.setOpaque(false);

        sortIconPanel = new SortIconPanel(this);
        sortIconPanel.setOpaque(false);

        // The sort panel is built here but only placed in the panel by updateSortIcon.
        sortIconPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 2));

        panel = new JPanel(new BorderLayout());
        panel.add(labelPanel, BorderLayout.CENTER);
    }

    private void setValue(Object value) {
        // The check uses identity, not equals, so an equal but distinct string still rebuilds the
        // labels, while the same object rendered again keeps the existing ones.
        if (this.value == value) {
            return;
        }
        this.value = value;
        labelPanel.removeAll();

        // The labels were already cleared above, so a null value leaves the cell without labels.
        if (value == null)
            // don't do anything if value is null
            return;

        // An Icon value gets one centered icon label instead of text.
        if (value instanceof Icon) {
            JLabel iconLabel = createIconLabel((Icon) value);
            labelPanel.add(iconLabel);
            return;
        }

        // Each line becomes its own centered label; for example, text of Unit, a newline, then
        // Price yields two stacked labels.
        List lines = splitLines(value.toString());
        for (final Object line : lines) {
            String s = (String) line;
            JLabel label = createTextLabel(s);
            label.setForeground(panel.getForeground());
            label.setBackground(panel.getBackground());
            label.setFont(panel.getFont());
            labelPanel.add(label);
        }
    }

    protected JLabel createIconLabel(Icon icon) {
        JLabel label = new JLabel(icon, JLabel.CENTER);
        label.setIconTextGap(getGap());
        return label;
    }

    protected JLabel createTextLabel(String text) {
        JLabel label = new JLabel(text, JLabel.CENTER);
        label.setIconTextGap(getGap());
        return label;
    }

    private static List splitLines(String value) {
        List lines = new ArrayList();
        // StringTokenizer skips empty tokens, so repeated or trailing newlines add no blank lines,
        // and an empty string yields an empty list.
        StringTokenizer st = new StringTokenizer(value, "\n");
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            lines.add(line);
        }
        return lines;
    }

    /**
     * Requires createComponents to have run, since panel and sortIconPanel are used directly.
     */
    public void updateSortIcon(JTable table, int column) {
        // The sort model is indexed by model column, so the view index is converted first and
        // reordering columns in the view does not change the lookup.
        int modelColumn = table.convertColumnIndexToModel(column);

        SortModel sortModel;
        // With no sort model, or when the column is not sorted, the sort panel is removed so an
        // icon from a previous column does not linger on the shared panel.
        if (SortableTableModel.getSortModel(table.getModel()) == null) {
            panel.remove(sortIconPanel);
            return;
        }
        else {
            sortModel = SortableTableModel.getSortModel(table.getModel());
        }

        if (!sortModel.isColumnSorted(modelColumn)) {
            panel.remove(sortIconPanel);
            return;
        }

        // True means ascending and is passed on as the sorted flag that picks the ascending icon.
        boolean sorted = sortModel.isColumnAscending(modelColumn);

        sortIconPanel.updateSortState(table, sorted);

        if (sortModel.isMultiColumnSortable()) {
            boolean showRowNumberSpecialCase;
            // The rank appears when a SortableTable asks for sort order numbers, even with one
            // sorted column, or whenever more than one column is sorted; setRowNumber adds one to
            // the rank, so rank 0 displays as 1.
            showRowNumberSpecialCase = table instanceof SortableTable && ((SortableTable) table).isShowSortOrderNumber();
            if (showRowNumberSpecialCase ||
                    sortModel.getSortingColumns().size() > 1) {
                sortIconPanel.setRowNumber(sortModel.getColumnSortRank(modelColumn));
            }
            else {
                sortIconPanel.clearRowNumber();
            }
        }
        else {
            sortIconPanel.clearRowNumber();
        }

        // Container.add moves a component that is already a child, so repeated renders keep a
        // single sort panel at the trailing edge.
        panel.add(sortIconPanel, BorderLayout.AFTER_LINE_ENDS);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * Creates a SortIconHolder that will be used for displaying the sort icon
     * and the sort order number. By default, it will be a SortIconLabel.
     *
     * @return a SortIconHolder. Cannot, of course, return null.
     */
    protected SortIconHolder createSortIconLabel() {
        SortIconLabel label = new SortIconLabel(this);
        label.setOpaque(false);
        // The gap between the sort icon and the rank number text.
        label.setIconTextGap(2);
        Font font = label.getFont();
        // The font is two points smaller than the label's default and is taken from a cache of
        // derived fonts.
        label.setFont(com.jidesoft.swing.FontUtils.getCachedDerivedFont(font, font.getStyle(), font.getSize() - 2));
        return label;
    }
}
