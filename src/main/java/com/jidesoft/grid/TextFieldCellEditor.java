package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultCaret;

import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;

/**
 * Default cell editor for editing String value using a text field.
 */
public class TextFieldCellEditor extends CellEditorBase implements ActionListener, TableCellEditor {
    /**
     * Text field used by the editor.
     */
    protected JTextField editorField;

    /**
     * Constructor of TextFieldCellEditor.
     *
     * @param clazz the type of the content. It is used to find the correct convert to convert between the string presentation in the text filed and the object passed in.
     */
    public TextFieldCellEditor(Class clazz) {
        // The type is set before the field is created, so the converter lookups below can rely on
        // it. ENTER in the field fires an action event, which stops editing.
        setType(clazz);
        editorField = createTextField();
        editorField.addActionListener(this);
    }

    protected void updateBorder() {
        editorField.setBorder(DEFAULT_CELL_EDITOR_BORDER);
    }

    /**
     * Under either Aqua look and feel class name, the field gets a plain DefaultCaret in place of
     * the look and feel's own caret.
     */
    protected JTextField createTextField() {
        JTextField textField = new EditorTextField(this);

        // use a plain caret under the Aqua look and feel
        boolean b = LookAndFeelFactory.isLnfInUse("apple.laf.AquaLookAndFeel");
        if (!b) {
            b = LookAndFeelFactory.isLnfInUse("com.apple.laf.AquaLookAndFeel");
        }
        if (b) {
            textField.setCaret(new DefaultCaret());
        }
        return textField;
    }

	@Override
	public Object getCellEditorValue() {
	    // A converter set on the editor takes precedence. Without one, the registry picks a
	    // converter by the editor's type.
	    ObjectConverter converter = getConverter();
	    if (converter != null) {
            return getConverter().fromString(editorField.getText(), getConverterContext());
        }
        else {
            //noinspection unchecked
            return ObjectConverterManager.fromString(editorField.getText(), getType(), getConverterContext());
        }
	}

    public void setEditorValue(Object object)
    {
        // Null from the converter, or no converter at all, falls back to the registry. If both
        // give null, the field shows an empty string rather than "null".
        String string = null;
        ObjectConverter converter = getConverter();
        if (converter != null) {
            string = getConverter().toString(object, getConverterContext());
        }

        if (string == null) { // still not able to convert so we give it the last try
            //noinspection unchecked
            string = ObjectConverterManager.toString(object, getType(), getConverterContext());
        }
        editorField.setText(string == null ? "" : string);
    }

    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        // A null table skips the border and colour setup, but the value is still loaded.
        if (table != null) {
            updateBorder();
            JideSwingUtilities.installColorsAndFont(editorField, table.getBackground(), table.getForeground(), table.getFont());
        }
        setEditorValue(value);
        // Style 0 leaves the editable flag unchanged. Style 3 makes the field editable, and any
        // other non-zero style, such as 2, makes it read-only.
        if (editorField != null && getEditorStyle() != 0)
            editorField.setEditable(getEditorStyle() == 3);
        return editorField;
    }


    public void actionPerformed(ActionEvent e) {
         stopCellEditing();
    }

    /**
     * Tells if the editorStyle is supported. Styles 0, 2 and 3 are supported.
     *
     * @param editorStyle editor style
     * @return if true if edit style is supported
     */
    @Override
    public boolean isEditorStyleSupported(int editorStyle) {
        return editorStyle == 0 || editorStyle == 2 || editorStyle == 3;
    }
}
