// Stand-in for Synthetica's de.javasoft.plaf.synthetica.SyntheticaComboBoxUI (not served by any registry): Swing's basic combo box UI with a plain arrow button.
package de.javasoft.plaf.synthetica;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

import de.javasoft.swing.ArrowIcon;

public class SyntheticaComboBoxUI extends BasicComboBoxUI {

    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaComboBoxUI();
    }

    /**
     * A button showing a down arrow, named as Synth looks and feels name a combo box's arrow, with
     * an empty border of 3 pixels left and right that keeps it narrow.
     */
    @Override
    protected JButton createArrowButton() {
        JButton button = new JButton(new ArrowIcon(null, 8, 4));
        button.setName("ComboBox.arrowButton");
        button.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        return button;
    }
}
