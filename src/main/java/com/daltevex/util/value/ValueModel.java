/*
 * Numeric value with extent and range whose changes are reported to registered listeners; setters
 * take the originating source object.
 */
package com.daltevex.util.value;

public interface ValueModel {
  public double getValue();
  public void setValueAndExtent(Object source, double newValue, double newExtent);
  public double getExtent();
  public double getMinimum();
  public double getMaximum();
  public void setMinMax(Object source, double newMinimum, double newMaximum);
  public void addValueListener(ValueListener valueListener);

}
