/*
 * Filters the rows of a tree table while respecting its hierarchy. In hierarchical mode, rows
 * accepted by the filters bring in their descendants; with filterChildren on, collapsed parents
 * become visible when one of their hidden descendants passes, and each kept row brings in its
 * ancestors. filterRows builds the final sorted row list from per-row caches (descendantRows,
 * childRows, visibleChildren), which clearExpansionCaches and clearRowRange reset. applyExpansion
 * and isRowVisible record a Boolean per EditableRow in rowStates, which collectChildRows of an
 * outer ExpansionFilterModel reads to drop rows hidden lower in the chain. acceptNode,
 * acceptWithChildren and acceptCached decide acceptance per node through filterCache, while
 * shouldShowRow and the column flags limit which rows feed distinctColumnValues.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;

/**
 * <code>ExpansionFilterModel</code> is a filter model for tree tables that takes the row hierarchy and the expansion
 * state of the rows into account when rows are filtered.
 */
public class ExpansionFilterModel extends ComboListPanel implements RowTreeModel {
    /**
     * When true, a row's acceptance also needs its ancestors to pass, accepted rows bring in their
     * descendants, and acceptNode tries each filter on its own.
     */
    private boolean hierarchical = true;
    /**
     * When true, a row with children also needs its direct children to pass in acceptWithChildren,
     * and filterRows reveals collapsed parents whose hidden descendants pass.
     */
    private boolean filterChildren = true;
    /**
     * Bit mask read by shouldShowRow and distinctColumnValues: shouldShowRow tests bits 1, 2 and
     * 4, and 0x80 enables scanning rows under collapsed parents; 127 sets the first three but not
     * 0x80.
     */
    private int defaultFlags = 127;
    /**
     * Per-column override of defaultFlags; in getColumnFlags an entry of -1 or a missing entry
     * falls back to defaultFlags.
     */
    private int[] columnFlags;
    /**
     * Maps EditableRow to a Boolean visibility. It is created lazily in applyExpansion, filled
     * there and in isRowVisible, and read through getRowStates by collectChildRows of another
     * instance.
     */
    private Map rowStates;
    /**
     * Keyed by view row: a non-negative key holds that row's descendant row indexes, and key -1 -
     * row holds its ancestor row indexes, so row 0's ancestors live under -1 and never collide
     * with a descendant entry.
     */
    private Map descendantRows;
    /**
     * Row index to the NodeRow list built by collectChildRows for parents scanned in filterRows.
     */
    private Map childRows;
    /**
     * Row index to a list of sets: each filterRows pass over a parent appends one set holding the
     * descendants that passed that pass's filter.
     */
    private Map visibleChildren;
    /**
     * Acceptance result per EditableRow or per value provider, shared by all acceptCached calls;
     * it is cleared only in clearExpansionCaches, and only when the expansion mode is not 1.
     */
    private final Map filterCache = new HashMap();

    /**
     * Constructs an ExpansionFilterModel and sets default flags.
     *
     * @param model the data to be wrapped by this model
     */
    public ExpansionFilterModel(TableModel model) {
        super(model);
        // Expansion mode 1 is the only mode in which clearExpansionCaches builds the row caches
        // and clearRowRange prunes them.
        setExpansionMode(1);
        // Without a TreeModelWrapper in the wrapped chain, defaultFlags keeps 127; with one, it
        // becomes 2, so shouldShowRow passes only rows without expandable children.
        if (ModelUtils.getActualTableModel(model, TreeModelWrapper.class) == null) {
            return;
        }
        setDefaultFlags(2);
    }

    /**
     * Checks on the hierarchical flag for this model.
     *
     * @return true if the hierarchical flag is set, false otherwise
     */
    public boolean isHierarchical() {
        return hierarchical;
    }

    /**
     * Assigns the hierarchical flag on this model.
     *
     * @param hierarchical true if hierarchical rules are enforced in the way expansion and filtering strategies are
     *                     applied, false otherwise
     */
    public void setHierarchical(boolean hierarchical) {
        this.hierarchical = hierarchical;
    }

    /**
     * Queries the state of the filter children flag in this model.
     *
     * @return true if the children of a row are taken into account when the row is filtered
     */
    public boolean isFilterChildren() {
        return filterChildren;
    }

    /**
     * Assigns the filter children flag in this model.
     *
     * @param filterChildren true if the children of a row are taken into account when the row is filtered
     */
    public void setFilterChildren(boolean filterChildren) {
        this.filterChildren = filterChildren;
    }

    @Override
    protected void invalidateCache(boolean clearFilters) {
        // While adjusting, the caches and rowStates are kept until the adjustment ends.
        if (isAdjusting()) {
            return;
        }
        // rowStates is emptied and released before the superclass invalidation, so applyExpansion
        // starts a fresh map on the next pass.
        if (rowStates != null) {
            rowStates.clear();
        }
        rowStates = null;
        super.invalidateCache(clearFilters);
    }

    @Override
    protected void clearExpansionCaches() {
        // In modes other than 1, only the acceptance cache is dropped and the row-index caches
        // stay as they are.
        super.clearExpansionCaches();
        if (getExpansionMode() != 1) {
            filterCache.clear();
            return;
        }
        // filterRows and isRowVisible read these three maps without null checks, so in mode 1 they
        // must exist before filtering; existing maps are emptied and reused.
        if (descendantRows == null) {
            descendantRows = new HashMap();
        }
        else {
            descendantRows.clear();
        }
        if (childRows == null) {
            childRows = new HashMap();
        }
        else {
            childRows.clear();
        }
        if (visibleChildren == null) {
            visibleChildren = new HashMap();
        }
        else {
            visibleChildren.clear();
        }
        // rowStates survives when no event has been recorded or when the last one was a
        // CompoundTableModelEvent; otherwise it is emptied.
        if (lastEvent == null) {
            return;
        }
        if (lastEvent instanceof CompoundTableModelEvent) {
            return;
        }
        if (rowStates == null) {
            return;
        }
        rowStates.clear();
    }

