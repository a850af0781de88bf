package com.daltevex.helper;

/**
 * Tells the operating system and the Java version the program runs on.
 */
public class OSHelper {

    private OSHelper() {
    }

    public static boolean isMacOSX() {
        String os = System.getProperty("os.name", "");
        return os.toLowerCase().startsWith("mac os x");
    }

    public static boolean isJdk6Above() {
        return javaVersion() >= 6;
    }

    public static boolean isJdk7Above() {
        return javaVersion() >= 7;
    }

    /**
     * The feature version of Java: 6 for "1.6.0_45", 17 for "17.0.2".
     */
    private static int javaVersion() {
        String version = System.getProperty("java.specification.version", "0");
        if (version.startsWith("1.")) {
            version = version.substring(2);
        }
        int end = 0;
        while (end < version.length() && Character.isDigit(version.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(version.substring(0, end));
    }
}
