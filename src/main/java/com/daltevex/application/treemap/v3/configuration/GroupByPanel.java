/*
 * Builds a column of combo boxes, one per current group-by field plus a trailing one, each field
 * row paired with a toggle button and a collapsible settings pane. setModel subscribes to the
 * model's group-by selection and rebuilds the rows. A change in any combo box makes the item
 * listener build a quoted, comma-separated name list. selectGroupByFields parses that list back
 * into fields and stores them in the selection, whose listener rebuilds the panel. groupByPanels
 * and groupByButtons hold the current row components and are cleared on every rebuild, and
 * setModel must run first because every other step reads treeMapModel.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.daltevex.application.treemap.v3.TreeMapMainPanel;
import com.daltevex.application.treemap.v3.presentation.implementation.AttributeCellRenderer;
import com.daltevex.combo.ListComboBoxPanel;
import com.daltevex.selection.SelectionListener;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import de.javasoft.swing.JYTaskPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.commons.lang.text.StrMatcher;
import org.apache.commons.lang.text.StrTokenizer;
import org.jdesktop.swingx.JXCollapsiblePane;

public class GroupByPanel extends JPanel {
    private MTreeMapModel treeMapModel;
    TreeMapMainPanel mainPanel;
    /**
     * Combo boxes in row order, with the trailing one last; the item listener reads selections in
     * this order.
     */
    final List groupByPanels = new ArrayList();
    private final List groupByButtons = new ArrayList();
    private final GroupByItemListener groupByItemListener = new GroupByItemListener();
    final SelectionListener selectionListener = new GroupBySelectionListener(this);

    /**
     * Sets the model and the main panel, listens to changes of the group by
     * selection and rebuilds all components.
     *
     * @param treeMapModel the tree map model
     * @param mainPanel the main panel
     */
    public void setModel(MTreeMapModel treeMapModel, TreeMapMainPanel mainPanel) {
        // Detach from the previous model so its selection changes no longer rebuild this panel.
        if (this.treeMapModel != null) {
            this.treeMapModel.getSettings().getGroupByVariablesSelection().removeSelectionListener(selectionListener);
        }

        this.treeMapModel = treeMapModel;
        this.mainPanel = mainPanel;

        treeMapModel.getSettings().getGroupByVariablesSelection().addSelectionListener(selectionListener);

        rebuildGroupByPanels();
    }

    final void rebuildGroupByPanels() {
        // Detach the shared listener from the old combo boxes before they are discarded.
        for (Iterator iterator = groupByPanels.iterator(); iterator.hasNext();) {
        	ListComboBoxPanel comboBox = (ListComboBoxPanel) iterator.next();
            comboBox.removeItemListener(groupByItemListener);
		}

        removeAll();
        groupByPanels.clear();
        groupByButtons.clear();

        TreeMapField[] groupByFields = treeMapModel.getSettings().getGroupByTreeMapFields();
        int length = groupByFields != null ? groupByFields.length : 0;
        // Two grid rows per field (combo row, then settings-pane row) plus one for the trailing
        // combo box, e.g. 2 fields give 5 rows; column 0 holds the button, column 1 the combo box.
        GridLayoutManager rowLayout = new GridLayoutManager(length * 2 + 1, 2, new Insets(0, 0, 0, 0), -1, -1);
        setLayout(rowLayout);

      if (groupByFields != null) {
    	for (int i = 0; i < length; i++) {
    		TreeMapField field = groupByFields[i];

    		ListComboBoxPanel comboBox = new ListComboBoxPanel();
    		comboBox.setStretchToFit(true);
    		comboBox.setEditable(false);
    		comboBox.setRenderer(new AttributeCellRenderer());
    		populateFieldOptions(comboBox, field);
    		
            JButton expandButton = createTaskPaneButton();
            groupByButtons.add(expandButton);
            add(expandButton, new GridConstraints(i * 2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));

            add(comboBox, new GridConstraints(i * 2, 1, 1, 1, 8, 1, 2, 0, new Dimension(0,-1), new Dimension(0,-1), null, 0, false));

	        JXCollapsiblePane collapsablePane = new JXCollapsiblePane();
	        collapsablePane.setLayout(new BorderLayout());
	        GroupBySettingsPanel groupBySettingsPanel = new GroupBySettingsPanel(treeMapModel, field);

	        collapsablePane.add(groupBySettingsPanel.getMainPanel());
	        bindButtonToPane(expandButton, collapsablePane);

	        // The settings pane spans both columns on the odd row under its combo box and starts
	        // collapsed.
	        add(collapsablePane, new GridConstraints(i*2 + 1, 0, 1, 2, 0, 3, 3, 3, new Dimension(0,-1), new Dimension(0,-1), null, 0, false));

            groupByPanels.add(comboBox);
    	}
      }

        {
            // The trailing combo box at row length*2 has no field preselected and no button or
            // settings pane; choosing a field in it adds another group-by level.
            ListComboBoxPanel comboBox = new ListComboBoxPanel();
            comboBox.setStretchToFit(true);
            comboBox.setRenderer(new AttributeCellRenderer());
            comboBox.setEditable(false);
            populateFieldOptions(comboBox, null);
            add(comboBox, new GridConstraints(length * 2, 1, 1, 1, 8, 1, 2, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
            groupByPanels.add(comboBox);
        }

        // Listeners are attached only after all items and preselections are set, so populating the
        // boxes fires no group-by change.
        for (Iterator iterator = groupByPanels.iterator(); iterator.hasNext();) {
        	ListComboBoxPanel comboBox = (ListComboBoxPanel) iterator.next();
            comboBox.addItemListener(groupByItemListener);
		}

        // Revalidate the third ancestor when it exists so the enclosing container lays out the
        // changed row count; with no parent or no grandparent, this panel itself is validated.
        invalidate();
        if (getParent() != null) {
        	if (getParent().getParent() != null) {
        		if (getParent().getParent().getParent() != null) {
        			getParent().getParent().getParent().validate();
        		}
        	} else {
        		validate();
        	}
        } else {
        	validate();
        }
    }

    /**
     * The options start with a NoTreeMapField placeholder, followed by each column whose field
     * either has repeated values or is of an array type. A scalar column with all values unique is
     * left out, so a selectedField of that kind is never selected.
     */
    void populateFieldOptions(ListComboBoxPanel comboBox, TreeMapField selectedField) {
    	comboBox.addItem(new NoTreeMapField());
        for (int j = 0; j < treeMapModel.getTableModel().getColumnCount(); j++) {
            TreeMapField treeMapField = treeMapModel.getTreeMapField(j);
            if (!treeMapField.isEveryValueUnique() || treeMapField.getType().isArray()) {
                comboBox.addItem(treeMapField);

                if (treeMapField.equals(selectedField)) {
                    // The matching field was just appended, so its index is the last one in the
                    // model.
                    comboBox.setSelectedIndex(comboBox.getModel().getSize() - 1);
                }
            }
        }
    }


    /**
	 * Selects the group by fields named in the given comma-separated list of
	 * double-quoted column names.
	 */
	void selectGroupByFields(String text) {
		// Splits on commas, with double quotes as the quote character, e.g. "a","b" gives the
		// tokens a and b; an empty text gives no tokens and so an empty selection.
		final StrTokenizer parser = new StrTokenizer(text, StrMatcher.commaMatcher(), StrMatcher.quoteMatcher());

		final TreeMapField[] treeMapFields = new TreeMapField[parser.size()];
        for (int j = 0; j < treeMapFields.length; j++) {
            String fieldName = parser.nextToken();
            // The scan has no break, so with duplicate column names the last match wins, and a
            // name that matches no column leaves a null entry.
            for (int i = 0; i < treeMapModel.getTableModel().getColumnCount(); i++) {
                if (fieldName.equals(treeMapModel.getTableModel().getColumnName(i))) {
                    treeMapFields[j] = treeMapModel.getTreeMapField(i);
                }
            }
        }
        treeMapModel.getSettings().getGroupByVariablesSelection().setSelectedElements(treeMapFields);
	}

    /**
	 * Returns the toggle button of a collapsed task pane, to be used in
	 * conjunction with the <code>bindButtonToPane</code> method.
	 *
	 * @return The button originally created by the task pane.
	 */
	private JButton createTaskPaneButton() {
		// The button is taken from a throwaway collapsed JYTaskPane, relying on its child layout:
		// component 0 is a container whose third child is the toggle button.
		JYTaskPane tempPane = new JYTaskPane();
		tempPane.setCollapsed(true);
		Container p1 = (Container) tempPane.getComponent(0);
		return (JButton) p1.getComponent(2);
	}

	/**
	 * Attaches the specified button to the specified pane. Whenever the button
	 * is clicked the pane will be toggled.
	 *
	 * @param button The button in use to toggle the pane.
	 * @param pane The pane being manipulated.
	 */
	private void bindButtonToPane(JButton button, JXCollapsiblePane pane) {
		// setAction copies the action's name onto the button, so the text is cleared afterwards to
		// leave only the icon.
		button.setAction(pane.getActionMap().get("toggle"));
		button.setText(null);
		pane.setCollapsed(true);
	}

	/**
	 * Each button's action is the pane's toggle, so this expands collapsed panes and collapses any
	 * that are already open.
	 */
	public void expand() {
		for (Iterator iterator = groupByButtons.iterator(); iterator.hasNext();) {
			JButton button = (JButton) iterator.next();
			button.getAction().actionPerformed(new ActionEvent(this, 0, null));
		}
	}

	/**
	 * Rebuilds the group-by list from the combo boxes in row order whenever any selection changes.
	 */
	private class GroupByItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
            String newGroupBy = "";
            Set<String> groupbyFieldNames = new HashSet<String>();

            // Collect the selected field names up to the changed combo box, stopping at an empty or repeated one
            for (int i = 0; i < groupByPanels.size(); i++) {
            	@SuppressWarnings("hiding")
				ListComboBoxPanel comboBox = (ListComboBoxPanel) groupByPanels.get(i);
            	// An invalid selection ends the list, dropping every later row.
            	TreeMapField treeMapField = (TreeMapField) comboBox.getSelectedItem();
            	if (treeMapField.isValid()) {
                    if (groupbyFieldNames.contains(treeMapField.getName())) {
                        break;
                    }

                    groupbyFieldNames.add(treeMapField.getName());

                    // E.g. rows a, b, c with b changed: i=0 gives "a", then a comma because it is
                    // not the last row; i=1 adds "b" and stops at the source, so c is dropped.
                    newGroupBy += "\"" + treeMapField.getName() + "\"";

                    if (event.getSource() == comboBox) {
                        break;
                    }

                    if (i < groupByPanels.size() - 1) {
                        newGroupBy += ",";
                    }
            	} else {
         			break;
            	}
			}
			// Storing the selection fires GroupBySelectionListener, which rebuilds this panel from
			// the new fields.
			selectGroupByFields(newGroupBy);
		}
	}
}
