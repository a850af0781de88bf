/*
 * Puts a Swing tree map into a Vaadin page. The chart and its tooltip are served to the browser as
 * uncached PNG stream resources. Mouse events from the client arrive through the server RPC and
 * are mapped to tree nodes with the view's hit test. Changes to the selection, tooltip, current
 * root or size are run on the Swing event thread, and the client is then told to refresh or to
 * show or hide its popup. A context menu is rebuilt each time it opens, from the node under the
 * last pointer position that mouseMoved recorded.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.application.treemap.server.vaadin.client.TreeMapComponentClientRpc;
import com.daltevex.application.treemap.server.vaadin.client.TreeMapComponentServerRpc;
import com.daltevex.application.treemap.server.vaadin.client.TreeMapComponentState;
import com.daltevex.igraphics.awt.AWT2Geometry;
import com.daltevex.igraphics.shared.Path;
import com.daltevex.treemap.TreeMap;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapView;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.UI;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Shape;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.vaadin.peter.contextmenu.ContextMenu;

public class TreeMapComponent extends AbstractComponent {

    /**
     * Set only by mouseMoved and read by the context menu and its Drill Down item, so both act on
     * where the pointer last hovered rather than where the menu was opened; it stays null until
     * the first move event.
     */
    private Point lastMousePoint;

    TreeMap treeMap;

    /**
     * Handlers for events sent by the client widget; they take effect only because the constructor
     * registers this instance with registerRpc.
     */
    private TreeMapComponentServerRpc serverRpc = new TreeMapComponentServerRpc()
    {
        public void clicked(MouseEventDetails details) {
            // The client's coordinates are passed unchanged to the view's hit test.
            final Point point = new Point(details.getClientX(), details.getClientY());

            final Object node = treeMap.getView().getNode(point);

            try {
                // invokeAndWait blocks until the selection has changed on the event thread, so the
                // refresh inside the task always sees the new selection.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        if (node != null) {
                            treeMap.getModel().setSelection(Collections.singletonList(node));
                        } else {
                            // A click on empty space clears the selection instead of leaving the
                            // old one in place.
                            treeMap.getModel().setSelection(Collections.emptyList());
                        }
                        getRpcProxy(TreeMapComponentClientRpc.class).refresh();
                    }
                });
            } catch (InterruptedException e) {
                // Failures are only printed; execution falls through to requestRepaint either way.
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            requestRepaint();
        }

        public void doubleClicked(MouseEventDetails details) {

            Point point = new Point(details.getClientX(), details.getClientY());
            // The actual zoom logic lives in handleDoubleClick; markAsDirty afterwards resends the
            // component state.
            handleDoubleClick(details, point);

            markAsDirty();
        }

        public void mouseOut()
        {
            final TreeMapComponentClientRpc rpc = getRpcProxy(TreeMapComponentClientRpc.class);
            // The proxy is null-checked here and in mouseMoved, unlike in zoomTo and resetRoot,
            // which call it directly.
            if (rpc != null) {
                rpc.hidePopup();
            }
        }

        public void mouseMoved(int x, int y, long timeStamp) {
            lastMousePoint = new Point(x, y);

            Object node = treeMap.getView().getNode(lastMousePoint);

            // Only update the tooltip when the hovered node changes
            if (node != treeMap.getView().getToolTip().getNode()) {
                // A final copy is needed so the anonymous Runnable can capture the node.
                final Object finalNode = node;
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            treeMap.getView().getToolTip().setNode(finalNode);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                // The preferred location is read after the tooltip has been given the new node, so
                // it belongs to that node; if it is null, no popup is sent.
                Point location = treeMap.getView().getToolTip().getPreferredLocation();
                if (node != null)
                {
                    // The node's rendered outline is converted to a geometry Path so the client
                    // can draw it with the popup; the mouse timestamp is passed through unchanged.
                    Path path = AWT2Geometry.toPath(treeMap.getView().getRenderedShape(node));
                    final TreeMapComponentClientRpc rpc = getRpcProxy(TreeMapComponentClientRpc.class);
                    if (rpc != null && location != null)
                    {
                        rpc.showPopup(location.x, location.y, path, timeStamp);
                    }
                } else {
                    // The pointer is over no node, so any visible popup is removed.
                    final TreeMapComponentClientRpc rpc = getRpcProxy(TreeMapComponentClientRpc.class);
                    if (rpc != null)
                    {
                        rpc.hidePopup();
                    }
                }
            }
        }

        @Override
        public void resized(int width, int height)
        {
            // Resizes the Swing side and the shared state, then marks the component dirty so the
            // new size reaches the client.
            updateSize(width, height);
            markAsDirty();
        }
    };

    // Double-clicking a leaf returns to the root, otherwise zooms into the node under the point
    private void handleDoubleClick(MouseEventDetails details, Point point) {
        // Walks the current subtree breadth first and collects the nodes whose rendered shape
        // contains the point. For example, with the pointer over leaf L inside child A of current
        // root R, R is collected first and A second, so the view zooms into A. If L were a direct
        // child of R, the leaf would be met before a second container and the root would be reset
        // instead. If only R, or no node, contains the point, nothing changes.
        if (point != null) {
            TreeMapView view = treeMap.getView();

            TreeMapModel model = treeMap.getModel();

            Object root = model.getCurrentRoot();

            List nodes = new ArrayList();

            for (Object node : model.breadthFirstIterator(root)) {
                final Shape renderedShape = view.getRenderedShape(node);
                if (renderedShape != null)
                {
                    if (renderedShape.contains(point.x, point.y)) {
                        if (model.isLeaf(node))  {
                            resetRoot();
                            return;
                        }

                        nodes.add(node);

                        if (nodes.size() > 1) {
                            zoomTo(nodes);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void zoomTo(List nodes)
    {
        // Index 1 is the second containing node in breadth-first order, one step below the first;
        // callers guarantee that the list has at least two entries.
        treeMap.getModel().setCurrentRoot(nodes.get(1));
        // After the root changes, the popup is hidden and the client is asked to reload the image.
        getRpcProxy(TreeMapComponentClientRpc.class).hidePopup();
        this.getRpcProxy(TreeMapComponentClientRpc.class).refresh();
    }

    private void resetRoot()
    {
        final TreeMapModel model = treeMap.getModel();
        // Goes back to the model's top-level root, however deep the current root is.
        model.setCurrentRoot(model.getRoot());

        getRpcProxy(TreeMapComponentClientRpc.class).hidePopup();
        getRpcProxy(TreeMapComponentClientRpc.class).refresh();
    }

    public TreeMapComponent(TreeMap treeMap) {

        // Immediate mode makes the client send its events to the server at once.
        setImmediate(true);

        this.treeMap = treeMap;

        TreeMapStreamSource streamSource = new TreeMapStreamSource(treeMap);
        // A cache time of 0 makes the browser fetch a fresh image on every request, so the picture
        // follows changes to the model. The keys "test" and "tooltip" must match the ones the
        // client uses to look up these resources.
        StreamResource resource = new StreamResource(streamSource, "treemap.png");
        resource.setCacheTime(0);
        resource.setMIMEType("image/png");
        setResource("test", resource);

        TreeMapTooltipStreamSource streamSourceTooltip = new TreeMapTooltipStreamSource(treeMap);
        StreamResource resourceTooltip = new StreamResource(streamSourceTooltip, "tooltip.png");
        resourceTooltip.setCacheTime(0);
        resourceTooltip.setMIMEType("image/png");
        setResource("tooltip", resourceTooltip);

        // Without this registration, no client events reach serverRpc.
        registerRpc(serverRpc);

        final ContextMenu contextMenu = new ContextMenu();
        contextMenu.setAsContextMenuOf(this);
        // The menu is not opened by the add-on itself; the listener fills it first and then opens
        // it at the event position.
        contextMenu.setOpenAutomatically(false);
        contextMenu.addContextMenuComponentListener(new ContextMenu.ContextMenuOpenedListener.ComponentListener() {

            @Override
            public void onContextMenuOpenFromComponent(ContextMenu.ContextMenuOpenedOnComponentEvent event) {
                // Items from the previous opening are removed so the menu reflects only the node
                // under the current pointer.
                contextMenu.removeAllItems();

                Object node = treeMap.getView().getNode(lastMousePoint);

                if (node != null) {
                    for (int i = 0; i < treeMap.getModel().getColumnCount(); i++) {
                        // Each column whose class is URL, or a subclass of it, adds an item named
                        // after the column when this node has a non-null value in it; clicking the
                        // item opens that value in a new browser window.
                        if (URL.class.isAssignableFrom(treeMap.getModel().getColumnClass(i))) {

                            final Object valueAt = treeMap.getModel().getValueAt(node, i);
                            if (valueAt != null) {
                                contextMenu.addItem(treeMap.getModel().getColumnName(i))
                                        .addItemClickListener(new ContextMenu.ContextMenuItemClickListener() {
                                            public void contextMenuItemClicked(final ContextMenu.ContextMenuItemClickEvent event) {
                                                getUI().getPage().open(valueAt.toString(), "_blank", false);
                                            }
                                        });
                            }
                        }
                    }
                }

                // Drill Down and Drill Up are added even when no node is under the pointer.
                ContextMenu.ContextMenuItem drillDown = contextMenu.addItem("Drill Down", new ThemeResource("Down24.gif"));
                ContextMenu.ContextMenuItem drilUp = contextMenu.addItem("Drill Up", new ThemeResource("Up24.gif"));

                drillDown.addItemClickListener(new ContextMenu.ContextMenuItemClickListener() {
                    @Override
                    public void contextMenuItemClicked(ContextMenu.ContextMenuItemClickEvent event) {
                        // Uses the same breadth-first hit walk as handleDoubleClick, except that
                        // reaching a leaf first does nothing instead of resetting the root.
                        Point point = lastMousePoint;

                        if (point != null) {
                            TreeMapView view = treeMap.getView();

                            TreeMapModel model = treeMap.getModel();

                            Object root = model.getCurrentRoot();

                            List nodes = new ArrayList();

                            for (Object node : model.breadthFirstIterator(root)) {
                                final Shape renderedShape = view.getRenderedShape(node);
                                if (renderedShape != null)
                                {
                                    if (renderedShape.contains(point.x, point.y)) {
                                        if (model.isLeaf(node))  {
                                            return;
                                        }

                                        nodes.add(node);

                                        if (nodes.size() > 1) {
                                            zoomTo(nodes);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                drilUp.addItemClickListener(new ContextMenu.ContextMenuItemClickListener() {
                    @Override
                    public void contextMenuItemClicked(ContextMenu.ContextMenuItemClickEvent event) {
                        // Drill Up always jumps straight to the top-level root, not one level up.
                        resetRoot();
                    }
                });

                contextMenu.open(event.getX(), event.getY());
            }
        });

        contextMenu.setAsContextMenuOf(this);
    }

    /**
     * Marks the component dirty so its full state is sent to the client again.
     */
    public void init(UI ui)
    {
        markAsDirty();
    }

    @Override
    public void detach()
    {
        super.detach();
    }

    private void updateSize(int width, int height)
    {
        // One Dimension instance is shared by the tree map, its view and the model settings, so
        // all three get the same size.
        final Dimension size = new Dimension(width, height);

        // Update the sizes on the EDT
        Runnable updateSizesTask = new Runnable() {
            @Override
            public void run() {
                treeMap.setSize(size);
                treeMap.getView().setSize(size);
                treeMap.getModel().getSettings().setDimension(size);
                // validate makes the Swing container lay out again at the new size before the next
                // image is rendered.
                treeMap.validate();
            }
        };

        // invokeAndWait cannot be called from the event dispatch thread, so the task runs directly
        // when already on it.
        if (SwingUtilities.isEventDispatchThread()) {
            updateSizesTask.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(updateSizesTask);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }


        // The shared state is updated after the Swing side, so the client's width and height match
        // what the next image will be rendered at.
        getState().setTreeMapwidth(width);
        getState().setTreeMapheight(height);
    }

    @Override
    public TreeMapComponentState getState() {
        // Vaadin creates the state object from this method's declared return type, which makes the
        // cast hold.
        return (TreeMapComponentState)super.getState();
    }

}
