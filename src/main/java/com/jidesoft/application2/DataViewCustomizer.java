/*
 * Interface with two callbacks, each given a DataViewWindowManager and a window container: one to
 * customize the window, one when it is being disposed.
 */
package com.jidesoft.application2;

import java.awt.Container;

public abstract interface DataViewCustomizer
{
  public abstract void customizeWindow(DataViewWindowManager manager, Container window);

  public abstract void disposingWindow(DataViewWindowManager manager, Container window);
}
