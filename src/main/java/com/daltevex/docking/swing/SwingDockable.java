/*
 * Wraps a Swing component as a dockable. The component sits inside a DockingView, whose title bar
 * gets float and hide buttons, and the view sits in a BorderLayout panel that the docking bar
 * shows as content. The buttons stay hidden until setDockingBar supplies a bar, and from then on
 * they call back into that bar. Floating moves the raw component out through getComponent, which
 * detaches it and leaves an empty Container in the view; dispose puts it back when the dockable is
 * docked again.
 */
package com.daltevex.docking.swing;

import com.daltevex.docking.Dockable;
import com.daltevex.docking.DockingBar;
import com.daltevex.docking.swing.plaf.DockingAddon;

import de.javasoft.swing.plaf.addons.JYDockingAddon;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalButtonUI;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Swing-based docking.
 *
 */
public class SwingDockable implements Dockable, IconDockable {

    static {
        // Runs once when the class loads, so these addons are registered with LookAndFeelAddons
        // before any DockingView is built. Any failure is only printed, and the class still loads.
        try {
            LookAndFeelAddons.contribute(new JYDockingAddon());
            LookAndFeelAddons.contribute(new DockingAddon());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private JPanel panel;

    private final DockingView view;

    private JComponent component;

    private final String description;

    private final String name;

    private final String title;

    private final Icon icon;

    private final JButton floatButton;

    private final JButton hideButton;

    DockingBar dockingBar;

    /**
     * Creates a new decorated dockable.
     */
    public SwingDockable(JComponent component, String title, Icon icon) {
        this(component, title, title, null, icon);
    }

    /**
     * Creates a new decorated dockable.
     */
    public SwingDockable(JComponent component, String title, String name, String description, Icon icon) {
        this.component = component;
        this.name = name;
        this.title = title;
        this.description = description;
        this.icon = icon;

        panel = new JPanel();
        panel.setLayout(new BorderLayout());

        view = new DockingView("DecoratedDockable", "DecoratedDockable", "DecoratedDockable");
        // The view's title comes from name, not title; with the three-argument constructor both
        // are the same string.
        view.setTitle(name);
        view.setIcon(icon);
        view.setComponent(component);
        panel.add(view);

        // Float button
        ImageIcon floatButtonIcon = new ImageIcon(getClass().getResource("floating.png"));
        // Hidden until a docking bar is set; pressing it asks the bar to float this dockable in
        // its own frame.
        floatButton = new TitleButton(floatButtonIcon);
        floatButton.setToolTipText("Float");
        floatButton.setVisible(false);
        floatButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dockingBar.remove(getDockable(), true);
            }
        });
        view.getTitleBar().add(floatButton);

        // Hide button
        ImageIcon hideButtonIcon = new ImageIcon(getClass().getResource("hideToolWindow.png"));
        // Pressing it calls insert with false, which hides whatever the bar currently shows and
        // hides its container.
        hideButton = new TitleButton(hideButtonIcon);
        hideButton.setToolTipText("Hide");
        hideButton.setVisible(false);
        hideButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dockingBar.insert(getDockable(), false);
            }
        });
        view.getTitleBar().add(hideButton);
    }

    public JComponent getComponent2() {
        return component;
    }

    /**
     * Swaps an empty Container into the view and returns the original component, so the caller can
     * reparent it, for example into a floating frame.
     */
    public JComponent detachComponent() {
        view.setComponent(new Container());
        return component;
    }

    /**
     * Puts the component back into the view; SwingDockingBar calls this after taking the component
     * out of the floating frame.
     */
    public void dispose() {
        view.setComponent(component);
    }

    /**
     * Convenience method to make the SwingDockable accessible from within the {@link ActionListener}.
     *
     * @return This dockable
     */
    final Dockable getDockable() {
        return this;
    }

    public JComponent getContentPanel() {
        return panel;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setDockingBar(DockingBar dockingBar) {
        this.dockingBar = dockingBar;
        // Both buttons show only while a bar is set, since their listeners dereference dockingBar.
        floatButton.setVisible(dockingBar != null);
        hideButton.setVisible(dockingBar != null);
    }

    /**
     * Returns the view. This implementation returns the component as returned by {@link #getComponent2()}.
     *
     * @return the view
     */
    public Object getView() {
        return getComponent2();
    }

    /**
     * Not a plain getter: each call detaches the component from the view.
     */
    public Object getComponent() {
        return detachComponent();
    }

    public Object getContent() {
        return getContentPanel();
    }

    /**
     * Button.
     */
    final static class TitleButton extends JButton {

        /**
         * JButton's constructor calls updateUI, so this flat, non-focusable, rollover style is set
         * at construction and set again whenever the look and feel is updated. Because the method
         * is final, subclasses cannot change it.
         */
        public final void updateUI() {
            setUI(new TitleButtonUI());
            setOpaque(false);
            setRolloverEnabled(true);
            setContentAreaFilled(false);
            setMargin(new Insets(0, 0, 0, 0));
            setDefaultCapable(false);
            setFocusable(false);
        }

        public TitleButton(Icon icon) {
            super(icon);
            setBorder(BorderFactory.createEmptyBorder());
        }

        public TitleButton() {
            setBorder(BorderFactory.createEmptyBorder());
        }
    }

    final static class TitleButtonUI extends MetalButtonUI {

        @Override
        protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
            // The cast holds because only TitleButton installs this UI.
            TitleButton button = (TitleButton) c;
            if (button.getModel().isArmed() && button.getModel().isPressed()) {
                // While the button is armed and pressed, the icon is painted one pixel further
                // left as press feedback; a new Rectangle leaves the passed one unchanged.
                iconRect = new Rectangle(iconRect.x - 1, iconRect.y, iconRect.width, iconRect.height);
            }
            super.paintIcon(g, c, iconRect);
        }
    }
}