    /**
     * Drops cached data for the view rows firstRow through lastRow inclusive, in mode 1 only. Both
     * the descendant key row and the ancestor key -1 - row are removed, e.g. row 4 clears keys 4
     * and -5.
     */
    void clearRowRange(int firstRow, int lastRow) {
        if (getExpansionMode() != 1) {
            return;
        }
        for (int rowIndex = firstRow; rowIndex <= lastRow; rowIndex++) {
            if (descendantRows != null) {
                descendantRows.remove(rowIndex);
                descendantRows.remove(-1 - rowIndex);
            }
            if (childRows != null) {
                childRows.remove(rowIndex);
            }
            if (visibleChildren != null) {
                visibleChildren.remove(rowIndex);
            }
            // The rowStates pruning below follows the same event rule as clearExpansionCaches.
            if (lastEvent == null) {
                continue;
            }
            if (lastEvent instanceof CompoundTableModelEvent) {
                continue;
            }

            if (rowStates == null) {
                continue;
            }
            // The row's EditableRow is resolved from the actual model; if it cannot be found,
            // every state is discarded, since its descendants cannot be identified.
            EditableRow row = TreeTableRows.rowAt(getActualModel(), rowIndex);
            if (row != null) {
                rowStates.remove(row);
            }
            else {
                rowStates.clear();
                continue;
            }
            // States of rows nested anywhere below the changed row are collected first and removed
            // afterwards, because removing keys while iterating the key set would throw
            // ConcurrentModificationException.
            Set rowStatesToReset = new HashSet();
            for (Object o : rowStates.keySet()) {
                EditableRow stateRow = (EditableRow) o;
                ExpandableRow parent = stateRow.getParent();
                while (parent != null) {
                    if (parent == row) {
                        rowStatesToReset.add(stateRow);
                        break;
                    }
                    parent = parent.getParent();
                }
            }
            for (Object aRowStatesToReset : rowStatesToReset) {
                EditableRow resetRow = (EditableRow) aRowStatesToReset;
                rowStates.remove(resetRow);
            }
        }
    }

    @Override
    protected void rowsRemoved(int firstRowRemoved, int lastRowRemoved) {
        // Cached entries for the removed range are dropped before the superclass processes the
        // removal.
        clearRowRange(firstRowRemoved, lastRowRemoved);
        super.rowsRemoved(firstRowRemoved, lastRowRemoved);
    }

    @Override
    protected void rowsChanged(int type, int start, int end) {
        // The same pruning runs for changed rows before the superclass reacts to the change.
        clearRowRange(start, end);
        super.rowsChanged(type, start, end);
    }

    @Override
    List filterRows(List rows, Filter filter, int columnIndex) {
        // Without a TreeTableModel below, or with its filtering disabled, the superclass's plain
        // filtering applies.
        TableModel sourceModel = ModelUtils.getActualTableModel(this, TreeTableModel.class);
        if (!(sourceModel instanceof TreeTableModel) || (sourceModel instanceof FilterSource) && !((FilterSource) sourceModel).isFilterEnabled()) {
            return super.filterRows(rows, filter, columnIndex);
        }

        // A set collects the result so rows added by several steps appear once; it is sorted into
        // a list at the end.
        Set finalRows = new HashSet();
        finalRows.addAll(rows);
        // Each accepted row brings in the rows under it, taken as the rows right after it: row 3
        // with 2 descendants adds rows 5 (3 + 1 + 1) and 4 (3 + 0 + 1).
        if (isHierarchical()) {
            for (Object element : rows) {
                int row = (Integer) element;
                Set cachedChildren = (Set) descendantRows.get(row);
                if (cachedChildren != null) {
                    finalRows.addAll(cachedChildren);
                    continue;
                }
                cachedChildren = new HashSet();
                EditableRow rowRef = TreeTableRows.rowAt(tableModel, row);
                // Rows without children cache an empty set so later passes skip the lookup.
                if (!(rowRef instanceof ExpandableRow) || !((ExpandableRow) rowRef).hasChildren()) {
                    descendantRows.put(row, cachedChildren);
                    finalRows.addAll(cachedChildren);
                }
                else {
                    int descendantCount = TreeTableRows.countRowsUnder(tableModel, rowRef, false, false);
                    for (int descendant = descendantCount - 1; descendant >= 0; descendant--) {
                        int descendantRow = row + descendant + 1;
                        cachedChildren.add(descendantRow);
                    }
                    descendantRows.put(row, cachedChildren);
                    finalRows.addAll(cachedChildren);
                }
            }
        }
        if (isFilterChildren()) {
            // Each row not yet kept is scanned from the bottom; a child list is built only for
            // rows with children for which TreeTableRows.canExpandOrCollapse returns false.
            for (int row = sourceModel.getRowCount() - 1; row >= 0; row--) {
                if (finalRows.contains(row)) {
                    continue;
                }
                // A row's child list is built once and reused from childRows until the caches are
                // cleared.
                List list = (List) childRows.get(row);
                if (list == null) {
                    EditableRow wrap = TreeTableRows.rowAt(tableModel, row);
                    if ((wrap instanceof ExpandableRow) && ((ExpandableRow) wrap).hasChildren() && !TreeTableRows.canExpandOrCollapse(sourceModel, wrap,
                        false, false)) {
                        list = collectChildRows((ExpandableRow) wrap);
                        childRows.put(row, list);
                    }
                }
                if (list == null || list.size() <= 0) {
                    continue;
                }
                // Each pass appends one set to the row's visibleChildren list, so with two filters
                // the row ends up with two sets that isRowVisible can intersect or merge.
                List visible = (List) visibleChildren.get(row);
                if (visible == null) {
                    visible = new ArrayList();
                    visibleChildren.put(row, visible);
                }
                Set localVisible = new HashSet();
                for (Object aList : list) {
                    NodeRow nodeRow = (NodeRow) aList;
                    // matchesRow returns true when the filter rejects the child, so matched
                    // children are skipped and the rest are recorded as passing.
                    boolean matched = matchesRow(this.tableModel, nodeRow, filter, columnIndex);
                    if (matched) {
                        continue;
                    }
                    // the first child that passes makes the collapsed parent visible
                    if (localVisible.size() == 0) {
                        finalRows.add(row);
                        // The parent is also appended to rows, so the ancestor step below gives it
                        // its own ancestors.
                        rows.add(row);
                    }
                    // The sets hold EditableRow objects, not indexes, because isRowVisible
                    // compares them with row objects.
                    localVisible.add(nodeRow.getRow());
                }
                visible.add(localVisible);
            }
            // Every kept row, including parents appended above, brings in its ancestors, cached
            // under -1 - row.
            for (Object element : rows) {
                int row = (Integer) element;
                Set cachedAncestors = (Set) descendantRows.get(-1 - row);
                if (cachedAncestors != null) {
                    finalRows.addAll(cachedAncestors);
                    continue;
                }
                EditableRow wrap = TreeTableRows.rowAt(tableModel, row);
                Set ancestors = collectAncestorRows(this.tableModel, wrap);
                descendantRows.put(-1 - row, ancestors);
                finalRows.addAll(ancestors);
            }
        }
        // The result is in ascending row order.
        List result = new ArrayList();
        result.addAll(finalRows);
        Collections.sort(result);
        return result;
    }

