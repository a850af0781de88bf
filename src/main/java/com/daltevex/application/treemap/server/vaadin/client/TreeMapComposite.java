/*
 * Stacks the treemap image, a lower canvas, a tooltip panel and an upper canvas in one
 * LayoutPanel. The last three have z-index 1000, 2000 and 3000. The connector draws the hover
 * outline on the lower canvas, beneath the tooltip. The upper canvas, on top of everything,
 * receives pointer and click events. Without canvas support both canvases are null: outlines are
 * skipped and events are taken on the composite itself. setDimension sizes the image and both
 * canvases together.
 */
package com.daltevex.application.treemap.server.vaadin.client;

import com.google.gwt.canvas.client.Canvas;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.event.dom.client.DoubleClickHandler;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.LayoutPanel;

public class TreeMapComposite extends Composite {

    TreeMapComponentWidget widget;
    Canvas lowerCanvas;
    Canvas upperCanvas;
    AbsolutePanel tooltip;
    ImageWidget tooltipImage;

    /**
     * LayoutPanel children fill the panel unless given other constraints, so all layers share the
     * same area.
     */
    private final LayoutPanel layout = new LayoutPanel();

    public TreeMapComposite() {
        widget = new TreeMapComponentWidget();
        layout.add(widget);

        // createIfSupported returns null where canvas is unsupported, which is why every canvas
        // use checks for null.
        lowerCanvas = Canvas.createIfSupported();
        if (lowerCanvas != null) {
            lowerCanvas.getElement().getStyle().setZIndex(1000);
            layout.add(lowerCanvas);
        }

        tooltip = new AbsolutePanel();
        // z-index 2000 places the tooltip above the outline canvas and below the event canvas.
        tooltip.getElement().getStyle().setZIndex(2000);
        tooltipImage = new ImageWidget();
        tooltip.add(tooltipImage);
        layout.add(tooltip);

        upperCanvas = Canvas.createIfSupported();
        if (upperCanvas != null) {
            // Added last and given the highest z-index, so it covers the others and catches
            // pointer input.
            upperCanvas.getElement().getStyle().setZIndex(3000);
            layout.add(upperCanvas);
        }

        initWidget(layout);
    }

    public void setUrl(String url) {
        widget.setUrl(url);
    }

    public void updateTreeMap() {
        widget.updateTreeMap();
    }

    public void setDimension(int width, int height) {
        widget.setDimension(width, height);

        // Pixel size and coordinate space are set alike so one canvas unit is one CSS pixel; for
        // example, 800x600 gives an 800x600 drawing area. Setting the coordinate space also clears
        // anything drawn.
        if (lowerCanvas != null) {
            lowerCanvas.setPixelSize(width, height);
            lowerCanvas.setCoordinateSpaceWidth(width);
            lowerCanvas.setCoordinateSpaceHeight(height);
        }

        if (upperCanvas != null) {
            upperCanvas.setPixelSize(width, height);
            upperCanvas.setCoordinateSpaceWidth(width);
            upperCanvas.setCoordinateSpaceHeight(height);
        }
    }

    /**
     * Only the lower, outline canvas is exposed; it is null without canvas support.
     */
    public Canvas getCanvas() {
        return lowerCanvas;
    }

    /**
     * Attaches to the upper canvas because it covers the image; without one, the handler listens
     * on the composite's own element.
     */
    public HandlerRegistration addClickHandler(ClickHandler handler) {
        if (upperCanvas != null) {
            return upperCanvas.addClickHandler(handler);
        } else {
            return addDomHandler(handler, ClickEvent.getType());
        }
    }

    /**
     * Same placement rule as addClickHandler.
     */
    public HandlerRegistration addDoubleClickHandler(DoubleClickHandler handler) {
        if (upperCanvas != null) {
            return upperCanvas.addDoubleClickHandler(handler);
        } else {
            return addDomHandler(handler, DoubleClickEvent.getType());
        }
    }

    /**
     * Same placement rule as addClickHandler; on the upper canvas, exits are measured from that
     * canvas.
     */
    public HandlerRegistration addMouseOutHandler(MouseOutHandler handler) {
        if (upperCanvas != null) {
            return upperCanvas.addMouseOutHandler(handler);
        } else {
            return addDomHandler(handler, MouseOutEvent.getType());
        }
    }

    /**
     * Same placement rule as addClickHandler.
     */
    public HandlerRegistration addMouseMoveHandler(MouseMoveHandler handler) {
        if (upperCanvas != null) {
            return upperCanvas.addMouseMoveHandler(handler);
        } else {
            return addDomHandler(handler, MouseMoveEvent.getType());
        }
    }

    public AbsolutePanel getTooltip() {
        return tooltip;
    }

    public ImageWidget getTooltipImage() {
        return tooltipImage;
    }

    /**
     * Moves the image inside the tooltip panel rather than the panel itself, so x and y are
     * relative to that panel, which shares the treemap's area.
     */
    public void setPopupPosition(int x, int y) {
        tooltip.setWidgetPosition(tooltipImage, x, y);
    }
}
