/*
 * Drives dragging tabs between tabbed panes and activates panes on mouse presses and focus
 * changes. The instance listens to all key, mouse and focus events through the Toolkit. startDrag
 * creates a drop indicator in the root pane's drag layer. dragOver then moves that indicator over
 * a tab area or a pane half. finishDrag turns it into a move, or into a popup menu. Escape or Alt
 * calls cancelDrag instead. A non-null indicator is what marks a drag as running. tabPane and
 * dragTarget are shared with PopupCloseListener, which clears them.
 */
package com.jidesoft.dnd;

import com.jidesoft.plaf.basic.BasicJideTabbedPaneUI;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideCursors;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.ActivationSource;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.security.AccessController;

import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

class TabDragListener implements AWTEventListener, SwingConstants {

    /**
     * Set by startDrag and nulled by resetState or cancelDrag; isDragging tests only this field.
     */
    private com.jidesoft.swing.DropIndicator indicator;
    private JRootPane rootPane;
    private JLayeredPane layeredPane;
    private DraggableTabPane owner;
    /**
     * Package-private so PopupCloseListener can clear it and dragTarget when the menu closes.
     */
    TabbedContentPane tabPane;
    Component dragTarget;
    /**
     * Recorded only when the owner shows a drag cursor, so finishing or cancelling hides the glass
     * pane only if startDrag made it visible.
     */
    protected boolean glassPaneWasVisible;
    protected Cursor savedCursor;

    public TabDragListener(DraggableTabPane owner) {
        this.owner = owner;
        installListener();
    }

    private void installListener() {
        // When disabled, no events arrive, so mouse or focus activation and the Escape or Alt
        // cancel never run.
        if (isListenerDisabled()) {
            return;
        }
        try {
            AccessController.doPrivileged(new RegisterListenerAction(this));
        } catch (SecurityException e) {
            // A refused registration is rethrown unchecked, so the constructor fails.
            throw new RuntimeException(e);
        }
    }

    private boolean isListenerDisabled() {
        if (com.jidesoft.utils.SecurityUtils.isAWTEventListenerDisabled()) {
            return true;
        }
        // The property must be exactly "true"; any other value, including its default "false",
        // leaves the listener on.
        return "true".equals(com.jidesoft.utils.SecurityUtils.getProperty("jide.disableAWTEventListener", "false"));
    }

    public void eventDispatched(AWTEvent event) {
        // Called for events anywhere in the application, not only inside owner, so each handler
        // first maps the event to a tab pane of owner.
        handleEvent(event);
    }