    @Override
    boolean applyExpansion(int row, List selectedExpandableNodes) {
        // rowStates is created on first use, so a new map follows each invalidateCache.
        if (rowStates == null) {
            rowStates = new HashMap();
        }
        boolean result = super.applyExpansion(row, selectedExpandableNodes);
        // With filterChildren on, a row accepted by the superclass can still be hidden when it is
        // a collapsed parent none of whose recorded descendants pass.
        if (result && isFilterChildren()) {
            boolean isrowVisible = isRowVisible(row);
            result = isrowVisible;
        }
        // The final decision is stored per EditableRow, for clearRowRange and for collectChildRows
        // of outer models.
        EditableRow wrap = TreeTableRows.rowAt(getActualModel(), row);
        if (wrap != null) {
            rowStates.put(wrap, result);
        }
        return result;
    }

    @Override
    void refreshExpansion(List newExpandableNodeList) {
        // Visibility of every parent in childRows is recomputed only for its side effect of
        // refreshing rowStates for its descendants; the return values are ignored.
        super.refreshExpansion(newExpandableNodeList);
        for (Object key : childRows.keySet()) {
            Integer rowKey = (Integer) key;
            isRowVisible(rowKey);
        }
    }

    /**
     * Returns true unless the row is a collapsed ExpandableRow with a cached child list whose
     * recorded per-pass sets yield nothing; along the way it writes each cached child's state into
     * rowStates.
     */
    private boolean isRowVisible(int row) {
        TableModel sourceModel = ModelUtils.getActualTableModel(this, TreeTableModel.class);
        if (!(sourceModel instanceof TreeTableModel) || (sourceModel instanceof FilterSource) && !((FilterSource) sourceModel).isFilterEnabled()) {
            return true;
        }
        TreeTableModel treeModel = (TreeTableModel) sourceModel;
        // The view row is mapped to the tree model's index to fetch the EditableRow.
        int modelIndex = ModelUtils.getActualRowAt(this.tableModel, row, sourceModel);
        EditableRow wrap = treeModel.getRowAt(modelIndex);
        boolean isrowVisible = true;
        if (wrap instanceof ExpandableRow && !((ExpandableRow) wrap).isExpanded()) {
            List list = (List) childRows.get(row);
            if (list != null && list.size() > 0) {
                List visible = (List) visibleChildren.get(row);
                if (visible != null) {
                    Set matchingChildren = new HashSet();
                    // With strict matching and two or more sets, a child from the first set is
                    // kept only if every later set contains it: sets {A, B} and {B, C} give {B}.
                    if (visible.size() > 1 && isStrictMatch()) {
                        // keep only the children that passed in every family
                        Set firstFamily = (Set) visible.get(0);
                        for (Object aFirstFamily : firstFamily) {
                            EditableRow candidate = (EditableRow) aFirstFamily;
                            // lookahead walks from the last set down to index 1 and stops at the
                            // first set missing the candidate; reaching 0 means every set had it.
                            int lookahead = visible.size() - 1;
                            while (lookahead >= 1) {
                                Set currentFamily = (Set) visible.get(lookahead);
                                if (!currentFamily.contains(candidate)) {
                                    break;
                                }
                                lookahead--;
                            }
                            if (lookahead < 1) {
                                matchingChildren.add(candidate);
                            }
                        }
                    }
                    else {
                        // Otherwise the union of all sets is used, so {A, B} and {B, C} give {A,
                        // B, C}.
                        for (Object aVisibleList : visible) {
                            Set localVisible = (Set) aVisibleList;
                            matchingChildren.addAll(localVisible);
                        }
                    }
                    // Rows between each passing child and this row are added so the path to a
                    // nested match stays visible. The walk stops at this row, at a
                    // non-EditableRow, or at a row already matched or already added.
                    if (isFilterChildren()) {
                        Set parents = new HashSet();
                        for (Object matchingChild : matchingChildren) {
                            EditableRow matchingRow = (EditableRow) matchingChild;
                            Object ancestor = matchingRow.getParent();
                            while (ancestor != wrap) {
                                if (!(ancestor instanceof EditableRow)) {
                                    break;
                                }
                                EditableRow testRow = (EditableRow) ancestor;
                                if (matchingChildren.contains(testRow)) {
                                    break;
                                }
                                if (parents.contains(testRow)) {
                                    break;
                                }
                                parents.add(testRow);
                                ancestor = ((ExpandableRow) ancestor).getParent();
                            }
                        }
                        matchingChildren.addAll(parents);
                    }
                    // The row is visible when at least one descendant or in-between row remains.
                    isrowVisible = (matchingChildren.size() > 0);

                    // Each cached child is recorded as visible exactly when it ended up in
                    // matchingChildren.
                    list = (List) childRows.get(row);
                    if (list != null) {
                        for (Object aList : list) {
                            EditableRow editableRow = ((NodeRow) aList).getRow();
                            rowStates.put(editableRow, matchingChildren.contains(editableRow));
                        }
                    }
                }
            }
        }
        return isrowVisible;
    }

