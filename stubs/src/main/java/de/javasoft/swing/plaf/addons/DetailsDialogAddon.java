// Stand-in for Synthetica's de.javasoft.swing.plaf.addons.DetailsDialogAddon (not served by any registry): registers the UI class of DetailsDialog with SwingX's add-on mechanism.
package de.javasoft.swing.plaf.addons;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class DetailsDialogAddon extends AbstractComponentAddon {

    public DetailsDialogAddon() {
        super("DetailsDialog");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        defaults.add("DetailsDialogUI", "de.javasoft.swing.plaf.DetailsDialogUI");
    }
}