    private void handleEvent(AWTEvent event) {
        int id = event.getID();
        // mouse clicked, pressed or released
        if (id == 500 || id == 501 || id == 502) {
            // A press, release or click on a tab pane drops any pending activation, unless the
            // source is an ActivationSource with activation turned off.
            if (!(event.getSource() instanceof ActivationSource)
                    || ((ActivationSource) event.getSource()).isActivationEnabled()) {
                if (findTargetComponent(event) instanceof TabbedContentPane) {
                    owner.pendingActivation = null;
                }
            }
        }

        // mouse clicked or pressed: activate the pane under the mouse and all enclosing panes
        if (event.getID() == 500 || event.getID() == 501) {
            if (event.getSource() instanceof ActivationSource
                    && !((ActivationSource) event.getSource()).isActivationEnabled()) {
                return;
            }
            // target is the nearest tab pane above the deepest component under the mouse.
            Component target = findTargetComponent(event);
            if (target != null && target instanceof TabbedContentPane) {
                Container container = target.getParent();
                if (container instanceof TabContainer) {
                    ((TabContainer) container).activate((TabPage) target);
                } else {
                    // A pane with no TabContainer parent may sit alone in a TabHost window; its
                    // page is then activated through the host's tab pane.
                    Container owner4 = ((TabbedContentPane) target).getTopLevelAncestor();
                    if (owner4 instanceof TabHost) {
                        ((TabHost) owner4).getTabPane().activate(((TabHost) owner4).getTabPage());
                    }
                }
                // Walks outward one enclosing tab pane per pass until findTabPaneAncestor returns
                // null. For example, pane A inside a page of pane B activates A, then B.
                Component current = target;
                while (current != null) {
                    current = TabUtils.findTabPaneAncestor(current.getParent(), owner);
                    if (current instanceof TabbedContentPane) {
                        Container parent = current.getParent();
                        if (parent instanceof TabContainer) {
                            ((TabContainer) parent).activate((TabPage) current);
                        }
                    }
                }
            }
            // Clicks and presses stop here and never reach the key or focus handling.
            return;
        }

        // key pressed: escape (27) or alt (18) cancels the drag
        if (event.getID() == 401) {
            int keyCode = ((KeyEvent) event).getKeyCode();
            // Escape or Alt only cancels while a drag runs; other pressed keys fall through and
            // are dropped by the focus-gained check.
            if (keyCode == 27 || ((KeyEvent) event).getKeyCode() == 18) {
                if (!isDragging()) {
                    return;
                }
                cancelDrag();
                return;
            }
        }

        // focus gained
        if (event.getID() != 1004) {
            return;
        }
        if (!(event instanceof FocusEvent)) {
            return;
        }
        // Focus activation stays on unless this property is exactly "false"; its default is the
        // empty string.
        if ("false".equals(com.jidesoft.utils.SecurityUtils.getProperty("DocumentPane.autoActivateFocusOwner", ""))) {
            return;
        }
        Component target = findTargetComponent(event);
        if (target == null) {
            Component component = ((FocusEvent) event).getComponent();
            Component oppositeComponent = ((FocusEvent) event).getOppositeComponent();
            Component focusedPane = TabUtils.findTabPaneAncestor(component, owner);
            Component oppositePane = TabUtils.findTabPaneAncestor(oppositeComponent, owner);
            // Applies when focus leaves a tab pane for a component outside every tab pane that
            // still has a tab ancestor.
            if (oppositePane != null && focusedPane == null
                    && TabUtils.findNextTabAncestor(component, owner) != null) {
                // move the focus into the nearest tab pane found below the focused component's ancestors
                Container parent = component.getParent();
                // Climbs one parent at a time, searching each level for a first TabbedContentPane
                // child, until one is found or the top is passed.
                while (focusedPane == null && parent != null) {
                    focusedPane = JideSwingUtilities.getFirstChildOf(TabbedContentPane.class, parent);
                    parent = parent.getParent();
                }
                if (focusedPane != null) {
                    focusedPane.requestFocusInWindow();
                }
            }
            return;
        }
        if (!(target instanceof TabbedContentPane)) {
            return;
        }
        DraggableTabPane tabPaneOf = TabUtils.getTabPaneOf((TabbedContentPane) target);
        if (tabPaneOf == null) {
            return;
        }
        // A pending activation of a different page takes precedence, so the focus change does not
        // override it.
        if (tabPaneOf.pendingActivation != null && tabPaneOf.resolvePage(tabPaneOf.pendingActivation) != target) {
            return;
        }
        tabPaneOf.activate((TabPage) target);
    }

    private Component findTargetComponent(AWTEvent event) {
        Component component = null;
        // Only mouse ids other than the four listed below are resolved by hit-testing. For those
        // four, component stays null, because the key and focus branch below does not match a
        // MouseEvent.
        if (event instanceof MouseEvent) {
            int id = event.getID();
            // dragged (506), entered (504), exited (505) and released (502) events are not resolved here
            if (id != 506 && id != 504 && id != 505 && id != 502) {
                MouseEvent mouseEvent = (MouseEvent) event;
                Component source = mouseEvent.getComponent();
                if (source == null) {
                    return null;
                }
                // The event's x and y are relative to its source component, which is why the
                // source is used for the hit test.
                component = SwingUtilities.getDeepestComponentAt(source, mouseEvent.getX(), mouseEvent.getY());
                return TabUtils.findTabPaneAncestor(component, owner);
            }
        }
        if ((event instanceof KeyEvent || event instanceof FocusEvent) && event.getSource() instanceof Component) {
            component = (Component) event.getSource();
        }
        return TabUtils.findTabPaneAncestor(component, owner);
    }