    /**
     * Returns the view indexes of every ancestor of reference below the root; a null reference, a
     * model that is not a RowTreeModel, and a top-level row each give an empty set.
     */
    private Set collectAncestorRows(TableModel model, EditableRow reference) {
        Set finalRows;
        if (reference == null) {
            finalRows = new HashSet();
            return finalRows;
        }
        // CellPropertyTableModel layers are unwrapped recursively until the RowTreeModel
        // underneath is reached.
        if (model instanceof CellPropertyTableModel) {
            return collectAncestorRows(((CellPropertyTableModel) model).getActualModel(), reference);
        }
        if (!(model instanceof RowTreeModel)) {
            finalRows = new HashSet();
            return finalRows;
        }
        EditableRow parent = (EditableRow) reference.getParent();
        finalRows = new HashSet();
        if (parent == null) {
            return finalRows;
        }
        // The root is never included: a parent equal to the root ends the chain.
        if (parent != ((RowTreeModel) model).getRoot()) {
            // The parent's index in the underlying model is mapped to this model's row index, and
            // its ancestor set is computed once and cached under -1 - cachedRow for siblings and
            // deeper rows.
            int cachedRow = ModelUtils.getRowAt(tableModel, model, ((RowTreeModel) model).getRowIndex(parent));
            Set parentFamily = (Set) descendantRows.get(-1 - cachedRow);
            if (parentFamily == null) {
                parentFamily = collectAncestorRows(model, parent);
                descendantRows.put(-1 - cachedRow, parentFamily);
            }
            finalRows.add(cachedRow);
            finalRows.addAll(parentFamily);
        }
        return finalRows;
    }

    /**
     * Maps a row of this model to the EditableRow of the nearest RowTreeModel below, or returns
     * null when there is none.
     */
    public EditableRow getRowAt(int row) {
        TableModel sourceModel = ModelUtils.getActualTableModel(tableModel, RowTreeModel.class);
        if (!(sourceModel instanceof RowTreeModel)) {
            return null;
        }
        RowTreeModel rowTreeModel = (RowTreeModel) sourceModel;
        int nextIndex = ModelUtils.getActualRowAt(this, row, sourceModel);
        EditableRow result;
        // When that model is a ViewModel whose wrapper wraps a RowTreeModel, the index is further
        // mapped through the wrapper; otherwise it is used as is.
        if (!(sourceModel instanceof ViewModel)) {
            result = rowTreeModel.getRowAt(nextIndex);
        }
        else {
            ModelWrapper header = ((ViewModel) sourceModel).getWrapper();
            if (header == null) {
                result = rowTreeModel.getRowAt(nextIndex);
            }
            else {
                boolean containsHierarchicalModel = header.getActualModel() instanceof RowTreeModel;
                if (containsHierarchicalModel) {
                    int viewIndex = header.getActualRowAt(nextIndex);
                    result = rowTreeModel.getRowAt(viewIndex);
                }
                else {
                    result = rowTreeModel.getRowAt(nextIndex);
                }
            }
        }
        return result;
    }

    /**
     * Inverse of getRowAt: finds the row's index in the source RowTreeModel, maps it through a
     * ViewModel wrapper to its visual index when present, then to this model's filtered index;
     * returns -1 when no RowTreeModel is found.
     */
    public int getRowIndex(EditableRow row) {
        int actualIndex;
        TableModel sourceModel = ModelUtils.getActualTableModel(tableModel, RowTreeModel.class);
        if (!(sourceModel instanceof RowTreeModel)) {
            return -1;
        }
        RowTreeModel rowTreeModel = (RowTreeModel) sourceModel;
        int rowIdx = rowTreeModel.getRowIndex(row);
        actualIndex = rowIdx;
        if (sourceModel instanceof ViewModel) {
            ModelWrapper header = ((ViewModel) sourceModel).getWrapper();
            if (header != null) {
                boolean containsHierarchicalModel = header.getActualModel() instanceof RowTreeModel;
                if (containsHierarchicalModel) {
                    actualIndex = header.getVisualRowAt(rowIdx);
                }
            }
        }
        return getFilteredRowIndex(actualIndex);
    }

    /**
     * Returns the root object of the nearest RowTreeModel below, or null; shouldShowRow compares
     * parents against it to detect top-level rows.
     */
    public Object getRoot() {
        TableModel sourceModel = ModelUtils.getActualTableModel(tableModel, RowTreeModel.class);
        if (!(sourceModel instanceof RowTreeModel)) {
            return null;
        }
        RowTreeModel rowTreeModel = (RowTreeModel) sourceModel;
        return rowTreeModel.getRoot();
    }

