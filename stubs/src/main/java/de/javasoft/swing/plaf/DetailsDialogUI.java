// Stand-in for Synthetica's de.javasoft.swing.plaf.DetailsDialogUI (not served by any registry): the details dialog builds its own children, so its UI only installs the panel colours.
package de.javasoft.swing.plaf;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;

public class DetailsDialogUI extends ComponentUI {

    public static ComponentUI createUI(JComponent c) {
        return new DetailsDialogUI();
    }

    @Override
    public void installUI(JComponent c) {
        LookAndFeel.installColorsAndFont(c, "Panel.background", "Panel.foreground", "Panel.font");
    }
}
