package com.daltevex.application;

/**
 * Extends raw Comparable, so implementations must also accept compareTo(Object).
 */
public interface VersionModel extends Comparable {

    Integer getMajor();
    Integer getMinor();
    Integer getPatch();
    Integer getBuild();

    /**
     * Returns true if this model has an equal or higher version number than the version model passed as an argument.
     * This is the same as <code>compareTo(version) >= 0</code>.
     * @param version VersionModel for comparison.
     * @return True if this model has an equal or higher version number than the model passed as an argument.
     */
    boolean isEqualOrHigher(VersionModel version);

    /**
     * Returns a string with the major, minor and patch version.
     * The string has the format <code>major.minor.patch</code>.
     * @return a string with the major, minor, and patch version.
     */
    String getMajorMinorPatchString();

    /**
     * Returns a string denoting the build version.
     * This string has the format <code>build</code>.
     * @return the build version.
     */
    String getBuildString();

    /**
     * In SimpleVersionModel these return toString() and the same text with every dot replaced by
     * an underscore.
     */
    String getString();
    String getStringUnderscore();

}