    @Override
    protected List filterNodes(ValueProvider value, List rows, Filter filter, int columnIndex) {
        // Returns the input list itself when filtering is off or the filter is null or disabled;
        // in the two modes handled here it returns a new list of kept row indexes.
        if (isFilteringEnabled()) {
            if (filter == null || !filter.isEnabled()) {
                return rows;
            }
            if (!rows.isEmpty()) {
                TreeTableModel treeModel = (TreeTableModel) ModelUtils.getActualTableModel(this, TreeTableModel.class);
                TreeModelWrapper treeModelWrapper = (TreeModelWrapper) ModelUtils.getActualTableModel(tableModel, TreeModelWrapper.class);

                // Row mode: a MarkerFilter with columnIndex -2 tests the EditableRow itself
                // instead of cell values.
                boolean inRowMode = filter instanceof MarkerFilter && columnIndex == -2;

                if (inRowMode && treeModel != null) {
                    List newIndexes = new ArrayList();
                    // When value is neither a NodeRow nor an IndexRow, each row is wrapped in a
                    // new NodeRow fetched from the tree model. value is replaced, but wrapRows is
                    // fixed before the loop, so wrapping happens for every row.
                    boolean wrapRows = !(value instanceof NodeRow) && !(value instanceof IndexRow);
                    for (Object row1 : rows) {
                        int row = (Integer) row1;
                        EditableRow basicRow;
                        if (wrapRows) {
                            EditableRow rowData = treeModel.getRowAt(ModelUtils.getActualRowAt(tableModel, row, treeModel));
                            value = new NodeRow(rowData);
                        }
                        if (value instanceof NodeRow) {
                            basicRow = ((NodeRow) value).getRow();
                        }
                        else {
                            basicRow = ((IndexRow) value).getRowAt(row);
                        }
                        // A row is kept when the filter does not mark its EditableRow as filtered.
                        if (!filter.isValueFiltered(basicRow)) {
                            newIndexes.add(row);
                        }
                    }
                    return newIndexes;
                }

                boolean inColumnModeTextFilter = filter instanceof TextFilter;
                // Column mode for a TextFilter over a TreeModelWrapper with columnIndex -2: a row
                // is kept as soon as one checked visible column value is not filtered, and dropped
                // when all are.
                if (inColumnModeTextFilter && treeModelWrapper != null && columnIndex == -2) {
                    List newIndexes = new ArrayList();
                    int columnCount = tableModel.getColumnCount();
                    for (Object row1 : rows) {
                        int row = (Integer) row1;
                        boolean wholeRow = true;
                        for (int column = 0; column < columnCount; column++) {
                            boolean columnVisible = visibleColumns[column];
                            if (columnVisible) {
                                ((ColumnVisibilityListener) filter).hideColumn(column);
                                ((ColumnVisibilityListener) filter).showColumn(row);
                                Object valueToMatch;
                                // For column 0, when the TextFilter has choices, the column is
                                // skipped unless the computed index is one of them; for a
                                // CountedNode that index is getIndexAt(getCount() - 1).
                                if (column == 0) {
                                    Set choices = ((TextFilter) filter).getChoices();
                                    if (choices != null) {
                                        EditableRow rowData = treeModelWrapper.getRowAt(ModelUtils.getActualRowAt(tableModel, row, treeModelWrapper));
                                        int choiceRowIndex = rowData instanceof CountedNode ? ((CountedNode) rowData).getIndexAt(((CountedNode) rowData).getCount() - 1)
                                            : ModelUtils.getActualColumnAt(tableModel, 0, treeModelWrapper.getActualModel());
                                        if (!choices.contains(choiceRowIndex)) {
                                            continue;
                                        }
                                    }
                                }
                                valueToMatch = value.getValueAt(row, column);
                                wholeRow &= filter.isValueFiltered(valueToMatch);
                                if (!wholeRow) {
                                    break;
                                }
                            }
                        }
                        if (!wholeRow) {
                            newIndexes.add(row);
                        }
                    }
                    return newIndexes;
                }

                // Other filters and column modes fall back to the superclass.
                return super.filterNodes(value, rows, filter, columnIndex);
            }
        }
        return rows;
    }

    /**
     * Collects all descendants of the given row, drops those that an underlying ExpansionFilterModel did not mark
     * as visible, and wraps the rest in NodeRow instances.
     *
     * @param row the row with children, the source of the collection operation
     * @return the list of child NodeRow instances of the row passed in
     */
    private List collectChildRows(ExpandableRow row) {
        // backupList grows while the index loop runs, so it ends up holding every descendant level
        // by level: children first, then grandchildren, and so on.
        List backupList = new ArrayList();
        List rows = row.getChildren();
        // A null child list yields an empty result.
        if (rows == null) {
            return new ArrayList();
        }
        backupList.addAll(rows);
        for (int index = 0; index < backupList.size(); index++) {
            EditableRow candidate = (EditableRow) backupList.get(index);
            if (candidate instanceof ExpandableRow && ((ExpandableRow) candidate).getChildren() != null) {
                for (Object aChildren : ((ExpandableRow) candidate).getChildren()) {
                    backupList.add(aChildren);
                }
            }
        }

        // drop rows that an underlying ExpansionFilterModel did not mark as visible
        TableModel sourceModel = ModelUtils.getActualTableModel(getActualModel(), ExpansionFilterModel.class);
        // Each ExpansionFilterModel further down the chain filters the list in turn: a row
        // survives only if every model with states marks it TRUE, and a missing entry counts as
        // hidden.
        while (sourceModel instanceof ExpansionFilterModel) {
            Map rowStates = ((ExpansionFilterModel) sourceModel).getRowStates();
            if (rowStates != null) {
                List removable = new ArrayList();
                for (int i = 0; i < backupList.size(); i++) {
                    Boolean value = (Boolean) rowStates.get(backupList.get(i));
                    if (value == null || !value) {
                        removable.add(i);
                    }
                }
                // Indexes are removed from the highest down so earlier positions stay valid;
                // removing index 3 before index 1 keeps index 1 pointing at the same entry.
                for (int index = removable.size() - 1; index >= 0; index--) {
                    backupList.remove(((Integer) removable.get(index)).intValue());
                }
            }
            sourceModel = ModelUtils.getActualTableModel(((ExpansionFilterModel) sourceModel).getActualModel(), ExpansionFilterModel.class);
        }

        // Surviving rows are wrapped in NodeRow for matchesRow.
        List wrappedList = new ArrayList();
        for (Object child : backupList) {
            EditableRow nextRow = (EditableRow) child;
            wrappedList.add(new NodeRow(nextRow));
        }
        return wrappedList;
    }

