/*
 * Flags rows whose values in the chosen columns match a row passed in earlier. addAnd picks the
 * columns, and each exclude call checks the row against the rows seen so far and records it if it
 * is new. init forgets every seen row.
 */
package com.daltevex.data.cleaning;

import com.daltevex.data.DataModel;
import com.daltevex.data.row.RowModel;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class DuplicateRowExcluder extends AbstractRowExcluder {

    private final DataModel dataModel;

    final Vector columnIndices;

    private Set seenRows;

    public DuplicateRowExcluder(DataModel dataModel) {
        this.dataModel = dataModel;
        columnIndices = new Vector();
        init();
    }

    public void init() {
        seenRows = new HashSet();
    }

    public boolean exclude(RowModel rowModel) {
        boolean result = false;
        // With no columns chosen, no row is excluded.
        if (columnIndices.size() > 0) {
            result = true;
            // The first pass decides the result. An unseen row is stored and the loop ends with
            // false, while a seen row stays true on each later pass.
            for (int i=0; i<columnIndices.size() && result; i++) {
                ComparableRowModel crm = new ComparableRowModel(this, rowModel);
                boolean seen = seenRows.contains(crm);
                if (!seen) {
                    seenRows.add(crm);
                }
                result &= seen;
            }
        }
        return result;
    }

    public boolean exclude(int rowIndex) {
        return exclude(dataModel.getRowModel(rowIndex));
    }

    public void addAnd(Object columnID) {
        final int columnIndex = dataModel.getColumnIndex(columnID);
        // Ids the data model does not know (-1) are ignored.
        if (columnIndex != -1) {
            columnIndices.addElement(new Integer(columnIndex));
        }
    }

}
