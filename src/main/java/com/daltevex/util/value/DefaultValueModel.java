/*
 * Holds a value with an extent and a minimum–maximum range, and notifies listeners on the calling
 * thread when either pair changes. Values are stored as given, without clamping into the range.
 * Each event carries the value held before the change.
 */
package com.daltevex.util.value;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultValueModel implements ValueModel {

  private double value;
  private double extent;
  private double minimum, maximum;

  /**
   * Copy-on-write list, so each firing iterates over a snapshot and listeners may be added while
   * events are being delivered.
   */
  private final List listeners;

  public DefaultValueModel(double value, double extent, double min, double max) {
    this.value = value;
    this.extent = extent;
    this.minimum = min;
    this.maximum = max;
    listeners = new CopyOnWriteArrayList();
  }

  public double getValue() {
    return value;
  }

  public void setValueAndExtent(Object source, double newValue, double newExtent) {
    updateValueAndExtent(source, newValue, newExtent, true);
  }

  /**
   * Equal values fire nothing; with fire false the state still changes without notice. NaN never
   * equals itself, so a NaN value or extent counts as changed on every call.
   */
  public void updateValueAndExtent(Object source, double newValue, double newExtent, boolean fire) {
    if (value != newValue || extent != newExtent) {
      double old = value;
      value = newValue;
      extent = newExtent;
      if (fire) {
        fireEvent(new ValueEvent(source, this, ChangeType.ValueExtent, old));
      }
    }
  }

  public double getExtent() {
    return extent;
  }

  public double getMinimum() {
    return minimum;
  }

  public double getMaximum() {
    return maximum;
  }

  /**
   * The value does not change here, so the event's previous value is simply the current value.
   */
  public void setMinMax(Object source, double newMinimum, double newMaximum) {
    if (minimum != newMinimum || maximum != newMaximum) {
      double old = value;
      minimum = newMinimum;
      maximum = newMaximum;
      fireEvent(new ValueEvent(source, this, ChangeType.MinMax, old));
    }
  }

  public void addValueListener(ValueListener valueListener) {
    synchronized (listeners) {
      listeners.add(valueListener);
    }
  }

  private void fireEvent(ValueEvent event) {
    for (Object listener1 : listeners) {
      ValueListener listener = (ValueListener) listener1;
      listener.valueChanged(event);
    }
  }

  /**
   * Copies only the four numbers; the copy starts with no listeners.
   */
  public ValueModel copy() {
    return new DefaultValueModel(value, extent, minimum, maximum);
  }

  public String toString() {
    return getClass().getName() + "[" + "minimum=" + minimum + ",maximum=" + maximum + ",value=" + value + ",extent=" + extent + "]";
  }

  /**
   * Delegates to copy, so the clone also starts without listeners.
   */
  public Object clone() {
    return copy();
  }
}
