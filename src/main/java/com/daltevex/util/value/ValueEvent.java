/*
 * Immutable notification of a value model change, recording the source, the model, the kind of
 * change and the value before it.
 */
package com.daltevex.util.value;

public class ValueEvent {
  private final Object source;
  private final ValueModel model;
  /**
   * For MinMax changes this equals the current value.
   */
  private final double previousValue;

  private final ChangeType changeType;

  public ValueEvent(Object source, ValueModel model, ChangeType changeType, double previousValue) {
    this.source = source;
    this.model = model;
    this.changeType = changeType;
    this.previousValue = previousValue;
  }

  public Object getSource() {
    return source;
  }

  public String toString() {
    return getClass().getName() + "[" + "source=" + source + ",model=" + model + ",previousValue=" + previousValue + "]";
  }
}
