/*
 * Hook to adjust each standard menu by name and to supply extra application menus, each through an
 * ApplicationMenuBuilder.
 */
package com.jidesoft.application2;

import javax.swing.JMenu;

public abstract interface MenuCustomizer
{
  public abstract void customizeStandardMenu(String menuName, JMenu menu, ApplicationMenuBuilder builder);

  public abstract JMenu[] createApplicationMenus(ApplicationMenuBuilder builder);
}
