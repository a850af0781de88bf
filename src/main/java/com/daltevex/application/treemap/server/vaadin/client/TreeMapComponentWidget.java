/*
 * Shows the server-rendered treemap as a single image stretched over the widget. updateTreeMap
 * does nothing until a URL and a positive size are set. It then reuses the image if it is the sole
 * child, or builds a new one. On Chrome, Firefox and IE it adds a per-call suffix to the source,
 * so each refresh loads again.
 */
package com.daltevex.application.treemap.server.vaadin.client;

import com.google.gwt.dom.client.Node;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.HTML;
import com.vaadin.client.BrowserInfo;

public class TreeMapComponentWidget extends HTML {
    public static final String CLASSNAME = "mycomponent";

    /**
     * Suffix counter: on Chrome the first call loads "url?v0", the next "url?v1".
     */
    int version = 0;
    /**
     * Width and height are -1 until setDimension, so no image is built before the first size
     * arrives.
     */
    int width = -1;
    int height = -1;
    String url = null;

    public TreeMapComponentWidget() {
    }

    public void setUrl(String url) {
        this.url = url;
        updateTreeMap();
    }

    /**
     * Runs from setUrl and from TreeMapComposite.updateTreeMap when the server calls refresh.
     */
    public void updateTreeMap() {
        if (url != null && width > 0 && height > 0) {
            Element img = null;
            boolean created = false;

            NodeList children = getElement().getChildNodes();
            // The image is reused only when it is the sole child and an IMG element; anything else
            // is cleared by setHTML("").
            if (children != null && children.getLength() == 1) {
                Node child = children.getItem(0);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Element elem = (Element) child;
                    if (elem.getTagName().equals("IMG")) {
                        img = elem;
                    }
                }
            }

            if (img == null) {
                this.setHTML("");
                img = DOM.createImg();
                created = true;
                DOM.sinkEvents(img, Event.ONLOAD);
            }

            if (created) {
                // Set once on creation. The 100% style sizes take precedence over the width and
                // height attributes for display, so the image always fills the widget.
                Style style = img.getStyle();
                style.setProperty("width", "100%");
                style.setProperty("height", "100%");
            }

            // Chrome, Firefox and IE get a changing suffix so the image is reloaded
            if (BrowserInfo.get().isChrome())
                DOM.setElementProperty(img, "src", url + "?v" + version++);
            else if (BrowserInfo.get().isFirefox() || BrowserInfo.get().isIE()) {
                DOM.setElementProperty(img, "src", url + "#" + version++);
            } else {
                DOM.setElementProperty(img, "src", url);
            }

            if (created) {
                getElement().appendChild(img);
            }

            if (width > 0 && height > 0) {
                DOM.setElementPropertyInt(img, "width", width);
                DOM.setElementPropertyInt(img, "height", height);
            }
        }
    }

    /**
     * Only stores the size; the image changes at the next setUrl or updateTreeMap.
     */
    public void setDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
