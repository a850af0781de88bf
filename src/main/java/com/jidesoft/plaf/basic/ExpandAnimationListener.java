/*
 * Runs the closing animation: it starts at 100 percent visible, each frame lowers the percentage
 * by the painter's fraction, and at the end it sets the divider size and marks the pane collapsed.
 * Each frame also invalidates the pane, lays out and repaints its parent outside the alternate
 * flow, and keeps a scrolling content holder at its bottom.
 */
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import com.jidesoft.swing.AnimatorListener;

class ExpandAnimationListener implements AnimatorListener {
    final BasicCollapsiblePaneUI ui;

    ExpandAnimationListener(BasicCollapsiblePaneUI collapsiblepaneui)
    {
        super();
        ui = collapsiblepaneui;
    }

    public void animationStarts(Component component)
    {
        BasicCollapsiblePaneUI.updatePercentageVisible(ui, 100);
        ui.collapsiblePane.fireCollapseStateChange(6101);
    }

    public void animationFrame(Component component, int i, int j)
    {
        // For example, a fraction of 0.25 gives 75; no lower bound is applied during frames.
        BasicCollapsiblePaneUI.updatePercentageVisible(ui, (int)(100D * (1.0D - ui.collapsiblePane.getPainter().getFraction(j, i))));
        ui.collapsiblePane.invalidate();
        JComponent holder = ui.collapsiblePane;
        if(!BlankComponent.altFlow)
        {
            if(ui.collapsiblePane.getParent() != null)
            {
                ui.collapsiblePane.getParent().validate();
                ui.collapsiblePane.getParent().repaint(ui.collapsiblePane.getSlideStepSize() * ui.collapsiblePane.getSlideMaxSteps());
            }
        }
        holder = ui.collapsiblePane.getContentHolder();
        if(!(holder instanceof JScrollPane))
        {
            return;
        }
        ((JScrollPane)holder).getVerticalScrollBar().setValue(((JScrollPane)ui.collapsiblePane.getContentHolder()).getVerticalScrollBar().getMaximum());
    }

    public void animationEnds(Component component)
    {
        try
        {
            BasicCollapsiblePaneUI.updatePercentageVisible(ui, ui.collapsiblePane.getDividerSize());
            // A veto of the collapse is ignored, leaving the percentage at the divider size.
            ui.collapsiblePane.setCollapsed(true);
        }
        catch(PropertyVetoException ex) { }
    }
}
