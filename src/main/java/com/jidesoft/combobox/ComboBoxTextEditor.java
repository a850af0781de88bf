/*
 * Edits the combo box value in a JTextField built by comboBox.createTextField. Inserts and
 * removals in the field's document mark the text as changed, so getItem parses the text again.
 * DocumentSwapListener moves this listener when the field's document is replaced. Text,
 * editability, focus, action listeners and horizontal alignment are all passed to the field. The
 * constructor picks layout gaps, opacity and border depending on whether the combo box sits in a
 * table cell.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSwingUtilities;

public class ComboBoxTextEditor extends AbstractComboBoxEditor implements DocumentListener {
	protected JTextField textField;
	final ComboBoxBase ownerComboBox;

	public ComboBoxTextEditor(ComboBoxBase comboBox, final Class<?> type) {
		super(comboBox, type);
		ownerComboBox = comboBox;
		// Table cells use no layout gaps. Other combo boxes use a 2px gap.
		if (comboBox.isTableCell()) {
			setLayout(new BorderLayout(0, 0));
		} else {
			setLayout(new BorderLayout(2, 2));
		}
		textField = comboBox.createTextField();
		textField.getDocument().addDocumentListener(this);
		textField.addPropertyChangeListener("document", new DocumentSwapListener(this, comboBox));
		installKeyBindings(textField);
		boolean needEmptyBorder = comboBox.isTableCell();
		// A table cell that is neither a table cell editor (a CellEditor in the client property)
		// nor a renderer gets the field as it is, keeping its own opacity and border.
		if (needEmptyBorder) {
			if (!(comboBox.getClientProperty("AbstractComboBox.isTableCellEditor") instanceof CellEditor)) {
				if (!(comboBox instanceof TableCellRenderer)) {
					add(textField, BorderLayout.CENTER);
					return;
				}
			}
		}
		textField.setOpaque(false);
		// The AbstractComboBox.adjustBorder UI default decides whether the field gets the border.
		// It is true when unset.
		needEmptyBorder = UIDefaultsLookup.getBoolean("AbstractComboBox.adjustBorder", true);
		if (needEmptyBorder) {
			// leave a 2px gap on the left of the text
			textField.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		}
		add(textField, BorderLayout.CENTER);
	}

	@Override
	public void setFont(Font font) {
		// apply the font to the text field as well
		super.setFont(font);
		// Guards calls made before the constructor has created textField.
		if (textField == null) {
			return;
		}
		textField.setFont(font);
	}

	public void insertUpdate(DocumentEvent e) {
		markTextChanged();
	}

	public void removeUpdate(DocumentEvent e) {
		markTextChanged();
	}

	/**
	 * Attribute changes leave the text unchanged, so they do not mark it as changed.
	 */
	public void changedUpdate(DocumentEvent e) {
	}
	
	@Override
	public boolean isOpaque() {
		return true;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// also called from the JPanel constructor, before the fields are set
		if (ownerComboBox == null || ownerComboBox.isTableCell()) {
			return;
		}
		if (textField == null) {
			return;
		}
		textField.setOpaque(false);
		// Only UI-default colors are replaced. They follow the text field's colors when the combo
		// box is enabled, and the combo box's disabled colors otherwise.
		if (getBackground() != null && getBackground() instanceof UIResource) {
			setBackground(ownerComboBox.isEnabled() ? textField.getBackground() : ownerComboBox.getDisabledBackground());
		}
		if (getForeground() == null || !(getForeground() instanceof UIResource)) {
			return;
		}
		setForeground(ownerComboBox.isEnabled() ? textField.getForeground() : ownerComboBox.getDisabledForeground());
	}	

	// implements ComboBoxEditor
	public Component getEditorComponent() {
		return textField;
	}

	public void selectAll() {
		textField.selectAll();
	}

	public void addActionListener(ActionListener l) {
		textField.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		textField.removeActionListener(l);
	}

	// implements AbstractComboBoxEditor
	@Override
	public String getText() {
		return textField.getText();
	}

	@Override
	public void setText(String anObject) {
		// Equal text is not set again. This avoids document events that would mark the text as
		// changed and force a reparse.
		if (!JideSwingUtilities.equals(getText(), anObject)) {
			textField.setText(anObject);
		}
	}

	@Override
	public void setEditable(boolean b) {
		textField.setEditable(b);
	}

	@Override
	public boolean isEditable() {
		return textField.isEditable();
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (textField == null) {
			return;
		}
		// In a table cell the text field keeps its own foreground color.
		if (ownerComboBox.isTableCell()) {
			return;
		}
		textField.setForeground(fg);
	}

	@Override
	public void requestFocus() {
		// Focus goes to the text field when it is visible, and to the panel otherwise.
		if (textField.isVisible()) {
			textField.requestFocus();
			return;
		}
		super.requestFocus();
	}

	@Override
	public boolean requestFocusInWindow() {
		if (textField.isVisible()) {
			return textField.requestFocusInWindow();
		}
		return super.requestFocusInWindow();
	}
	
	@Override
	public int getHorizontalAlignment() {
    	return textField.getHorizontalAlignment();
    }

    @Override
    public void setHorizontalAlignment(int horizontalAlignment) {
        textField.setHorizontalAlignment(horizontalAlignment);
    }
}
