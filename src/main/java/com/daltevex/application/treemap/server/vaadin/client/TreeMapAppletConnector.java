/*
 * Client connector for the applet component. On init and on every state change it copies the data
 * URL from shared state into the widget, which rebuilds its whole applet markup each time.
 */
package com.daltevex.application.treemap.server.vaadin.client;

import com.daltevex.application.treemap.server.vaadin.TreeMapApplet;
import com.vaadin.client.communication.StateChangeEvent;
import com.vaadin.client.ui.AbstractComponentConnector;
import com.vaadin.shared.ui.Connect;

@Connect(TreeMapApplet.class)
public class TreeMapAppletConnector extends AbstractComponentConnector {

    public TreeMapAppletConnector() {
    }

    @Override
    protected void init() {
        super.init();
        // Applies the initial state, so the widget has its markup before any state change arrives.
        getWidget().setDataUrl(getState().getDataUrl());
    }

    @Override
    public void onStateChanged(StateChangeEvent event) {
        super.onStateChanged(event);
        getWidget().setDataUrl(getState().getDataUrl());
    }

    @Override
    public TreeMapAppletState getState() {
        return (TreeMapAppletState) super.getState();
    }

    @Override
    public TreeMapAppletWidget getWidget() {
        return (TreeMapAppletWidget) super.getWidget();
    }
}
