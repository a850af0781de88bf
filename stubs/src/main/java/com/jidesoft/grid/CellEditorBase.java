// Stand-in for JIDE Grids' cell editor base (ContextSensitiveCellEditor): a cell editor that knows its value type, converter, converter and editor contexts, edit style and validation.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.validation.ValidationResult;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

public abstract class CellEditorBase extends AbstractCellEditor implements ConverterContextSupport {
    public static final Border DEFAULT_CELL_EDITOR_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 0);

    /** Edit styles: 0 = the editor's own default, 2 = choose only (not typed), 3 = typed (editable). */
    public static final int EDITOR_STYLE_NORMAL = 0;
    public static final int EDITOR_STYLE_SELECT_ONLY = 2;
    public static final int EDITOR_STYLE_EDITABLE = 3;

    private Class type;
    private ObjectConverter converter;
    private ConverterContext converterContext;
    private EditorContext editorContext;
    private int editorStyle;
    private boolean autoStopCellEditing = true;
    private boolean passEnterKeyToTable;
    private int defaultErrorBehavior = ValidationResult.FAIL_BEHAVIOR_REVERT;

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
    }

    /** The converter set on this editor, else the one registered for its type and converter context. */
    public ObjectConverter getConverter() {
        if (converter != null) {
            return converter;
        }
        return type == null ? null : ObjectConverterManager.getConverter(type, converterContext);
    }

    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    public int getEditorStyle() {
        return editorStyle;
    }

    /** Sets the edit style if this editor supports it; an unsupported style is ignored. */
    public void setEditorStyle(int editorStyle) {
        if (isEditorStyleSupported(editorStyle)) {
            this.editorStyle = editorStyle;
        }
    }

    public boolean isEditorStyleSupported(int editorStyle) {
        return editorStyle == EDITOR_STYLE_NORMAL;
    }

    /** Whether choosing a value (e.g. in a popup) ends the edit at once. */
    public boolean isAutoStopCellEditing() {
        return autoStopCellEditing;
    }

    public void setAutoStopCellEditing(boolean autoStopCellEditing) {
        this.autoStopCellEditing = autoStopCellEditing;
    }

    /** Whether the Enter key, after ending the edit, goes on to the table (to move to the next row). */
    public boolean isPassEnterKeyToTable() {
        return passEnterKeyToTable;
    }

    /** What a failed validation does: one of ValidationResult's FAIL_BEHAVIOR_ values. */
    public int getDefaultErrorBehavior() {
        return defaultErrorBehavior;
    }

    /** Checks a new value before it is committed; the base accepts every value. */
    public ValidationResult validate(Object oldValue, Object newValue) {
        return ValidationResult.OK;
    }
}
