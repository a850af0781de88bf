// Stand-in for the JIDE marker interface com.jidesoft.plaf.ExComboBoxUI of the UIs of JIDE's extended combo boxes.
package com.jidesoft.plaf;

public interface ExComboBoxUI {
}