    private JRootPane findRootPane() {
        // Throws instead of returning null, so every caller can dereference the result directly.
        Container ancestorOfClass = SwingUtilities.getAncestorOfClass(JRootPane.class, owner);
        if (!(ancestorOfClass instanceof JRootPane)) {
            throw new RuntimeException("Cannot find top level container.");
        }
        return (JRootPane) ancestorOfClass;
    }

    private JRootPane ensureRootPane() {
        // Looked up again on every call and cached in rootPane, instead of reusing an earlier
        // value.
        rootPane = findRootPane();
        return rootPane;
    }

    void startDrag(Component component, TabbedContentPane tabbedPane, int index) {
        // When the component is a DraggableTabPane it becomes the new owner. The drag is then
        // refused if grouping or reordering is disallowed, or if the pane has one page or none.
        if (component instanceof DraggableTabPane) {
            owner = (DraggableTabPane) component;
            if (!owner.isGroupAllowed()) {
                return;
            }
            if (!owner.isReorderAllowed()) {
                return;
            }
            if (owner.getPageCount() <= 1) {
                return;
            }
        }
        // A negative index means no tab was hit, so no drag starts and isDragging stays false.
        if (index < 0) {
            return;
        }
        if (owner.isShowDragCursor()) {
            // The glass pane is made visible only if it was hidden, and its cursor is saved so
            // finishDrag, cancelDrag or clearIndicator can restore it.
            glassPaneWasVisible = ensureRootPane().getGlassPane().isVisible();
            if (!glassPaneWasVisible) {
                savedCursor = ensureRootPane().getGlassPane().getCursor();
                ensureRootPane().getGlassPane().setVisible(true);
            }
        }

        this.tabPane = tabbedPane;
        dragTarget = tabbedPane.getComponentAt(index);
        // Creating the indicator is what starts the drag as far as isDragging is concerned; it
        // stays hidden until dragOver places it.
        indicator = new com.jidesoft.swing.DropIndicator(this.tabPane.getTabShape());
        indicator.setStyle(owner.isOutlineIndicator() ? 2 : 0);
        indicator.setVisible(false);
        layeredPane = ensureRootPane().getLayeredPane();
        // DRAG_LAYER keeps the indicator above the normal content of the window.
        layeredPane.add(indicator, JLayeredPane.DRAG_LAYER);
    }

    private Rectangle toLayerBounds(Rectangle bounds, Component container) {
        // Bounds are measured in container coordinates and converted to the layered pane that
        // holds the indicator.
        return SwingUtilities.convertRectangle(container, bounds, layeredPane);
    }

    private void repaintIndicator() {
        indicator.repaint();
        layeredPane.repaint();
    }

