package com.jidesoft.combobox;

import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * Connects searching to the popup list of a BooleanListComboBox or ArrayComboBox.
 */
public class ListComboPopupHandler extends ComboBoxSearchableBase {
	public ListComboPopupHandler(BooleanListComboBox booleanListComboBox) {
		super(booleanListComboBox);
	}

	/**
	 * Returns null for other combo box types, or while the popup is hidden.
	 */
	private JList getPopupList() {
		if (getComboBox() instanceof BooleanListComboBox) {
			return ((BooleanListComboBox) getComboBox()).getPopupList();
		} else if (getComboBox() instanceof ArrayComboBox) {
			return ((ArrayComboBox) getComboBox()).getPopupList();
		}
		return null;
	}

	@Override
	protected FocusListener createFocusListener() {
		return new PopupFocusLostListener(this);
	}

	/**
	 * Shows the combo box popup if it is hidden and should be shown, then shows the searchable popup once the popup
	 * list is available.
	 *
	 * @param selectedItem the item that should be selected
	 */
	@Override
	public void showPopup(String selectedItem) {
		if (!getComboBox().isPopupVisible()) {
			if (isShowPopupOnSearch()) {
				getComboBox().showPopup();
			}
		}

		// If the popup is still hidden, there is no list and the searchable popup is not shown.
		if (getPopupList() == null) {
			return;
		}

		super.showPopup(selectedItem);
	}

	/**
	 * Sets the highlighted index in the list.
	 *
	 * @param index the highlight index
	 * @param sync  true adds the index to the list selection, false makes it the only selected index.
	 */
	@Override
	protected void setSelectedIndex(int index, boolean sync) {
		if (_component instanceof BooleanListComboBox) {
			// The combo box is set only when the index differs, to avoid redundant selection
			// changes.
			if (((BooleanListComboBox) _component).getSelectedIndex() != index) {
				((BooleanListComboBox) _component).setSelectedItem(
						((BooleanListComboBox) _component).getModel().getElementAt(index), false);
			}
		}

		if (isShowPopupOnSearch() && !((JComboBox) _component).isPopupVisible())
			((JComboBox) _component).showPopup();
		else if (isForceShowPopup())
			((JComboBox) _component).showPopup();

		// Only a BooleanListComboBox gets the list selection synced; other types return here.
		if (!(getComboBox() instanceof BooleanListComboBox)) {
			return;
		}
		JList popupList = getPopupList();
		if (popupList == null) {
			return;
		}

		// With sync, the index is added to the selection. Otherwise it is set only when it
		// differs, which avoids extra selection events.
		if (sync) {
			popupList.addSelectionInterval(index, index);
		} else if (popupList.getSelectedIndex() != index) {
			popupList.setSelectedIndex(index);
		}
		popupList.ensureIndexIsVisible(index);

		// place the searchable popup on the side opposite to the combo box popup
		if (((ComboBoxBase) _component).getPopupPosition() == SwingConstants.TOP)
			setPopupLocation(SwingConstants.BOTTOM);
		else
			setPopupLocation(SwingConstants.TOP);
	}

}
