/*
 * Brackets a capture: configure yields the component to render, and restore follows afterwards.
 */
package com.daltevex.util.swing.print;

import java.awt.Component;

public interface ComponentHook {
  Component configure(Component component);

  void restore(Component component);
}
