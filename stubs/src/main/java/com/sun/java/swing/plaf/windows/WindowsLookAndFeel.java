// Stand-in for the JDK's com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which only Windows JDKs hold: a Metal-based look and feel that is supported on Windows only.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Windows";
    }

    @Override
    public String getID() {
        return "Windows";
    }

    @Override
    public boolean isNativeLookAndFeel() {
        return isSupportedLookAndFeel();
    }

    @Override
    public boolean isSupportedLookAndFeel() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
