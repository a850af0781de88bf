/*
 * Wraps each window's main container in two nested JideSplitPanes: a central content panel sits
 * between four side panels (top, left, bottom, right), which start hidden. Per-window state is
 * kept in four synchronized maps keyed by the window container. installSplitLayout builds the
 * panes and fills the maps. addComponent, removeComponent, getContentPane and setSplitSize look
 * everything up through those maps, so installSplitLayout must run first for that window.
 * uninstallSplitLayout drops the four map entries for the window. layoutMode decides which pane is
 * outer and which side pair each pane holds.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import com.jidesoft.swing.JideSplitPane;

public class SplitApplicationLayout
extends AbstractApplicationPlugin {
    /**
     * With 1, the outer pane has orientation 1 and holds the top and bottom panels; any other
     * value swaps the two orientations and the two side pairs. Nothing in this class changes the
     * default of 1.
     */
    private int layoutMode = 1;
    /**
     * The four maps hold, per window: the wrapper panel; a two-element list [outer pane, inner
     * pane]; the side panels in the order top, left, bottom, right; and the content panel.
     */
    private Map wrapperPanels = Collections.synchronizedMap(new HashMap());
    private Map splitLists = Collections.synchronizedMap(new HashMap());
    private Map sidePanels = Collections.synchronizedMap(new HashMap());
    private Map contentPanels = Collections.synchronizedMap(new HashMap());

    public SplitApplicationLayout(GUIApplication application2) {
        super(application2);
    }

    protected void installSplitLayout(Container container) {
        // A window that is already installed is skipped, so a second call does not nest another
        // wrapper.
        if (this.wrapperPanels.containsKey(container)) {
            return;
        }
        JPanel wrapperPanel = new JPanel(new BorderLayout(0, 0));
        wrapperPanel.setOpaque(false);
        JPanel contentPanel = new JPanel(new BorderLayout(0, 0));
        contentPanel.setOpaque(false);
        JPanel topPanel = new JPanel(new BorderLayout(0, 0));
        JPanel leftPanel = new JPanel(new BorderLayout(0, 0));
        JPanel bottomPanel = new JPanel(new BorderLayout(0, 0));
        JPanel rightPanel = new JPanel(new BorderLayout(0, 0));
        topPanel.setOpaque(false);
        leftPanel.setOpaque(false);
        bottomPanel.setOpaque(false);
        rightPanel.setOpaque(false);
        // Only the content panel shows at first; a side stays hidden until something makes it
        // visible.
        topPanel.setVisible(false);
        leftPanel.setVisible(false);
        bottomPanel.setVisible(false);
        rightPanel.setVisible(false);
        JideSplitPane outerBox;
        JideSplitPane innerBox;
        if (this.layoutMode == 1) {
            outerBox = new JideSplitPane(1);
            innerBox = new JideSplitPane(0);
            // In each pane, the middle child gets the "vary" constraint and both side panels get
            // "flexible".
            outerBox.add((Component)topPanel, "flexible");
            outerBox.add((Component)innerBox, "vary");
            outerBox.add((Component)bottomPanel, "flexible");
            innerBox.add((Component)leftPanel, "flexible");
            innerBox.add((Component)contentPanel, "vary");
            innerBox.add((Component)rightPanel, "flexible");
        } else {
            outerBox = new JideSplitPane(0);
            innerBox = new JideSplitPane(1);
            outerBox.add((Component)leftPanel, "flexible");
            outerBox.add((Component)innerBox, "vary");
            outerBox.add((Component)rightPanel, "flexible");
            innerBox.add((Component)topPanel, "flexible");
            innerBox.add((Component)contentPanel, "vary");
            innerBox.add((Component)bottomPanel, "flexible");
        }
        wrapperPanel.add((Component)outerBox, "Center");
        // The wrapper goes into the container that DockingSupport returns for this window, not
        // into the window itself. A layout there that is not a BorderLayout is replaced, so adding
        // the wrapper without a constraint puts it in the center.
        Container layoutContainer = DockingSupport.getMainContainer(this.getApplicationUIManager2(), (RootPaneContainer)container);
        LayoutManager layoutManager = layoutContainer.getLayout();
        int guard = DataViewEvent.guard;
        if (guard == 0) {
            if (!(layoutManager instanceof BorderLayout)) {
                layoutContainer.setLayout(new BorderLayout(0, 0));
            }
            layoutContainer.add((Component)wrapperPanel);
            this.wrapperPanels.put(container, wrapperPanel);
        }
        List<Component> boxes = new ArrayList<Component>();
        boxes.add(outerBox);
        boxes.add(innerBox);
        this.splitLists.put(container, boxes);
        List<JPanel> sides = new ArrayList<JPanel>();
        sides.add(topPanel);
        sides.add(leftPanel);
        sides.add(bottomPanel);
        sides.add(rightPanel);
        this.sidePanels.put(container, sides);
        this.contentPanels.put(container, contentPanel);
        // These calls need splitLists and contentPanels to be filled first. Sides 8 and 1 start at
        // 0, side 4 at the window width and side 2 at its height. Example: an 800x600 window gives
        // 0, 0, 800, 600; a window not yet sized gives 0 for all four.
        this.setSplitSize(container, 8, 0);
        this.setSplitSize(container, 1, 0);
        this.setSplitSize(container, 4, container.getSize().width);
        this.setSplitSize(container, 2, container.getSize().height);
    }

    protected void uninstallSplitLayout(Container container) {
        this.wrapperPanels.remove(container);
        this.splitLists.remove(container);
        this.sidePanels.remove(container);
        this.contentPanels.remove(container);
    }

    /**
     * When DataViewEvent.guard is zero, container2 is used only in the first check. The component
     * always goes into the window's content panel at CENTER. IllegalStateException is thrown when
     * container2 and the wrapper are both null, or when the window has no content panel. With
     * BorderLayout, a second CENTER add takes over the layout slot, but the earlier component
     * stays a child.
     */
    public void addComponent(Container container, Container container2, Component component) {
        int guard = DataViewEvent.guard;
        Container wrapperPanel = (Container)this.wrapperPanels.get(container);
        Container target = container2;
        if (guard == 0) {
            if (target == null && wrapperPanel == null) {
                throw new IllegalStateException("SplitApplicationUI is not property initialized to accept a component for the given window.");
            }
            target = (Container)this.contentPanels.get(container);
            if (target == null) {
                throw new IllegalStateException("SplitApplicationUI is not property initialized to accept a component for the given window.");
            }
            target.add(component, "Center");
            target.invalidate();
            return;
        }
        target.invalidate();
        throw new IllegalStateException("SplitApplicationUI is not property initialized to accept a component for the given window.");
    }

    /**
     * Applies the same checks as addComponent and removes the component from the window's content
     * panel. invalidate marks the panel for re-layout at the next validate.
     */
    public void removeComponent(Container container, Container container2, Component component) {
        int guard = DataViewEvent.guard;
        Container wrapperPanel = (Container)this.wrapperPanels.get(container);
        Container target = container2;
        if (guard == 0) {
            if (target == null && wrapperPanel == null) {
                throw new IllegalStateException("SplitApplicationUI is not property initialized to accept a component for the given window.");
            }
            target = (Container)this.contentPanels.get(container);
            if (target == null) {
                throw new IllegalStateException("SplitApplicationUI is not property initialized to accept a component for the given window.");
            }
            target.remove(component);
            target.invalidate();
            return;
        }
        target.invalidate();
        throw new IllegalStateException("SplitApplicationUI is not property initialized to accept a component for the given window.");
    }

    /**
     * Returns null for a window that was never installed or has been uninstalled.
     */
    public Container getContentPane(Container container) {
        return (Container)this.contentPanels.get(container);
    }

    /**
     * In mode 1, sides 8 and 4 move the first and second dividers of the outer pane, and sides 1
     * and 2 move those of the inner pane. Sides 8 and 4 also set the content panel's preferred
     * size to size by 100; sides 1 and 2 set it to 100 by size. Example: side 4 with size 640 in
     * mode 1 moves outer divider 1 to 640, and the content panel's preferred size becomes 640x100.
     * Other side values change nothing. A window that was never installed gives a
     * NullPointerException.
     */
    public void setSplitSize(Container container, int side, int size) {
        int guard = DataViewEvent.guard;
        List list = (List)this.splitLists.get(container);
        int key = this.layoutMode;
        if (guard == 0) {
            if (key == 1) {
                switch (side) {
                    case 8: {
                        ((JideSplitPane)list.get(0)).setDividerLocation(0, size);
                        ((Container)this.contentPanels.get(container)).setPreferredSize(new Dimension(size, 100));
                        return;
                    }
                    case 1: {
                        ((JideSplitPane)list.get(1)).setDividerLocation(0, size);
                        ((Container)this.contentPanels.get(container)).setPreferredSize(new Dimension(100, size));
                        return;
                    }
                    case 4: {
                        ((JideSplitPane)list.get(0)).setDividerLocation(1, size);
                        ((Container)this.contentPanels.get(container)).setPreferredSize(new Dimension(size, 100));
                        return;
                    }
                    case 2: {
                        ((JideSplitPane)list.get(1)).setDividerLocation(1, size);
                        ((Container)this.contentPanels.get(container)).setPreferredSize(new Dimension(100, size));
                    }
                }
                return;
            }
            key = side;
        }
        // For any other layoutMode, each side moves the same divider index on the other pane,
        // matching the swapped nesting built by installSplitLayout.
        switch (key) {
            case 8: {
                ((JideSplitPane)list.get(1)).setDividerLocation(0, size);
                ((Container)this.contentPanels.get(container)).setPreferredSize(new Dimension(size, 100));
                if (guard == 0) return;
            }
            case 1: {
                ((JideSplitPane)list.get(0)).setDividerLocation(0, size);
                ((Container)this.contentPanels.get(container)).setPreferredSize(new Dimension(100, size));
                if (guard == 0) return;
            }
            case 4: {
                ((JideSplitPane)list.get(1)).setDividerLocation(1, size);
                ((Container)this.contentPanels.get(container)).setPreferredSize(new Dimension(size, 100));
                if (guard == 0) return;
            }
            case 2: {
                ((JideSplitPane)list.get(0)).setDividerLocation(1, size);
                ((Container)this.contentPanels.get(container)).setPreferredSize(new Dimension(100, size));
            }
        }
    }
}
