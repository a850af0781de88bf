/*
 * Client side of the treemap component, whose picture the server renders as an image resource. The
 * connector sizes the widget from shared state and reloads that image on state changes and refresh
 * calls. It reports resizes, clicks, pointer moves and pointer exits back through server RPC.
 * Pointer moves are sent through a timer whose wait adapts to the measured round trip between
 * mouseMoved and showPopup. The server answers with showPopup or hidePopup, which show the tooltip
 * and stroke the hovered shape on the lower canvas, or hide and clear them. Handlers are added in
 * init and removed in onUnregister.
 */
package com.daltevex.application.treemap.server.vaadin.client;

import com.google.gwt.canvas.client.Canvas;
import com.google.gwt.canvas.dom.client.Context2d;
import com.google.gwt.canvas.dom.client.CssColor;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.event.dom.client.DoubleClickHandler;
import com.google.gwt.event.dom.client.MouseEvent;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Timer;
import com.daltevex.igraphics.gwt.GWTIGraphics;
import com.vaadin.client.MouseEventDetailsBuilder;
import com.vaadin.client.communication.RpcProxy;
import com.vaadin.client.communication.StateChangeEvent;
import com.vaadin.client.ui.AbstractComponentConnector;
import com.vaadin.client.ui.layout.ElementResizeEvent;
import com.vaadin.client.ui.layout.ElementResizeListener;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.ui.Connect;

@Connect(com.daltevex.application.treemap.server.vaadin.TreeMapComponent.class)
public class TreeMapComponentConnector extends AbstractComponentConnector {

    /**
     * Outline colour for the hovered shape, which showPopup draws at 0.8 opacity with a 4-pixel
     * line.
     */
    final CssColor strokeColor = CssColor.make("rgb(177, 218, 227)");
    TreeMapComponentServerRpc serverRpc = RpcProxy.create(TreeMapComponentServerRpc.class, this);

    /**
     * Last shape sent by showPopup, or null after hidePopup; only getShape reads it.
     */
    private com.daltevex.igraphics.shared.Path shape = null;

    /**
     * Smoothed round-trip time in ms, used as the move wait while a tooltip is visible. It starts
     * equal to defaultDelay.
     */
    private int delay = 200;
    /**
     * Client time of the last showPopup, from which netDelay is measured.
     */
    private long lastPopupTime = 0;
    /**
     * Fixed wait in ms before a move is sent while no tooltip shows, and before an exit is
     * reported.
     */
    private int defaultDelay = 200;

    /**
     * Last pointer position over the treemap, in the treemap's pixel space.
     */
    private int mouseX;
    private int mouseY;

    // Sends the last pointer position once the pointer has rested; the timestamp comes back with
    // showPopup to measure the round trip.
    Timer moveTimer = new Timer() {
        @Override
        public void run() {
            serverRpc.mouseMoved(mouseX, mouseY, System.currentTimeMillis());
        }
    };

    /**
     * Reports that the pointer left once defaultDelay has passed. A move before then cancels it,
     * so a brief exit sends nothing.
     */
    Timer outTimer = new Timer() {
        @Override
        public void run() {
            serverRpc.mouseOut();
        }
    };

    /**
     * Set in init and used by onUnregister to remove each handler; they are null until init runs.
     */
    HandlerRegistration mouseOutRegistration;
    HandlerRegistration mouseMoveRegistration;
    HandlerRegistration clickRegistration;
    HandlerRegistration doubleClickRegistration;

    public TreeMapComponentConnector() {

        // Handlers for server calls; each one acts on the composite widget returned by getWidget.
        registerRpc(TreeMapComponentClientRpc.class, new TreeMapComponentClientRpc() {
            @Override
            public void refresh() {
                getWidget().updateTreeMap();
            }

            @Override
            public void hidePopup() {
                setShape(null);
                getWidget().getTooltip().setVisible(false);
                // Clearing the whole coordinate space removes the outline that showPopup drew;
                // without canvas support there is nothing to clear.
                Canvas canvas = getWidget().getCanvas();
                if (canvas != null) {
                    Context2d context2d = canvas.getContext2d();
                    context2d.clearRect(0, 0, canvas.getCoordinateSpaceWidth(), canvas.getCoordinateSpaceHeight());
                }
            }

            @Override
            public void showPopup(int x, int y, com.daltevex.igraphics.shared.Path shape, long timestamp) {
                setShape(shape);
                // setUrl rebuilds the tooltip image from the "tooltip" resource on every popup,
                // with a changing suffix on some browsers so it is fetched again.
                getWidget().getTooltipImage().setUrl(getResourceUrl("tooltip"));
                getWidget().setPopupPosition(x, y);
                getWidget().getTooltip().setVisible(true);
                Canvas canvas = getWidget().getCanvas();
                if (canvas != null) {
                    Context2d context2d = canvas.getContext2d();
                    // Clears first, so only the current shape's outline remains on the canvas.
                    context2d.clearRect(0, 0, canvas.getCoordinateSpaceWidth(), canvas.getCoordinateSpaceHeight());
                    context2d.setGlobalAlpha(0.8);
                    context2d.setStrokeStyle(strokeColor);
                    context2d.setLineWidth(4);
                    GWTIGraphics g = new GWTIGraphics(context2d);
                    g.draw(shape);
                }

                // Smooth the observed round-trip delay
                lastPopupTime = System.currentTimeMillis();
                // Both times come from this client's clock: timestamp was taken when mouseMoved
                // was sent and came back unchanged, so the difference is the full round trip.
                int netDelay = (int) (lastPopupTime - timestamp);
                double alpha = 0.5;
                // Each reply pulls delay halfway toward the new sample. For example, delay 200 and
                // netDelay 80 give 0.5*200 + 0.5*80 = 140; a second 80 gives 110.
                delay = (int) (alpha * delay + (1 - alpha) * netDelay);
                // Keeps delay at 0 or above even if netDelay is negative.
                delay = Math.max(0, delay);
            }
        });

    }

