package com.jidesoft.application2;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.RootPaneContainer;
import javax.swing.event.MouseInputAdapter;

/**
 * Resize support for a {@link Container}.  The handler registers itself as the
 * "jide.user.resize" client property of the container's root pane.
 */
public abstract class UserResizeHandler extends MouseInputAdapter implements ResizableView {

    private boolean resizing;

    private Dimension size;

    private Container container;

    /**
     * Creates a resize support wrapper for a container and registers it as the
     * "jide.user.resize" client property of the container's root pane.
     *
     * @param root the root pane container to wrap.
     */
    protected UserResizeHandler(Container root) {
        // The container must be a RootPaneContainer, or the cast throws ClassCastException.
        // Registering replaces any earlier "jide.user.resize" handler on that root pane.
        this.container = root;
        ((RootPaneContainer) container).getRootPane()
                .putClientProperty("jide.user.resize", this);
    }

    public Dimension getViewSize() {
        return size;
    }

    public void setAutoSize(boolean resizing) {
        this.resizing = resizing;
    }

    public boolean isResizing() {
        return resizing;
    }

    public void setViewSize(Dimension size) {
        this.size = size;
    }

    /**
     * Clears the client property set by the constructor, unregistering this handler. The resizing
     * flag and stored size are left as they were.
     */
    public void relayout() {
        ((RootPaneContainer) container).getRootPane()
                .putClientProperty("jide.user.resize", null);
    }

    public Container getContainer() {
        return container;
    }
}
