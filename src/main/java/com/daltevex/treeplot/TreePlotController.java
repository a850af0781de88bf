/*
 * Turns input on a TreePlotView into changes to its model: mouse moves set the probed node and the
 * tooltip, left presses, drags and releases drive a rubber band, and clicks change the selection.
 * The up and down keys are bound to the names drillDown and drillUp. One MouseAdapter serves as
 * both the mouse and the motion listener, and its press, drag and release handlers share the
 * dragging flag. The model can be null, and the handlers that use it check for that first. The key
 * bindings only name actions, so they do something only if the view's action map holds them.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.TreeMapToolTip;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The mouse and keyboard behavior of a tree plot: moving probes the node under the mouse and
 * shows its tooltip, a click selects it (with the menu shortcut key, adds or removes it), a drag
 * selects the nodes inside the rubber band, a double click or the down key drills down and the up
 * key drills up.
 */
public class TreePlotController {

    private final TreePlotView view;
    /**
     * Cleared on a left press, set by a left drag and cleared on release, so only a release that
     * follows a drag selects by rubber band and a plain click is left to mouseClicked.
     */
    private boolean dragging;

    private final MouseAdapter mouseHandler = new MouseAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
            final TreePlotModel model = view.getModel();
            if (model == null) {
                return;
            }
            final Object node = view.getNode(e.getPoint());
            // Only a changed node is written, so moving inside one node doesn't set probing again.
            if (model.getProbing().getSelected() != node) {
                model.getProbing().setSelected(node);
            }
            final TreeMapToolTip toolTip = view.getToolTip();
            if (toolTip != null) {
                if (node != null) {
                    toolTip.showNode(node);
                } else {
                    toolTip.setNode(null);
                }
            }
            view.repaint();
        }

        @Override
        public void mouseExited(MouseEvent e) {
            final TreePlotModel model = view.getModel();
            if (model != null) {
                model.getProbing().setSelected(null);
            }
            if (view.getToolTip() != null) {
                view.getToolTip().setNode(null);
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Taking focus lets the WHEN_FOCUSED up and down bindings work after a click.
            view.requestFocusInWindow();
            if (SwingUtilities.isLeftMouseButton(e)) {
                view.startRubberband(e.getX(), e.getY());
                dragging = false;
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                dragging = true;
                view.stretchRubberband(e.getX(), e.getY());
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            final TreePlotModel model = view.getModel();
            if (dragging && model != null && view.getRubberbandScreen() != null) {
                final List nodes = new ArrayList();
                // With Shift the band adds to the current selection: if A and B are selected and
                // the band covers B and C, the result is A, B, C, because the contains check drops
                // the repeated B.
                if ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0) {
                    nodes.addAll(model.getSelection().getSelectedSet());
                }
                for (Object node : view.getNodes(view.getRubberbandScreen())) {
                    if (!nodes.contains(node)) {
                        nodes.add(node);
                    }
                }
                model.getSelection().setSelectedElements((Iterable) nodes);
            }
            // Runs for any button, so the band is stopped on every release.
            dragging = false;
            view.stopRubberband();
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            final TreePlotModel model = view.getModel();
            if (model == null || !SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            // The first click of a double click arrives with a count of 1 and selects the node,
            // and the second click drills down instead.
            if (e.getClickCount() >= 2) {
                final Action drillDown = view.getActionMap().get("drillDown");
                if (drillDown != null) {
                    drillDown.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "drillDown"));
                }
                return;
            }
            final Object node = view.getNode(e.getPoint());
            // Ctrl or Meta toggles the clicked node, and clicking empty space with either key held
            // keeps the selection.
            final boolean toggle = (e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK)) != 0;
            if (node == null) {
                if (!toggle) {
                    model.getSelection().clearSelection();
                }
            } else if (toggle) {
                model.getSelection().setSelected(node, !model.getSelection().isSelected(node));
            } else {
                model.getSelection().setSelectedElements(node);
            }
        }
    };

    public TreePlotController(TreePlotView view) {
        this.view = view;
        view.addMouseListener(mouseHandler);
        view.addMouseMotionListener(mouseHandler);
        // WHEN_FOCUSED bindings act only while the view has focus, which is why the view is made
        // focusable and requests focus on press.
        final InputMap inputMap = view.getInputMap(JComponent.WHEN_FOCUSED);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "drillDown");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "drillUp");
        view.setFocusable(true);
    }

    public TreePlotView getView() {
        return view;
    }
}
