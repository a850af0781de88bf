package com.jidesoft.grid;

import com.jidesoft.editor.CellEditorInfo;

/**
 * EditorFactory returns an editor for a column of a sort model.
 */
public interface EditorFactory {
    /**
     * create an editor for a specific column.
     *
     * @param sortModel the model
     * @param modelIndex the index of column in the model.
     * @return the editor.
     */
    CellEditorInfo createEditor(SortableTableModel sortModel, int modelIndex);
}
