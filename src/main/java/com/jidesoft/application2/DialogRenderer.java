package com.jidesoft.application2;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Allow different dialog implementations to be used with application framework.
 */
public interface DialogRenderer {

  /**
   * Return the component that displays the dialog.
   */
  Component getComponent();

  /**
   * Create the specified button in the given panel.
   *
   * @param panel Panel to create buttons in.
   * @param name  Internal identifier for this button.
   * @param text  Text to display on the button.
   * @param icon  Icon to include on the button.
   */
  Object createButton(JComponent panel, String name, String text, Icon icon);
}
