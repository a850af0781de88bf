// Stand-in for the JIDE dialog pane com.jidesoft.dialog.DialogPane (header, content, buttons), built on StandardDialogPane of jide-oss.
package com.jidesoft.dialog;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;

public abstract class DialogPane extends StandardDialogPane {
    private Component contentComponent;

    public abstract JComponent createHeader();

    public abstract JComponent createContent();

    public abstract ButtonPanel createButtons();

    @Override
    public JComponent createBannerPanel() {
        return createHeader();
    }

    @Override
    public JComponent createContentPanel() {
        return createContent();
    }

    @Override
    public ButtonPanel createButtonPanel() {
        return createButtons();
    }

    public Action getCancelAction() {
        return getDefaultCancelAction();
    }

    public void setCancelAction(Action action) {
        setDefaultCancelAction(action);
    }

    /** The content: the one set last, else the one the pane created. */
    public Component getContentComponent() {
        return contentComponent != null ? contentComponent : getContentPanel();
    }

    /** Replaces the content; once the pane is laid out the new one takes the old one's place. */
    public void setContentComponent(Component component) {
        Component old = getContentComponent();
        contentComponent = component;
        if (old != null && old.getParent() == this) {
            int index = getComponentZOrder(old);
            remove(old);
            if (component != null) {
                add(component, index);
            }
            revalidate();
            repaint();
        }
    }
}
