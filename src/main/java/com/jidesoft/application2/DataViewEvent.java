/*
 * Event passed to DataViewListener methods, with the data view as its source plus the application,
 * an active flag and an index. The container holding the view can come from a window event, an
 * internal frame event, or a directly stored container, depending on the constructor used.
 * getContainer checks them in that order.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.EventObject;

import javax.swing.event.InternalFrameEvent;

import com.jidesoft.application.DataModelView;

/**
 * DataViewEvent describes a change of a DataView. It contains a reference to the
 * DataView and the container that holds it.
 *
 * @see DataViewListener
 */
public class DataViewEvent extends EventObject {
    private GUIApplication application;

    private WindowEvent windowEvent;
    private Container container;
    private InternalFrameEvent internalFrameEvent;

    private boolean active;

    private int index;

    /**
     * Delegates with no window event, then looks up the view's container through the application's
     * UI manager host, so both must already be available.
     */
    public DataViewEvent(GUIApplication application, DataModelView dataView, boolean active, int index) {
        this(application, dataView, (WindowEvent) null, active, index);
        container = application.getApplicationUIManager().getHost().getContainerForView(dataView);
    }

    public DataViewEvent(GUIApplication application, DataModelView dataView, WindowEvent windowEvent, boolean active, int index) {
        super(dataView);
        this.application = application;
        this.windowEvent = windowEvent;
        this.active = active;
        this.index = index;
    }

    public DataViewEvent(GUIApplication application, DataModelView dataView, InternalFrameEvent internalFrameEvent, boolean active, int index) {
        super(dataView);
        this.application = application;
        this.internalFrameEvent = internalFrameEvent;
        this.active = active;
        this.index = index;
    }

    public DataViewEvent(GUIApplication application, DataModelView dataView, Container container, boolean active, int index) {
        super(dataView);
        this.application = application;
        this.container = container;
        this.active = active;
        this.index = index;
    }

    public DataModelView getDataView() {
        return (DataModelView) getSource();
    }

    public GUIApplication getApplication() {
        return application;
    }

    /**
     * If several sources are set, the window event wins; if none is set, null is returned.
     */
    public Container getContainer() {
        if (windowEvent != null) {
            return windowEvent.getWindow();
        }
        if (internalFrameEvent != null) {
            return internalFrameEvent.getInternalFrame();
        }
        return container;
    }

    public int getIndex() {
        return index;
    }

    public boolean isActive() {
        return active;
    }

static public int guard;
}
