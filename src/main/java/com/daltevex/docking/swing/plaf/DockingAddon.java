/*
 * Registers UI delegate class names under the docking components' UI class IDs, so Swing's
 * UIManager can look a delegate up by ID and call its static createUI. Under a synth look and feel
 * the synth delegates stand in for all three basic ones, and metal adds its own button delegate.
 */
package com.daltevex.docking.swing.plaf;

import com.daltevex.docking.swing.plaf.basic.BasicDockingButtonUI;
import com.daltevex.docking.swing.plaf.basic.BasicDockingViewContentPaneUI;
import com.daltevex.docking.swing.plaf.basic.BasicDockingViewTitleBarUI;
import com.daltevex.docking.swing.plaf.metal.MetalDockingButtonUI;
import com.daltevex.docking.swing.plaf.synth.SynthDockingButtonUI;
import com.daltevex.docking.swing.plaf.synth.SyntheticaDockingViewContentPaneUI;
import com.daltevex.docking.swing.plaf.synth.SyntheticaDockingViewTitleBarUI;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Registers the UI delegates of the docking components with the look and feel: the basic ones,
 * the metal button, and the synth ones under a synth look and feel.
 */
public class DockingAddon extends AbstractComponentAddon {

    public DockingAddon() {
        super("Docking");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        // Each branch fills the same three keys, so this method never mixes basic and synth
        // delegates.
        if (isSynth()) {
            defaults.add("DockingButtonUI", SynthDockingButtonUI.class.getName());
            defaults.add("DockingViewTitleBarUI", SyntheticaDockingViewTitleBarUI.class.getName());
            defaults.add("DockingViewContentPaneUI", SyntheticaDockingViewContentPaneUI.class.getName());
        } else {
            defaults.add("DockingButtonUI", BasicDockingButtonUI.class.getName());
            defaults.add("DockingViewTitleBarUI", BasicDockingViewTitleBarUI.class.getName());
            defaults.add("DockingViewContentPaneUI", BasicDockingViewContentPaneUI.class.getName());
        }
    }

    @Override
    protected void addMetalDefaults(LookAndFeelAddons addon, DefaultsList defaults) {
        // The inherited defaults are added first, and the metal button delegate is added for the
        // same key after them.
        super.addMetalDefaults(addon, defaults);
        defaults.add("DockingButtonUI", MetalDockingButtonUI.class.getName());
    }
}
