// Stand-in for JIDE Grids' PropertyPane: a property table with a tool bar (categorized/alphabetic, expand/collapse all, description) above it and the selected property's description below.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class PropertyPane extends JPanel {
    /** View modes: properties under their categories, or all by display name. */
    public static final int CATEGORIZED = 0;
    public static final int ALPHABETIC = 1;

    final PropertyTable table;
    private final JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 2));
    private final JTextArea description = new JTextArea(3, 20);
    private final JScrollPane descriptionPane = new JScrollPane(description);
    private final TableModelChangeListener modelChangeListener = new TableModelChangeListener(this);
    private TableModel listenedModel;
    private int mode = CATEGORIZED;

    public PropertyPane(final PropertyTable table) {
        super(new BorderLayout());
        this.table = table;
        toolBar.add(new JButton(new CollapseAction(this, "Categorized", null)));
        toolBar.add(new JButton(new ExpandAction(this, "Alphabetic", null)));
        toolBar.add(new JButton(new ExpandAllAction(this, "+", null)));
        toolBar.add(new JButton(new CollapseAllAction(this, "-", null)));
        toolBar.add(new JButton(new ToggleAction(this, "?", null)));
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        descriptionPane.setBorder(BorderFactory.createEtchedBorder());
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateDescription();
            }
        });
        table.addPropertyChangeListener("model", new ModelPropertyListener(this));
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(descriptionPane, BorderLayout.SOUTH);
        updateView();
    }

    private void updateDescription() {
        GridProperty p = table.getSelectedProperty();
        description.setText(p != null && p.getDescription() != null ? p.getDescription() : "");
    }

    public PropertyTable getTable() {
        return table;
    }

    /** The tool bar above the table; callers may add their own components to it. */
    public JPanel getToolBar() {
        return toolBar;
    }

    public int getMode() {
        return mode;
    }

    /** CATEGORIZED or ALPHABETIC. */
    public void setMode(int mode) {
        this.mode = mode;
        updateView();
    }

    /** Whether the description area shows. */
    public boolean isToggled() {
        return isShowDescription();
    }

    public void setToggled(boolean toggled) {
        setShowDescription(toggled);
    }

    public boolean isShowDescription() {
        return descriptionPane.isVisible();
    }

    public void setShowDescription(boolean show) {
        descriptionPane.setVisible(show);
        revalidate();
    }

    /** Shows what the model's properties are now. */
    public void refresh() {
        updateDescription();
        repaint();
    }

    /** Applies the view mode to the table's model and follows its changes. */
    public void updateView() {
        TableModel model = table.getModel();
        if (model != listenedModel) {
            if (listenedModel != null) {
                listenedModel.removeTableModelListener(modelChangeListener);
            }
            listenedModel = model;
            if (model != null) {
                model.addTableModelListener(modelChangeListener);
            }
        }
        PropertyTreeModel treeModel = table.getPropertyTreeModel();
        if (treeModel != null && treeModel.isCategorized() != (mode == CATEGORIZED)) {
            GridProperty selected = table.getSelectedProperty();
            treeModel.setCategorized(mode == CATEGORIZED);
            table.setSelectedProperty(selected);
        }
        revalidate();
        repaint();
    }
}
