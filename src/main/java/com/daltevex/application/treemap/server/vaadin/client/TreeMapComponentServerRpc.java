/*
 * Calls the client makes to the server about pointer, click and size events on the treemap.
 */
package com.daltevex.application.treemap.server.vaadin.client;

import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.annotations.Delayed;
import com.vaadin.shared.communication.ServerRpc;

public interface TreeMapComponentServerRpc extends ServerRpc {

    public void mouseOut();

    public void mouseMoved(int x, int y, long timestamp);

    /**
     * With lastOnly, a clicked call waits for the next non-delayed request, and only the newest
     * pending one is sent.
     */
    @Delayed(lastOnly = true)
    public void clicked(MouseEventDetails details);

    public void doubleClicked(MouseEventDetails details);

    public void resized(int width, int height);

}
