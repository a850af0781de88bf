package com.daltevex.transform.zoom;

import com.daltevex.transform.ScreenTransformEvent;

class ZoomingOneDScreenTransform$1 implements ZoomListener {
  final ZoomingOneDScreenTransform transform;
  
  ZoomingOneDScreenTransform$1(final ZoomingOneDScreenTransform transform) {
    this.transform = transform;
  }
  
  /**
   * Every zoom change becomes a transform change; the event's contents are not used.
   */
  public void zoomChanged(final ZoomEvent event) {
    this.transform.notifyTransformChanged(new ScreenTransformEvent());
  }
}
