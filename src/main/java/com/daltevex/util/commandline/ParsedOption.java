package com.daltevex.util.commandline;

/**
 * An option found on the command line, with its value (null for a switch). A plain argument
 * (not an option) has code 0.
 */
public class ParsedOption {

    private final int code;
    private final String value;

    public ParsedOption(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ParsedOption{code=" + code + ", value=" + value + '}';
    }
}
