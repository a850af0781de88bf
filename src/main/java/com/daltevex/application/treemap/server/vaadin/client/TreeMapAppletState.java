/*
 * Shared state carrying one value, the data URL, which the applet connector hands to its widget;
 * it may be null.
 */
package com.daltevex.application.treemap.server.vaadin.client;

import com.vaadin.shared.AbstractComponentState;

public class TreeMapAppletState extends AbstractComponentState {

    private String dataUrl;

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
