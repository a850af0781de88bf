/*
 * Parses, stores, compares and formats four-part version numbers (major, minor, patch, build). A
 * release-candidate marker is encoded as a negative patch number. The string constructors turn
 * "1.2RC3" into major 1, minor 2, patch -3, and getMajorMinorPatchString turns that back into
 * "1.2rc3". Ordering and equality only match objects of the same concrete class. toString,
 * getString and getStringUnderscore all derive from getMajorMinorPatchString and append the build
 * only when it is positive. Each part has its own NumberFormat, replaceable via setters, which
 * controls how the part is printed.
 */
package com.daltevex.application;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.StringTokenizer;

public class SimpleVersionModel implements VersionModel, Serializable {

    private final Integer major;
    private final Integer minor;
    private final Integer patch;
    private final Integer build;
    /**
     * The default-locale number instance applies grouping, so in a locale such as US English a
     * build of 1234 prints as "1,234".
     */
    private NumberFormat majorFormat = DecimalFormat.getNumberInstance();
    private NumberFormat minorFormat = DecimalFormat.getNumberInstance();
    private NumberFormat patchFormat = DecimalFormat.getNumberInstance();
    private NumberFormat buildFormat = DecimalFormat.getNumberInstance();

    public SimpleVersionModel(String string, Package aPackage) {
        // Replacing the marker with ".-" makes the candidate number a separate negative token:
        // "1.2RC3" becomes "1.2.-3", giving patch -3. Only the first "RC" and the first "rc" are
        // replaced.
        string = string.replaceFirst("RC", ".-");
        string = string.replaceFirst("rc", ".-");
        StringTokenizer tokenizer = new StringTokenizer(string, ".");

        // A missing or non-numeric first token throws here. Absent later tokens default to 0, so
        // "4" gives 4.0.0.
        this.major = new Integer(tokenizer.nextToken());
        this.minor = tokenizer.hasMoreTokens() ? Integer.valueOf(tokenizer.nextToken()) : 0;
        this.patch = tokenizer.hasMoreTokens() ? Integer.valueOf(tokenizer.nextToken()) : 0;

        // or use the implementation version
        build = tokenizer.hasMoreTokens() ? Integer.valueOf(tokenizer.nextToken()) :
                (aPackage==null || aPackage.getImplementationVersion() == null) ? 0
                        : parse(aPackage.getImplementationVersion());
    }

    /**
     * Used only when the string has no build token; a non-numeric implementation version such as
     * "1.0-beta" falls back to build 0 instead of throwing.
     */
    private Integer parse(String implementationVersion) {
        try {
            return Integer.valueOf(implementationVersion);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same parsing as the package-aware constructor, but a missing build token always yields 0.
     */
    public SimpleVersionModel(String string) {
        string = string.replaceFirst("RC", ".-");
        string = string.replaceFirst("rc", ".-");
        StringTokenizer tokenizer = new StringTokenizer(string, ".");

        this.major = new Integer(tokenizer.nextToken());
        this.minor = tokenizer.hasMoreTokens() ? Integer.valueOf(tokenizer.nextToken()) : 0;
        this.patch = tokenizer.hasMoreTokens() ? Integer.valueOf(tokenizer.nextToken()) : 0;

        build = tokenizer.hasMoreTokens() ? Integer.valueOf(tokenizer.nextToken()) : 0;
    }

    public SimpleVersionModel(Integer major, Integer minor, Integer patch, Integer build) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
    }

    public SimpleVersionModel(Integer major, Integer minor, Integer patch, Integer build, NumberFormat majorNumberFormat, NumberFormat minorNumberFormat, NumberFormat patchNumberFormat, NumberFormat buildNumberFormat) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
        this.majorFormat = majorNumberFormat;
        this.minorFormat = minorNumberFormat;
        this.patchFormat = patchNumberFormat;
        this.buildFormat = buildNumberFormat;
    }

