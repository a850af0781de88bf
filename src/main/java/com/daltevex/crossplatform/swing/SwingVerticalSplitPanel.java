/*
 * Wraps a JSplitPane split along the vertical axis, so its divider lies horizontally; the two
 * setters pass the native components straight to its top and bottom slots.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPSplitPanel;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Vertical JSplitPane with the first widget on top and the last widget below.
 */
public class SwingVerticalSplitPanel extends AbstractSwingComponent<JComponent> implements CPSplitPanel<JComponent> {
    private final JSplitPane splitPane;

    public SwingVerticalSplitPanel() {
        // VERTICAL_SPLIT stacks the two children, where HORIZONTAL_SPLIT would put them side by
        // side.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    }

    @Override
    public void setFirstWidget(CPComponent<JComponent> component) {
        // Setting a slot again replaces the component already in it.
        splitPane.setTopComponent(component.getNativeComponent());
    }

    @Override
    public void setLastWidget(CPComponent<JComponent> component) {
        splitPane.setBottomComponent(component.getNativeComponent());
    }

    @Override
    public JComponent getNativeComponent() {
        return splitPane;
    }
}
