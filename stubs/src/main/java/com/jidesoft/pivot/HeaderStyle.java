// Stand-in for JIDE's closed HeaderStyle (not served by any registry): the header data of one pivot axis: the axis keys, their paths and the fields along the axis.
package com.jidesoft.pivot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.jidesoft.grid.ExpandableRow;

public class HeaderStyle {
    private final PivotModel model;
    private final boolean rows;
    /** The fields along the axis. */
    protected PivotField[] axes;
    private PivotKey[] keys = new PivotKey[0];
    private final List elements = new ArrayList();

    public HeaderStyle(PivotModel model, PivotKey[] keys, boolean rows) {
        this.model = model;
        this.rows = rows;
        PivotField[] fields = model == null ? null : rows ? model.getRowColumns() : model.getColumnFields();
        this.axes = fields == null ? new PivotField[0] : fields;
        setAxes(keys);
    }

    public PivotModel getModel() {
        return model;
    }

    public boolean isRowHeader() {
        return rows;
    }

    public boolean isColumnHeader() {
        return !rows;
    }

    /** Sets the keys of the axis; each key's path becomes one element. */
    protected void setAxes(PivotKey[] keys) {
        this.keys = keys == null ? new PivotKey[0] : keys;
        elements.clear();
        for (PivotKey key : this.keys) {
            elements.add(key.toPath());
        }
    }

    public PivotKey[] getKeys() {
        return keys;
    }

    /** The number of elements (header rows or columns) of the axis. */
    public int getValueCount() {
        return elements.size();
    }

    public PivotAxisElement getElement(int index) {
        return (PivotAxisElement) elements.get(index);
    }

    public List getList() {
        return elements;
    }

    /** The element whose path has the values, or null. */
    public PivotAxisElement findNode(Object[] values) {
        for (Object o : elements) {
            PivotAxisElement e = (PivotAxisElement) o;
            if (e.size() != values.length) {
                continue;
            }
            boolean same = true;
            for (int i = 0; i < values.length && same; i++) {
                PivotPathElement p = e.getPathElement(i);
                same = p != null && com.jidesoft.swing.JideSwingUtilities.equals(p.getValue(), values[i]);
            }
            if (same) {
                return e;
            }
        }
        return null;
    }

    /** The selected elements that are still on the axis. */
    List refreshSelections(List selections) {
        List result = new ArrayList();
        for (Object o : selections) {
            if (elements.contains(o)) {
                result.add(o);
            }
        }
        return result;
    }

    /** Adds the selected nodes under the row to the nodes. */
    void addSelectionNodes(List allNodes, List selections, ExpandableRow row, int depth) {
        for (Object o : selections) {
            if (!allNodes.contains(o)) {
                allNodes.add(o);
            }
        }
    }
}
