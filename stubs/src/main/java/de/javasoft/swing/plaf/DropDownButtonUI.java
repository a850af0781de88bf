// Stand-in for Synthetica's de.javasoft.swing.plaf.DropDownButtonUI (not served by any registry): Swing's basic button UI, used by the drop-down button and its two parts.
package de.javasoft.swing.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class DropDownButtonUI extends BasicButtonUI {

    public static ComponentUI createUI(JComponent c) {
        return new DropDownButtonUI();
    }
}
