package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.ListSearchable;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.PartialLineBorder;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.JideSwingUtilities;

/**
 * A popup panel that allows you to select one or multiple values.  This panel is designed to work together with
 * MultiSelectListComboBox but it may be used by itself without a MultiSelectListComboBox.
 * <p/>
 * To use it without MultiSelectListComboBox, you can just create it by calling the default constructor.
 * <p/>
 * The constructor that takes actions adds two buttons, OK and Cancel.  You can specify the Action for each button.
 */
public class MultiSelectPopupPanel extends ComboPopupOwner implements ButtonProvider {
	protected ListModel listModel;
	protected JButton okButton;
	protected JButton cancelButton;

	protected Action okAction;
	protected Action cancelAction;

	/**
	 * Constructor.
	 * <p>
	 * By default we don't show any buttons on the bottom, you can pass the OK and Cancel actions to the other
	 * constructor if you want to show buttons on this panel.
	 */
	public MultiSelectPopupPanel() {
		super();
	}

	public MultiSelectPopupPanel(Object[] items, Class valueClass) {
		super(items, valueClass);
	}

	public MultiSelectPopupPanel(ComboBoxModel model, Class valueClass) {
		super(model, valueClass);
	}

	/**
	 * Constructor.
	 * <p>
	 * OK and Cancel buttons will be created using the provided OK and Cancel actions.
	 *
	 * @param model    dataModel
	 * @param clazz    item class
	 * @param context  converter context
	 * @param okAction OK action
	 * @param cancelAction Cancel action
	 */
	public MultiSelectPopupPanel(ComboBoxModel model, Class clazz, ConverterContext context, Action okAction, Action cancelAction) {
		super(model, clazz, context);
		initButtons(okAction, cancelAction);
	}

	public void setOkAction(Action okAction) {
		this.okAction = okAction;
		if (this.okButton != null) {
			this.okButton.setAction(getOkAction());
		}
		initButtons(getOkAction(), getCancelAction());
	}

	public Action getOkAction() {
		return okAction;
	}

	public void setCancelAction(Action cancelAction) {
		this.cancelAction = cancelAction;
		if (this.cancelButton != null) {
			this.cancelButton.setAction(getCancelAction());
		}
		initButtons(getOkAction(), getCancelAction());
	}

	public Action getCancelAction() {
		return this.cancelAction;
	}

	/**
	 * @see com.jidesoft.combobox.ButtonProvider#getTodayButton()
	 */
	public JButton getTodayButton() {
		return okButton;
	}