    /**
     * Returns true when the filter rejects the row, that is when isValueFiltered is true; it
     * returns false when no RowTreeModel lies under table.
     */
    private boolean matchesRow(TableModel table, NodeRow row, Filter filter, int columnIndex) {
        if (table instanceof CellPropertyTableModel) {
            return matchesRow(((CellPropertyTableModel) table).getActualModel(), row, filter, columnIndex);
        }
        if (!(table instanceof RowTreeModel)) {
            return false;
        }
        // cachedRow is the row's index in the tree model and serves as the row argument for
        // getValueAt and showColumn.
        int cachedRow = ((RowTreeModel) table).getRowIndex(row.getRow());

        // check for the scenario where filter is against entire row
        if (columnIndex == -2) {
            // For a whole-row filter, the row counts as rejected only if every visible column's
            // value is filtered; the first accepted column ends the scan, and with no visible
            // columns the result is true.
            int columnCount = tableModel.getColumnCount();
            boolean wholeRow = true;
            for (int column = 0; column < columnCount; column++) {
                boolean columnVisible = visibleColumns[column];
                if (columnVisible) {
                    if (filter instanceof ColumnVisibilityListener) {
                        ((ColumnVisibilityListener) filter).showColumn(cachedRow);
                        ((ColumnVisibilityListener) filter).hideColumn(column);
                    }
                    // A MarkerFilter receives the EditableRow itself rather than a cell value.
                    Object cell = filter instanceof MarkerFilter ? row.getRow() : row.getValueAt(cachedRow, column);
                    if (!filter.isValueFiltered(cell)) {
                        wholeRow = false;
                        break;
                    }
                }
            }
            return wholeRow;
        }
        else {
            // For a single column, the filter's verdict on that cell is returned directly.
            if (filter instanceof ColumnVisibilityListener) {
                ((ColumnVisibilityListener) filter).showColumn(cachedRow);
                ((ColumnVisibilityListener) filter).hideColumn(columnIndex);
            }
            Object cell = filter instanceof MarkerFilter ? row.getRow() : row.getValueAt(cachedRow,
                columnIndex);
            return filter.isValueFiltered(cell);
        }
    }

    @Override
    protected boolean acceptNode(ValueProvider valueProvider, int columnIndex, List textFilters, List syntheticFilters, List[] columnFilters) {
        // Hierarchical mode ORs the filters: each text, synthetic or column filter is checked
        // alone through acceptWithChildren, and the result is false only when none accepts, which
        // includes the case where no filter is given.
        if (isHierarchical()) {
            // each filter is evaluated on its own; the row is accepted as soon as one of them accepts it
            List tempTextFilters = new ArrayList();
            // tempColumnFilters starts all null, so the text and synthetic passes see no column
            // filters.
            List<Filter>[] tempColumnFilters = new List[columnFilters.length];
            if (textFilters != null && textFilters.size() > 0) {
                for (Object textFilter1 : textFilters) {
                    Filter filter = (Filter) textFilter1;
                    tempTextFilters.clear();
                    tempTextFilters.add(filter);
                    boolean accepted = acceptWithChildren(valueProvider, columnIndex, tempTextFilters, null, tempColumnFilters);
                    if (accepted) {
                        return accepted;
                    }
                }
            }
            if (syntheticFilters != null && syntheticFilters.size() > 0) {
                for (Object syntheticFilter : syntheticFilters) {
                    Filter filter = (Filter) syntheticFilter;
                    tempTextFilters.clear();
                    tempTextFilters.add(filter);
                    boolean accepted = acceptWithChildren(valueProvider, columnIndex, null, tempTextFilters, tempColumnFilters);
                    if (accepted) {
                        return accepted;
                    }
                }
            }
            if (columnFilters.length > 0) {
                for (int column = 0; column < columnFilters.length; column++) {
                    List filters = columnFilters[column];
                    if (filters != null && filters.size() > 0) {
                        for (Object filter1 : filters) {
                            Filter filter = (Filter) filter1;
                            tempTextFilters.clear();
                            tempTextFilters.add(filter);
                            // All slots are cleared before one is set, so only the current column
                            // carries a filter: for column 2, slot 2 holds the single filter and
                            // the rest are null.
                            for (int index = 0; index < tempColumnFilters.length; index++) {
                                tempColumnFilters[index] = null;
                            }
                            tempColumnFilters[column] = tempTextFilters;
                            boolean accepted = acceptWithChildren(valueProvider, columnIndex, null, null, tempColumnFilters);
                            if (accepted) {
                                return accepted;
                            }
                        }
                    }
                }
            }
            return false;
        }
        else {
            // Non-hierarchical mode passes all filters together in one call.
            return acceptWithChildren(valueProvider, columnIndex, textFilters, syntheticFilters, columnFilters);
        }
    }

