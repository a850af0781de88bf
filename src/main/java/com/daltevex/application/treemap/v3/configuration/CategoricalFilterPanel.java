/*
 * Builds a filter for one categorical field: a label above a multi-select combo box that lists the
 * field's values from the tree map model. When the selection changes, through the model's
 * contentsChanged event or the combo's action event, the chosen values are copied into a set. The
 * owning InnerFiltersPanel is then asked to reapply its filters, which consult applyFilters.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.swing.JideBoxLayout;
import com.daltevex.combo.MultiSelectComboBoxPanel;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class CategoricalFilterPanel extends FilterPanel {
    private DefaultComboBoxModel itemModel;
    private MultiSelectComboBoxPanel list;
    private Set selectedValues;

    private MTreeMapModel treeMapModel;
    private InnerFiltersPanel filtersPanel;

    public CategoricalFilterPanel(InnerFiltersPanel filtersPanel, MTreeMapModel treeMapModel, TreeMapField field) {
        this.filtersPanel = filtersPanel;
        this.treeMapModel = treeMapModel;

        selectedValues = new HashSet();

        String name = field.getName();
        JLabel label = new JLabel(name) {
            // A zero minimum size lets the label shrink fully in a narrow panel instead of forcing
            // the layout wider than the field name.
            public Dimension getMinimumSize() {
                return new Dimension(0,0);
            }
        };
        label.setToolTipText(name);
        label.setHorizontalAlignment(SwingConstants.CENTER);

        itemModel = new DefaultComboBoxModel();
        list = new MultiSelectComboBoxPanel(true);
        list.setModel(itemModel);
        list.setEditable(false);
        list.setPopupType(0);
        list.setStretchToFit(true);
        list.setUpdateOnChange(true);
        addValues(list, field);
        // Clearing the selection before the listeners are attached keeps construction from
        // triggering applySelectedValues and a filter pass.
        list.setSelectedItem(null);
        itemModel.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent listDataEvent) {
            }

            public void intervalRemoved(ListDataEvent listDataEvent) {
            }

            // DefaultComboBoxModel fires contentsChanged when its selected item changes, so
            // selection changes made through the model also reapply the filters.
            public void contentsChanged(ListDataEvent listDataEvent) {
                applySelectedValues();
            }
        });
        list.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                applySelectedValues();
            }
        });

        // vertical box layout: fixed label on top, combo box takes the remaining space
        setLayout(new JideBoxLayout(this, 1));
        add(label, "fix");
        add(list, "flexible");
    }

    /**
     * Clears the set before refilling it so deselected values drop out, then has the parent panel
     * reapply its filters against the new set.
     */
    final void applySelectedValues() {
        Object[] objects = list.getSelectedObjects();
        selectedValues.clear();

        for (Object o : objects) {
            selectedValues.add(o);
        }
        filtersPanel.applyFilters();
    }

    public void setFilter(Object[] values) {
        list.getModel().setSelectedItem(values);
        applySelectedValues();
    }

    @Override
    public Boolean applyFilters(Object value) {
        // True only when something is selected and the value is not in the set: with {A, B}
        // selected, C gives true and A gives false, while an empty selection gives false for every
        // value.
        return selectedValues.size() > 0 && !selectedValues.contains(value);
    }

    @Override
    public void reset() {
        list.setSelectedItem(null);
    }

    void addValues(MultiSelectComboBoxPanel list, TreeMapField field) {
        for (Object value : treeMapModel.getValues(field)) {
            itemModel.addElement(value);
        }
    }
}
