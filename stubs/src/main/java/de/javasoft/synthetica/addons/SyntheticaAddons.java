// Stand-in for Synthetica's de.javasoft.synthetica.addons.SyntheticaAddons (not served by any registry): registers component add-ons with SwingX's LookAndFeelAddons.
package de.javasoft.synthetica.addons;

import org.jdesktop.swingx.plaf.ComponentAddon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class SyntheticaAddons {

    private SyntheticaAddons() {
    }

    /** Adds the add-on's UI defaults now and again after each look and feel change. */
    public static void contribute(ComponentAddon addon) {
        LookAndFeelAddons.contribute(addon);
    }
}
