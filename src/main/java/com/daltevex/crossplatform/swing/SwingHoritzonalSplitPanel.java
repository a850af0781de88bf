/*
 * Wraps a JSplitPane that places two components side by side with a draggable divider; the first
 * widget goes left and the last goes right.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPSplitPanel;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class SwingHoritzonalSplitPanel extends AbstractSwingComponent<JComponent> implements CPSplitPanel<JComponent> {
    private JSplitPane splitPane;

    public SwingHoritzonalSplitPanel() {
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    }

    @Override
    public void setFirstWidget(CPComponent<JComponent> component) {
        // Setting a widget again replaces the component already on that side of the split pane.
        splitPane.setLeftComponent(component.getNativeComponent());
    }

    @Override
    public void setLastWidget(CPComponent<JComponent> component) {
        splitPane.setRightComponent(component.getNativeComponent());
    }

    @Override
    public JComponent getNativeComponent() {
        return splitPane;
    }
}
