/*
 * Static helpers that answer tree questions about rows laid out flat in a RowTableModel: which
 * rows lie under an ExpandableRow, how many there are, and whether it can be expanded or
 * collapsed. Each public entry point first unwraps any CellPropertyTableModel to its actual model.
 * A row's range is its own index plus computeRowOffset, on the assumption that its displayed
 * descendants follow it contiguously. getChildRows and collectVisibleRows scan that range, and
 * rows hidden under collapsed rows are found by walking getChildren recursively and checking the
 * FilteredTableModel row states through isExcludedNode. There is no shared state.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import com.jidesoft.swing.JideSwingUtilities;

public class TreeUtils {

    /**
     * Counts whatever getChildRows collects, so the result is 0 for a row that is not an
     * ExpandableRow or for a model that is not a RowTableModel.
     */
    public static int countChildRows(TableModel model, EditableRow node) {
        return getChildRows(model, node).size();
    }

    /**
     * Unwraps any number of CellPropertyTableModel layers by recursion before asking the
     * RowTableModel for the row.
     */
    public static EditableRow rowAt(TableModel tableModel, int rowIndex) {
        if (tableModel instanceof CellPropertyTableModel) {
            return rowAt(((CellPropertyTableModel) tableModel).getActualModel(), rowIndex);
        }
        if (!(tableModel instanceof RowTableModel)) {
            return null;
        }
        return ((RowTableModel) tableModel).getRowAt(rowIndex);
    }

    /*
     * Collect the direct children for the specified row
     */
    public static List getChildRows(TableModel tableModel, EditableRow rowOrGroup) {
        if (tableModel instanceof CellPropertyTableModel) {
            return getChildRows(((CellPropertyTableModel) tableModel).getActualModel(), rowOrGroup);
        }
        List children = new ArrayList();
        if (tableModel instanceof RowTableModel) {
            // A row that is not an ExpandableRow cannot have child rows, so the empty list is
            // returned.
            if (!(rowOrGroup instanceof ExpandableRow)) {
                return children;
            }
            int index = ((RowTableModel) tableModel).getRowIndex(rowOrGroup);
            int start = index;
            int end;
            // An index of -1 means the row is not displayed, and only the root is accepted in that
            // case; then start stays -1, the scan begins at row 0 and end is getRowCount() - 1.
            if (start >= 0) {
                // With both flags false, countRowsUnder returns computeRowOffset, or the row count
                // for the root, so end is the last displayed row under the group.
                int countRowsUnder = countRowsUnder(tableModel, rowOrGroup, false, false);
                end = start + countRowsUnder;
            }
            else {
                if (JideSwingUtilities.equals(rowOrGroup, ((RowTableModel) tableModel).getRoot())) {
                    int countRowsUnder = countRowsUnder(tableModel, rowOrGroup, false, false);
                    end = start + countRowsUnder;
                }
                else {
                    return children;
                }
            }
            // Every row in the range is read, but only rows whose parent is this group are kept,
            // so grandchildren are skipped.
            for (int i = start + 1; i <=end; i++) {
                EditableRow nextRow = ((RowTableModel) tableModel).getRowAt(i);
                // For a RowWrapper the parent is compared with JideSwingUtilities.equals, while
                // other rows must have the same instance as parent.
                if (rowOrGroup instanceof RowWrapper) {
                    if (JideSwingUtilities.equals(nextRow.getParent(), rowOrGroup)) {
                        children.add(nextRow);
                    }
                    continue;
                }
                if (nextRow.getParent() == rowOrGroup) {
                    children.add(nextRow);
                }
            }
        }
        return children;
    }

    /**
     * Returns rows under rowOrGroup in table order, optionally adding rows hidden under collapsed
     * rows and dropping rows that have children.
     */
    public static List collectVisibleRows(TableModel tableModel, EditableRow rowOrGroup, boolean includeGroups, boolean includeChildren, boolean flattenChildren) {
        // make sure we deal with correct model.
        if (tableModel instanceof CellPropertyTableModel) {
            return collectVisibleRows(((CellPropertyTableModel) tableModel).getActualModel(), rowOrGroup, includeGroups, includeChildren, flattenChildren);
        }
        List children = new ArrayList();
        if (!(tableModel instanceof RowTableModel)) {
            return children;
        }
        if (!(rowOrGroup instanceof ExpandableRow)) {
            return children;
        }
        int index = ((RowTableModel) tableModel).getRowIndex(rowOrGroup);
        int start = index;
        int end;
        if (start >= 0) {
            int countRowsUnder = countRowsUnder(tableModel, rowOrGroup, false, false);
            end = start + countRowsUnder;
        }
        else {
            // Unlike getChildRows, the root is matched here by identity.
            if (rowOrGroup == ((RowTableModel) tableModel).getRoot()) {
                int countRowsUnder = countRowsUnder(tableModel, rowOrGroup, false, false);
                end = start + countRowsUnder;
            }
            else {
                return children;
            }
        }

        int i = start + 1;
        while (i <=end) {
            EditableRow nextRow = ((RowTableModel) tableModel).getRowAt(i);
            // With includeGroups false every row in the range is taken, at every depth; with it
            // true only direct children are taken.
            if (!includeGroups || nextRow.getParent() == rowOrGroup) {
                children.add(nextRow);
            }
            i++;
        }
        if (flattenChildren) {
            ExpandableRow group = (ExpandableRow) rowOrGroup;
            // A collapsed group that shows no rows gets its hidden children straight from the tree
            // instead.
            if (children.size() == 0 && group.isExpandable() && group.hasChildren() && !group.isExpanded()) {
                children.addAll(collectChildren(tableModel, group, includeGroups));
            }
            else if (!includeGroups) {
                // add the hidden children of collapsed rows
                for (i = children.size() - 1; i >= 0; i--) {
                    // Walks backwards so that a list inserted at i + 1 never shifts a row that is
                    // still to be visited.
                    EditableRow row = (EditableRow) children.get(i);
                    if (row instanceof ExpandableRow) {
                        // groupSpecial is false only for a row that is expandable, has children
                        // and is collapsed, which is the case whose hidden rows are inserted right
                        // after it.
                        boolean groupSpecial = !((ExpandableRow) row).isExpandable() || !((ExpandableRow) row).hasChildren() || ((ExpandableRow) row).isExpanded();
                        if (!groupSpecial)
                            children.addAll(i + 1, collectChildren(tableModel, (ExpandableRow) row, false));
                    }
                }
            }
        }
        // Filter out rows that have children.
        if (includeChildren) {
            // Removal also runs backwards so that no index is skipped after a remove.
            for (i = children.size() - 1; i >= 0; i--) {
                EditableRow row = (EditableRow) children.get(i);
                if (row instanceof ExpandableRow) {
                    // Only rows that are expandable and have children are dropped; a group without
                    // children stays.
                    boolean groupSpecial = ((ExpandableRow) row).isExpandable() && ((ExpandableRow) row).hasChildren();
                    if (groupSpecial)
                        children.remove(i);
                }
            }
        }
        return children;
    }

    /**
     * Depth-first, pre-order walk of the tree children. For children A and B, with B holding B1
     * and B2, all kept and includeGroups false, the result is A, B, B1, B2.
     */
    private static List collectChildren(TableModel tableModel, ExpandableRow row, boolean includeGroups) {
        List children = new ArrayList();
        // The child count is read once, before the loop starts.
        for (int i = 0, max = row.getChildren().size(); i < max; i++) {
            Object o = row.getChildAt(i);
            // A child that is not an EditableRow is neither added nor descended into.
            if (!(o instanceof EditableRow)) {
                continue;
            }
            // A child is added only if no filter marks it false, but the recursion below still
            // runs for a child that is filtered out.
            if (isExcludedNode(tableModel, o)) {
                children.add((EditableRow) o);
            }
            if (!includeGroups && o instanceof ExpandableRow && ((ExpandableRow) o).hasChildren()) {
                children.addAll(collectChildren(tableModel, (ExpandableRow) o, false));
            }
        }
        return children;
    }

    /**
     * Checks whether the row has rows under it, so that it can be expanded or collapsed.
     *
     * @param flatten     whether rows that have children are left out of the count
     * @param rowsVisible whether the descendants of the row are checked when no row is counted
     */
    public static boolean canExpandOrCollapse(TableModel tableModel, EditableRow rowOrGroup, boolean flatten,
                                              boolean rowsVisible) {
        /*
        * filter on underlying table model
        */
        if (tableModel instanceof CellPropertyTableModel) {
            return canExpandOrCollapse(((CellPropertyTableModel) tableModel).getActualModel(), rowOrGroup, flatten, rowsVisible);
        }

        // Only an ExpandableRow in a RowTableModel can be expanded or collapsed.
        if (!(tableModel instanceof RowTableModel) || !(rowOrGroup instanceof ExpandableRow)) {
            return false;
        }

        // some models answer directly or through the model they wrap
        if (!flatten && rowsVisible) {
            // A TreeTableModel answers straight from the node's children, without counting rows.
            if (tableModel instanceof TreeTableModel) {
                return ((ExpandableRow) rowOrGroup).hasChildren();
            }

            if (tableModel instanceof SortedTableModelWrapper) {
                // A null rowIndexes means no sort is applied, so the wrapped model answers; a
                // sorted wrapper falls through to the row count below.
                if (((SortedTableModelWrapper) tableModel).rowIndexes == null) {
                    return canExpandOrCollapse(((SortedTableModelWrapper) tableModel).getActualModel(), rowOrGroup, flatten, rowsVisible);
                }
            }
            else if (tableModel instanceof ViewModel) {
                // A paged view delegates to the model behind its PageModel when that is a
                // RowTableModel.
                PageModel view = ((ViewModel) tableModel).getPageModel();
                if (view != null && view.getActualModel() instanceof RowTableModel)
                    return canExpandOrCollapse(view.getActualModel(), rowOrGroup, flatten, rowsVisible);
            }
        }

        // For the root every table row counts; for any other row it is the number of displayed
        // rows after it that belong to it.
        final int totalRows = rowOrGroup == ((RowTableModel) tableModel).getRoot() ? tableModel.getRowCount() : computeRowOffset(tableModel,
                                                                                                                                 rowOrGroup);

        int fixedRows = totalRows;
        // With flatten, rows that have children are subtracted. For the root startRow is -1, so
        // the scan starts at row 0.
        if (flatten) {
            RowTableModel rowTableModel = (RowTableModel)tableModel;
            int startRow = rowTableModel.getRowIndex(rowOrGroup);

            int i = 0;
            int maxRow = tableModel.getRowCount();

            // count all groups before the last row
            int collapsedHierarchies = 0;
            for (i = 0; i < totalRows; i++) {
                // Stops at the last table row even if totalRows reaches past it.
                if (startRow + i + 1 >= maxRow) {
                    break;
                }

                EditableRow row = rowTableModel.getRowAt(startRow + i + 1);
                if (row instanceof ExpandableRow && ((ExpandableRow)row).hasChildren()) {
                    collapsedHierarchies++;
                }
            }
            fixedRows = totalRows - collapsedHierarchies;
        }

        // At least one countable row is displayed under the group.
        if (fixedRows > 0) {
            return true;
        }

        // For node after expand check for interior visible children
        if (rowsVisible) {
            // With no displayed rows left, a collapsed group looks for a hidden descendant that
            // the filters keep; an expanded one looks only below its collapsed children.
            return hasMatchingDescendant(tableModel, (ExpandableRow) rowOrGroup, !((ExpandableRow) rowOrGroup).isExpanded());
        }

        // rowsVisible is false here, so the result is false.
        return rowsVisible;
    }

    /**
     * Sums the displayed rows in the range and, if rowsVisible, the hidden descendants. A
     * collapsed group showing 0 rows with 3 hidden leaves that pass the filters gives 0 + 3.
     */
    public static int countRowsUnder(TableModel tableModel, EditableRow rowOrGroup, boolean flatten, boolean rowsVisible) {
        if (tableModel instanceof CellPropertyTableModel) {
            return countRowsUnder(((CellPropertyTableModel) tableModel).getActualModel(), rowOrGroup, flatten, rowsVisible);
        }

        if (!(tableModel instanceof RowTableModel) || !(rowOrGroup instanceof ExpandableRow)) {
            return 0;
        }

        final int totalRows = rowOrGroup == ((RowTableModel) tableModel).getRoot() ? tableModel.getRowCount() : computeRowOffset(tableModel,
                                                                                                                                 rowOrGroup);

        int fixedRows = totalRows;
        if (flatten) {
            RowTableModel rowTableModel = (RowTableModel)tableModel;
            int startRow = rowTableModel.getRowIndex(rowOrGroup);

            int i = 0;
            int maxRow = tableModel.getRowCount();

            // count all groups before the last row
            int collapsedHierarchies = 0;
            for (i = 0; i < totalRows; i++) {
                if (startRow + i + 1 >= maxRow) {
                    break;
                }

                EditableRow row = rowTableModel.getRowAt(startRow + i + 1);
                if (row instanceof ExpandableRow && ((ExpandableRow)row).hasChildren()) {
                    collapsedHierarchies++;
                }
            }
            fixedRows = totalRows - collapsedHierarchies;
        }

        // For node after expand check for interior visible children
        int interiorVisible = 0;
        if (rowsVisible) {
            interiorVisible = countDescendantRows(tableModel, (ExpandableRow) rowOrGroup, !((ExpandableRow)rowOrGroup).isExpanded(), flatten);
        }

        return fixedRows + interiorVisible;
    }

    /**
     * Returns true as soon as a node below a collapsed row, or below parent itself when restrict
     * is true, passes the filters. Without restrict, leaves directly under an expanded parent do
     * not count.
     */
    private static boolean hasMatchingDescendant(TableModel tableModel, ExpandableRow parent, boolean restrict) {
        if (parent == null) {
            return false;
        }

        List children = parent.getChildren();
        if (children == null) {
            return false;
        }

        for (Object o : parent.getChildren()) {
            // Under restrict, any child that passes the filters ends the search, whether or not it
            // has children.
            if (restrict && isExcludedNode(tableModel, o)) {
                return true;
            }
            else if (o instanceof ExpandableRow && ((ExpandableRow) o).hasChildren()) {
                ExpandableRow child = (ExpandableRow) o;
                boolean childRestrict = restrict;
                if (!childRestrict) {
                    // A collapsed child restricts the search below it.
                    childRestrict = !child.isExpanded();
                }
                if (hasMatchingDescendant(tableModel, child, childRestrict)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Counts the descendants hidden beneath collapsed rows. Under a collapsed parent with leaf A
     * and collapsed B holding two leaves, all kept, the result is 1 + 2 + 1 for B = 4, or 3 with
     * flatten.
     */
    private static int countDescendantRows(TableModel tableModel, ExpandableRow parent, boolean restrict, boolean flatten) {
        int visible = 0;
        List children = parent.getChildren();

        if (children == null) {
            return 0;
        }

        for (Object o : children) {
            // Groups that have children are always descended into, so hidden rows below an
            // expanded group are still reached.
            if (o instanceof ExpandableRow && ((ExpandableRow) o).hasChildren()) {
                // a collapsed row hides all of its descendants
                boolean restrictChildren = restrict;
                if (!restrictChildren) {
                    // A collapsed child restricts the count below it.
                    restrictChildren = !((ExpandableRow) o).isExpanded();
                }
                int interiorVisible = countDescendantRows(tableModel, (ExpandableRow) o, restrictChildren, flatten);
                visible += interiorVisible;

                // count the hidden row itself unless rows with children are flattened away
                if (restrict && !flatten) {
                    // A hidden group is counted without checking the filters.
                    visible++;
                }
            }
            // count a hidden row that the filters leave visible
            else if (restrict && isExcludedNode(tableModel, o)) {
                // Leaves count only when hidden and kept by the filters; visible leaves are
                // already in the row range.
                visible++;
            }

        }
        return visible;
    }

    /**
     * Returns false only when some FilteredTableModel in the chain maps the node to Boolean.FALSE;
     * it returns true for models that are not a FilterableModel.
     */
    private static boolean isExcludedNode(TableModel tableModel, Object o) {
        // the node counts unless one of the filtered models in the chain marks it as false
        if (tableModel instanceof FilterableModel) {
            // Finds the first FilteredTableModel in the chain; each loop pass then searches below
            // the previous one's actual model, so stacked filters are all checked.
            TableModel filtered = ModelUtils.findModel(tableModel, FilteredTableModel.class);
            while (filtered instanceof FilteredTableModel) {
                Map rowStates = ((FilteredTableModel)filtered).getRowStates();
                if (rowStates != null) {
                    Boolean val = (Boolean) rowStates.get(o);
                    // A missing entry or TRUE keeps the node.
                    if (val != null && !val) {
                        return false;
                    }
                }
                filtered = ModelUtils.findModel(((FilteredTableModel)filtered).getActualModel(), FilteredTableModel.class);
            }
            return true;
        }
        return true;
    }

    /**
     * Returns how many displayed rows directly follow rowOrGroup and belong to it, which is 0 for
     * a collapsed or childless row.
     */
    private static int computeRowOffset(TableModel tableModel, EditableRow rowOrGroup) {
        if (tableModel instanceof CellPropertyTableModel) {
            return computeRowOffset(((CellPropertyTableModel) tableModel).getActualModel(), rowOrGroup);
        }

        if (tableModel instanceof RowTableModel) {
            if (!(rowOrGroup instanceof ExpandableRow)) {
                return 0;
            }

            // TreeTableModel is tested before ActualModelSource, so a model that is both takes the
            // tree walk.
            if (tableModel instanceof TreeTableModel) {
                TreeTableModel model = (TreeTableModel) tableModel;
                EditableRow node = rowOrGroup;
                // Unwraps every RowWrapper layer so that the raw node's row index and children are
                // used.
                while (node instanceof RowWrapper) { // unwrap passed-in node to search for raw node
                    node = ((RowWrapper) node).unwrap();
                }

                int rowIndex = model.getRowIndex(node);
                int x = rowIndex;
                // follow the last visible child of each expanded level down to the last visible descendant
                while (node instanceof ExpandableRow) {
                    if (!((ExpandableRow) node).isExpanded()) {
                        break;
                    }
                    int nc = model.getChildCount(node);
                    if (nc <= 0) {
                        break;
                    }
                    // Searches the children from the last one backwards for a child that has a row
                    // in the model; the level with none ends the walk.
                    int i = 1;
                    EditableRow child = (EditableRow) model.getChild(node, nc - i);
                    int childRow = model.getRowIndex(child);
                    while (childRow == -1 && i < nc) {
                        i++;
                        child = (EditableRow) ((ExpandableRow) node).getChildAt(nc - i);
                        childRow = model.getRowIndex(child);
                    }
                    if (childRow == -1) {
                        break;
                    }
                    x = childRow;
                    node = child;
                }

                // Node at row 3 whose last visible child is at row 7, whose own last visible child
                // is the leaf at row 9, gives x = 9 and an offset of 6.
                return x - rowIndex;
            }
            else if (tableModel instanceof ActualModelSource) {
                // The actual model's count is an upper bound for this model, whose rows may be a
                // subset.
                int childCount = computeRowOffset(((ActualModelSource) tableModel).getActualModel(), rowOrGroup);
                if (childCount > 0) {
                    RowTableModel model = (RowTableModel) tableModel;
                    int firstRow = model.getRowIndex(rowOrGroup) + 1;
                    int minR2 = firstRow;
                    // The search window starts at the first row after the group, has childCount
                    // rows and is clipped to the last table row.
                    int maxR2 = Math.min(firstRow + childCount - 1, tableModel.getRowCount() - 1);
                    while (true) {
                        // binary search for the last row under rowOrGroup
                        int tmpR = (minR2 + maxR2) / 2;
                        // Binary search that relies on descendants being contiguous. With firstRow
                        // 5, childCount 4 and rows 5 and 6 under the group: tmpR 6 gives min 6,
                        // then tmpR 7 gives max 7, and the result is 6 - 5 + 1 = 2.
                        if (isAncestorOf((ExpandableRow) rowOrGroup, model.getRowAt(tmpR))) {
                            minR2 = tmpR;
                        }
                        else {
                            maxR2 = tmpR;
                        }
                        if (maxR2 <= minR2 + 1) {
                            if (isAncestorOf((ExpandableRow) rowOrGroup, model.getRowAt(maxR2))) {
                                return maxR2 - firstRow + 1;
                            }
                            else if (minR2 != maxR2 && isAncestorOf((ExpandableRow) rowOrGroup, model.getRowAt(minR2))) {
                                return minR2 - firstRow + 1;
                            }
                            // Neither end is a descendant, so only rows before minR2 belong to the
                            // group, and the result is 0 when minR2 is firstRow.
                            return minR2 - firstRow;
                        }
                    }
                }
                return 0;
            }

            else if (tableModel instanceof ViewModel) {
                PageModel view = ((ViewModel)tableModel).getPageModel();
                if (view != null && view.getActualModel() instanceof RowTableModel) {
                    int childCount = computeRowOffset(view.getActualModel(), rowOrGroup);
                    // The offset is computed on the model behind the page and then mapped onto the
                    // current page.
                    int ai = ((RowTableModel)view.getActualModel()).getRowIndex(rowOrGroup);
                    int ref = ai+1;
                    int row0 = view.toViewRow(ref);
                    int row1;
                    // The first row under the group has no view row, so the count restarts at page
                    // row 0, less the rows before the page. With ai 10, childCount 8 and the page
                    // starting at actual row 15, childCount becomes 8 - 4 = 4.
                    if (row0 < 0) {
                        ref = view.toActualRow(0);
                        row0 = 0;
                        // recompute size for this page
                        childCount -= (ref-ai-1);
                        if (childCount < 0)
                            childCount = 0;
                        row1 = Math.min(row0+childCount-1, tableModel.getRowCount()-1);
                    }
                    else {
                        row1 = Math.min(row0+childCount-1, tableModel.getRowCount()-1);
                    }

                    // A childCount of 0 makes row1 = row0 - 1, so the result is 0.
                    return row1-row0+1;
                }
            }

            return 0;
        }

        return 0;
    }

    /**
     * Compares raw rows by identity after unwrapping both sides; a row is not its own ancestor,
     * because the walk starts at its parent.
     */
    private static boolean isAncestorOf(ExpandableRow rowOrGroup, EditableRow row) {
        if (row == null) {
            return false;
        }

        while (rowOrGroup instanceof RowWrapper) { // unwrap passed-in node to search for raw node
            rowOrGroup = ((RowWrapper) rowOrGroup).unwrap();
        }

        while (row instanceof RowWrapper) { // unwrap passed-in node to search for raw node
            row = ((RowWrapper) row).unwrap();
        }

        ExpandableRow checkParent = row.getParent();
        while (checkParent != null && checkParent != rowOrGroup) {
            checkParent = checkParent.getParent();
        }

        return checkParent != null;
    }
}
