package com.jidesoft.app.dialog;

import com.jidesoft.utils.SystemInfo;

/**
 * Mac OS X settings, stored as system properties.
 */
public class MacOSSettings {

    public static int guard;
    // created when the class loads so that the default properties are applied
    private static final MacOSSettings instance;

    /**
     * This runs once, when the class loads, so values set earlier for these three properties are
     * overwritten.
     */
    private MacOSSettings()
    {
        setShowGrowBox(true);
        setSmallTabs(false);
        setUseFileDialogPackages(false);
    }

    /**
     * Returns the current brushMetalLook settings.
     *
     * @return 1 if brushMetalLook is set to true, 2 if brushMetalRounded is set to true. 0 otherwise. It will return 1
     * if both brushMetalLook and brushMetalRounded are set to true.
     */
    public static int getMetalLookStyle()
    {
        boolean flag = isPropertyTrue("apple.awt.brushMetalLook");
        if(flag)
        {
            return 1;
        }
        flag = isPropertyTrue("apple.awt.brushMetalRounded");
        return !flag ? 0 : 2;
    }

    /**
     * Sets property apple.awt.showGrowBox.
     *
     * @param flag true or false.
     */
    public static void setShowGrowBox(boolean flag)
    {
        System.setProperty("apple.awt.showGrowBox", flag ? "true" : "false");
    }

    /**
     * Sets property com.apple.macos.smallTabs.
     *
     * @param flag true or false.
     */
    public static void setSmallTabs(boolean flag)
    {
        System.setProperty("com.apple.macos.smallTabs", flag ? "true" : "false");
    }

    /**
     * Sets property apple.awt.use-file-dialog-packages or, on the other branch of N.q(),
     * com.apple.macos.use-file-dialog-packages.
     *
     * @param flag true or false.
     */
    public static void setUseFileDialogPackages(boolean flag)
    {
        // Only one of the two keys is set, chosen by N.q().
        if(SystemInfo.isJdk15Above())
        {
            System.setProperty("apple.awt.use-file-dialog-packages", flag ? "true" : "false");
        } else
        {
            System.setProperty("com.apple.macos.use-file-dialog-packages", flag ? "true" : "false");
        }
    }

    protected static boolean isPropertyTrue(String s)
    {
        // An unset property, or any value other than exactly "true" such as "TRUE", counts as
        // false.
        return "true".equals(System.getProperty(s));
    }

    /**
     * Checks if the OS is Mac OS X 10.5 or 10.6.
     *
     * @return true if the OS is Mac OS X 10.5 or 10.6. false otherwise.
     */
    public static boolean isLegacyMacOs()
    {
        // This is a substring match on os.version, and either version string is enough.
        return System.getProperty("os.version").indexOf("10.5") != -1 | System.getProperty("os.version").indexOf("10.6") != -1;
    }

    /**
     * Configure Mac style menu bar.
     *
     * @param s the About menu name as part of Application menu. If it's null, the about name property is not set.
     */
    public static void configureMenuBar(String s)
    {
        if(s != null)
        {
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", s);
        }
        // These two properties are set on every call, whether s is null or not.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("apple.awt.window.position.forceSafeProgrammaticPositioning", "false");
    }

    static 
    {
        instance = new MacOSSettings();
    }
}