    /**
     * x and y are in owner coordinates; component is not used.
     */
    void dragOver(Component component, int x, int y) {
        if (!isDragging()) {
            return;
        }
        Component findComponentAt = owner.findComponentAt(x, y);
        // Outside any component the indicator is left with no target, so finishDrag only resets
        // the state.
        if (findComponentAt == null) {
            if (owner.isShowDragCursor()) {
                ensureRootPane().getGlassPane().setCursor(JideCursors.getPredefinedCursor(23));
            }
            indicator.setTarget(null);
            indicator.setVisible(false);
            indicator.setActive(false);
            return;
        }
        if (owner.isShowDragCursor()) {
            ensureRootPane().getGlassPane().setCursor(JideCursors.getPredefinedCursor(22));
        }

        // The cast assumes that the ancestor found for a hit component of owner is a
        // TabbedContentPane.
        TabbedContentPane tabbedContentPane = (TabbedContentPane) TabUtils.findTabPaneAncestor(findComponentAt, owner);
        if (tabbedContentPane == null) {
            return;
        }
        // over the tab area: drop into this pane
        if (findComponentAt.equals(((BasicJideTabbedPaneUI) tabbedContentPane.getUI()).getTabPanel())) {
            Rectangle bounds = tabbedContentPane.getBounds();
            indicator.setVisible(true);
            indicator.setActive(true);
            indicator.setTarget(tabbedContentPane);
            indicator.setSide(1);
            if (tabbedContentPane.getTabPlacement() != 1) {
                bounds.height -= indicator.getTabAreaHeight();
            } else {
                bounds.y += indicator.getTabAreaHeight();
                bounds.height -= indicator.getTabAreaHeight();
            }
            indicator.setBounds(toLayerBounds(bounds, owner));
            repaintIndicator();
            return;
        }

        Point convertPoint = SwingUtilities.convertPoint(owner, x, y, tabbedContentPane);
        int computeDropZone = TabUtils.computeDropZone(tabbedContentPane, convertPoint.x, convertPoint.y);
        boolean canSplitBelow = false;
        boolean canSplitRight = false;
        // A lone child may split both ways; otherwise group orientation 0 allows only a split
        // below, and any other orientation only a split to the right.
        if (owner.isSplitAllowed()) {
            if (owner.getComponentCount() == 1) {
                canSplitBelow = true;
                canSplitRight = true;
            } else if (owner.getGroupOrientation() == 0) {
                canSplitBelow = true;
            } else {
                canSplitRight = true;
            }
        }
        if (owner.isGroupAllowed()) {
            // the only tab of a pane cannot split its own pane
            if (tabPane.equals(tabbedContentPane) && tabPane.getTabCount() == 1) {
                canSplitRight = false;
                canSplitBelow = false;
            }
        } else {
            canSplitRight = false;
            canSplitBelow = false;
        }

        // 5 is the bottom half of the pane
        if (computeDropZone == 5 && canSplitBelow) {
            Rectangle bounds2 = tabbedContentPane.getBounds();
            indicator.setVisible(true);
            indicator.setActive(true);
            indicator.setTarget(tabbedContentPane);
            indicator.setSide(computeDropZone);
            // Integer halving: y 100 and height 301 give y 250 and height 150.
            bounds2.y += bounds2.height / 2;
            bounds2.height /= 2;
            indicator.setBounds(toLayerBounds(bounds2, owner));
            repaintIndicator();
            return;
        }
        // 3 is the right half of the pane
        if (computeDropZone == 3 && canSplitRight) {
            Rectangle bounds3 = tabbedContentPane.getBounds();
            indicator.setVisible(true);
            indicator.setActive(true);
            indicator.setTarget(tabbedContentPane);
            indicator.setSide(computeDropZone);
            bounds3.x += bounds3.width / 2;
            bounds3.width /= 2;
            indicator.setBounds(toLayerBounds(bounds3, owner));
            repaintIndicator();
            return;
        }
        // Any other zone hides the indicator and makes it inactive, but keeps the target so
        // finishDrag can show the popup menu for that pane.
        indicator.setBounds(0, 0, 0, 0);
        indicator.setVisible(false);
        indicator.setActive(false);
        indicator.setTarget(tabbedContentPane);
    }

    /**
     * Restores the cursor and hides the indicator, but keeps it in the layer, so isDragging stays
     * true.
     */
    void clearIndicator() {
        if (owner.isShowDragCursor()) {
            ensureRootPane().getGlassPane().setCursor(savedCursor);
        }
        if (indicator == null) {
            return;
        }
        indicator.setVisible(false);
        indicator.setActive(false);
        indicator.setTarget(null);
    }