    /**
     * Looks up a cached decision for the provider's EditableRow (NodeRow directly, IndexRow via
     * getRowAt(columnIndex)) or for the provider itself, and otherwise asks the superclass; a
     * TableModelValueAdapter always asks the superclass. The result is then stored under the same
     * key.
     */
    protected boolean acceptCached(ValueProvider valueProvider, int columnIndex, List textFilters, List syntheticFilters, List[] columnFilters) {
        boolean accepted = valueProvider instanceof NodeRow ? (Boolean) filterCache.get(((NodeRow) valueProvider).getRow()) != null ? (Boolean) filterCache.get(((NodeRow) valueProvider).getRow()) : super.acceptNode(valueProvider, columnIndex, textFilters, syntheticFilters, columnFilters) : (valueProvider instanceof IndexRow ? (Boolean) filterCache.get(((IndexRow) valueProvider).getRowAt(columnIndex)) != null ? (Boolean) filterCache.get(((IndexRow) valueProvider).getRowAt(columnIndex)) : super.acceptNode(valueProvider,
            columnIndex, textFilters, syntheticFilters, columnFilters) : (valueProvider instanceof TableModelValueAdapter ? super.acceptNode(valueProvider, columnIndex, textFilters, syntheticFilters,
            columnFilters) : (filterCache.get(valueProvider) != null ? (Boolean) filterCache.get(valueProvider) : super.acceptNode(valueProvider, columnIndex, textFilters, syntheticFilters, columnFilters))));
        if (valueProvider instanceof NodeRow) {
            EditableRow editableRow = ((NodeRow) valueProvider).getRow();
            filterCache.put(editableRow, accepted);
            // In hierarchical mode a rejected ExpandableRow also marks its direct children as
            // rejected, so later lookups for them skip the superclass.
            if (isHierarchical() && !accepted) {
                if (editableRow instanceof ExpandableRow) {
                    int childrenCount = ((ExpandableRow) editableRow).getChildrenCount();
                    for (int i = 0; i < childrenCount; i++) {
                        filterCache.put(((ExpandableRow) editableRow).getChildAt(i), false);
                    }
                }
            }
        }
        else if (valueProvider instanceof IndexRow) {
            EditableRow editableRow = ((IndexRow) valueProvider).getRowAt(columnIndex);
            filterCache.put(editableRow, accepted);
            if (isHierarchical() && !accepted) {
                if (editableRow instanceof ExpandableRow) {
                    int childrenCount = ((ExpandableRow) editableRow).getChildrenCount();
                    for (int i = 0; i < childrenCount; i++) {
                        filterCache.put(((ExpandableRow) editableRow).getChildAt(i), false);
                    }
                }
            }
        }
        else {
            // Other providers, TableModelValueAdapter included, are cached under the provider
            // object.
            filterCache.put(valueProvider, accepted);
        }
        return accepted;
    }

    /**
     * Accepts a row when it passes, when in hierarchical mode each ancestor below the root also
     * passes, and, with filterChildren on and children present, when each direct child passes.
     * Without a TreeTableModel, or with its filtering disabled, only the row's own cached check
     * counts.
     */
    protected boolean acceptWithChildren(ValueProvider valueProvider, int columnIndex, List textFilters, List syntheticFilters, List[] columnFilters) {
        TableModel sourceModel = ModelUtils.getActualTableModel(this, TreeTableModel.class);
        if ((sourceModel instanceof FilterSource) && !((FilterSource) sourceModel).isFilterEnabled() || !(sourceModel instanceof TreeTableModel)) {
            return acceptCached(valueProvider, columnIndex, textFilters, syntheticFilters, columnFilters);
        }
        TreeTableModel treeModel = (TreeTableModel) sourceModel;
        // For a provider other than NodeRow, the columnIndex argument is mapped as a row index to
        // find the EditableRow in the tree model.
        EditableRow actualRow = !(valueProvider instanceof NodeRow) ? treeModel.getRowAt(ModelUtils.getActualRowAt(tableModel, columnIndex, sourceModel)) : ((NodeRow) valueProvider).getRow();
        // A row that cannot be resolved is accepted.
        if (actualRow == null) {
            return true;
        }
        // Rows that are not ExpandableRow count as having no children.
        boolean emptyNode = actualRow instanceof ExpandableRow ? !((ExpandableRow) actualRow).hasChildren() : true;
        boolean containedAtTopLevel = actualRow.getParent() == treeModel.getRoot();
        boolean passedAlready = acceptCached(valueProvider instanceof NodeRow ? valueProvider : new NodeRow(actualRow), columnIndex, textFilters, syntheticFilters, columnFilters);
        EditableRow parent = (EditableRow) actualRow.getParent();
        // Top-level rows have no ancestors to check; for deeper rows the walk stops at the root,
        // and any rejected ancestor rejects the row.
        if (passedAlready && isHierarchical() && !containedAtTopLevel) {
            while (parent != null) {
                if (parent == treeModel.getRoot()) {
                    break;
                }
                passedAlready = acceptCached(new NodeRow(parent), treeModel.getRowIndex(parent), textFilters, syntheticFilters, columnFilters);
                if (!passedAlready) {
                    return false;
                }
                parent = (EditableRow) parent.getParent();
            }
        }
        // A passing row without children is accepted at once; with filterChildren off, a passing
        // parent is accepted without checking its children.
        if (passedAlready) {
            if (emptyNode) {
                return true;
            }
            else if (isFilterChildren()) {
                // Only direct children are checked, each through the cache, and the first rejected
                // child rejects the parent.
                for (int i = 0; i < ((ExpandableRow) actualRow).getChildrenCount(); i++) {
                    EditableRow subRow = (EditableRow) ((ExpandableRow) actualRow).getChildAt(i);
                    passedAlready = acceptCached(new NodeRow(subRow), treeModel.getRowIndex(subRow), textFilters, syntheticFilters, columnFilters);
                    if (!passedAlready) {
                        return false;
                    }
                }
                return true;
            }
        }
        return passedAlready;
    }

