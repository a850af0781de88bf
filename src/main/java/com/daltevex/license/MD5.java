package com.daltevex.license;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 message digest of a text (its UTF-8 bytes).
 */
public class MD5 {

    private final String input;
    private byte[] digest;

    public MD5(String input) {
        this.input = input;
    }

    /**
     * Computes the digest of the text given to the constructor.
     */
    public void calc() {
        digest = digest(input);
    }

    /**
     * Returns the digest computed by {@link #calc()} as upper-case hexadecimal text.
     */
    public String toASCII() {
        return toHex(digest).toUpperCase();
    }

    /**
     * Returns the digest of the text as lower-case hexadecimal text.
     */
    public static String calc(String input) {
        return toHex(digest(input));
    }

    /**
     * Reads hexadecimal text as a number.
     */
    public static int toInteger(String hex) {
        return Integer.parseInt(hex, 16);
    }

    private static byte[] digest(String input) {
        try {
            return MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
