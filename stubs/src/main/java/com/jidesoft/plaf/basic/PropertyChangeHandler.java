// Stand-in for the JIDE property listener that BasicCollapsiblePaneUI installs on its pane: keeps header and visible share in step with the pane.
package com.jidesoft.plaf.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PropertyChangeHandler implements PropertyChangeListener {
    final BasicCollapsiblePaneUI ui;

    public PropertyChangeHandler(BasicCollapsiblePaneUI ui) {
        this.ui = ui;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if (ui.collapsiblePane == null) {
            return;
        }
        if ("slidingDirection".equals(name) || "headerVisible".equals(name)) {
            ui.uninstallComponents();
            ui.installComponents();
        }
        else if ("collapsed".equals(name)) {
            // without animation the pane jumps to its end state, as the animations leave it
            BasicCollapsiblePaneUI.updatePercentageVisible(ui, Boolean.TRUE.equals(evt.getNewValue()) ? ui.collapsiblePane.getDividerSize() : 100);
        }
        ui.collapsiblePane.revalidate();
        ui.collapsiblePane.repaint();
    }
}