    @Override
    public void onUnregister() {
        // Needs init to have run first, since that is where the listener and all four
        // registrations are set.
        getLayoutManager().removeElementResizeListener(getWidget().getElement(), resizeListener);
        mouseOutRegistration.removeHandler();
        mouseMoveRegistration.removeHandler();
        clickRegistration.removeHandler();
        doubleClickRegistration.removeHandler();
        super.onUnregister();
    }

    @Override
    protected void init() {
        super.init();
        // The resize listener watches the widget element. The four handlers attach to the upper
        // canvas when one exists, as TreeMapComposite decides.
        getLayoutManager().addElementResizeListener(getWidget().getElement(), resizeListener);
        mouseOutRegistration = getWidget().addMouseOutHandler(mouseOutHandler);
        mouseMoveRegistration = getWidget().addMouseMoveHandler(mouseMoveHandler);
        clickRegistration = getWidget().addClickHandler(clickHandler);
        doubleClickRegistration = getWidget().addDoubleClickHandler(doubleClickHandler);
    }

    /**
     * Skips zero sizes and sizes equal to those in shared state. For example, with state 800x600 a
     * new 800x600 sends nothing, while 820x600 resizes the image and canvases and calls
     * resized(820, 600).
     */
    ElementResizeListener resizeListener = new ElementResizeListener() {
        @Override
        public void onElementResize(ElementResizeEvent e) {
            // The server renders the treemap at the size the widget is given on the page.
            int width = e.getLayoutManager().getInnerWidth(e.getElement());
            int height = e.getLayoutManager().getInnerHeight(e.getElement());
            if (width > 0 && height > 0 && (width != getState().getTreeMapwidth() || height != getState().getTreeMapheight())) {
                // Applied locally before the server replies, so the canvases match the new size at
                // once.
                getWidget().setDimension(width, height);
                serverRpc.resized(width, height);
            }
        }
    };

    @Override
    public TreeMapComponentState getState() {
        return (TreeMapComponentState) super.getState();
    }

    // Handle changes from the server-side
    @Override
    public void onStateChanged(StateChangeEvent event) {
        super.onStateChanged(event);
        // The size is set first because updateTreeMap builds no image until width and height are
        // positive; setUrl then loads the "test" resource.
        getWidget().setDimension(getState().getTreeMapwidth(), getState().getTreeMapheight());
        getWidget().setUrl(getResourceUrl("test"));
    }

    MouseOutHandler mouseOutHandler = new MouseOutHandler() {
        @Override
        public void onMouseOut(MouseOutEvent e) {
            // Cancels a pending move, so no position is sent after the pointer has left.
            moveTimer.cancel();
            outTimer.schedule(defaultDelay);
        }
    };
    MouseMoveHandler mouseMoveHandler = new MouseMoveHandler() {
        @Override
        public void onMouseMove(MouseMoveEvent e) {
            // Cancels a pending exit, so leaving and re-entering within defaultDelay sends no
            // mouseOut.
            outTimer.cancel();
            mouseX = e.getRelativeX(getWidget().getElement());
            mouseY = e.getRelativeY(getWidget().getElement());
            // While a tooltip is up it follows after the measured round trip, else after the
            // default wait. schedule() replaces a pending run, so only the last position is sent.
            moveTimer.schedule(getWidget().getTooltip().isVisible() ? Math.max(1, delay) : defaultDelay);
        }
    };
    ClickHandler clickHandler = new ClickHandler() {
        @Override
        public void onClick(ClickEvent e) {
            // Coordinates come from buildDetails, relative to the treemap widget.
            serverRpc.clicked(buildDetails(e));
        }
    };
    /**
     * Browsers fire click events before a dblclick, so the server receives clicked calls before
     * doubleClicked.
     */
    DoubleClickHandler doubleClickHandler = new DoubleClickHandler() {
        @Override
        public void onDoubleClick(DoubleClickEvent e) {
            serverRpc.doubleClicked(buildDetails(e));
        }
    };

    /**
     * The server looks nodes up by the client coordinates, so they are given relative to the
     * treemap.
     */
    private MouseEventDetails buildDetails(MouseEvent<?> e) {
        MouseEventDetails details = MouseEventDetailsBuilder.buildMouseEventDetails(e.getNativeEvent(), getWidget().getElement());
        // Replaces the builder's client coordinates with ones relative to the widget element; a
        // click 50 pixels right of the widget's left edge gets clientX 50.
        details.setClientX(e.getRelativeX(getWidget().getElement()));
        details.setClientY(e.getRelativeY(getWidget().getElement()));
        return details;
    }

    @Override
    public TreeMapComposite getWidget() {
        return (TreeMapComposite) super.getWidget();
    }

    /**
     * Only stores the shape; drawing happens in showPopup.
     */
    public void setShape(com.daltevex.igraphics.shared.Path shape) {
        this.shape = shape;
    }

    public com.daltevex.igraphics.shared.Path getShape() {
        return shape;
    }
}
