/*
 * A text editor for ListComboBox that measures every model item when no prototype display value is
 * set, and takes the widest and the tallest as its preferred size. The measured size, with the
 * text field insets included, is kept on the combo in cachedPreferredSize, and
 * preferredSizeInvalid is cleared. Later calls reuse that cached size until the flag is set again.
 * The editor also adds the combo's own editor key bindings and a double-click listener on its text
 * field.
 */
package com.jidesoft.combobox;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class ClickableEditorSizer extends ComboBoxTextEditor {
	final ListComboBox listComboBox;

	public ClickableEditorSizer(ListComboBox comboBox, Class type) {
		super(comboBox, type);
		this.listComboBox = comboBox;
		// textField comes from ComboBoxTextEditor; a double click on it can step to the next item.
		this.textField.addMouseListener(new DoubleClickToggleListener(this, comboBox));
	}

	@Override
	protected void installKeyBindings(JComponent component) {
		super.installKeyBindings(component);
		// The combo's bindings are installed after the inherited ones, on the component passed in.
		this.listComboBox.installEditorKeyBindings(this, component);
	}

	@Override
	public Dimension getPreferredSize() {
		Object prototypeDisplayValue = this.listComboBox.getPrototypeDisplayValue();
		final Dimension dimension = new Dimension(0, 0);
		if (prototypeDisplayValue == null) {
			ListComboBox comboBox;
			// The cached size includes the insets, so they are taken off unless
			// includesEditorInsets holds: cached 120x24 with insets of 2 on every side gives
			// 116x20.
			if (!this.listComboBox.preferredSizeInvalid) {
				if (this.listComboBox.cachedPreferredSize != null) {
					if (this.listComboBox.includesEditorInsets())
						return new Dimension(this.listComboBox.cachedPreferredSize);
					final Insets cachedInsets = this.listComboBox.createTextField().getInsets();
					return new Dimension(
							this.listComboBox.cachedPreferredSize.width - cachedInsets.left - cachedInsets.right,
							this.listComboBox.cachedPreferredSize.height - cachedInsets.top - cachedInsets.bottom);
				}
				comboBox = this.listComboBox;
			} else
				comboBox = this.listComboBox;
			// Both branches pick the same combo box; only the cache check differs.
			final ComboBoxModel model = comboBox.getModel();
			final int size = model.getSize();
			final JTextField textField = this.listComboBox.createTextField();
			textField.setFont(this.listComboBox.getFont());
			// An empty model skips measuring and leaves the cache as it was, so the superclass
			// size is used.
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
				// The cache keeps the size with the insets included, so either form can be derived
				// from it later.
				this.listComboBox.cachedPreferredSize = new Dimension(dimension.width, dimension.height);
				this.listComboBox.preferredSizeInvalid = false;
				final Insets insets = textField.getInsets();
				if (this.listComboBox.includesEditorInsets())
					return dimension;
				dimension.width -= insets.left + insets.right;
				dimension.height -= insets.top + insets.bottom;
				return dimension;
			}
		}
		return super.getPreferredSize();
	}
}
