/*
 * Mouse listener on a tab page that drives tab dragging for a DraggableTabPane. The pane and its
 * drag listener are looked up on press, enter or exit. They come from the source's parent or, for
 * a page whose parent is not that pane, from the TabHost window holding it. A left press starts a
 * drag and records each tab's bounds. Dragging inside the tab strip selects the tab under the
 * cursor; any other drag goes to the drag listener in pane coordinates, and a release finishes the
 * drag. Popup triggers open the drag listener's popup menu for the tab under the cursor.
 */
package com.jidesoft.dnd;

import com.jidesoft.plaf.JideTabbedPaneUI;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class TabMouseHandler extends MouseInputAdapter implements SwingConstants {
    private DraggableTabPane tabPane;
    private JComponent source;
    /**
     * Set together with tabPane and used to start, track and finish drags and to show the popup
     * menu.
     */
    private TabDragListener dragController;
    /**
     * Bounds of each tab in the source component, recorded when a drag starts.
     */
    private Rectangle[] tabBounds;

    private boolean dragArmed = false;

    public TabMouseHandler(JComponent source) {
        this.source = source;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Pressed, released and clicked each check the popup trigger first, since platforms differ
        // on which of these events reports it.
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
            return;
        }

        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }

        if (tabPane == null) {
            // The cast requires the page's parent to be a DraggableTabPane when the first press
            // arrives before the pane is known.
            tabPane = (DraggableTabPane) source.getParent();
            dragController = tabPane.getDragListener();
        }

        if (tabPane == null) {
            return;
        }
        if (!tabPane.isDraggable()) {
            return;
        }

        TabbedContentPane contentPane = (TabbedContentPane) source;
        // tabForCoordinate returns -1 when no tab is under the point, and that index is passed to
        // startDrag unchanged.
        int dragIndex = contentPane.getUI().tabForCoordinate(contentPane, e.getX(), e.getY());
        dragController.startDrag(tabPane, contentPane, dragIndex);

        // The bounds are taken at press time, so mouseDragged hit-tests against the layout the
        // drag began with rather than the live one.
        tabBounds = new Rectangle[contentPane.getTabCount()];
        for (int i = 0; i < tabBounds.length; i++) {
            tabBounds[i] = contentPane.getUI().getTabBounds(contentPane, i);
        }
    }

    /**
     * At this point, there are two possible modes: Select tabs in the same pane as the one you started to drag on, or
     * emulate dragging the tab pane itself across the screen. A mode switch is done by simply changing the source for
     * mouseDragged.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (tabPane == null) {
            return;
        }

        Component src;
        if (tabPane.isDraggable()) {
            // The tab strip comes from the JideTabbedPaneUI, so the event source must be a
            // JideTabbedPane using that UI.
            src = ((JideTabbedPaneUI) ((JideTabbedPane) e.getSource()).getUI()).getTabPanel();
            Point in = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), src);
            if (src.contains(in)) {
                dragController.clearIndicator();
                TabbedContentPane contentPane =
                        (TabbedContentPane) TabUtils.findTabPaneAncestor((Component) e.getSource(), tabPane);
                if (contentPane == null) {
                    return;
                }
                // Only events whose source is the page itself go on; events from a component
                // nested inside it stop here.
                if (e.getSource() != contentPane) {
                    return;
                }
                if (contentPane.getTabCount() <= 1) {
                    return;
                }
                if (tabBounds == null) {
                    return;
                }

                // Example: with tab bounds at x 0 to 79 and 80 to 159 and the cursor at x 100,
                // tabIndex becomes 1; a point outside every recorded tab leaves -1 and the drag is
                // ignored.
                int tabIndex = -1;
                for (int i = 0; i < tabBounds.length; ++i) {
                    if (tabBounds[i].contains(e.getPoint())) {
                        tabIndex = i;
                        break;
                    }
                }

                if (tabIndex == -1) {
                    return;
                }

                if (tabIndex == contentPane.getSelectedIndex()) {
                    return;
                }

                // The pages' flags decide the switch: a disabled current page always blocks it,
                // and a disabled target page blocks it only when the pane cannot rearrange.
                FeatureFlags oldFlag = tabPane.flagsOf(tabPane.pageOf(contentPane.getSelectedComponent()));
                FeatureFlags newFlag = tabPane.flagsOf(tabPane.pageOf(contentPane.getComponentAt(tabIndex)));

                if (!oldFlag.isEnabled()) {
                    return;
                }
                if (!tabPane.canRearrange() && !newFlag.isEnabled()) {
                    return;
                }

                // select the tab under the mouse and re-attach every page
                oldFlag.fireDocumentEvent(6004);
                contentPane.setSelectedIndex(tabIndex);

                for (int i = 0; i < contentPane.getTabCount(); i++) {
                    Component page = contentPane.getComponentAt(i);
                    contentPane.attach(tabPane.flagsOf(tabPane.pageOf(page)));
                }

                oldFlag.fireDocumentEvent(6005);
                return;
            }
        }
        // Reached when the pane is not draggable or the point lies outside the tab strip.
        src = (Component) e.getSource();

        // dragOver receives the point relative to tabPane, not to the page.
        Point trans = SwingUtilities.convertPoint(src, e.getX(), e.getY(), tabPane);
        if (tabPane == null) {
            return;
        }
        dragController.dragOver(tabPane, trans.x, trans.y);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }

        if (tabPane == null) {
            return;
        }

        if (dragArmed) {
            dragArmed = false;
            return;
        }
        // finishDrag gets the point in the source's own coordinates, unlike dragOver.
        dragController.finishDrag((Component) e.getSource(), e.getPoint());
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (tabPane != null) {
            return;
        }

        // A parent other than a DraggableTabPane means the page is detached, so the pane comes
        // from the top-level window, which must be a TabHost.
        Container container = source.getParent();
        if (!(container instanceof DraggableTabPane)) {
            tabPane = ((TabHost) source.getTopLevelAncestor()).getTabPane();
            dragController = tabPane.getDragListener();
            return;
        }

        tabPane = (DraggableTabPane) container;
        dragController = tabPane.getDragListener();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (tabPane == null) {
            tabPane = (DraggableTabPane) source.getParent();
            dragController = tabPane.getDragListener();
        }

        if (tabPane == null) {
            return;
        }
        // Leaving the page puts the pane's cursor back to the default.
        tabPane.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
        }
    }

    /**
     * Displays the popup menu.
     */
    private void showPopupMenu(MouseEvent e) {
        Component eventSource = (Component) e.getSource();
        TabbedContentPane contentPane = (TabbedContentPane) TabUtils.findTabPaneAncestor(eventSource, tabPane);
        if (contentPane == null) {
            return;
        }

        // A negative index means no tab is under the point; otherwise the page at that index and
        // the point in source coordinates go to the drag listener.
        int index = contentPane.indexAtLocation(e.getX(), e.getY());
        if (index < 0) {
            return;
        }
        if (index < contentPane.getTabCount()) {
            Component component = contentPane.getComponentAt(index);
            dragController.showPopupMenu(eventSource, e.getPoint(), contentPane, component, true);
        }
    }
}
