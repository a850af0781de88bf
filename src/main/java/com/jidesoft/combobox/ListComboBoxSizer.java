/*
 * A display component for ListComboBox that sizes itself the same way as ClickableEditorSizer.
 * Each model item is measured in a fresh text field set to the combo's font, and the largest width
 * and height are kept. That size, with the insets included, is cached on the combo until
 * preferredSizeInvalid is set again. A prototype display value or an empty model leaves sizing to
 * the superclass.
 */
package com.jidesoft.combobox;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ListComboBoxSizer extends ComboBoxDisplay {
	/**
	 * The combo whose model is measured and whose size cache this class reads and writes.
	 */
	final ListComboBox comboBox5;

	public ListComboBoxSizer(ListComboBox comboBox, Class type) {
		super(comboBox, type);
		this.comboBox5 = comboBox;
	}

	@Override
	protected void installKeyBindings(JComponent component) {
		super.installKeyBindings(component);

		// Unlike the editor, the bindings go onto the combo box itself rather than onto the
		// component passed in.
		this.comboBox5.installEditorKeyBindings(this, this.comboBox5);
	}

	@Override
	public Dimension getPreferredSize() {
		Object prototypeDisplayValue = this.comboBox5.getPrototypeDisplayValue();
		final Dimension dimension = new Dimension(0, 0);
		if (prototypeDisplayValue == null) {
			ListComboBox comboBox;
			if (!this.comboBox5.preferredSizeInvalid) {
				if (this.comboBox5.cachedPreferredSize != null) {
					// A copy is returned, so callers cannot change the cached size.
					final Dimension cached = new Dimension(this.comboBox5.cachedPreferredSize);
					if (this.comboBox5.includesEditorInsets())
						return cached;
					final JTextField cachedField = this.comboBox5.createTextField();
					// The font is set before the insets are read, matching how the cached size was
					// measured.
					cachedField.setFont(this.comboBox5.getFont());
					final Insets cachedInsets = cachedField.getInsets();
					cached.width -= cachedInsets.left + cachedInsets.right;
					cached.height -= cachedInsets.top + cachedInsets.bottom;
					return cached;
				}
				comboBox = this.comboBox5;
			} else
				comboBox = this.comboBox5;
			final ComboBoxModel model = comboBox.getModel();
			final int size = model.getSize();
			final JTextField textField = this.comboBox5.createTextField();
			textField.setFont(this.comboBox5.getFont());
			// With no items nothing is measured or cached, and the superclass size is returned.
			if (size > 0) {
				int n = 0;
				// the widest and tallest item decides the size
				while (n < size) {
					final Object elementAt = model.getElementAt(n);
					textField.setText(this.formatItem(elementAt));
					dimension.width = Math.max(dimension.width, textField.getPreferredSize().width);
					dimension.height = Math.max(dimension.height, textField.getPreferredSize().height);
					++n;
				}
				// The stored size keeps the insets; they are taken off only in the value returned.
				this.comboBox5.cachedPreferredSize = new Dimension(dimension.width, dimension.height);
				this.comboBox5.preferredSizeInvalid = false;
				final Insets insets = textField.getInsets();
				if (this.comboBox5.includesEditorInsets())
					return dimension;
				dimension.width -= insets.left + insets.right;
				dimension.height -= insets.top + insets.bottom;
				return dimension;
			}
		}
		return super.getPreferredSize();
	}
}
