/*
 * Makes any given JComponent interactive by wrapping it, so the inherited add-listener methods
 * attach their adapters directly to that component.
 */
package com.daltevex.crossplatform.swing;

import javax.swing.JComponent;

public class SwingInteractiveComponent<Component extends JComponent> extends AbstractSwingInteractiveComponent<Component> {
    private final Component component;

    public SwingInteractiveComponent(Component component) {
        this.component = component;
    }

    @Override
    public Component getNativeComponent() {
        return component;
    }
}
