package com.daltevex.transform.zoom;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.transform.ScreenTransformEvent;

class ZoomingOneDScreenTransform$2 implements IntervalListener {
  final ZoomingOneDScreenTransform transform;
  
  ZoomingOneDScreenTransform$2(final ZoomingOneDScreenTransform transform) {
    this.transform = transform;
  }
  
  /**
   * Any change of the world interval alters the mapping, so it is forwarded as a transform change
   * without inspecting the event.
   */
  public void intervalChanged(final IntervalEvent event) {
    this.transform.notifyTransformChanged(new ScreenTransformEvent());
  }
}
