// Stand-in for Synthetica's de.javasoft.swing.plaf.addons.DropDownButtonAddon (not served by any registry): registers the UI class of DropDownButton with SwingX's add-on mechanism.
package de.javasoft.swing.plaf.addons;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class DropDownButtonAddon extends AbstractComponentAddon {

    public DropDownButtonAddon() {
        super("DropDownButton");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        defaults.add("DropDownButtonUI", "de.javasoft.swing.plaf.DropDownButtonUI");
    }
}
