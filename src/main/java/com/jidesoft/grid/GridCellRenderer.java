/*
 * Formats cell values for display and pushes an edited value back into the TableDataModel.
 * formatValueAt uses ObjectConverterManager with the converter context and cell class of the
 * underlying ContextSensitiveTableModel, possibly replaced by a CellType resolved from a
 * ValueTypeModel column type, and otherwise falls back to toDisplayString. setCellValue, called
 * from GridTable.setValueAt, clears the model column, registers a CellValueFormatter for non-empty
 * strings, then activates the model while settingValue is true. GridTable also reads model,
 * keepEditor and formatValueAt when preparing its editor.
 */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.table.TableModel;

public class GridCellRenderer {

    protected JideTable table;
    protected JideTable editorTable;
    protected TableDataModel model;

    Object[] values;

    private boolean editing;

    /**
     * Combined with the editing flag in hasConvertibleModel to decide whether converters are used.
     */
    private boolean useConverter;

    /**
     * Only its type is checked in hasConvertibleModel; formatValueAt declares a local of the same
     * name that hides it.
     */
    private TableModel tableModel;

    private boolean keepEditor;

    private int rowHeight;

    CellStyle rendererHelper;

    private Color backgroundColor;

    // set while the new cell value is being applied to the model
    private boolean settingValue = false;

    /**
     * Wraps the edited text in a CellValueFormatter set for case-insensitive matching with
     * matchStart and matchEnd both off, and returns it as the listener added to the model column.
     */
    protected ColumnVisibilityListener createEditor(String value) {
        CellValueFormatter valueFormatter = new CellValueFormatter(this, value);
        valueFormatter.setMatchStart(false);
        valueFormatter.setMatchEnd(false);
        valueFormatter.setCaseSensitive(false);

        return valueFormatter;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * When useConverter is set outside editing, this returns false and formatValueAt falls back to
     * plain toString. Otherwise the result depends only on tableModel being a ContextSensitiveTableModel.
     */
    private boolean hasConvertibleModel() {
        boolean tc;
        if (useConverter && !isEditing())
            tc = false;
        else
            tc = tableModel instanceof ContextSensitiveTableModel;

        return tc;
    }

    /**
     * The converter path needs both hasConvertibleModel and a model exposing an actual
     * ContextSensitiveTableModel; if either check fails, the value is shown through toString.
     */
    protected String formatValueAt(Object value, int row, int column) {
        if (hasConvertibleModel() && model instanceof ActualModelSource) {
            if (((ActualModelSource) model).getActualModel() instanceof ContextSensitiveTableModel) {
                // Context and class come from the actual model at this row and column, so they may
                // differ per cell.
                com.jidesoft.converter.ConverterContext context = ((ContextSensitiveTableModel) ((ActualModelSource) model).getActualModel()).getConverterContextAt(row, column);
                Class columnClass = ((ContextSensitiveTableModel) ((ActualModelSource) model).getActualModel()).getCellClassAt(row, column);

                // Searches the model chain for a ValueTypeModel, whose column numbering may differ
                // from the actual model's.
                TableModel tableModel = ModelUtils.findModel(model, ValueTypeModel.class);
                if (tableModel instanceof ValueTypeModel) {
                    // Translates the column from the actual model's numbering into the
                    // ValueTypeModel's before asking for its value type.
                    int modelColumn = ModelUtils.getActualColumn(((ActualModelSource) model).getActualModel(), column, tableModel);
                    Object st = ((ValueTypeModel) tableModel).getValueType(modelColumn);
                    com.jidesoft.celltype.CellType cellType = com.jidesoft.celltype.CellTypes.resolve(columnClass, st);
                    // When CellTypes.resolve returns null, the class and context from the actual
                    // model stay in use.
                    if (cellType != null) {
                        columnClass = cellType.getCellClass();
                        context = cellType.getConverterContext();
                    }
                }
                // the cell style provider has a cell class for it
                return com.jidesoft.converter.ObjectConverterManager.toString(value, columnClass,
                        context);
            }
        }
        return toDisplayString(value);
    }

    protected String toDisplayString(Object value) {
        // A null value is shown as an empty string rather than the text "null".
        String display = (value == null) ? "" : value.toString();

        return display;
    }


    /**
     * c is a view column index and is converted to the model index before the model is touched.
     */
    final void setCellValue(Object value, int c) {
        int modelColumn = table.convertColumnIndexToModel(c);
        // Clearing comes first, so a null, empty or non-string value leaves the column cleared
        // with no new listener.
        model.clearColumn(modelColumn);

        // For example "" or null adds nothing, and an Integer 5 has non-empty text but is not a
        // String, so it gets no listener either.
        if (value != null && value.toString().length() > 0) {
            // only string values get an editor
            if (value instanceof String)
                model.addColumnListener(modelColumn, createEditor((String) value));
        }

        // The flag is reset in finally, so it drops back to false even if setActive throws.
        settingValue = true;
        try {
            model.setActive(true);
        }
        finally {
            settingValue = false;
        }
    }

    public boolean isKeepEditor() {
        return keepEditor;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

}
