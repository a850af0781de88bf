/*
 * Shows one image inside an HTML widget, loaded from the URL passed to setUrl. updateImage reuses
 * the image if it is the sole child, or replaces the content with a new one, then sets its source.
 * On some browsers it adds a counter suffix to the source so the same URL loads again. A size
 * given to setDimension reaches the image only on the next setUrl call.
 */
package com.daltevex.application.treemap.server.vaadin.client;

import com.google.gwt.dom.client.Node;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.HTML;
import com.vaadin.client.BrowserInfo;

public class ImageWidget extends HTML {

    /**
     * Counter added to the source on Chrome, Firefox and IE and raised on each such update, so
     * successive sources differ. For example, on Chrome "u" becomes "u?v0" and then "u?v1".
     */
    int version = 0;
    /**
     * Width and height start at -1, meaning no size; they are written to the image only when both
     * are positive.
     */
    int width = -1;
    int height = -1;
    String url = null;

    public ImageWidget() {
    }

    /**
     * Stores the URL and rebuilds the image at once. A null URL leaves the current content as it
     * is.
     */
    public void setUrl(String url) {
        this.url = url;
        updateImage();
    }

    private void updateImage() {
        if (url != null) {
            Element img = null;
            boolean created = false;

            NodeList children = getElement().getChildNodes();
            // The image is reused only when it is the sole child and an element with
            // tag IMG. Any other content is cleared and a new image is built.
            if (children != null && children.getLength() == 1) {
                Node child = children.getItem(0);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Element elem = (Element) child;
                    if (elem.getTagName().equals("IMG")) {
                        img = elem;
                    }
                }
            }

            // When no image can be reused, the widget content is cleared and a fresh image is
            // made. The new image is appended only after its source and size are set, which the
            // created flag tracks.
            if (img == null) {
                this.setHTML("");
                img = DOM.createImg();
                created = true;
                DOM.sinkEvents(img, Event.ONLOAD);
            }

            // Chrome, Firefox and IE get a changing suffix so the image is reloaded
            if (BrowserInfo.get().isChrome())
                DOM.setElementProperty(img, "src", url + "?v" + version++);
            else if (BrowserInfo.get().isFirefox() || BrowserInfo.get().isIE()) {
                DOM.setElementProperty(img, "src", url + "#" + version++);
            } else {
                DOM.setElementProperty(img, "src", url);
            }

            if (width > 0 && height > 0) {
                DOM.setElementPropertyInt(img, "width", width);
                DOM.setElementPropertyInt(img, "height", height);
            }
            if (created) {
                getElement().appendChild(img);
            }
        }
    }

    /**
     * Only stores the size. Nothing but setUrl calls updateImage, so the size takes effect at the
     * next setUrl call.
     */
    public void setDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
