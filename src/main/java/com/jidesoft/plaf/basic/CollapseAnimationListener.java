/*
 * Drives the pane open over an animation: at the start the visible percentage drops to the divider
 * size, each frame raises it by the painter's fraction, and at the end it is set to 100 and the
 * pane is marked not collapsed. Each step goes through
 * BasicCollapsiblePaneUI.updatePercentageVisible, then the pane is invalidated and, outside the
 * alternate flow, its parent is laid out and repainted.
 */
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import com.jidesoft.swing.AnimatorListener;

class CollapseAnimationListener implements AnimatorListener {
    final BasicCollapsiblePaneUI ui;

    CollapseAnimationListener(BasicCollapsiblePaneUI collapsiblepaneui) {
        super();
        ui = collapsiblepaneui;
    }

    public void animationStarts(Component component) {
        BasicCollapsiblePaneUI.updatePercentageVisible(ui, ui.collapsiblePane.getDividerSize());
        ui.collapsiblePane.fireCollapseStateChange(6099);
    }

    public void animationFrame(Component component, int i, int j) {
        // For example, a divider size of 5 and a fraction of 0.5 give 55. Near a fraction of 1 the
        // value is capped at 100.
        BasicCollapsiblePaneUI.updatePercentageVisible(ui, Math.min(100, ui.collapsiblePane.getDividerSize() + (int) (100D * ui.collapsiblePane.getPainter().getFraction(j, i))));
        ui.collapsiblePane.invalidate();
        JComponent holder = ui.collapsiblePane;
        if (!BlankComponent.altFlow) {
            if (ui.collapsiblePane.getParent() != null) {
                ui.collapsiblePane.getParent().validate();
                // The single value passed to repaint is the longest delay in milliseconds before
                // painting, here step size times max steps.
                ui.collapsiblePane.getParent().repaint(ui.collapsiblePane.getSlideStepSize() * ui.collapsiblePane.getSlideMaxSteps());
            }
        }
        // When the content sits in a JScrollPane, each frame scrolls it to the end of its vertical
        // range, keeping the bottom of the content in view as the area changes.
        holder = ui.collapsiblePane.getContentHolder();
        if (!(holder instanceof JScrollPane)) {
            return;
        }
        ((JScrollPane) holder).getVerticalScrollBar()
                              .setValue(((JScrollPane) ui.collapsiblePane.getContentHolder()).getVerticalScrollBar()
                                                                                             .getMaximum());
    }

    public void animationEnds(Component component) {
        try {
            BasicCollapsiblePaneUI.updatePercentageVisible(ui, 100);
            // A vetoed state change is swallowed, so the percentage stays at 100 whatever the
            // collapsed flag ends up as.
            ui.collapsiblePane.setCollapsed(false);
        } catch (PropertyVetoException ex) {
        }
    }
}
