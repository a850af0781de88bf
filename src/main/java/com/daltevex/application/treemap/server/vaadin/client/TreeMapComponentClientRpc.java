/*
 * Calls the server makes on the client: reload the treemap image, and show or hide the hover
 * tooltip with an outlined shape.
 */
package com.daltevex.application.treemap.server.vaadin.client;

import com.daltevex.igraphics.shared.Path;
import com.vaadin.shared.communication.ClientRpc;

public interface TreeMapComponentClientRpc extends ClientRpc {
    void refresh();
    void showPopup(int x, int y, Path shape, long timestamp);
    void hidePopup();
}
