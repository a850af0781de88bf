/*
 * Turns property changes on the pane into updates on the BlankComponent, choosing one branch by
 * property name; whatever the name, the component is revalidated and repainted afterwards. Under
 * the alternate flow only "collapsed" is acted on, and it refreshes the title icon. Otherwise a
 * "collapsed" change fires a state event with 1 or 0, and the other names update enabled state,
 * style, emphasis, cursor, title text or icon layout, or rebuild the UI.
 */
package com.jidesoft.plaf.basic;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

public class CollapsiblePaneStateListener implements PropertyChangeListener {

    public CollapsiblePaneStateListener(BlankComponent blankComponent) {
        ui = blankComponent;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String s = evt.getPropertyName();
        if (BlankComponent.altFlow) {
            // the alternate flow only refreshes the title icon on "collapsed"
            if ("collapsed".equals(s)) {
                ui.updateTitleIcon();
            }
        } else if ("collapsed".equals(s)) {
            // Only a new value equal to Boolean.TRUE counts as collapsed; any other value fires 0.
            if (evt.getNewValue().equals(Boolean.TRUE))
                ui.collapsiblePane.fireCollapseStateChange(1);
            else
                ui.collapsiblePane.fireCollapseStateChange(0);
        } else if ("enabled".equals(s)) {
            // The enabled state is copied to the pane, the title component and the expand button
            // together, so all three match after the event.
            if (evt.getNewValue().equals(Boolean.TRUE)) {
                ui.collapsiblePane.setEnabled(true);
                ui.titleComponent.setEnabled(true);
                ui.expandButton.setEnabled(true);
            } else {
                ui.collapsiblePane.setEnabled(false);
                ui.titleComponent.setEnabled(false);
                ui.expandButton.setEnabled(false);
            }
        } else if ("style".equals(s)) {
            ui.refreshStyle(ui.collapsiblePane);
        } else if ("showExpandButton".equals(s)) {
            ui.invalidate();
            ui.pane.updateUI();
        } else if ("emphasized".equals(s)) {
            ui.applyEmphasis();
        } else if ("collapseOnTitleClick".equals(s)) {
            if (ui.titleComponent != null) {
                // The title gets the non-default cursor only when the pane is both animatable and
                // always focusable; a null title component is skipped.
                if (ui.pane.isAnimatable() && ui.pane.isAlwaysFocusable()) {
                    ui.titleComponent.setCursor(Cursor.getPredefinedCursor(12));
                } else {
                    ui.titleComponent.setCursor(Cursor.getDefaultCursor());
                }
            }
        } else if ("title".equals(s)) {
            if (ui.titleComponent instanceof JLabel) {
                ((JLabel) (ui.titleComponent)).setText("" + evt.getNewValue());
            }
        } else if ("collapsible".equals(s)) {
            ui.pane.updateUI();
        } else if ("titleComponent".equals(s)) {
            ui.pane.updateUI();
        } else if ("titleLabelComponent".equals(s)) {
            ui.pane.updateUI();
        } else if ("iconTextGap".equals(s) || "icon".equals(s) || "horizontalAlignment".equals(s) || "horizontalTextPosition".equals(s) || "verticalAlignment".equals(s) || "verticalTextPosition".equals(s)) {
            ui.updateIconLayout();
        } else if ("titleIcon".equals(s)) {
            ui.updateTitleIcon();
        }
        // Runs for every event, including names that no branch recognises.
        ui.revalidate();
        ui.repaint();
    }

    final BlankComponent ui;
}
