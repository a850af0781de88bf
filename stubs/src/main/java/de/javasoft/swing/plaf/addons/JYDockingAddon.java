// Stand-in for Synthetica's de.javasoft.swing.plaf.addons.JYDockingAddon (not served by any registry): registers the UI class of JYDocking with SwingX's add-on mechanism.
package de.javasoft.swing.plaf.addons;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYDockingAddon extends AbstractComponentAddon {

    public JYDockingAddon() {
        super("JYDocking");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        defaults.add("JYDockingViewTitlebarUI", "de.javasoft.swing.plaf.basic.BasicDockingViewTitlebarUI");
        defaults.add("JYDockingButtonUI", "de.javasoft.swing.plaf.DockingButtonUI");
    }
}
