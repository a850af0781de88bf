// Stand-in for the JIDE platform/feature flags com.jidesoft.utils.JideSystemFlags, read from SystemInfo (jide-oss) and system properties.
package com.jidesoft.utils;

public final class JideSystemFlags {
    private JideSystemFlags() {
    }

    private static boolean flag(String key, boolean defaultValue) {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static boolean isMacOs() {
        return SystemInfo.isMacOSX();
    }

    /** Dialog buttons and mnemonics follow the Mac conventions. */
    public static boolean isMacStyle() {
        return SystemInfo.isMacOSX();
    }

    public static boolean isXpPlatform() {
        return SystemInfo.isWindowsXP();
    }

    public static boolean isLatestPlatform() {
        return SystemInfo.isWindowsVistaAbove();
    }

    public static boolean isModernPlatform() {
        return SystemInfo.isWindowsVistaAbove();
    }

    public static boolean hasTaskbar() {
        return SystemInfo.isWindows();
    }

    /** The affirmative button goes last, as on the Mac. */
    public static boolean isOppositeButtonOrder() {
        return SystemInfo.isMacOSX();
    }

    /** On the Mac a control click is the popup click, not a selection modifier. */
    public static boolean isControlClickIgnored() {
        return SystemInfo.isMacOSX();
    }

    public static boolean isApplicationIconPreferred() {
        return SystemInfo.isMacOSX();
    }

    public static boolean useNativeDialogs() {
        return flag("jide.useNativeDialogs", SystemInfo.isMacOSX());
    }

    public static boolean useNativeMenuBar() {
        return SystemInfo.isMacOSX() && flag("apple.laf.useScreenMenuBar", false);
    }

    public static boolean shouldEnableTextAntiAliasing() {
        return flag("jide.textAntiAliasing", true);
    }

    /** A look and feel was chosen on the command line. */
    public static boolean isLookAndFeelPreset() {
        return System.getProperty("swing.defaultlaf") != null;
    }

    public static boolean isFirePopupEventOnShow() {
        return flag("jide.firePopupEventOnShow", false);
    }

    public static boolean isCommitOnCancel() {
        return flag("jide.commitOnCancel", false);
    }

    /** Action.SELECTED_KEY exists (Java 6). */
    public static boolean isSelectedKeySupported() {
        return SystemInfo.isJdk6Above();
    }

    /** Translucent, non-opaque windows exist (Java 6u10). */
    public static boolean supportsNonOpaqueWindow() {
        return SystemInfo.isJdk6u10Above();
    }

    /** JComponent.isPaintingForPrint exists (Java 6). */
    public static boolean supportsPaintingForPrint() {
        return SystemInfo.isJdk6Above();
    }

    /** Component.isPreferredSizeSet exists (Java 5). */
    public static boolean isPreferredSizeSetSupported() {
        return SystemInfo.isJdk15Above();
    }

    /** Properties can be read from a Reader (Java 6). */
    public static boolean isReaderSupported() {
        return SystemInfo.isJdk6Above();
    }
}