	/**
	 * @see com.jidesoft.combobox.ButtonProvider#createButtonPanel(int)
	 */
	public Component createButtonPanel(int buttonStyle) {
		// Button labels follow the popup's locale.
		String okButtonText = JideSwingUtilities.getOKString(getLocale());
		String cancelButtonText = JideSwingUtilities.getCancelString(getLocale());

		ButtonPanel buttonPanel = new ButtonPanel(buttonStyle);
		buttonPanel.setBackground(getBackground());

		okButton = new JButton(okButtonText);
		okButton.setActionCommand("OK");
		if (getOkAction() != null) {
			// Only an unnamed action gets the localized label and command, so a name the caller
			// gave is kept; setAction then takes the button's text from the action.
			if (getOkAction().getValue(Action.NAME) == null) {
				getOkAction().putValue(Action.NAME, okButtonText);
				getOkAction().putValue(Action.ACTION_COMMAND_KEY, "OK");
			}
			okButton.setAction(getOkAction());
		}
		// Added after setAction, so it stays; setAction swaps only the action listener and leaves
		// other listeners on the button.
		okButton.addActionListener(new OkActionListener(this));
		buttonPanel.addButton(okButton, "AFFIRMATIVE");

		cancelButton = new JButton(cancelButtonText);
		cancelButton.setActionCommand("Cancel");
		if (getCancelAction() != null) {
			if (getCancelAction().getValue(Action.NAME) == null) {
				getCancelAction().putValue(Action.NAME, cancelButtonText);
				getCancelAction().putValue(Action.ACTION_COMMAND_KEY, "Cancel");
			}
			cancelButton.setAction(getCancelAction());
		}
		cancelButton.addActionListener(new CancelActionListener(this));
		buttonPanel.addButton(cancelButton, "CANCEL");

		// Styles 1 and 3 get PartialLineBorder(8) and all others get 1; initButtons always passes
		// 4.
		if (buttonStyle == 1 || buttonStyle == 3) {
			buttonPanel.setBorder(BorderFactory.createCompoundBorder(new PartialLineBorder(UIDefaultsLookup.getColor("controlShadow"), 1, 8), BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		}
		else {
			buttonPanel.setBorder(BorderFactory.createCompoundBorder(new PartialLineBorder(UIDefaultsLookup.getColor("controlShadow"), 1, 1), BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		}
		return buttonPanel;
	}

	/**
	 * Stores both actions, then builds a style 4 button panel in place of the PAGE_END one a
	 * former call added, so the setters leave a single row of buttons.
	 */
	private void initButtons(Action okAction, Action cancelAction) {
		this.okAction = okAction;
		this.cancelAction = cancelAction;

    	Component oldButtonsPanel = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.PAGE_END);
    	if (oldButtonsPanel != null) {
    		remove(oldButtonsPanel);
    	}
    	Component buttonsPanel = createButtonPanel(4);
    	if (buttonsPanel != null) {
    		add(buttonsPanel, BorderLayout.PAGE_END);
    	}
	}

	@Override
    protected void initComponents() {
		super.initComponents();
		// The list gets focus by default when the popup is shown.
		setDefaultFocusComponent((Component) list);
	}

	@Override
    protected JList createList(ComboBoxModel model) {
		// The list keeps its own copy of the combo items in listModel; the ListDataListener
		// callbacks below keep it in step with comboBoxModel.
		Vector items = collectItems(model);
		listModel = createListModel(items);
		return new MultiSelectPopupList(this, listModel);
	}

	protected ListModel createListModel(Vector items) {
		DefaultListModel model = new DefaultListModel();
		for (Object item : items) {
			model.addElement(item);
		}
		return model;
	}

	protected Vector collectItems(ComboBoxModel ComboBoxModel) {
		// Copies every model element in index order, nulls included.
		Vector items = new Vector();
		for (int i = 0; i < ComboBoxModel.getSize(); i++) {
			Object item = ComboBoxModel.getElementAt(i);
			Object edit = this.defaultValue;
			if (edit != null) {
				items.add(item);
			}
			else {
				items.add(item);
			}
		}
		return items;
	}

	@Override
    protected void configureList(JList list) {
		super.configureList(list);

		// Installs a searchable only when none is registered under the "Searchable" client
		// property, so one set up beforehand is kept.
		if (!(list.getClientProperty("Searchable") instanceof Searchable)) {
			ListSearchable incrementalSearchable = SearchableUtils.installSearchable(list);
			incrementalSearchable.setHeavyweightComponentEnabled(true);
			incrementalSearchable.setRepeats(true);
		}

		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * Returns the action that commits the current selection. The default is <code>SelectAction</code>.
	 *
	 * @see SelectAction
	 */
	@Override
    AbstractAction createSelectAction() {
		return new SelectAction(this);
	}

    protected Object[] getSelectedValues() {
        return list.getSelectedValues();
    }

    @Override
    protected void setSelectedObject(Object object) {
		if (list == null) {
			return;
		}
		try {
			// Adjusting brackets the whole batch so listeners that skip adjusting events, such as
			// EditorSyncListener, react once; finally resets it even if a lookup throws.
			list.getSelectionModel().setValueIsAdjusting(true);
			if (object != null) {
				Object items = object;

				if (items.getClass().isArray()) {
					int length = Array.getLength(items);
					int[] indices = new int[length];
					// -1 marks a value not found. Each value takes the first model index equal to
					// it, with null matching null. Values {"b","x"} on a model [a,b,c] give
					// {1,-1}.
					Arrays.fill(indices, -1);
					for (int i = 0; i < list.getModel().getSize(); i++) {
						Object modelItem = list.getModel().getElementAt(i);
						for (int j = 0; j < indices.length; j++) {
							if (indices[j] == -1) {
								Object item = Array.get(items, j);
								if (item != null && item.equals(modelItem)) {
									indices[j] = i;
								}
								if (item == null && modelItem == null) {
									indices[j] = i;
								}
							}
						}
					}
					list.setSelectedIndices(indices);
					// Scrolls to the first value passed in, not the lowest selected index.
					if (indices.length >= 1) {
						list.ensureIndexIsVisible(indices[0]);
					}
				}
				else {
					// A non-array object selects that single value and scrolls to it.
					list.setSelectedValue(object, true);
				}
			}
			else {
				list.clearSelection();
			}
		}
		finally {
			list.getSelectionModel().setValueIsAdjusting(false);
		}
	}

	@Override
    public Object getValue() {
		if (list == null)
			return null;
		// Always an Object[], empty when nothing is selected.
		return getSelectedValues();
	}

	protected PopupMouseListener createMouseListener() {
		return new PopupMouseListener(this);
	}

	@Override
    protected boolean isSingleSelection() {
		return false;
	}

	@Override
    public void intervalAdded(ListDataEvent e) {
		int start = e.getIndex0();
		int end = e.getIndex1();
		if (this.listModel instanceof DefaultListModel) {
			// Inserting from end down to start at the same position keeps the combo order: for
			// 2..4, item 4 goes in, then 3 ahead of it, then 2.
			for (int i = end; i >= start; i--) {
				((DefaultListModel) listModel).insertElementAt(comboBoxModel.getElementAt(i), start);
			}
		}
		else {
			updateListModel(comboBoxModel);
		}
		// Runs only after the list copy matches the combo model again.
		super.intervalAdded(e);
	}

	@Override
    public void intervalRemoved(ListDataEvent e) {
		int start = e.getIndex0();
		int end = e.getIndex1();
		if (this.listModel instanceof DefaultListModel) {
			// Removing at start end - start + 1 times drops the whole range, because later items
			// shift down after each removal.
			for (int i = end; i >= start; i--) {
				((DefaultListModel) listModel).removeElementAt(start);
			}
		}
		else {
			updateListModel(comboBoxModel);
		}
		super.intervalRemoved(e);
	}

	@Override
    public void contentsChanged(ListDataEvent e) {
		int index = e.getIndex0();
		// Index0 may be -1, so Index1 is tried; the list is rebuilt only when one of them is
		// non-negative.
		if (index < 0) {
			index = e.getIndex1();
		}
		if (index >= 0) {
			updateListModel(comboBoxModel);
		}
		super.contentsChanged(e);
	}

	protected void updateListModel(ComboBoxModel ComboBoxModel) {
		if (list == null) {
			return;
		}
		Vector collectedItems = collectItems(ComboBoxModel);
		ListModel currentModel = this.list.getModel();
		if (currentModel.getSize() == collectedItems.size()) {
			// keep the current model when every item is unchanged
			boolean changed = false;
			for (int i = collectedItems.size() - 1; i >= 0; i--) {
				if (!JideSwingUtilities.equals(collectedItems.get(i), currentModel.getElementAt(i))) {
					changed = true;
					break;
				}
			}
			if (!changed) {
				return;
			}
		}
		// setModel on JList also clears the current selection.
		listModel = createListModel(collectedItems);
		list.setModel(listModel);
	}

	/**
	 * This method will be invoked when the OK button is clicked.
	 */
	protected void onConfirm() {
	}

	/**
	 * The list's mouse handling is done by PopupMouseListener.
	 */
	@Override
    protected TreeModelWrapper createDefaultMouseListener() {
		return createMouseListener();
	}
}
