package com.jidesoft.converter;

import java.util.Arrays;

/**
 * Converter used to display a password type. The conversion is from a value of char[] to a String value of the same
 * length. The string value is using '*' as mask char.
 */
public class PasswordConverter extends ObjectConverter {

    /**
     * Context indicating a password.
     */
    public static ConverterContext PASSWORD_TYPE = new ConverterContext("Password");

    private char maskChar = '*';

    public String toString(Object object, ConverterContext context) {
        // The mask has the input's length: the char[] length, or the toString length otherwise.
        // For example "secret" gives "******"; the real characters never appear.
        if (object instanceof char[]) {
            char[] passwordChars = new char[((char[]) object).length];
            Arrays.fill(passwordChars, getMaskChar());
            return new String(passwordChars);
        }
        else if (object != null) {
            char[] passwordChars = new char[object.toString().length()];
            Arrays.fill(passwordChars, getMaskChar());
            return new String(passwordChars);
        }
        else {
            return "";
        }
    }

    public char getMaskChar() {
        return maskChar;
    }

    /**
     * Masked text cannot be turned back into a password, so fromString is unsupported and returns
     * null.
     */
    public boolean supportFromString(String stringValue, ConverterContext context) {
        return false;
    }

    public Object fromString(String string, ConverterContext context) {
        return null;
    }
}
