/*
 * Presents a filtered view of another DataModel, showing only the rows the cleaning model does not
 * exclude. The kept row indices are computed once in the constructor, after calling init on the
 * cleaning model. Reads then map a view row to its source row, while columns pass straight
 * through. Rows added to or changed in the source later are not reflected in which rows are kept.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.DataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a data model that the cleaning model keeps; which rows those are is found once, when
 * this model is made.
 */
public class CleanDataModel extends AbstractDataModel {
    private final DataModel dataModel;
    /**
     * Source row index for each view row, in ascending order.
     */
    private final int[] rows;

    public CleanDataModel(DataModel dataModel, SimpleCleaningModel cleaningModel) {
        this.dataModel = dataModel;
        // init runs before any exclude call, so each excluder can prepare for this pass.
        cleaningModel.init();
        final List<Integer> kept = new ArrayList<Integer>();
        for (int row = 0; row < dataModel.getRowCount(); row++) {
            if (!cleaningModel.exclude(row)) {
                kept.add(row);
            }
        }
        rows = new int[kept.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = kept.get(i);
        }
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    public Object getColumnName(int column) {
        return dataModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return dataModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        // If source rows 0, 2 and 5 were kept, view row 1 reads source row 2.
        return dataModel.getValueAt(rows[row], column);
    }

    public boolean isAvailable(int row, int column) {
        return dataModel.isAvailable(rows[row], column);
    }
}
