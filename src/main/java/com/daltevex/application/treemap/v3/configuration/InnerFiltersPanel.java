/*
 * Stacks one filter panel per table column and writes their decisions into the tree map model's
 * filter. setModel builds the panels, subscribes to table and group-by changes, and applies the
 * filters once. The panels list is indexed by column. A numeric column with both a min and a max
 * gets a range slider, a comparable, non-array, non-temporal, non-excluded column gets a
 * categorical panel, and any other column holds null. applyFilters walks every node that has a
 * table row and asks each panel whether that row's cell value is filtered.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.base.data.types.ExcludedFilterType;
import com.jidesoft.utils.TypeUtils;
import com.daltevex.layout.MinSizeConstraint;
import com.daltevex.layout.PreferredSizeConstraint;
import com.daltevex.layout.StackLayout;
import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.v3.model.AbstractMTreeMapNode;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

class InnerFiltersPanel extends JPanel {

    /**
     * Raw list whose index equals the column number. Its entries are cast to FilterPanel, and null
     * marks a column with no filter.
     */
    private final List panels = new ArrayList();

    /**
     * Null until setModel is called, and applyFilters returns early while it is null.
     */
    private MTreeMapModel model;

    public InnerFiltersPanel() {
        setLayout(new StackLayout());
    }

    public void setModel(final MTreeMapModel model) {
        this.model = model;

        buildFilterPanels(model);

        // The listener captures the model passed to this call.
        model.addListener(new TreeMapListener() {
            public void tableModelChanged() {
                // Clears the old panels' filters before they are discarded (not applying them to
                // the changed columns), then rebuilds for the new columns and reapplies.
                for (Object panel : panels) {
                    if (panel != null) {
                        model.getFilter().clearFilter(panel);
                    }
                }
                buildFilterPanels(model);
                applyFilters();
            }

            // Only group-by changes re-run the filters; other tree-map events leave the filter
            // state as it is.
            public void treeMapChanged(TreeMapEvent evt) {
                if (evt.isGroupByChanged()) {
                    applyFilters();
                }
            }
        });

        applyFilters();
    }

    public void resetFilters() {
        for (int col = 0; col < panels.size(); col++) {
            FilterPanel filterPanel = (FilterPanel) panels.get(col);
            if (filterPanel != null) {
                filterPanel.reset();
                model.getFilter().clearFilter(filterPanel);
            }
        }

        applyFilters();
    }

    final void buildFilterPanels(MTreeMapModel model) {
        // Clearing the child components and the list together keeps them in step, one entry per
        // column.
        removeAll();
        panels.clear();
        final int count = model.getTableModel().getColumnCount();
        for (int col = 0; col < count; col++) {
            TreeMapField treeMapField = model.getTreeMapField(col);
            // Both bounds are required. A numeric column whose min or max is null falls through to
            // the next test, and because Integer is Comparable it gets a categorical panel instead
            // of a slider.
            if (TypeUtils.isNumericType(treeMapField.getType()) && model.getNumericMax(treeMapField) != null && model.getNumericMin(treeMapField) != null) {
                final RangeSliderFilterPanel rangeSliderFilterPanel = new RangeSliderFilterPanel(this, model, treeMapField, col);
                add(rangeSliderFilterPanel, new MinSizeConstraint(0, 0, 6, 0));
                panels.add(rangeSliderFilterPanel);
            } else if (!treeMapField.getType().isArray() && !TypeUtils.isTemporalType(treeMapField.getType()) && Comparable.class.isAssignableFrom(treeMapField.getType()) && !ExcludedFilterType.class.isAssignableFrom(treeMapField.getType())) {
                final CategoricalFilterPanel categoricalFilterPanel = new CategoricalFilterPanel(this, model, treeMapField);
                add(categoricalFilterPanel, new PreferredSizeConstraint(0, 0, 6, 0));
                panels.add(categoricalFilterPanel);
            } else {
                // The null placeholder keeps later columns at their own index.
                panels.add(null);
            }
        }
    }

    @SuppressWarnings({"OverlyComplexMethod"})
    public void applyFilters() {
        // With no model or no root there are no nodes to filter.
        if (model == null || model.getRoot() == null) return;

        for (int col = 0; col < panels.size(); col++) {
            FilterPanel filterPanel = (FilterPanel) panels.get(col);
            if (filterPanel != null) {
                for (AbstractMTreeMapNode node : model.breadthFirstIterator(model.getRoot())) {
                    // A node with a negative row has no table cell to test.
                    if (node.getRow() >= 0) {
                        Object value = model.getTableModel().getValueAt(node.getRow(), col);
                        Boolean filtered = filterPanel.applyFilters(value);
                        // A null answer leaves whatever this panel last set for the node
                        // unchanged.
                        if (filtered != null) {
                            // The filtered state is recorded per panel, which lets
                            // clearFilter(panel) drop just that panel's contribution.
                            model.getFilter().setFiltered(node, filtered, filterPanel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hide/show filter panels.
     * @param column column index
     * @param visible visible
     */
    public void setFilterVisible(int column, boolean visible) {
        // The column must be within the panel list, or get throws IndexOutOfBoundsException.
        // Columns with no panel are ignored.
        FilterPanel fp = (FilterPanel) panels.get(column);
        if (fp != null) {
            fp.setVisible(visible);
        }
    }

    public void setCategoricalFilter(int column, Object[] objects) {
        FilterPanel fp = (FilterPanel) panels.get(column);
        // The call does nothing when the column has no panel or holds a range slider.
        if (fp != null && (fp instanceof CategoricalFilterPanel)) {
            ((CategoricalFilterPanel)fp).setFilter(objects);
        }
    }

    public void setNumericalFilter(int column, double minimum, double maximum) {
        FilterPanel fp = (FilterPanel) panels.get(column);
        // The call does nothing when the column has no panel or holds a categorical panel.
        if (fp != null && (fp instanceof RangeSliderFilterPanel)) {
            ((RangeSliderFilterPanel)fp).setFilter(minimum, maximum);
        }
    }
}
