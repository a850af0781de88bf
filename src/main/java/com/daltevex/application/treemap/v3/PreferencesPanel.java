/*
 * Builds a small form with a "TreeMap Servers:" label and one text field. Callers use the getters
 * to reach the field, read or set the server value, and embed the panel.
 */
package com.daltevex.application.treemap.v3;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PreferencesPanel {
	private JTextField serverTextField;
	private JPanel mainPanel;

	public PreferencesPanel() {
		initComponents();
	}

	public JTextField getServerTextField() {
		return serverTextField;
	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	private void initComponents() {

		mainPanel = new JPanel();
		// The grid has two rows and three columns with zero insets. Gaps of -1 let
		// GridLayoutManager use its default spacing.
		mainPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
		final JLabel label1 = new JLabel();
		label1.setText("TreeMap Servers:");
		mainPanel.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
		final Spacer spacer1 = new Spacer();
		// The spacers in column 2 of row 0 and in row 1 soak up spare width and height. This keeps
		// the label and field pinned to the top-left.
		mainPanel.add(spacer1, new GridConstraints(0, 2, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
		final Spacer spacer2 = new Spacer();
		mainPanel.add(spacer2, new GridConstraints(1, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
		serverTextField = new JTextField();
		// The field sits in row 0, column 1 beside the label, with a preferred width of 150 and
		// the default height (-1).
		mainPanel.add(serverTextField, new GridConstraints(0, 1, 1, 1, 8, 1, 4, 0, null, new Dimension(150, -1), null, 0, false));
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}
}
