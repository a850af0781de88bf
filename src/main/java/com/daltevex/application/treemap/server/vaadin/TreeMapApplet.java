/*
 * Server-side component that passes a data URL to the client through its shared state, with
 * getState narrowed to that state type.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.application.treemap.server.vaadin.client.TreeMapAppletState;
import com.vaadin.ui.AbstractComponent;

public class TreeMapApplet extends AbstractComponent {
  public TreeMapApplet(String dataUrl) {
    getState().setDataUrl(dataUrl);
  }

  @Override
  public TreeMapAppletState getState() {
    return (TreeMapAppletState)super.getState();
  }
}
