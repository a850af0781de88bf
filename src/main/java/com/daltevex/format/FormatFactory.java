package com.daltevex.format;

/**
 * Creates the formats of one platform.
 */
public interface FormatFactory {

    /**
     * A number with a fixed count of decimals.
     *
     * @param prefix     text before the number, or null
     * @param suffix     text after the number, or null
     * @param multiplier the value is multiplied by this before it is shown
     * @param divisor    and divided by this
     */
    CPFormat createDecimalFormat(int decimalPlaces, String prefix, String suffix, double multiplier, double divisor);

    CPFormat createDecimalFormat(int decimalPlaces);

    /**
     * A whole number.
     */
    CPFormat createIntegerFormat(String prefix, String suffix, double multiplier);

    CPFormat createIntegerFormat();

    /**
     * A fraction shown as a percentage (0.5 is "50%") with a fixed count of decimals.
     */
    CPFormat createPercentDecimalFormat(int decimalPlaces, double multiplier);

    CPFormat createPercentDecimalFormat(int decimalPlaces);

    /**
     * Hides a value behind asterisks.
     */
    CPFormat createStarFormat();
}
