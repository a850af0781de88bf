// Stand-in for Synthetica's de.javasoft.swing.JYDockingView (not served by any registry): a dockable panel with a title bar above its content.
package de.javasoft.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import de.javasoft.swing.jydocking.IDockable;
import de.javasoft.swing.plaf.addons.JYDockingAddon;
import de.javasoft.swing.plaf.jydocking.DockingViewTitlebar;
import de.javasoft.synthetica.addons.SyntheticaAddons;

public class JYDockingView extends JPanel implements IDockable {

    private static final long serialVersionUID = 1L;

    static {
        SyntheticaAddons.contribute(new JYDockingAddon());
    }

    private final String id;

    public JYDockingView(String id, String title) {
        super(new BorderLayout());
        this.id = id;
        DockingViewTitlebar titlebar = new DockingViewTitlebar(title, null);
        titlebar.setView(this);
        add(titlebar, BorderLayout.NORTH);
    }

    /** Whether the focus is inside this view. */
    public boolean isActive() {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return owner != null && SwingUtilities.isDescendingFrom(owner, this);
    }

    public Component getComponent() {
        return this;
    }

    public String getPersistentId() {
        return id;
    }
}
