/*
 * Turns mouse and key input on a treemap view into probing, selection, drill-down, zoom and popup
 * menus on the model. One MouseAdapter serves as mouse, motion and wheel listener; drill and zoom
 * go through actions looked up by name in the view's ActionMap at event time, so input does
 * nothing when the view registers no such action. The drag start point is shared between press,
 * drag and release, and the rubber band works only when the view is a DefaultTreeMapView. Model
 * work is skipped whenever the view has no model.
 */
package com.daltevex.treemap;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The mouse and keyboard behavior of a treemap view: moving probes the node under the mouse and
 * shows its tooltip, a click selects it (with the menu shortcut key, adds or removes it), a double
 * click or the down key drills down, the up key drills up, the wheel zooms, a drag selects the
 * leaves inside the rubber band, and the popup trigger opens a menu with the node's links and the
 * entries added to the popup menu.
 */
public class DefaultTreeMapController implements TreeMapController {

    protected final TreeMapView _view;

    /**
     * Holds only template entries; showPopup copies them into a fresh menu on each trigger.
     */
    private final JPopupMenu popupMenu = new JPopupMenu();
    private boolean selectOnPopupTrigger = false;
    /**
     * Set on a left press and cleared on release; a non-null value is what lets a drag start the
     * rubber band.
     */
    private Point dragStart;

