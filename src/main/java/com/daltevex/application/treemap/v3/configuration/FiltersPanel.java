package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.filter.Filter;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.SearchQuery;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FiltersPanel {
    MTreeMapModel treeMapModel;
    InnerFiltersPanel filtersPanel;
    private JPanel mainPanel;
    private JPanel searchPanel;
    private JPanel filterPanel;
    private JPanel checkBoxPanel;
    JCheckBox hideSearchedCheckBox;
    JCheckBox hideFilteredCheckBox;
    QuickTableFilterField searchField;
    private JScrollPane scrollPane;
    private JButton resetButton;

    public FiltersPanel(ResourcesProvider resourcesModel) {
        initComponents();

        final Properties2 propertiesModel = resourcesModel.getPropertiesModel();
        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(new PropertiesListener2() {
                public void propertiesChanged(PropertiesEvent event) {
                    applyProperties(propertiesModel);
                }
            });
        }
        applyProperties(propertiesModel);

        filtersPanel = new InnerFiltersPanel();
        scrollPane.setViewportView(filtersPanel);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);

        hideSearchedCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                treeMapModel.getSettings().getHideSearchResultsSelection().setSelected(hideSearchedCheckBox.isSelected());
            }
        });

        hideFilteredCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                treeMapModel.getSettings().getHideFilterResultsSelection().setSelected(hideFilteredCheckBox.isSelected());
            }
        });

        resetButton.setAction(new AbstractAction("Reset") { // TODO i18n
            public void actionPerformed(ActionEvent e) {
                searchField.setSearchingText(null);
                filtersPanel.resetFilters();
            }
        });
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public void setModel(MTreeMapModel treeMapModel) {
        this.treeMapModel = treeMapModel;

        hideSearchedCheckBox.setSelected((Boolean) treeMapModel.getSettings().getHideSearchResultsSelection().getSelected());
        hideFilteredCheckBox.setSelected((Boolean) treeMapModel.getSettings().getHideFilterResultsSelection().getSelected());

        filtersPanel.setModel(treeMapModel);
    }

    public void applyFilters() {
        filtersPanel.applyFilters();
    }

    public void setFilterVisible(int treeMapFieldOrder, boolean selected) {
        filtersPanel.setFilterVisible(treeMapFieldOrder, selected);
    }

    public void setCategoricalFilter(int treeMapFieldOrder, String[] values) {
        filtersPanel.setCategoricalFilter(treeMapFieldOrder, values);
    }

    public void setNumericalFilter(int treeMapFieldOrder, double min, double max) {
        filtersPanel.setNumericalFilter(treeMapFieldOrder, min, max);
    }

    public void setHideFiltered(boolean hide) {
        hideFilteredCheckBox.setSelected(hide);
    }

    public void setHideSearched(boolean hide) {
        hideSearchedCheckBox.setSelected(hide);
    }

    public void setSearch(java.lang.String search) {
        searchField.setSearchingText(search);
    }

    final void applyProperties(Properties2 propertiesModel) {
        if (propertiesModel != null) {
            searchPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), (String) propertiesModel.getValue("control.search.title")));
            filterPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), (String) propertiesModel.getValue("control.filter.title")));
            hideSearchedCheckBox.setText((String) propertiesModel.getValue("control.search.hide.label"));
            hideFilteredCheckBox.setText((String) propertiesModel.getValue("control.filter.hide.label"));

            hideSearchedCheckBox.setToolTipText((String) propertiesModel.getValue("control.search.hide.label"));
            hideFilteredCheckBox.setToolTipText((String) propertiesModel.getValue("control.filter.hide.label"));
        }
    }

    private void createSearchField() {
        searchField = new QuickTableFilterField() {
            public void applyFilter(String text) {
                treeMapModel.setSearch(new SearchQuery() {
                    public boolean test(Object object) {
                        Filter filter = searchField.getFilter();
                        if (filter != null) {
                            return !filter.matches(object);
                        } else {
                            return true;
                        }
                    }
                });
            }
        };
    }


    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void initComponents() {
        createSearchField();
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.setMinimumSize(new Dimension(50, 0));
        checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(checkBoxPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        Spacer spacer1 = new Spacer();
        checkBoxPanel.add(spacer1, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null, 0, false));
        JPanel jPanel1 = new JPanel();
        jPanel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(jPanel1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        jPanel1.add(jPanel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        hideFilteredCheckBox = new JCheckBox();
        hideFilteredCheckBox.setFocusable(false);
        hideFilteredCheckBox.setText("Durch Suche gefilterte Werte ausblenden");
        hideFilteredCheckBox.setVisible(true);
        jPanel2.add(hideFilteredCheckBox, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                new Dimension(0, -1), null, null, 1, false));
        hideSearchedCheckBox = new JCheckBox();
        hideSearchedCheckBox.setFocusable(false);
        hideSearchedCheckBox.setText("Durch Slider gefilterte Werte ausblenden");
        hideSearchedCheckBox.setVisible(true);
        jPanel2.add(hideSearchedCheckBox, new GridConstraints(1, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                new Dimension(0, -1), null, null, 1, false));
        resetButton = new JButton();
        resetButton.setText("Reset");
        jPanel1.add(resetButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        searchPanel = new JPanel();
        searchPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(searchPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        searchPanel.setBorder(BorderFactory.createTitledBorder("Durch Suche gefilterte Werte ausblenden"));
        searchPanel.add(searchField, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        filterPanel = new JPanel();
        filterPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(filterPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        filterPanel.setBorder(BorderFactory.createTitledBorder("Mit den Slidern Werte herausfiltern"));
        scrollPane = new JScrollPane();
        filterPanel.add(scrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK
                | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
