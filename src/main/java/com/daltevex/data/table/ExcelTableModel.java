/*
 * Reads the first sheet of a binary-format (HSSF) Excel workbook from a stream and exposes it as a
 * table. Every call is delegated to a data model chain that is built once in the constructor.
 */
package com.daltevex.data.table;

import com.daltevex.data.AutoTypeDataModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.SheetDataModel;
import com.daltevex.data.SimpleDataModel;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelTableModel extends AbstractTableModel {
    /**
     * Replaced once in the constructor by the outermost wrapper, which every getter then reads.
     */
    private DataModel dataModel;

    /**
     * The whole workbook is read from the stream here. Afterwards every method only delegates to
     * the data model built from workbook.getSheetAt(0).
     */
    public ExcelTableModel(InputStream inputStream) throws IOException {
        HSSFWorkbook workbook = new HSSFWorkbook( new POIFSFileSystem(inputStream));
        dataModel = new SheetDataModel(workbook.getSheetAt(0));
        // The sheet model is wrapped first by AutoTypeDataModel and then by SimpleDataModel; only
        // the outermost layer is kept.
        dataModel = new SimpleDataModel(new AutoTypeDataModel(dataModel));
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return dataModel.getColumnClass(columnIndex);
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        // Column names come back as an Object and are converted with toString.
        return dataModel.getColumnName(column).toString();
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return dataModel.getValueAt(rowIndex, columnIndex);
    }
}
