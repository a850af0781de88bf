/*
 * Builds a grid panel with two "+" buttons, each beside a combo box, and a collapsible pane
 * between the two rows. The panel itself is held only in a local variable, so after construction
 * only the first button and combo box remain reachable through fields.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXCollapsiblePane;

public class Test
{
    private JButton addButton;
    private JComboBox comboBox;
    public Test()
    {
        $$$setupUI$$$();
    }

    /**
     * Creates the components and lays them out in the grid.
     */
    private void $$$setupUI$$$()
    {
        // Four rows by two columns; rows 0 and 2 hold the button and combo pairs, row 1 the
        // collapsible pane, and row 3 a vertical spacer.
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(4,2,new Insets(0, 0, 0, 0),-1,-1));
        addButton = new JButton();
        addButton.setText("+");
        panel1.add(addButton, new GridConstraints(0,0,1,1,8,0,0,0,null,null,null,0,false));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(3,0,1,1,0,2,1,4,null,null,null,0,false));
        comboBox = new JComboBox();
        panel1.add(comboBox, new GridConstraints(0,1,1,1,8,1,2,0,null,null,null,0,false));
        // The second combo box and button are kept only in locals.
        final JComboBox comboBox1 = new JComboBox();
        panel1.add(comboBox1, new GridConstraints(2,1,1,1,8,1,2,0,null,null,null,0,false));
        final JButton button1 = new JButton();
        button1.setText("+");
        panel1.add(button1, new GridConstraints(2,0,1,1,8,0,0,0,null,null,null,0,false));
        // The collapsible pane gets its own one-cell grid and spans both columns of row 1.
        final JXCollapsiblePane jxCollapsiblePane1 = new JXCollapsiblePane();
        jxCollapsiblePane1.setLayout(new GridLayoutManager(1,1,new Insets(0, 0, 0, 0),-1,-1));
        panel1.add(jxCollapsiblePane1, new GridConstraints(1,0,1,2,0,3,3,3,null,null,null,0,false));
    }
}
