/*
 * Event object that carries one of three page-state ids and turns the id into a readable name for
 * toString.
 */
package com.jidesoft.dialog;

import java.util.EventObject;

public class PageEvent extends EventObject {
    public static final int PAGE_OPENED = 3199;
    public static final int PAGE_CLOSING = 3200;
    public static final int PAGE_CLOSED = 3201;
    private int id;

    public PageEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public String getIdName() {
        String name;
        // Any id other than the three constants maps to PAGE_EVENT_UNKNOWN; for example, new
        // PageEvent(src, 0).getIdName() returns that name.
        switch (this.getId()) {
            case PAGE_CLOSING:
                name = "PAGE_CLOSING";
                break;
            case PAGE_CLOSED:
                name = "PAGE_CLOSED";
                break;
            case PAGE_OPENED:
                name = "PAGE_OPENED";
                break;
            default:
                name = "PAGE_EVENT_UNKNOWN";
        }

        return name;
    }

    @Override
    public String toString() {
        // For example, an event made with PAGE_CLOSED prints as PageEvent{id=PAGE_CLOSED}.
        return "PageEvent{id=" + this.getIdName() + "}";
    }
}