    void finishDrag(Component component, Point point) {
        if (!isDragging()) {
            return;
        }
        if (owner.isShowDragCursor()) {
            if (!glassPaneWasVisible) {
                ensureRootPane().getGlassPane().setVisible(glassPaneWasVisible);
                ensureRootPane().getGlassPane().setCursor(savedCursor);
            }
        }
        if (indicator != null) {
            // An active indicator moves the page. Side 5 makes a new group after the target's
            // group with orientation 0, side 3 does the same with 1, and side 1 joins the target's
            // group.
            if (indicator.isActive()) {
                Component target = indicator.getTarget();
                int side = indicator.getSide();
                if (side == 5) {
                    owner.moveToNewGroup(getComponentName(dragTarget), owner.getGroupIndex(target) + 1, 0);
                } else if (side == 3) {
                    owner.moveToNewGroup(getComponentName(dragTarget), owner.getGroupIndex(target) + 1, 1);
                } else if (side == 1) {
                    owner.moveToGroup(getComponentName(dragTarget), owner.getGroupIndex(target));
                }
                resetState();
                return;
            }
            if (indicator.getTarget() != null) {
                // Runs before resetState, because setupPopupMenu reads tabPane and dragTarget
                // while building the menu.
                showPopupMenu(component, point, (TabbedContentPane) indicator.getTarget(), dragTarget, false);
            }
        }
        resetState();
    }

    /**
     * Removes the indicator from the layer and nulls it, which ends the drag for isDragging.
     */
    private void resetState() {
        indicator.setVisible(false);
        layeredPane.remove(indicator);
        indicator = null;
        layeredPane = null;
        tabPane = null;
        dragTarget = null;
    }

    /**
     * location is adjusted in place, so the caller's Point changes.
     */
    public void showPopupMenu(Component component, Point location, TabbedContentPane popupMenu,
                              Component context, boolean allowTabGroup) {
        if (!owner.isPopupMenuEnabled()) {
            return;
        }
        JPopupMenu menu = new JidePopupMenu();
        // The close listener clears tabPane and dragTarget once the menu is closed or cancelled.
        owner.setupPopupMenu(menu, context, tabPane, popupMenu, allowTabGroup);
        menu.addPopupMenuListener(new PopupCloseListener(this));
        owner.customizePopupMenu(menu, getComponentName(context), popupMenu, allowTabGroup);
        // The menu is flipped whenever its orientation differs from the owner's, so its item order
        // matches the owner's.
        if (menu.getComponentOrientation().isLeftToRight() != owner.getComponentOrientation().isLeftToRight()) {
            JideSwingUtilities.toggleRTLnLTR(menu);
        }
        // If setup and customization left no items, nothing is shown.
        if (menu.getComponentCount() <= 0) {
            return;
        }
        // keep the menu inside the owner's bounds
        if (location.x + menu.getPreferredSize().width >= owner.getWidth()) {
            location.x -= menu.getPreferredSize().width;
            if (location.x < 0) {
                location.x = 0;
            }
        }
        if (location.y + menu.getPreferredSize().height >= owner.getHeight()) {
            location.y -= menu.getPreferredSize().height;
            if (location.y < 0) {
                location.y = 0;
            }
        }
        menu.show(component, location.x, location.y);
    }

    private boolean isDragging() {
        return indicator != null;
    }

    private void cancelDrag() {
        // The glass pane and cursor are restored before the indicator check; handleEvent calls
        // this only while dragging.
        if (owner.isShowDragCursor()) {
            if (!glassPaneWasVisible) {
                ensureRootPane().getGlassPane().setVisible(glassPaneWasVisible);
                ensureRootPane().getGlassPane().setCursor(savedCursor);
            }
        }
        if (indicator == null) {
            return;
        }
        indicator.setVisible(false);
        layeredPane.remove(indicator);
        indicator = null;
        // The layered pane is repainted so the removed indicator's pixels disappear at once.
        layeredPane.repaint();
        tabPane = null;
        dragTarget = null;
    }

    public String getComponentName(Component component) {
        // Uses the current owner, which startDrag may have replaced.
        return owner.getNameOf(component);
    }
}
