package com.daltevex.util.wizard;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The view of a wizard, with the buttons that go to the previous and the next task.
 */
public abstract class WizardView extends JPanel {

    public abstract JButton getNextButton();

    public abstract JButton getPreviousButton();
}
