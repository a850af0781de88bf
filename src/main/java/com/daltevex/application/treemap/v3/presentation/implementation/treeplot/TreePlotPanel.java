/*
 * Builds the tree plot screen: a form with the Y chooser, grouping box and settings drop-down
 * above the plot, the X chooser below it, and a path panel at the bottom. The constructor lays out
 * the form and binds the hidden bounding-mode combo to the plot view's selection. setModel binds
 * the axis combo boxes, path panel, settings popup and grouping check box to a TreePlotModel. The
 * library TreePlotPanel that draws the plot is overlaid into plotHolderPanel.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treeplot;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jidesoft.combobox.MultiSelectListComboBox;
import com.daltevex.application.treemap.v3.configuration.TreePlotSettingsPanel;
import com.daltevex.application.treemap.v3.presentation.implementation.PathPanel;
import com.daltevex.selection.implementation.BeanSingleSelection;
import com.daltevex.selection.swing.SingleSelectionButtonModel;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treeplot.TreePlotModel;

import de.javasoft.swing.SimpleDropDownButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;

public class TreePlotPanel extends JPanel {
    private JPanel rootPanel;
    private JPanel leftPanel;
    private JPanel controlsPanel;
    private JPanel plotHolderPanel;
    private MultiSelectListComboBox yComboBox;
    private MultiSelectListComboBox zComboBox;
    private JCheckBox relativeSizeCheckBox;
    private MultiSelectListComboBox xComboBox;
    private JCheckBox lockScalesCheckBox;
    private JComboBox boundingModeComboBox;
    private SimpleDropDownButton settingsButton;
    private JCheckBox groupingCheckBox;
    private final PathPanel pathPanel;
    private final MTreePlot treePlot;
    private final com.daltevex.treeplot.TreePlotPanel plotPanel;

    public TreePlotPanel(MTreePlot treePlot) {
        super();
        this.treePlot = treePlot;
        // Creates the form's widgets, which setModel and the lines below use, so it must run first.
        $$$setupUI$$$();

        setLayout(new BorderLayout());

        // setModel also fills the path bar, so it is created before.
        pathPanel = new PathPanel();
        // Re-applies the plot's current model so every control is bound from the start.
        setModel(treePlot.getModel());

        // Offers every BoundingMode value backed by the view's selection, so a choice here drives
        // getScreenShape; the combo box itself is hidden in the form.
        boundingModeComboBox.setModel(new SingleSelectionComboBoxModel(
                treePlot.getView().getBoundingMode(), MTreePlotView.BoundingMode.values()));

        plotPanel = new com.daltevex.treeplot.TreePlotPanel(treePlot);
        // Replaces the grid layout given in the form code before the library panel is added.
        plotHolderPanel.setLayout(new OverlayLayout(plotHolderPanel));
        plotHolderPanel.add(plotPanel);

        add(rootPanel, BorderLayout.CENTER);
        pathPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
        add(pathPanel, BorderLayout.SOUTH);
        pathPanel.setVisible(false);

        settingsButton.setPreferredHorizontalPopupMenuPosition(SwingConstants.RIGHT);

        rootPanel.validate();

    }

    public void setModel(TreePlotModel model) {
        // Cleared first, so a null model leaves an empty settings popup rather than the old
        // model's panel.
        settingsButton.getPopupMenu().removeAll();
        if (model != null) {
            treePlot.setModel(model);
            // The cast requires the model's tree map model to be an MTreeMapModel.
            pathPanel.setModel((MTreeMapModel)model.getTreeMapModel());


            xComboBox.setModel(model.getXComboBoxModel());
            yComboBox.setModel(model.getYComboBoxModel());

            // Keeps the settings popup open while its controls are used (a colour chooser's popup
            // takes the menu selection); Escape and a click elsewhere cancel it
            settingsButton.setPopupMenu(new JPopupMenu() {
                public void menuSelectionChanged(boolean isIncluded) {
                    super.menuSelectionChanged(isIncluded || !Boolean.TRUE.equals(getClientProperty("JPopupMenu.firePopupMenuCanceled")));
                }
            });
            settingsButton.getPopupMenu().add(new TreePlotSettingsPanel(model).getMainPanel());

            // Binds the check box to the groupBy property of the model's settings; getGroupBy on
            // the settings is what MTreePlotView checks before outlining non-leaf nodes.
            groupingCheckBox.setModel(new SingleSelectionButtonModel(new BeanSingleSelection(model.getSettings(), "groupBy")));
        }
    }

    /**
     * Only the inner plot area, without this panel's combo boxes, check boxes or path panel.
     */
    public JPanel getSnapshotPanel() {
        return plotPanel.getAxisPlotPanel().getPlotPanel();

    }

    /**
     * Called first from the form code, which sets properties on these combo boxes before placing
     * them.
     */
    private void initComboBoxes() {
        xComboBox = new VariableMultiSelectListComboBox();
        yComboBox = new VariableMultiSelectListComboBox();
        zComboBox = new VariableMultiSelectListComboBox();
    }

    /**
     * Builds the form layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        initComboBoxes();
        rootPanel = new JPanel();
        // Form root: one cell holding panel1, whose rows are a 1-pixel-wide leftPanel (row 0) and
        // controlsPanel (row 1).
        rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        rootPanel.add(panel1, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        leftPanel = new JPanel();
        leftPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(leftPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 5, 0, new Dimension(1, -1), new Dimension(1, -1), null, 0, false));
        controlsPanel = new JPanel();
        // controlsPanel stacks the top bar (row 0), the plot holder (row 1) and the bottom bar
        // (row 2).
        controlsPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(controlsPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        final JPanel panel2 = new JPanel();
        // Top bar columns: Y label 0, Y combo 1, spacer 2, relative size 3, Z combo 4, grouping 5,
        // settings 6, bounding mode 7; columns 3, 4 and 7 hold hidden controls.
        panel2.setLayout(new GridLayoutManager(1, 8, new Insets(0, 0, 0, 0), -1, -1));
        controlsPanel.add(panel2, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 0, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        // Horizontal size policy 4 lets the spacer take spare width, pushing columns 3 to 7 to the
        // right edge.
        panel2.add(spacer1, new GridConstraints(0, 2, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        final JLabel label1 = new JLabel();
        label1.setText("Y: ");
        panel2.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        yComboBox.setFocusable(true);
        // Preferred width of 170 pixels; -1 leaves the height to the component.
        panel2.add(yComboBox, new GridConstraints(0, 1, 1, 1, 0, 0, 3, 3, null, new Dimension(170, -1), null, 0, false));
        zComboBox.setFocusable(true);
        zComboBox.setVisible(false);
        panel2.add(zComboBox, new GridConstraints(0, 4, 1, 1, 0, 0, 3, 3, null, null, null, 0, false));
        relativeSizeCheckBox = new JCheckBox();
        relativeSizeCheckBox.setText("RELATIVE SIZE: ");
        relativeSizeCheckBox.setVisible(false);
        panel2.add(relativeSizeCheckBox, new GridConstraints(0, 3, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        boundingModeComboBox = new JComboBox();
        boundingModeComboBox.setVisible(false);
        panel2.add(boundingModeComboBox, new GridConstraints(0, 7, 1, 1, 8, 1, 0, 0, null, null, null, 0, false));
        settingsButton = new SimpleDropDownButton();
        // getResource looks the icon up on the class path, so the image must be packaged at this
        // path.
        settingsButton.setIcon(new ImageIcon(getClass().getResource("/com/daltevex/application/treemap/v3/presentation/implementation/treeplot/configurableAppearance16.png")));
        panel2.add(settingsButton, new GridConstraints(0, 6, 1, 1, 0, 0, 3, 3, null, null, null, 0, false));
        groupingCheckBox = new JCheckBox();
        groupingCheckBox.setMargin(new Insets(1, 1, 0, 6));
        groupingCheckBox.setText("Use Grouping to Aggregate Bubbles");
        // Indent level 1 offsets the check box within its cell.
        panel2.add(groupingCheckBox, new GridConstraints(0, 5, 1, 1, 8, 0, 3, 0, null, null, null, 1, false));
        plotHolderPanel = new JPanel();
        plotHolderPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        // Fill 3 and size policies 3 let the plot holder grow and shrink in both directions with
        // the window.
        controlsPanel.add(plotHolderPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        final JPanel panel3 = new JPanel();
        // Bottom bar columns: lock scales 0 (hidden), spacer 1, X label 2, X combo 3, so the X
        // chooser sits at the right under the plot.
        panel3.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1));
        controlsPanel.add(panel3, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 0, null, null, null, 0, false));
        final Spacer spacer2 = new Spacer();
        panel3.add(spacer2, new GridConstraints(0, 1, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("X: ");
        panel3.add(label2, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        xComboBox.setFocusable(true);
        panel3.add(xComboBox, new GridConstraints(0, 3, 1, 1, 0, 0, 3, 3, null, new Dimension(170, -1), null, 0, false));
        lockScalesCheckBox = new JCheckBox();
        lockScalesCheckBox.setText("LOCK SCALES");
        lockScalesCheckBox.setVisible(false);
        panel3.add(lockScalesCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // The form root, which the constructor places in the centre of this panel.
        return rootPanel;
    }
}
