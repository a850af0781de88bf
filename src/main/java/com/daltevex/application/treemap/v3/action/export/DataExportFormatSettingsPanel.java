/*
 * Builds the options form for the data export formats, a column of check boxes plus a Text/Number
 * switch under the path check box. The constructor first lets $$$setupUI$$$ create and lay out the
 * controls, then gives each one a BooleanPropertyButtonModel over a named entry of the given
 * ExportFormatProperties. The path switch is enabled only while the path check box is selected.
 * getMainPanel returns the panel to embed, for example as a file chooser accessory.
 */
package com.daltevex.application.treemap.v3.action.export;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.daltevex.properties.swing.BooleanPropertyButtonModel;

import de.javasoft.swing.JYSwitchButton;

import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DataExportFormatSettingsPanel {
    private JPanel mainPanel;
    private JCheckBox indicesCheckBox;
    private JCheckBox hierarchyLevelCheckBox;
    private JCheckBox formatValuesCheckBox;
    private JCheckBox sizeCheckBox;
    private JCheckBox colorCheckBox;
    private JCheckBox leafNodesOnlyCheckBox;
    private JCheckBox typeHeaderCheckBox;
    private JCheckBox shapeCheckBox;
    JCheckBox pathCheckBox;
    JYSwitchButton pathTextSwitch;

    public DataExportFormatSettingsPanel(ExportFormatProperties properties) {
        // This must come first, because the controls below are only created here and setting their
        // models earlier would fail on null fields.
        $$$setupUI$$$();

        // The string key alone ties each control to its option, so renaming a key here cuts the
        // control off from any code that reads that key.
        typeHeaderCheckBox.setModel(new BooleanPropertyButtonModel(properties.getProperty("types")));
        indicesCheckBox.setModel(new BooleanPropertyButtonModel(properties.getProperty("parentChildIndices")));
        hierarchyLevelCheckBox.setModel(new BooleanPropertyButtonModel(properties.getProperty("includeIndentLevel")));

        formatValuesCheckBox.setModel(new BooleanPropertyButtonModel(properties.getProperty("formatValues")));
        sizeCheckBox.setModel(new BooleanPropertyButtonModel(properties.getProperty("includeSizes")));
        colorCheckBox.setModel(new BooleanPropertyButtonModel(properties.getProperty("includeColors")));
        shapeCheckBox.setModel(new BooleanPropertyButtonModel(properties.getProperty("includeShapes")));
        leafNodesOnlyCheckBox.setModel(new BooleanPropertyButtonModel(properties.getProperty("onlyLeafNodes")));
        pathCheckBox.setModel(new BooleanPropertyButtonModel(properties.getProperty("path")));
        pathTextSwitch.setModel(new BooleanPropertyButtonModel(properties.getProperty("pathText")));
        // The listener is registered only after setModel, so it listens to the bound model and not
        // to the default model that was replaced.
        pathCheckBox.getModel().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                pathTextSwitch.setEnabled(pathCheckBox.isSelected());
            }
        });
        // The listener reacts only to later changes, so the switch's enabled state is set once
        // here from the check box's current selection.
        pathTextSwitch.setEnabled(pathCheckBox.isSelected());

        // Remove the bottom margin of the path check box
        Insets insets = pathCheckBox.getInsets();
        // Top, left and right come from the check box's current insets. The zero bottom, together
        // with the switch's zero top margin, keeps the switch close to the check box above it.
        Insets newInsets = new Insets(insets.top, insets.left, 0, insets.right);
        pathCheckBox.setMargin(newInsets);
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * The switch is created before $$$setupUI$$$ lays out the form, and that method only places it
     * and sets its alignment.
     */
    private void createPathTextSwitch() {
        pathTextSwitch = new JYSwitchButton();
        pathTextSwitch.setOnText("Text");
        pathTextSwitch.setOffText("Number");
        Insets insets = pathTextSwitch.getInsets();
        Insets newInsets = new Insets(0, insets.left, insets.bottom, insets.right);
        pathTextSwitch.setMargin(newInsets);
    }


    /**
     * Creates the form components and lays them out.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createPathTextSwitch();
        mainPanel = new JPanel();
        // The grid has eleven rows and two columns, and the first two GridConstraints arguments
        // are row and column. Column 0 holds, from row 0: type header, leaf nodes only, path, the
        // path switch, indices, hierarchy level, color, size, shape and format values, with a
        // vertical spacer in row 10.
        mainPanel.setLayout(new GridLayoutManager(11, 2, new Insets(0, 0, 0, 0), -1, -1));
        indicesCheckBox = new JCheckBox();
        indicesCheckBox.setText("Indices columns");
        mainPanel.add(indicesCheckBox, new GridConstraints(4, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        mainPanel.add(spacer1, new GridConstraints(4, 1, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        final Spacer spacer2 = new Spacer();
        mainPanel.add(spacer2, new GridConstraints(10, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        hierarchyLevelCheckBox = new JCheckBox();
        hierarchyLevelCheckBox.setText("Hierarchy level column");
        mainPanel.add(hierarchyLevelCheckBox, new GridConstraints(5, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        sizeCheckBox = new JCheckBox();
        sizeCheckBox.setText("Size column");
        mainPanel.add(sizeCheckBox, new GridConstraints(7, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        shapeCheckBox = new JCheckBox();
        shapeCheckBox.setText("Shape column");
        mainPanel.add(shapeCheckBox, new GridConstraints(8, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        typeHeaderCheckBox = new JCheckBox();
        typeHeaderCheckBox.setText("Type header");
        mainPanel.add(typeHeaderCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        leafNodesOnlyCheckBox = new JCheckBox();
        leafNodesOnlyCheckBox.setText("Leaf nodes only");
        mainPanel.add(leafNodesOnlyCheckBox, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        colorCheckBox = new JCheckBox();
        colorCheckBox.setText("Color column");
        mainPanel.add(colorCheckBox, new GridConstraints(6, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        formatValuesCheckBox = new JCheckBox();
        formatValuesCheckBox.setText("Format values");
        mainPanel.add(formatValuesCheckBox, new GridConstraints(9, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        pathCheckBox = new JCheckBox();
        pathCheckBox.setText("Path column");
        mainPanel.add(pathCheckBox, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        pathTextSwitch.setVerticalAlignment(SwingConstants.CENTER);
        // The switch sits in row 3, directly under the path check box in row 2. Its constraints
        // differ from the check boxes' so it reads as part of the path option.
        mainPanel.add(pathTextSwitch, new GridConstraints(3, 0, 1, 1, 9, 0, 3, 3, null, null, null, 2, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // This returns the same panel as getMainPanel.
        return mainPanel;
    }
}
