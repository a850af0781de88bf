/*
 * A combo box whose popup shows the model's items in a list, which a PopupListFactory builds. Each
 * constructor sets the model and the value type, then calls initComponent(true). createPopup gets
 * its content from createPopupContent. That factory calls back into createList and configureList
 * and stores the list it built in popupList, which getPopupList hands out only while the popup is
 * showing. navigateTo asks nextIndexForKey for a row, where up and down wrap around, while page
 * up, page down, home and end stop at the ends.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.plaf.UIResource;

import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.Searchable;

public class BooleanListComboBox extends ComboBoxBase {
	public static Object[] booleanValues = { true, false };
	/**
	 * Starts true and is reported by isSelectable; nothing in this class assigns it.
	 */
	private boolean selectable = true;
	/**
	 * Assigned by PopupListFactory.createList when the popup list is built and read by
	 * getPopupList; it keeps its value after the popup hides.
	 */
	JList popupList;

	public BooleanListComboBox() {
		// An empty array gives an empty model, so navigateTo returns at once until items are
		// added.
		this(new Object[0]);
	}

	public BooleanListComboBox(Object[] items) {
		this(items, Object.class);
	}

	public BooleanListComboBox(Object[] itemObjects, Class items) {
		super(0);
		this.setModel(new DefaultComboBoxModel<Object>(itemObjects));
		this.setType(items);
		// Called last, once the model and the value type are both in place.
		initComponent(true);
	}

	public BooleanListComboBox(ComboBoxModel model, Class valueType) {
		super(0);
		this.setModel(model);
		this.setType(valueType);
		initComponent(true);
	}

	@Override
	public PopupComponent createPopup() {
		// The content comes from the overridable createPopupContent, and each popup gets
		// auto-select, a padding of 16 and the combo's current maximum row count.
		ComboPopupOwner content = this.createPopupContent(this.dataModel, getType(), this.getConverter(),
				this.getConverterContext());
		content.setAutoSelect(true);
		content.setPadding(16);
		content.setMaximumRowCount(this.getMaximumRowCount());
		return content;
	}

	protected ComboPopupOwner createPopupContent(ComboBoxModel model, Class valueType, ObjectConverter converter,
												 ConverterContext converterContext) {
		// The model is passed twice: once to the superclass, and once as the factory's own model
		// field, which ListSelectionSyncListener uses to map list rows to items.
		ComboPopupOwner content = new PopupListFactory(this, model, valueType, converter, converterContext, model);
		content.setCellRenderer(getRenderer());
		return content;
	}

	/**
	 * Creates the list used in the popup. Returning null lets the popup create its default list.
	 *
	 * @param model the combo box model
	 * @return the list, or null
	 */
	protected JList createList(ComboBoxModel model) {
		// The null return makes PopupListFactory fall back to its superclass's list.
		return null;
	}

	/**
	 * Gets the list used in the popup.
	 *
	 * @return the popup list, or null if the popup is not visible
	 */
	public JList getPopupList() {
		// popupList is not cleared when the popup closes, so the visibility check is what makes
		// this return null.
		if (isPopupVisible()) {
			return this.popupList;
		} else {
			return null;
		}
	}

	@Override
	public boolean selectWithKeyChar(char keyChar) {
		// When a Searchable is stored under the "Searchable" client property, typed characters are
		// left to it and false is returned.
		if (getClientProperty("Searchable") instanceof Searchable) {
			return false;
		}
		return selectByKeyChar(keyChar);
	}

	/**
	 * Applies the combo box font to the popup list unless the font comes from the look and feel.
	 *
	 * @param list the popup list
	 */
	protected void configureList(JList list) {
		Font font = this.getFont();
		if (font != null) {
			// A UIResource font is the look and feel's default, so it is skipped and the list
			// keeps the font its own look and feel gives it.
			if (!(font instanceof UIResource)) {
				list.setFont(font);
			}
		}
	}

	@Override
	public List getFilteredKeys() {
		List keys = super.getFilteredKeys();
		// Only plain Left and Right, with no modifiers, are dropped; the list from super is
		// changed here rather than copied.
		keys.remove(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
		keys.remove(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
		return keys;
	}

	@Override
	protected JComponent createComponent(PopupComponent parent) {
		// When the popup is a ComboPopupOwner, its content component becomes the popup's
		// component.
		if (parent instanceof ComboPopupOwner) {
			return ((ComboPopupOwner) parent).getContentComponent();
		}
		return super.createComponent(parent);
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void navigateTo(Component comp, int keyCode) {
		if (isEnabled()) {
			// A disabled combo or an empty model ends the call before any index is computed.
			if (this.dataModel.getSize() == 0) {
				return;
			}
		} else {
			return;
		}

		// Inside a table cell editor the two-argument setSelectedItem with false is used instead
		// of the plain one.
		boolean isTableCellEditor = getClientProperty("AbstractComboBox.isTableCellEditor") != null;

		int newIndex = nextIndexForKey(keyCode);
		if (!isTableCellEditor) {
			setSelectedItem(this.dataModel.getElementAt(newIndex));
		} else
			setSelectedItem(this.dataModel.getElementAt(newIndex), false);
	}

	// up and down wrap around at the ends of the list
	private int nextIndexForKey(int key) {
		// With 5 selected and a maximum row count of 8, page up gives 5-8=-3, which is raised to
		// 0; page down in a 10-item model gives 13, which is cut to 9.
		if (key == KeyEvent.VK_PAGE_UP) {
			int maxRowCount = getMaximumRowCount();
			int index = getSelectedIndex() - maxRowCount;
			if (index < 0)
				index = 0;
			return index;

		} else if (key == KeyEvent.VK_PAGE_DOWN) {
			int maxRowCount = getMaximumRowCount();
			int index = getSelectedIndex() + maxRowCount;
			int size = dataModel.getSize();
			if (index < size)
				return index;
			else
				return size - 1;

		} else if (key == KeyEvent.VK_HOME)
			return 0;
		else if (key == KeyEvent.VK_END)
			return dataModel.getSize() - 1;
		else if (key == KeyEvent.VK_DOWN) {
			// At the last row 9 of 10 items, 10 is not below 10, so down wraps to 0; with nothing
			// selected (-1) it gives 0.
			int index = getSelectedIndex() + 1;
			int size = dataModel.getSize();
			if (index < size)
				return index;
			else
				return 0;

		} else if (key == KeyEvent.VK_UP) {
			// From row 0, or from -1 when nothing is selected, the index drops below 0 and wraps
			// to the last row.
			int index = getSelectedIndex() - 1;
			int size = dataModel.getSize();
			if (index < 0)
				index = size - 1;
			return index;
		} else
			return getSelectedIndex();
	}

}
