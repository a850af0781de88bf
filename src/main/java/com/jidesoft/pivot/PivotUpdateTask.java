/*
 * Runnable that applies one pivot event to a pivot pane, branching on the event's numeric type.
 * Depending on the type, it saves the layout and header table states, rebuilds field areas,
 * refilters and resummarizes data, rebuilds row or column headers, repaints tables, or recomputes
 * composite settings for data fields. Several branches share state kept on the pane: savedLayout
 * and the row and column header states written by one type are restored, and the header states
 * then cleared to null, by other types. A saving event is therefore expected to precede the
 * matching rebuild.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.TableUtils;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;

/**
 * Updates the pivot pane according to the type of a pivot event.
 */
class PivotUpdateTask implements Runnable {
    final PivotPane table;

    final PivotEvent state;

    PivotUpdateTask(PivotPane table, PivotEvent state) {
        this.table = table;
        this.state = state;
    }

    public void run() {
        // Types 0 to 8 are handled; any other type does nothing, since the switch has no default.
        switch (state.getType()) {
            case 0:
            case 1:
                // Types 0 and 1 store the current layout in savedLayout before laying out again,
                // so later branches can restore it.
                table.savedLayout = table.saveLayout();
                table.updatePivotLayout();
                break;
            case 2:

                if(state.getDetail() == null) {
                    // without a detail, all field areas are rebuilt
                    table.filterFieldArea.removeAll();
                    table.rowFieldArea.removeAll();
                    table.columnFieldArea.removeAll();
                    table.dataFieldArea.removeAll();
                    table.unassignedFieldArea.removeAll();
                    table.updateFilterFieldArea();
                    table.updateRowFieldArea();
                    table.updateColumnFieldArea();
                    table.updateDataFieldArea();
                    table.updateUnassignedFieldArea();
                }
                else if (table.getPivotDataModel() instanceof BasePivotDataModel) {
                    ((BasePivotDataModel) table.getPivotDataModel()).setEventDetail(state.getDetail());
                }
                // Filtering and summarizing run when the model reports that filtering is required,
                // and otherwise only when the pane is set to always filter; summarizing always
                // follows filtering.
                if(!table.getPivotDataModel().isFilterRequired()) {
                    if (table.isAlwaysFilterData()) {
                        table.getPivotDataModel().filterData();
                        table.getPivotDataModel().summarizeData();
                    }
                }
                else {
                    table.getPivotDataModel().filterData();
                    table.getPivotDataModel().summarizeData();
                }
                table.refreshTableModels();
                table.rebuildComponents();
                // On a BasePivotDataModel the event detail stays set through filtering, refreshing
                // and rebuilding, and is reset to null only afterwards.
                boolean isProcessData = table.getPivotDataModel() instanceof BasePivotDataModel;
                if(isProcessData) {
                    ((BasePivotDataModel) table.getPivotDataModel()).setEventDetail((Object) null);
                }
                // The layout saved by an earlier event is restored, then the tables are adjusted
                // and the pane is revalidated and repainted.
                table.restoreLayout(table.savedLayout, table.getLayoutOptions());
                table.adjustTables();
                table.revalidate();
                table.repaint();
                break;
            case 3:
                // Type 3 only refreshes table models and invalidates and repaints whichever of the
                // three tables exist.
                table.refreshTableModels();
                JTable leftTable = table.getRowHeaderTable();
                if (leftTable != null) {
                    table.getRowHeaderTable().invalidate();
                    table.getRowHeaderTable().repaint();
                }
                JTable centerTable = table.getColumnHeaderTable();
                if (centerTable != null) {
                    table.getColumnHeaderTable().invalidate();
                    table.getColumnHeaderTable().repaint();
                }
                // centerTable is reused for the data table; when it is null the method returns
                // before invalidating, which ends the run just as the break would.
                centerTable = table.getDataTable();
                if (centerTable == null) {
                    return;
                }
                table.getDataTable().invalidate();
                centerTable.repaint();
                break;
            case 4:
                // Type 4 saves the layout and, when table state is preserved, snapshots header
                // states for types 5, 6 and 7 to restore later.
                table.savedLayout = table.saveLayout();
                boolean valuesChanged = table.isPreserveTableState();
                if (valuesChanged) {
                    // keep the header table states so they can be restored later
                    if (state.getSource() instanceof HeaderStyle) {
                        HeaderStyle source = (HeaderStyle) state.getSource();
                        // A header style source saves only its own side: the row header when it is
                        // a row header, otherwise the column header.
                        if (source.isRowHeader()) {
                            table.rowHeaderState = PivotPane.saveTableState((PivotGridTable) table.getRowHeaderTable());
                            break;
                        }
                        table.columnHeaderState = PivotPane.saveTableState((PivotGridTable) table.getColumnHeaderTable());
                        break;
                    }
                    // Any other source saves both header states.
                    table.rowHeaderState = PivotPane.saveTableState((PivotGridTable) table.getRowHeaderTable());
                    table.columnHeaderState = PivotPane.saveTableState((PivotGridTable) table.getColumnHeaderTable());
                }
                break;
            case 5:
                // Events that carry a detail are ignored by types 5 and 6.
                if (state.getDetail() != null)
                    break;

                // The row header is rebuilt, the saved layout restored and the tables adjusted
                // before the saved row state is applied; tables are then adjusted again so their
                // sizes follow the restored state.
                table.rebuildRowHeader();
                table.restoreLayout(table.savedLayout, table.getLayoutOptions());
                table.adjustTables();
                if (table.isPreserveTableState()) {
                    if (table.rowHeaderState != null) {
                        PivotPane.restoreTableState((PivotGridTable) table.getRowHeaderTable(), table.rowHeaderState);
                        table.adjustTables();
                    }
                }
                // The row state is cleared whether or not it was applied, so each snapshot is used
                // at most once.
                table.rowHeaderState = null;
                break;
            case 6:
                if (state.getDetail() != null)
                    break;

                // Same sequence as type 5 for the column header, except that adjustTables is not
                // called.
                table.rebuildColumnHeader();
                table.restoreLayout(table.savedLayout, table.getLayoutOptions());
                if (table.isPreserveTableState()) {
                    if (table.columnHeaderState != null) {
                        // The saved column state is applied once and then cleared. The widths are synchronized only
                        // when column auto-resize is off.
                        PivotPane.restoreTableState((PivotGridTable) table.getColumnHeaderTable(), table.columnHeaderState);
                        if (!table.isColumnAutoResize()) {
                            TableUtils.synchronizeColumnWidths(table.columnHeaderPane, table.dataPane);
                        }
                    }
                }
                table.columnHeaderState = null;
                break;
            case 7:
                // Type 7 rebuilds all components and restores both header states in turn;
                // adjustTables runs in both branches, and the row state is cleared either way.
                table.rebuildComponents();
                table.restoreLayout(table.savedLayout, table.getLayoutOptions());
                boolean valuesChanged1 = table.isPreserveTableState();
                if (valuesChanged1) {
                    if (table.rowHeaderState != null) {
                        PivotPane.restoreTableState((PivotGridTable) table.getRowHeaderTable(), table.rowHeaderState);
                    }
                    table.rowHeaderState = null;
                    table.adjustTables();
                }
                else {
                    table.rowHeaderState = null;
                    table.adjustTables();
                }
                // The column state is then applied and cleared as in type 6.
                if (table.isPreserveTableState()) {
                    if (table.columnHeaderState != null) {
                        PivotPane.restoreTableState((PivotGridTable) table.getColumnHeaderTable(), table.columnHeaderState);
                        if (!table.isColumnAutoResize()) {
                            TableUtils.synchronizeColumnWidths(table.columnHeaderPane, table.dataPane);
                        }
                    }
                }
                table.columnHeaderState = null;
                break;
            case 8:
                {
                    // Type 8 groups data fields by model index: every field that shares an index
                    // gets composite settings, and the index is recorded so later duplicates are
                    // skipped in the outer loop. For example, with indices [3, 5, 3], at i equal
                    // to 0 fields 0 and 2 get composite settings, and at i equal to 2 the set
                    // already holds 3.
                    PivotField[] dataFields = table.pivotModel.getDataFields();
                    // Holds the model indices already given composite settings; the int ids are
                    // autoboxed.
                    Set dataFieldIds = new HashSet();
                    for (int i = 0; i < dataFields.length; i++) {
                        PivotField dataField = dataFields[i];
                        int id = dataField.getModelIndex();
                        boolean hasCompositeCell = dataFieldIds.contains(id);
                        if (!hasCompositeCell) {
                            // data fields sharing the same index get composite settings
                            for (int j = i + 1; j < dataFields.length; j++) {
                                PivotField dataFieldj = dataFields[j];
                                if (dataFieldj.getModelIndex() == id) {
                                    hasCompositeCell = true;
                                    dataFieldj.setCompositeSettings(table.createCompositeSettings(dataFieldj));
                                }
                            }

                            if (hasCompositeCell) {
                                dataFieldIds.add(id);
                                dataField.setCompositeSettings(table.createCompositeSettings(dataField));
                            }

                        }
                        // Only fields with a unique index have their default settings reapplied,
                        // and only if they have any; in the example, that is field 1 with index 5.
                        if (!hasCompositeCell) {
                            if (dataField.getDefaultSettings() != null)
                                dataField.applySettings(dataField.getDefaultSettings());
                        }
                    }
                }
                // Only the layoutDataFieldsFirstFlagChanged detail clears both header tables' cell
                // span caches and refreshes the tables; every type 8 event then invalidates and
                // repaints the pane.
                boolean firstFieldRequiresUpdate = "layoutDataFieldsFirstFlagChanged"
                        .equals(state.getDetail());
                if (firstFieldRequiresUpdate) {
                    ((PivotGridTable) table.getRowHeaderTable()).invalidateCellSpanCache();
                    ((PivotGridTable) table.getColumnHeaderTable()).invalidateCellSpanCache();
                    table.refreshTables(true);
                }
                table.invalidate();
                table.repaint();
                break;
        }
    }
}
