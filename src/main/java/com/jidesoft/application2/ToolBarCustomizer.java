/*
 * Hook that lists extra toolbar names, builds each named toolbar into a container, and adjusts
 * standard toolbars by name, all through an ApplicationToolBarManager.
 */
package com.jidesoft.application2;

import java.awt.Container;

public abstract interface ToolBarCustomizer
{
  public abstract String[] getToolbarNames();

  public abstract void createApplicationToolBar(String toolBarName, Container container, ApplicationToolBarManager manager);

  public abstract void customizeStandardToolBar(String toolBarName, Container container, ApplicationToolBarManager manager);
}
