/*
 * Builds a wizard screen from a WizardModel, with one tab per task above a row holding Previous
 * and Next buttons. The constructor reads the tasks and the initial button states, lays out the
 * panels, and then registers a listener. From then on, model events select the tab of the current
 * task and refresh both buttons' enabled state. The view attaches no actions to the buttons;
 * callers get them through the getters.
 */
package com.daltevex.util.wizard;

import com.daltevex.layer.ContainerLayerView;
import com.daltevex.layer.EmptyLayerView;
import com.daltevex.layout.ColumnLayout;
import com.daltevex.layout.FillConstraint;
import com.daltevex.layout.MinSizeConstraint;
import com.daltevex.layout.StackLayout;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

public class TabWizardView extends WizardView {
    private final WizardModel model;
    private final Container contentPanel;
    private final Container buttonPanel;
    private final JTabbedPane tabbedPane;
    private final JButton nextButton;
    private final JButton previousButton;

    public TabWizardView(final WizardModel model) {
        this.model = model;
        contentPanel = new ContainerLayerView();
        buttonPanel = new ContainerLayerView();
        tabbedPane = new JTabbedPane();
        nextButton = new JButton("Next");
        previousButton = new JButton("Previous");
        buttonPanel.setLayout(new ColumnLayout());
        // The filler is added first with a fill constraint, so the two buttons that follow it stay
        // at their minimum size.
        buttonPanel.add(new EmptyLayerView(), new FillConstraint());
        buttonPanel.add(previousButton, new MinSizeConstraint(0, 0, 0, 0));
        buttonPanel.add(nextButton, new MinSizeConstraint(0, 0, 0, 0));
        // Initial states are set here because the listener only reacts to later model changes.
        previousButton.setEnabled(model.isPreviousEnabled());
        nextButton.setEnabled(model.isNextEnabled());
        contentPanel.setLayout(new StackLayout());
        setLayout(new StackLayout());

        // Tab i holds task i, and tabs are built once, so tasks the model gains later get no tab.
        for (int i = 0; i < model.getTaskCount(); i ++) {
            tabbedPane.addTab(model.getTitle(i), model.getTask(i));
        }

        contentPanel.add(tabbedPane, new FillConstraint());
        contentPanel.add(buttonPanel, new MinSizeConstraint(0, 0, 0, 0));
        add(contentPanel, new FillConstraint());
        validateTree();

        model.addWizardListener(new WizardListener() {
            public void wizardChanged(WizardEvent event) {
                // JTabbedPane throws IllegalArgumentException if the current task is not one of
                // its tabs.
                tabbedPane.setSelectedComponent(model.getCurrentTask());
            }

            public void wizardStateChanged(WizardEvent event) {
                previousButton.setEnabled(model.isPreviousEnabled());
                nextButton.setEnabled(model.isNextEnabled());
            }
        });
    }

    @Override
    public JButton getNextButton() {
        return nextButton;
    }

    @Override
    public JButton getPreviousButton() {
        return previousButton;
    }
}