    private final MouseAdapter mouseHandler = new MouseAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
            probe(e.getPoint());
        }

        @Override
        public void mouseExited(MouseEvent e) {
            final TreeMapModel model = _view.getModel();
            if (model != null) {
                model.setProbing(null);
            }
            if (_view.getToolTip() != null) {
                _view.getToolTip().setNode(null);
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Focus is requested because the key bindings are registered for WHEN_FOCUSED only.
            _view.requestFocusInWindow();
            // The popup trigger is checked on both press and release because platforms differ in
            // which of the two reports it.
            if (e.isPopupTrigger()) {
                showPopup(e);
            } else if (SwingUtilities.isLeftMouseButton(e)) {
                dragStart = e.getPoint();
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (dragStart != null && _view instanceof DefaultTreeMapView) {
                final DefaultTreeMapView view = (DefaultTreeMapView) _view;
                // The band is created on the first drag event, from the press point, so a plain
                // click never makes one.
                if (view.getRubberBand() == null) {
                    view.startRubberBand(dragStart.x, dragStart.y);
                }
                view.stretchRubberBand(e.getX(), e.getY());
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showPopup(e);
                return;
            }
            if (_view instanceof DefaultTreeMapView && ((DefaultTreeMapView) _view).getRubberBand() != null) {
                final DefaultTreeMapView view = (DefaultTreeMapView) _view;
                // Holding Shift keeps the earlier selection and adds the leaves under the band.
                selectInside(view.getRubberBand(), (e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0);
                view.stopRubberBand();
            }
            dragStart = null;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            final TreeMapModel model = _view.getModel();
            if (model == null) {
                return;
            }
            // The first click of a double click arrives with count 1 and has already selected the
            // node, so this branch only drills down.
            if (e.getClickCount() >= 2) {
                final Action drillDown = _view.getActionMap().get("drillDown");
                if (drillDown != null) {
                    drillDown.actionPerformed(new ActionEvent(_view, ActionEvent.ACTION_PERFORMED, "drillDown"));
                }
                return;
            }
            final Object node = _view.getNode(e.getPoint());
            // Ctrl or Meta toggles the node; a click on empty space clears the selection without
            // them and does nothing with them.
            final boolean toggle = (e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK)) != 0;
            if (node == null) {
                if (!toggle) {
                    model.getSelectionSelection().clearSelection();
                }
            } else if (toggle) {
                model.getSelectionSelection().setSelected(node, !model.getSelectionSelection().isSelected(node));
            } else {
                List nodes = new ArrayList();
                nodes.add(node);
                model.setSelection(nodes);
            }
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            // A negative rotation, the wheel turned away from the user, zooms in.
            final Action action = _view.getActionMap().get(e.getWheelRotation() < 0 ? "zoomIn" : "zoomOut");
            if (action != null) {
                action.actionPerformed(new ActionEvent(_view, ActionEvent.ACTION_PERFORMED, null));
            }
        }
    };

    public DefaultTreeMapController(TreeMapView view) {
        this._view = view;
        view.addMouseListener(mouseHandler);
        view.addMouseMotionListener(mouseHandler);
        view.addMouseWheelListener(mouseHandler);
        // Page Down and Page Up mirror the wheel; these action names must match the ones the view
        // puts in its ActionMap.
        final InputMap inputMap = view.getInputMap(JComponent.WHEN_FOCUSED);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "drillDown");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "drillUp");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "zoomIn");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "zoomOut");
    }

    public TreeMapView getView() {
        return _view;
    }

    /**
     * The menu shown on the popup trigger; entries added to it show below the node's entries.
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public boolean isSelectOnPopupTrigger() {
        return selectOnPopupTrigger;
    }

    /**
     * Whether the popup trigger also selects the node under the mouse.
     */
    public void setSelectOnPopupTrigger(boolean selectOnPopupTrigger) {
        this.selectOnPopupTrigger = selectOnPopupTrigger;
    }

    protected void probe(Point point) {
        final TreeMapModel model = _view.getModel();
        if (model == null) {
            return;
        }
        final Object node = _view.getNode(point);
        // Setting probing only when the node changes avoids a model update on every move within
        // one node.
        if (model.getProbingSelection().getSelected() != node) {
            model.setProbing(node);
        }
        final TreeMapToolTip toolTip = _view.getToolTip();
        if (toolTip != null) {
            // Only leaves get a tooltip; moving onto a parent or empty space hides it.
            if (node != null && model.isLeaf(node)) {
                toolTip.showNode(node);
            } else {
                toolTip.setNode(null);
            }
            _view.repaint();
        }
    }

    /**
     * Selects the leaves whose shape meets the rectangle (screen coordinates); with add, keeps the
     * earlier selection.
     */
    protected void selectInside(Rectangle2D rectangle, boolean add) {
        final TreeMapModel model = _view.getModel();
        if (model == null || model.getCurrentRoot() == null) {
            return;
        }
        final List nodes = new ArrayList();
        // With add, the list starts from the current selection; the contains check below keeps
        // already selected leaves from being added twice.
        if (add) {
            nodes.addAll(model.getSelectionSelection().getSelectedSet());
        }
        // Walks only the subtree of the current root, skips leaves of size 0, and tests each
        // rendered shape in view coordinates.
        for (Object node : model.preorderEnumeration(model.getCurrentRoot())) {
            if (model.isLeaf(node) && model.getSize(node) > 0) {
                final Shape shape = _view.getRenderedShape(node);
                if (shape != null && shape.intersects(rectangle) && !nodes.contains(node)) {
                    nodes.add(node);
                }
            }
        }
        model.setSelection(nodes);
    }

    private void showPopup(MouseEvent e) {
        final TreeMapModel model = _view.getModel();
        if (model == null) {
            return;
        }
        final Object node = _view.getNode(e.getPoint());
        // An already selected node is left alone, so a popup inside a multiple selection keeps
        // that selection.
        if (node != null && selectOnPopupTrigger && !model.getSelectionSelection().isSelected(node)) {
            List nodes = new ArrayList();
            nodes.add(node);
            model.setSelection(nodes);
        }
        final JPopupMenu menu = new JPopupMenu();
        if (node != null && model.isLeaf(node)) {
            // One entry per URL or URI column of a leaf; a URL that cannot be turned into a URI
            // gets no entry.
            for (int column = 0; column < model.getColumnCount(); column++) {
                try {
                    final Component entry = createPopupMenuEntry(node, column);
                    if (entry != null) {
                        menu.add(entry);
                    }
                } catch (URISyntaxException ex) {
                    // a value that is no valid link gets no entry
                }
            }
        }
        // Template entries are copied rather than added, since a Swing component has only one
        // parent and adding it here would remove it from popupMenu; items without an action get a
        // wrapper that clicks the original, and components that are not menu items, such as
        // separators, are dropped.
        final Component[] extra = popupMenu.getComponents();
        if (extra.length > 0 && menu.getComponentCount() > 0) {
            menu.addSeparator();
        }
        for (Component component : extra) {
            if (component instanceof JMenuItem) {
                final JMenuItem original = (JMenuItem) component;
                menu.add(new JMenuItem(original.getAction() != null ? original.getAction() : new AbstractAction(original.getText()) {
                    public void actionPerformed(ActionEvent event) {
                        original.doClick();
                    }
                }));
            }
        }
        // An empty menu is not shown.
        if (menu.getComponentCount() > 0) {
            menu.show(_view, e.getX(), e.getY());
        }
    }

    /**
     * An entry that opens the node's link of a URL or URI column in the browser; null for other
     * columns and empty cells.
     */
    protected Component createPopupMenuEntry(Object nodeValue, int probeColumn) throws URISyntaxException {
        final TreeMapModel model = _view.getModel();
        final Class columnClass = model.getColumnClass(probeColumn);
        if (columnClass == null || !(URL.class.isAssignableFrom(columnClass) || URI.class.isAssignableFrom(columnClass))) {
            return null;
        }
        final Object value = model.getValueAt(nodeValue, probeColumn);
        if (value == null) {
            return null;
        }
        // toURI throws URISyntaxException for URLs that are not valid URIs; showPopup catches it
        // and skips the entry.
        final URI uri = value instanceof URL ? ((URL) value).toURI() : (URI) value;
        return new JMenuItem(new AbstractAction(model.getColumnName(probeColumn)) {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Without desktop support the entry does nothing; failures to browse are
                    // printed, not rethrown.
                    if (Desktop.isDesktopSupported()) {
                        Desktop.getDesktop().browse(uri);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
