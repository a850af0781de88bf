/*
 * JIDE list chooser panel that shows a combo box's items and adds a Reset button to the stock
 * buttons.
 */
package com.daltevex.combo;

import com.jidesoft.combobox.ListChooserPanel;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;

class ResetChooserPanel extends ListChooserPanel {

    final MultiSelectChooserComboBox owner;

    ResetChooserPanel(MultiSelectChooserComboBox owner, ComboBoxModel model, Class valueClass, com.jidesoft.converter.ConverterContext context, Action dialogOKAction, Action dialogCancelAction) {
        super(model, valueClass, context, dialogOKAction, dialogCancelAction);
        this.owner = owner;
    }

    @Override
    protected void setupList(JList list) {
        super.setupList(list);
        // Runs after the superclass setup, so the owning combo box applies its list setup on top
        // of the default one.
        owner.setupList(list);
    }

    @Override
    public Component createButtonPanel(int orientation) {
        // The cast requires the superclass to return a JComponent, because a plain Component has
        // no add method.
        final JComponent box = (JComponent) super.createButtonPanel(orientation);
        // Extra button that clears the current selection
        final JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(new ResetActionListener(this));

        box.add(resetButton);
        return box;
    }
}
