/*
 * Reports which Swing look and feel UIManager has installed, reading it again on every call. Synth
 * and Metal are matched with instanceof, so their subclasses also count. Aqua and Windows are
 * matched by the look and feel's ID, and isLookAndFeel needs the exact class name.
 */
package com.daltevex.helper;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * Tells which look and feel is installed.
 */
public class LookAndFeelHelper {

    private LookAndFeelHelper() {
    }

    public static boolean isLookAndFeel(String className) {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        return lookAndFeel != null && lookAndFeel.getClass().getName().equals(className);
    }

    public static boolean isSynth() {
        // instanceof is false for a null look and feel, so no null check is needed here.
        return UIManager.getLookAndFeel() instanceof SynthLookAndFeel;
    }

    public static boolean isMetal() {
        return UIManager.getLookAndFeel() instanceof MetalLookAndFeel;
    }

    public static boolean isAqua() {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        // Matching by ID accepts any look and feel class that reports this ID.
        return lookAndFeel != null && "Aqua".equals(lookAndFeel.getID());
    }

    public static boolean isWindows() {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        return lookAndFeel != null && "Windows".equals(lookAndFeel.getID());
    }
}
