/*
 * Substance v4 split-button UI that stores the button passed to createUI and otherwise relies
 * entirely on BasicJideSplitButtonUI for its behavior.
 */
package com.jidesoft.plaf.substance.v4;

import com.jidesoft.plaf.basic.BasicJideSplitButtonUI;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SubstanceJideSplitButtonUI extends BasicJideSplitButtonUI {

  protected AbstractButton button;
  public SubstanceJideSplitButtonUI(AbstractButton b) {
    button = b;
  }
  
  public static ComponentUI createUI(JComponent c) {
    return new SubstanceJideSplitButtonUI((AbstractButton) c);
  }
}
