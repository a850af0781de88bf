/*
 * Keeps, for each data field, the set of axis elements that the model reports as filtered for that
 * field, rebuilt whenever the inherited selection refresh runs. Leaf selections are collected only
 * for fields whose running summary list is non-empty and enabled. When there is more than one data
 * field, compound paths are then added for any field that does not list their element. setAxes
 * drops the map and the next refresh recreates it. addSelectionNodes also inserts a column node
 * for each matching running-summary operation after the node's filter value.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.swing.JideSwingUtilities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracks, for each data field with running summaries, the axis elements that are filtered for that field.
 */
public class SelectionTracker extends HeaderStyle {

    /**
     * Keys are PivotField objects and values are sets of PivotAxisElement; the map is null between
     * setAxes and the next rebuild.
     */
    private Map selectionsByField = new HashMap();

    public SelectionTracker(PivotModel model, PivotKey axes[], boolean isRows) {
        super(model, axes, isRows);
    }

    /**
     * Returns the live map, which can be null right after setAxes.
     */
    Map getSelectionsByField() {
        return selectionsByField;
    }

    @Override
    protected void setAxes(PivotKey[] axes) {
        // Selections recorded under the old axes are discarded; rebuildSelectionMap creates a
        // fresh map on the next refresh.
        if (selectionsByField != null) {
            selectionsByField.clear();
            selectionsByField = null;
        }
        super.setAxes(axes);
    }

    @Override
    List refreshSelections(List selections) {
        List result = super.refreshSelections(selections);
        // The map is rebuilt from the list the superclass returns, not from the list passed in.
        rebuildSelectionMap(result);

        return result;
    }

    private void rebuildSelectionMap(List selections) {

        /*
          for each data field, collect the selections if the field has running summaries
         */
        PivotField fields[] = getModel().getDataColumns();

        Map m = selectionsByField;
        // The map may have been nulled by setAxes, so it is recreated here before clearing.
        if (m == null) {
            selectionsByField = new HashMap();
        }
        m = selectionsByField;
        m.clear();

        // Order matters: this step creates sets only for fields with enabled running summaries,
        // then the hierarchy step adds compound paths and creates sets on demand for any other
        // field.
        prepareRunningSummaries(fields, selections);
        addHierarchySelections(fields, selections);
    }

    private void addHierarchySelections(PivotField[] fields, List selections) {
        /*
        compound paths are skipped when collecting the running summary selections, so they are handled here
         */
        if (fields.length > 1) {
            // Compound paths are handled only when there is more than one data field.
            for (Object selection : selections) {
                PivotAxisElement n = (PivotAxisElement)selection;
                if (n instanceof PivotCompoundPath) {
                    for (PivotField field : fields) {
                        List l = field.getRunningSummaryList();
                        if (l != null) {
                            // A field whose running summary list contains the compound path's
                            // element is skipped for that path.
                            if (l.indexOf(((PivotCompoundPath)n).getElement()) >= 0) {
                                continue;
                            }
                        }
                        if (getModel().isFiltered(n, field)) {
                                getModel().setFiltered(n, field);
                            Set set = (Set)selectionsByField.get(field);
                            if (set == null) {
                                set = new HashSet();
                                selectionsByField.put(field, set);
                            }
                                set.add(n);
                        }
                    }
                }
            }
        }
    }

    private void prepareRunningSummaries(PivotField[] fields, List selections) {
        for (PivotField field : fields) {
            List l = field.getRunningSummaryList();
            // A field gets an entry only when its list is non-null and non-empty and running
            // summaries are enabled; a field with an empty list gets none.
            if ((l != null ? l.size() > 0 && field.isRunningSummaryEnabled() : false)) {
                Set s = new HashSet();
                selectionsByField.put(field, s);
                addUserSelections(field, s, selections);
            }
        }
    }

    private void addUserSelections(PivotField field, Set set, List selections) {
        for (Object o : selections) {
            PivotAxisElement n = (PivotAxisElement)o;
            // Group elements, grand totals, compound paths, simple axis elements and any path
            // whose length differs from the axis count count as headers, so with three axes a
            // two-element path is skipped.
            boolean isHeader = (n instanceof PivotGroupElement);

            if (!isHeader) {
                isHeader = n instanceof GrandTotalValues;
            }

            if (!isHeader) {
                isHeader = n instanceof PivotCompoundPath;
            }

            if (!isHeader) {
                isHeader = n instanceof SimpleAxisElement;
                if (!isHeader) {
                    isHeader = n.size() != axes.length;
                }
            }

            if (!isHeader && getModel().isFiltered(n, field)) {
                getModel().setFiltered(n, field);
                set.add(n);
            }
        }
    }

    @Override
    void addSelectionNodes(List allNodes, List selections, ExpandableRow row, int depth) {
        super.addSelectionNodes(allNodes, selections, row, depth);

        // Only proceeds when the first selection is an ExpandableRow; an empty selection list
        // returns here.
        Object testNode = selections.size() > 0 ? selections.get(0) : null;
        if (!(testNode instanceof ExpandableRow)) {
            return;
        }

        PivotField fields[] = getModel().getDataColumns();
        // A depth past the last axis has no axis field to match against.
        if (depth >= axes.length) {
            return;
        }
        PivotField currentSelectedField = axes[depth];
        for (PivotField field : fields) {

            List l = field.getRunningSummaryList();
            if ((l != null ? l.size() > 0 : false)) {
                for (Object entry : l) {
                    PivotOperation q = (PivotOperation)entry;
                    // Only operations on the axis field at this depth produce extra column nodes.
                    if (q.getField() == currentSelectedField) {
                        for (Object elem : selections) {
                            PivotColumnNode contextNode = new PivotColumnNode(elem, q);
                            Object valuePath = null;
                            if (elem instanceof PivotNode) {
                                valuePath = ((PivotNode)elem).getValue();
                            }
                            // Finds the FilterValue whose value equals the node's value, or null
                            // when the selection is not a PivotNode.
                            int index = 0;
                            for (; index < allNodes.size(); index++) {
                                Object compElement = allNodes.get(index);
                                if (compElement instanceof FilterValue) {
                                    if (JideSwingUtilities.equals(((FilterValue)compElement).getValue(), valuePath)) {
                                        break;
                                    }
                                }
                            }

                            // insert after the matching filter value and the column nodes that follow it
                            index++;
                            // For [F(a), C1, C2, F(b)] with a match at 0, index becomes 1, skips
                            // C1 and C2 to 3, and the new node goes before F(b).
                            while (index < allNodes.size()) {
                                Object compElement = allNodes.get(index);
                                if (compElement instanceof PivotColumnNode) {
                                    index++;
                                }
                                else {
                                    break;
                                }
                            }

                            allNodes.add(index, contextNode);
                            contextNode.setParent(row);
                        }
                    }
                }
            }
        }
    }
}
