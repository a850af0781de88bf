// Stand-in for Synthetica's de.javasoft.swing.plaf.addons.JYSearchFieldAddon (not served by any registry): registers the search field's UI class with SwingX's add-on mechanism.
package de.javasoft.swing.plaf.addons;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYSearchFieldAddon extends AbstractComponentAddon {

    public JYSearchFieldAddon() {
        super("JYSearchField");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        defaults.add("JYSearchFieldUI", "de.javasoft.swing.plaf.basic.BasicJYSearchFieldUI");
    }
}
