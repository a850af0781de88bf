/*
 * Holds the two DPI choices for image export: the resolution the component is drawn at on screen,
 * and the resolution of the output file. The constructor fills both combo boxes and preselects the
 * real screen resolution in each. When the resolution is not among the presets it is added and the
 * list is re-sorted. For example, a screen at 110 dpi gives 72, 96, 110, 120 for the screen box,
 * and 32.4, 72, 96, 110, 120, 150, and so on for the output box. By default the output equals the
 * screen resolution, so the export zoom is 1.
 */
package com.daltevex.util.swing.export2;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DpiSettingsPanel {
    private JComboBox outputDpiBox;
    private JPanel panel;
    private JComboBox screenDpiBox;

    public DpiSettingsPanel() {
        // The combo boxes are created in buildPanel, so it must run before they are filled.
        buildPanel();

        List<Resolution> screenDpis = new ArrayList<Resolution>();
        screenDpis.add(new Resolution(72));
        screenDpis.add(new Resolution(96));
        screenDpis.add(new Resolution(120));
        Resolution screenResolution;
        try {
            screenResolution = new Resolution(Toolkit.getDefaultToolkit().getScreenResolution());
        } catch (HeadlessException e) {
            // Without a display, the toolkit cannot report a resolution, so 72 dpi is assumed.
            screenResolution = new Resolution(72);
        }
        // contains relies on Resolution.equals, which compares exact float values. The sort uses
        // Resolution's ordering by dpi.
        if (!screenDpis.contains(screenResolution)) {
            screenDpis.add(screenResolution);
            Collections.sort(screenDpis);
        }

        for (Resolution resolution : screenDpis) {
            screenDpiBox.addItem(resolution);
        }
        screenDpiBox.setSelectedItem(screenResolution);

        List<Resolution> outputDpis = new ArrayList<Resolution>();
        outputDpis.add(new Resolution(32.4f));
        outputDpis.add(new Resolution(72));
        outputDpis.add(new Resolution(96));
        outputDpis.add(new Resolution(120));
        outputDpis.add(new Resolution(150));
        outputDpis.add(new Resolution(300));
        outputDpis.add(new Resolution(600));
        outputDpis.add(new Resolution(1200));

        if (!outputDpis.contains(screenResolution)) {
            outputDpis.add(screenResolution);
            Collections.sort(outputDpis);
        }

        for (Resolution resolution : outputDpis) {
            outputDpiBox.addItem(resolution);
        }
        // The screen resolution is always in this list at this point, so the selection takes
        // effect.
        outputDpiBox.setSelectedItem(screenResolution);

    }

    public Resolution getScreenDpi() {
        return (Resolution) screenDpiBox.getSelectedItem();
    }

    public Resolution getOutputDpi() {
        return (Resolution) outputDpiBox.getSelectedItem();
    }

    public void setOutputDpi(Resolution resolution) {
        // A non-editable JComboBox only selects an item equal to one already in its list. A
        // Resolution not among the entries leaves the current choice unchanged.
        outputDpiBox.setSelectedItem(resolution);
    }

    public JPanel getPanel() {
        return panel;
    }

    private void buildPanel() {
        panel = new JPanel();
        // Layout is three rows by three columns. Row 0 holds the screen DPI label and box, and row
        // 1 holds the output DPI label and box. A spacer in column 2 and another in row 2 take up
        // the spare room, keeping the controls at the top left.
        panel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1));
        final JLabel label1 = new JLabel();
        label1.setText("Output DPI: ");
        panel.add(label1, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        panel.add(spacer1, new GridConstraints(1, 2, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        final Spacer spacer2 = new Spacer();
        panel.add(spacer2, new GridConstraints(2, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        outputDpiBox = new JComboBox();
        panel.add(outputDpiBox, new GridConstraints(1, 1, 1, 1, 8, 1, 2, 0, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Screen DPI:");
        panel.add(label2, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        screenDpiBox = new JComboBox();
        panel.add(screenDpiBox, new GridConstraints(0, 1, 1, 1, 8, 1, 2, 0, null, null, null, 0, false));
    }

}
