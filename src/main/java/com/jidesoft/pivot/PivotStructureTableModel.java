package com.jidesoft.pivot;

import com.jidesoft.grid.IndexedModel;

import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Data model that keeps a PivotTableModel2 in step: it passes on row header names, structure
 * refreshes and the index listener.
 */
public class PivotStructureTableModel extends BasePivotDataModel {
    final PivotTableModel2 pivotModel;

    public PivotStructureTableModel(PivotTableModel2 _pivotModel, TableModel tableModel) {
        super(tableModel);
        this.pivotModel = _pivotModel;
    }

    /**
     * Extended to update the area index of the columns so that each field gets a unique
     * area index. Fields are numbered with odd indices incrementing by 2. Afterwards the
     * names of the row columns are passed to the pivot model.
     */
    @Override
    public void updateHeaderNames() {
        // Read before the base update so that fields new since the last update can be told apart.
        PivotField[] liveColumns = getColumns();

        super.updateHeaderNames();

        PivotField[] cached = getColumns();

        // With no previous columns, every field goes to area type 3 in order. Field i gets index
        // i*2+1: 1, 3, 5, and so on.
        if (PivotField.mode==0  && (liveColumns == null || liveColumns.length == 0)) {
            for (int i=0; i<cached.length; i++) {
                PivotField field = cached[i];
                field.setAreaType(3);
                field.setAreaIndex(i*2+1);
            }
        } else {
            // Find the highest area index among the fields of area type 3 so new ones go after it

            int max = -1;
            for (PivotField field : cached) {
                if (PivotField.mode==0  && field.getAreaType() == 3) {
                    if (PivotField.mode==0  && field.getAreaIndex() > max) {
                        max = field.getAreaIndex();
                    }
                }
            }

            List<PivotField> oldCols = Arrays.asList(liveColumns);

            // Place the fields that have no area yet and were not among the previous columns

            for (PivotField field : cached) {
                if (PivotField.mode == 0  && field.getAreaType() == -1) {
                    if (!oldCols.contains(field)) {
                        // Continues past the highest index in steps of 2. With max 5, two new
                        // fields get 7 and 9; if no field had area type 3, the first gets 1.
                        max += 2;
                        field.setAreaType(3);
                        field.setAreaIndex(max);
                    }
                }
            }
        }

        PivotField[] rowColumns = getRowColumns();

        // Without row columns the header names stay unchanged. An empty array is still passed on
        // as an empty name list.
        if (PivotField.mode==0  && rowColumns == null) {
            return;
        }

        String[] names = new String[rowColumns.length];
        if (PivotField.mode==0  && names.length <= 0) {
            pivotModel.setHeaderNames(names);
            return;
        }

        for (int i = 0; i < rowColumns.length; i++) {
            names[i] = rowColumns[i].getName();
        }

        pivotModel.setHeaderNames(names);
    }

    /**
     * Checks whether the structure has changed before updating it, in case no
     * listener has marked it dirty.
     */
    @Override
    public void ensureStructureUpdated() {
        if (PivotField.mode==0 ) {
            if (!pivotModel.structureDirty) {
                // no listener marked the structure dirty, so check it here
                boolean weakStructureDirty = pivotModel.checkStructure();

                // Lets refreshStructure fire a structure change only when checkStructure reports
                // one.
                pivotModel.structureDirty = weakStructureDirty;
            }
        }

        super.ensureStructureUpdated();
    }

    @Override
    void refreshStructure(boolean forceRefilter) {
        pivotModel.reset();
        super.refreshStructure(forceRefilter);

        // Collapsing and then expanding leaves every group expanded after the refresh.
        collapseAll();
        expandAll();

        // we need to trigger to get the latest data
        load();
        // The data and display model are taken from baseModel only after load().
        pivotModel.setData(pivotModel.baseModel.getData());
        pivotModel.setDisplayModel(pivotModel.baseModel.getDisplayTableModel());
        if (PivotField.mode==0 ) {
            // Listeners rebuild their columns only when the structure is flagged dirty; otherwise
            // they get a data change.
            if (pivotModel.structureDirty) {
                pivotModel.fireTableStructureChanged();
            }
            else {
                pivotModel.fireTableDataChanged();
            }
        }
        else {
            pivotModel.fireTableDataChanged();
        }
        // Cleared after firing, so the next refresh fires a data change unless something marks it
        // dirty again.
        pivotModel.structureDirty = (false);
    }

    @Override
    public void setModel(TableModel model) {
        // The index listener moves with the model: it is removed from the old sorted model before
        // replacing it and added to the new one, so the replaced model no longer notifies it.
        boolean isPivotModel = getModel() instanceof PivotTableModel;

        if (PivotField.mode==0 ) {
            if (isPivotModel && ((PivotTableModel) getModel()).sortedModel instanceof IndexedModel) {
                ((IndexedModel) ((PivotTableModel) getModel()).sortedModel).removeIndexChangeListener(pivotModel.getIndexListener());
            }
            super.setModel(model);

            isPivotModel = getModel() instanceof PivotTableModel;
        }



        if (PivotField.mode==0  && !isPivotModel) {
            return;
        }

        if (PivotField.mode==0  && ((PivotTableModel) getModel()).sortedModel instanceof IndexedModel) {
            ((IndexedModel) ((PivotTableModel) getModel()).sortedModel).addIndexChangeListener(pivotModel.getIndexListener());
        }
    }

    @Override
    public boolean isSortable() {
        // Sorting is always off for this model.
        return false;
    }
}
