/*
 * Hides the searchable popup when the searched component loses focus to somewhere other than the
 * combo's popup. It does so only when there is no SearchableProvider or the provider is passive.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import com.jidesoft.swing.SearchableProvider;

class PopupFocusLostListener extends FocusAdapter {
	final ListComboPopupHandler searchable;

	PopupFocusLostListener(ListComboPopupHandler listComboPopupHandler) {
		super();
		this.searchable = listComboPopupHandler;
	}

	@Override
	public void focusLost(FocusEvent e) {
		Component oppositeComponent = e.getOppositeComponent();
		// && binds tighter than ||, so any PopupComponent keeps the popup open, while a PopupList
		// does so only in selection mode 2.
		if ((oppositeComponent instanceof PopupComponent)
				|| (oppositeComponent instanceof PopupList)
				&& ((PopupList) oppositeComponent).getSelectionMode() == 2) {
			// focus moved to the popup panel or to a multiple-interval popup list; keep the popup open
		} else {
			SearchableProvider provider = searchable.getSearchableProvider();
			// A missing provider counts as passive, so the popup is hidden.
			boolean shouldHide = provider == null || provider.isPassive();
			if (shouldHide)
				searchable.hidePopup();
		}
	}
}
