// Stand-in for JIDE's closed PivotSettings (not served by any registry): the settings dialog model of a pivot view: grand totals, formats and the rows of its table.
package com.jidesoft.pivot;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.jidesoft.converter.EnumConverter;

public class PivotSettings {
    final PivotPane pivotComponent;
    final PivotPane localizer;
    final BasePivotDataModel pivotModel;
    final BasePivotDataModel grandTotalSettings;
    final List rows = new ArrayList();
    final AbstractTableModel rowTableModel = new AbstractTableModel() {
        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 1;
        }

        public Object getValueAt(int row, int column) {
            return rows.get(row);
        }
    };
    final JTable pivotTable = new JTable(rowTableModel);
    EnumConverter valueFormat;

    public PivotSettings(PivotPane pivotComponent) {
        this.pivotComponent = pivotComponent;
        this.localizer = pivotComponent;
        this.pivotModel = pivotComponent.getPivotDataModel();
        this.grandTotalSettings = pivotModel;
    }

    /** Applies the settings to the pivot model. */
    public void apply() {
        pivotModel.rebuild(true);
    }
}
