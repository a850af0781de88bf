/*
 * Builds a panel with a title bar above a content pane and links the bar back to the view, so the
 * bar can ask whether the view holds keyboard focus, which picks the title colour.
 */
package com.daltevex.docking.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A dockable's decorated view: a title bar above a content pane holding one component.
 */
public class DockingView extends JPanel {

    private final DockingViewTitleBar titleBar;
    private final ContentPane contentPane;

    public DockingView(String name, String title, String description) {
        super(new BorderLayout());
        setName(name);
        titleBar = new DockingViewTitleBar(title, null);
        // Without this link the title bar always reports itself inactive.
        titleBar.setView(this);
        titleBar.setToolTipText(description);
        contentPane = new ContentPane();
        add(titleBar, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
    }

    public DockingViewTitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void setIcon(Icon icon) {
        titleBar.setIcon(icon);
    }

    /**
     * Puts the component into the content pane, in place of the one before.
     */
    public void setComponent(Component component) {
        // Clearing first keeps at most one component in the pane; a null argument just empties it.
        contentPane.removeAll();
        if (component != null) {
            contentPane.add(component, BorderLayout.CENTER);
        }
        // Both calls are needed because changing the children of a shown container neither lays it
        // out nor redraws it by itself.
        contentPane.revalidate();
        contentPane.repaint();
    }

    /**
     * @return whether the keyboard focus is inside this view
     */
    public boolean isActive() {
        // The focus owner is null when no window of the application has focus, and the view then
        // counts as inactive.
        final Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, this);
    }

    static class ContentPane extends JComponent {

        ContentPane() {
            setLayout(new BorderLayout());
            setOpaque(true);
            // Installs the delegate registered for the ID below; being opaque makes Swing fill its
            // background before painting.
            updateUI();
        }

        @Override
        public String getUIClassID() {
            return "DockingViewContentPaneUI";
        }

        @Override
        public void updateUI() {
            setUI(LookAndFeelAddons.getUI(this, com.daltevex.docking.swing.plaf.basic.BasicDockingViewContentPaneUI.class));
        }
    }
}