    public Integer getBuild() {
        return build;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public Integer getPatch() {
        return patch;
    }

    public void setMajorNumberFormat(NumberFormat majorNumberFormat) {
        this.majorFormat = majorNumberFormat;
    }

    public void setMinorNumberFormat(NumberFormat minorNumberFormat) {
        this.minorFormat = minorNumberFormat;
    }

    public void setPatchNumberFormat(NumberFormat patchNumberFormat) {
        this.patchFormat = patchNumberFormat;
    }

    public void setBuildNumberFormat(NumberFormat buildNumberFormat) {
        this.buildFormat = buildNumberFormat;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires the exact same class, then compares all four parts with null-safe equality,
        // matching hashCode below.
        if (obj == null || getClass() != obj.getClass()) return false;

        final VersionModel versionModel = (VersionModel) obj;

        if (major != null ? !major.equals(versionModel.getMajor()) : versionModel.getMajor() != null) return false;
        if (minor != null ? !minor.equals(versionModel.getMinor()) : versionModel.getMinor() != null) return false;
        if (patch != null ? !patch.equals(versionModel.getPatch()) : versionModel.getPatch() != null) return false;
        if (build != null ? !build.equals(versionModel.getBuild()) : versionModel.getBuild() != null) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = (major != null ? major.hashCode() : 0);
        // Folds the four parts in order with multiplier 29, null counting as 0, so equal versions
        // hash equally.
        result = 29 * result + (minor != null ? minor.hashCode() : 0);
        result = 29 * result + (patch != null ? patch.hashCode() : 0);
        result = 29 * result + (build != null ? build.hashCode() : 0);
        return result;
    }

    /**
     * Compares major, then minor, then patch, then build. Two release candidates compare by the
     * absolute candidate number, so rc3 > rc1. A candidate against a normal patch compares the raw
     * values, so 1.2rc3 (patch -3) sorts before 1.2.0. A null or differently classed argument
     * returns -1.
     */
    public int compareTo(VersionModel o) {
        if (this == o) return 0;
        if (o == null || getClass() != o.getClass()) return -1;
        VersionModel versionModel = o;

        int comparison = major.compareTo(versionModel.getMajor());
        if (comparison != 0) return comparison;

        comparison = minor.compareTo(versionModel.getMinor());
        if (comparison != 0) return comparison;

        // we need to deal with negative patch numbers
        if (patch < 0 && versionModel.getPatch() < 0)
            comparison = Integer.valueOf(Math.abs(patch)).compareTo(Math.abs(versionModel.getPatch()));
        else
            comparison = patch.compareTo(versionModel.getPatch());
        if (comparison != 0) return comparison;

        comparison = build.compareTo(versionModel.getBuild());
        return comparison;

    }

    public boolean isEqualOrHigher(VersionModel versionModel) {
        return compareTo(versionModel) >= 0;
    }

    public String getMajorMinorPatchString() {
        // Negative patches print as "rc" plus the magnitude with no dot, so patch -3 on 1.2 gives
        // "1.2rc3", which the string constructors parse back to the same value.
        if (patch >= 0)
            return majorFormat.format(major) + "." + minorFormat.format(minor) + "." + patchFormat.format(patch);
        else
            return majorFormat.format(major) + "." + minorFormat.format(minor) + "rc" + patchFormat.format(Math.abs(patch));
    }

    public String getBuildString() {
        // A build of 0 or below counts as absent and yields null instead of "0".
        return build > 0 ? buildFormat.format(build) : null;
    }

    public String getString() {
        return toString();
    }

    public String getStringUnderscore() {
        // Replaces every dot, so "1.2rc3.45" becomes "1_2rc3_45".
        return toString().replace('.', '_');
    }

    public String toString() {
        if (build > 0)
            return getMajorMinorPatchString() + "." + build;
        else
            return getMajorMinorPatchString();
    }

    public int compareTo(Object object) {
        // Satisfies the raw Comparable contract; an argument that is not a VersionModel raises
        // ClassCastException at the cast.
        return compareTo((VersionModel) object);
    }
}