    /**
     * A null row is always shown; otherwise the row is shown when any flag set for the column
     * matches it. For example, flags 3 show top-level rows and rows without expandable children,
     * while flag 4 alone shows only nested parents that have children.
     */
    protected boolean shouldShowRow(int columnIndex, EditableRow row) {
        if (row == null) {
            return true;
        }
        // flag 1: top-level rows, flag 2: rows without expandable children, flag 4: nested rows with children
        int columnFlags = getColumnFlags(columnIndex);
        if (((columnFlags & 1) == 1) && row.getParent() == getRoot()) {
            return true;
        }
        if ((columnFlags & 2) == 2) {
            if (!(row instanceof ExpandableRow) || !((ExpandableRow) row).isExpandable() || !((ExpandableRow) row).hasChildren()) {
                return true;
            }
        }
        if ((columnFlags & 4) == 4) {
            if (row.getParent() != getRoot() && (row instanceof ExpandableRow) && ((ExpandableRow) row).isExpandable() && ((ExpandableRow) row).hasChildren()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object[] distinctColumnValues(int columnIndex, Comparator comparator) {
        // Negative or out-of-range column indexes return null.
        if (columnIndex < 0) {
            return null;
        }
        if (columnIndex < getColumnCount()) {
            Set distinctValues = new HashSet();
            boolean addNull = false;
            Filter[] textFilters = getFilters(columnIndex);
            // When the column has filters, values are read from the wrapped model, so rows hidden
            // by those filters still contribute choices; otherwise the rows this model shows are
            // used.
            TableModel compModel = textFilters == null || textFilters.length == 0 ? this : this.tableModel;
            int rows = compModel.getRowCount();
            for (int row = 0; row < rows; row++) {
                Object rowValue = compModel.getValueAt(row, columnIndex);
                // A value is listed only if shouldShow accepts it and, for a RowTreeModel,
                // shouldShowRow accepts its row under the column flags.
                boolean matches = shouldShow(rowValue, columnIndex);
                if (matches && compModel instanceof RowTreeModel) {
                    matches = shouldShowRow(columnIndex, ((RowTreeModel) compModel).getRowAt(row));
                }

                if (matches) {
                    if (rowValue == null) {
                        addNull = true;
                    }
                    else {
                        distinctValues.add(rowValue);
                    }
                }
                // Flag 0x80 also gathers values from rows under collapsed expandable rows, read
                // through getRowValue and subject to the same two checks.
                boolean mustCheckSubvalues = (getColumnFlags(columnIndex) & 0x80) != 0;
                if (mustCheckSubvalues && compModel instanceof RowTreeModel) {
                    EditableRow row2 = ((RowTreeModel) compModel).getRowAt(row);
                    if (row2 instanceof ExpandableRow && ((ExpandableRow) row2).isExpandable() && ((ExpandableRow) row2).hasChildren() && !((ExpandableRow) row2).isExpanded()) {
                        List childRows = TreeTableRows.collectVisibleRows(compModel, row2, false, false, true);
                        for (Object childRow : childRows) {
                            EditableRow childRow2 = (EditableRow) childRow;
                            Object rowValue2 = getRowValue(childRow2, columnIndex);
                            matches = shouldShow(rowValue2, columnIndex);
                            if (matches) {
                                matches = shouldShowRow(columnIndex, childRow2);
                            }
                            if (matches) {
                                if (rowValue2 == null) {
                                    addNull = true;
                                }
                                else {
                                    distinctValues.add(rowValue2);
                                }
                            }
                        }
                    }
                }
            }

            // null is kept out of the set and placed first, so sorting starts at index 1 and the
            // comparator never sees null.
            int size = addNull ? distinctValues.size() + 1 : distinctValues.size();
            Object[] distinctValuesArray = new Object[size];
            int index = 0;
            if (addNull) {
                distinctValuesArray[index++] = null;
            }
            for (final Iterator iterator = distinctValues.iterator(); iterator.hasNext(); ) {
                Object value = iterator.next();
                distinctValuesArray[index++] = value;
            }

            // Arrays with fewer than two values are returned without sorting; an exception from
            // the comparator is caught and the array is returned in whatever order it has.
            try {
                if (distinctValuesArray.length < 2) {
                    return distinctValuesArray;
                }
                if (addNull) {
                    Arrays.sort(distinctValuesArray, 1, distinctValuesArray.length, comparator);
                }
                else {
                    Arrays.sort(distinctValuesArray, comparator);
                }
            }
            catch (Exception e) {
            }
            return distinctValuesArray;
        }
        return null;
    }

    /**
     * Extract the column value associated with a row and column coordinate.
     *
     * @param row          defines row to extract value from
     * @param columnIndex  defines column to extract value from
     * @return the value associated with the row and column coordinate passed in to this method
     */
    protected Object getRowValue(EditableRow row, int columnIndex) {
        if (row == null) {
            return null;
        }
        // When the column maps to a TreeTableModel column, the value is read straight from the
        // EditableRow; otherwise the row is located in this model and the cell is read here.
        int treeModelIndex = ModelUtils.getActualColumnIndex(this, columnIndex, TreeTableModel.class);
        if (treeModelIndex >= 0) {
            return row.getValueAt(treeModelIndex);
        }
        return getValueAt(getRowIndex(row), columnIndex);
    }

    public int getDefaultFlags() {
        return defaultFlags;
    }

    public void setDefaultFlags(int flags) {
        this.defaultFlags = flags;
    }

    /**
     * An unset array, an out-of-range index and an entry of -1 all yield defaultFlags.
     */
    public int getColumnFlags(int columnIndex) {
        if (columnFlags != null && columnIndex >= 0 && columnIndex < columnFlags.length) {
            int flag = columnFlags[columnIndex];
            if (flag == -1) {
                return getDefaultFlags();
            }
            return flag;
        }
        return getDefaultFlags();
    }

    /**
     * Package access lets collectChildRows of an outer ExpansionFilterModel read this model's
     * states; the map is null before the first applyExpansion and after invalidateCache.
     */
    Map getRowStates() {
        return rowStates;
    }
}
