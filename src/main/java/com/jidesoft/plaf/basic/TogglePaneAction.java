/*
 * Animates the pane toward its other state when performed. Outside the alternate flow it does
 * nothing unless the pane is animatable. Otherwise it stops any running animation and builds a new
 * Animator from the pane's slide duration, step size and max steps. It attaches stateListener when
 * the pane is open and componentListener when it is collapsed.
 */
package com.jidesoft.plaf.basic;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.jidesoft.swing.Animator;

public class TogglePaneAction extends AbstractAction {

    public TogglePaneAction(BasicCollapsiblePaneUI ui) {
        // The action's name starts as the UI's collapse text.
        super(ui.collapseText);
        bounds = null;
        this.ui = ui;
    }

    public void actionPerformed(ActionEvent e) {
        boolean altFlow = BlankComponent.altFlow;
        boolean flag = ui.collapsiblePane.isAnimatable();
        if (!altFlow) {
            if (!flag) {
                return;
            }
            flag = ui.collapsiblePane.isCollapsed();
        }
        if (!flag) {
            // pane is open: run the animation that closes it
            if (!altFlow) {
                // Stopping the previous animator first keeps two animations from driving the
                // visible percentage at once.
                if (animation != null && animation.isRunning())
                    animation.stop();
                animation = new Animator(ui.collapsiblePane, ui.collapsiblePane.getSlideDuration(), ui.collapsiblePane.getSlideStepSize(), ui.collapsiblePane.getSlideMaxSteps());
                animation.addAnimatorListener(ui.stateListener);
            }
            animation.start();
            if (!altFlow) {
                return;
            }
        }
        if (!altFlow) {
            if (animation != null && animation.isRunning())
                animation.stop();
            animation = new Animator(ui.collapsiblePane, ui.collapsiblePane.getSlideDuration(), ui.collapsiblePane.getSlideStepSize(), ui.collapsiblePane.getSlideMaxSteps());
            animation.addAnimatorListener(ui.componentListener);
        }
        animation.start();
    }

    Rectangle bounds;
    Animator animation;
    final BasicCollapsiblePaneUI ui;
}
