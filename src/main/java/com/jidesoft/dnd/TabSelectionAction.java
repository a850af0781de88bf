/*
 * Action that selects, on the owning pane, the tab named for a component: either the event's
 * source or the content pane's selected component.
 */
package com.jidesoft.dnd;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TabSelectionAction extends AbstractAction {
    final TabbedContentPane content;
    final DraggableTabPane pane;

    TabSelectionAction(DraggableTabPane pane, TabbedContentPane content) {
        this.pane = pane;
        this.content = content;
    }

    public void actionPerformed(ActionEvent event) {
        // When the source is a component, its tab name is selected and the method returns.
        // Otherwise the content pane's selected component is used. With checkFailed set, both
        // selections run in turn.
        if(event.getSource() instanceof Component) {
            this.pane.selectNamedTab(this.pane.getTabName((Component)event.getSource()));
            if(!FeatureFlags.checkFailed) {
                return;
            }
        }

        this.pane.selectNamedTab(this.pane.getTabName(this.content.getSelectedComponent()));
    }
}
