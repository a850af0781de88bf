package com.daltevex.util.commandline;

/**
 * An option of a command line: a long name (given as {@code --name}), whether it takes a value,
 * a code that identifies it in the parsed options (a printable code is also its short form,
 * {@code -c}), and a description for the usage text.
 */
public class CommandLineOption {

    /**
     * Type bit of an option that takes a value; options of other types are plain switches.
     */
    private static final int WITH_VALUE = 2;

    private final String name;
    private final int type;
    private final int code;
    private final String description;

    public CommandLineOption(String name, int type, int code, String description) {
        this.name = name;
        this.type = type;
        this.code = code;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public boolean hasValue() {
        return (type & WITH_VALUE) != 0;
    }

    /**
     * The short form is the code when it is a printable character.
     */
    public boolean hasShortName() {
        return code > ' ' && code < 127;
    }
}
