package com.jidesoft.combobox;

public class MonthComboBox extends DateComboBox {

	/**
	 * Overrides super implementation. The combo box value is updated whenever the selected month or year of the
	 * popup changes.
	 * 
	 * @return the popup component.
	 */
	@Override
    public PopupComponent createPopupPanel() {
		// Month and year changes share one listener, so paging through the popup rewrites the
		// combo value before any day is clicked.
		MonthChooserPanel model = createModel();
		DateSelectionListener dateSelectionListener = new DateSelectionListener(this, model);
		model.addPropertyChangeListener("selectedMonth", dateSelectionListener);
		model.addPropertyChangeListener("selectedYear", dateSelectionListener);
		return model;
	}

	protected MonthChooserPanel createModel() {
		return new MonthChooserPanel(getCalendarModel(), isAllowTime());
	}

}
