/*
 * Callback receiving each change event from a value model.
 */
package com.daltevex.util.value;

public interface ValueListener {
  public void valueChanged(ValueEvent event);
}
