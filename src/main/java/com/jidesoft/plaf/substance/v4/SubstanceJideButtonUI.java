/*
 * Substance v4 button UI that stores the button given to createUI and inherits all painting and
 * listener behavior from BasicJideButtonUI.
 */
package com.jidesoft.plaf.substance.v4;

import com.jidesoft.plaf.basic.BasicJideButtonUI;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SubstanceJideButtonUI extends BasicJideButtonUI {
  protected AbstractButton button;
  public SubstanceJideButtonUI(AbstractButton b) {
    button = b;
  }
  
  public static ComponentUI createUI(JComponent c) {
    return new SubstanceJideButtonUI((AbstractButton) c);
  }
}
