/*
 * Holds the edited value for a combo box editor and converts between that value and its display
 * text. Conversion uses the combo box's own converter when it has one, and otherwise
 * ObjectConverterManager with the combo box's type and converter context. setItem stores a value,
 * syncs the combo box selection and writes the formatted text. Subclasses store the text and call
 * markTextChanged when the user edits it. getItem reparses only after such an edit.
 * installKeyBindings puts Enter, F4, Down and Alt+Down actions on a component the subclass
 * chooses.
 */
package com.jidesoft.combobox;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.swing.AlignmentSupport;
import com.jidesoft.swing.DelegateAction;
import com.jidesoft.swing.JideSwingUtilities;

public abstract class AbstractComboBoxEditor extends JPanel implements AlignmentSupport, ComboBoxEditor {
	protected Object value;
	protected Class<?> type;
	private boolean textChanged;
	private DelegateAction keyHandler;
	/**
	 * Owner whose converter, converter context, data model and prototype display value this class
	 * reads.
	 */
	final ComboBoxBase comboBox;

    /**
     * Constructs a {@code AbstractComboBoxEditor} with the specified component.
     *
     * @param comboBox ComboBoxBase component
     */
    public AbstractComboBoxEditor(final ComboBoxBase comboBox, final Class<?> type) {
        this.comboBox = comboBox;
        this.type = type;
    }

    public abstract String getText();

    public abstract void setText(String anObject);

    public abstract void setEditable(boolean b);

    public abstract boolean isEditable();

    public Object getItem() {
        // the text is parsed lazily, only when it has changed
        if (isEditable()) {
            // When the editor is not editable, or the text is unchanged since setItem, the value
            // passed to setItem is returned as is. The flag is not cleared here, so later calls
            // parse again until the next setItem.
            if (textChanged) {
                value = parseItem(getText());
            }
        }
        return value;
    }

    protected String formatItem(Object value) {
        // The lookup goes by comboBox.getType(), not by the type field of this editor.
        if (comboBox.getConverter() != null) {
            return comboBox.getConverter().toString(value, comboBox.getConverterContext());
        }
        else {
            return ObjectConverterManager.toString(value, comboBox.getType(), comboBox.getConverterContext());
        }
    }

    protected Object parseItem(String text) {
        if (comboBox.converter != null) {
            return comboBox.converter.fromString(text, comboBox.getConverterContext());
        }
        else {
            return ObjectConverterManager.fromString(text, comboBox.getType(), comboBox.getConverterContext());
        }
    }

    /**
     * Sets the item being edited. This method only stores the item and its text without calling parseItem;
     * parseItem is called lazily in getItem once the text has changed.
     */
    public void setItem(Object o) {
        value = o;
        // Without a data model only the stored value and the text are updated.
        if (comboBox.dataModel != null) {
            Object oldValue = comboBox.dataModel.getSelectedItem();
            // The selection is pushed to the combo box only when it differs from the model's
            // current selected item.
            if (!JideSwingUtilities.equals(oldValue, o, true)) {
                comboBox.setSelectedItem(o, false);
            }
        }
        setText(formatItem(o));
        // The flag is reset after setText because setting the text can fire document events that
        // call markTextChanged. Without this reset, getItem would reparse the text that was just
        // formatted.
        textChanged = false;
    }

    protected void markTextChanged() {
        textChanged = true;
    }

    protected void installKeyBindings(JComponent c) {
        // The Enter action is kept in a field so that getKeyHandler can return it.
        keyHandler = new EnterKeyAction(this);
        DelegateAction.replaceAction(c, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), keyHandler);
        // One toggle action instance is shared by F4, Down and Alt+Down. Each binding replaces the
        // WHEN_FOCUSED action for that key on c.
        ShowPopupKeyAction toggleAction = new ShowPopupKeyAction(this);
        DelegateAction.replaceAction(c, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), toggleAction);
        DelegateAction.replaceAction(c, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), toggleAction);
        DelegateAction.replaceAction(c, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), toggleAction);
    }

    DelegateAction getKeyHandler() {
        return keyHandler;
    }

    /**
     * Return the preferred size for editor.
     */
    @Override
    public Dimension getPreferredSize() {
        Object prototypeValue = comboBox.getPrototypeDisplayValue();
        Font font = getFont();
        // No font yet, so the size cannot be measured and the JPanel default is used.
        if (font == null) {
            return super.getPreferredSize();
        }
        // The width is the pixel width of the formatted prototype plus 10, and the height is the
        // font height. For example, a prototype 60px wide gives 70 by the font height. Without a
        // prototype the width is fixed at 100.
        if (prototypeValue != null) {
            String displayValue = formatItem(prototypeValue);
            FontMetrics fontMetrics = getFontMetrics(font);
            int width = SwingUtilities.computeStringWidth(fontMetrics, displayValue);
            return new Dimension(width + 10, fontMetrics.getHeight());
        }
        else {
            FontMetrics fontMetrics = getFontMetrics(font);
            return new Dimension(100, fontMetrics.getHeight());
        }
    }

    public int getHorizontalAlignment() {
        // -1 means no alignment, and the setters below ignore their argument. ComboBoxDisplay and
        // ComboBoxTextEditor replace these.
        return -1;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
    }

    public int getVerticalAlignment() {
        return -1;
    }

    public void setVerticalAlignment(int verticalAlignment) {
    }
}
