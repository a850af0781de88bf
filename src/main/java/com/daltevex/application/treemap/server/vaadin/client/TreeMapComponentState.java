/*
 * Shared state holding the treemap's pixel size. The connector applies it to the widget on each
 * state change and compares against it to decide whether to report a resize.
 */
package com.daltevex.application.treemap.server.vaadin.client;

import com.vaadin.shared.AbstractComponentState;

public class TreeMapComponentState extends AbstractComponentState {

    private static final long serialVersionUID = -7872960609437044263L;

    /**
     * Both are 0 until set, and the widget builds no image while either one is not positive.
     */
    private int treeMapwidth;
    private int treeMapheight;

    public int getTreeMapwidth() {
        return treeMapwidth;
    }

    public void setTreeMapwidth(int width) {
        this.treeMapwidth = width;
    }

    public int getTreeMapheight() {
        return treeMapheight;
    }

    public void setTreeMapheight(int height) {
        this.treeMapheight = height;
    }
}
