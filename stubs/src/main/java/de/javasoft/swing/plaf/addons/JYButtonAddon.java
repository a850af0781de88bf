// Stand-in for Synthetica's de.javasoft.swing.plaf.addons.JYButtonAddon (not served by any registry): registers the UI class of JYButton with SwingX's add-on mechanism.
package de.javasoft.swing.plaf.addons;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYButtonAddon extends AbstractComponentAddon {

    public JYButtonAddon() {
        super("JYButton");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        defaults.add("JYButtonUI", "de.javasoft.swing.plaf.JYButtonUI");
    }
}
