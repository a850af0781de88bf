package com.daltevex.util.commandline;

import java.util.Vector;

/**
 * Parses command line arguments against a set of options. Accepted forms: {@code --name value},
 * {@code --name=value}, {@code -c value} and {@code -c} for switches; {@code --} ends the options.
 * Other arguments are kept as plain arguments (code 0), in order. Parsing stops at the first
 * error, see {@link #getError()}.
 */
public class CommandLineParser {

    private final Vector options = new Vector();
    private String error;

    public CommandLineParser(String[] args, CommandLineOption[] commandOptions) {
        boolean onlyArguments = false;
        for (int i = 0; i < args.length && error == null; i++) {
            String arg = args[i];
            if (onlyArguments || arg.length() < 2 || arg.charAt(0) != '-') {
                options.add(new ParsedOption(0, arg));
            } else if (arg.equals("--")) {
                onlyArguments = true;
            } else {
                CommandLineOption option;
                String value = null;
                if (arg.startsWith("--")) {
                    String name = arg.substring(2);
                    int eq = name.indexOf('=');
                    if (eq >= 0) {
                        value = name.substring(eq + 1);
                        name = name.substring(0, eq);
                    }
                    option = findByName(commandOptions, name);
                } else {
                    option = arg.length() == 2 ? findByShortName(commandOptions, arg.charAt(1)) : null;
                }
                if (option == null) {
                    error = "Unknown option " + arg;
                } else if (option.hasValue()) {
                    if (value == null) {
                        if (i + 1 < args.length) {
                            value = args[++i];
                        } else {
                            error = "Option " + arg + " needs a value";
                        }
                    }
                    if (error == null) {
                        options.add(new ParsedOption(option.getCode(), value));
                    }
                } else if (value != null) {
                    error = "Option " + arg + " takes no value";
                } else {
                    options.add(new ParsedOption(option.getCode(), null));
                }
            }
        }
    }

    private static CommandLineOption findByName(CommandLineOption[] commandOptions, String name) {
        for (CommandLineOption option : commandOptions) {
            if (option.getName().equals(name)) {
                return option;
            }
        }
        return null;
    }

    private static CommandLineOption findByShortName(CommandLineOption[] commandOptions, char c) {
        for (CommandLineOption option : commandOptions) {
            if (option.hasShortName() && option.getCode() == c) {
                return option;
            }
        }
        return null;
    }

    /**
     * Returns the message of the first error, or null when the whole command line was parsed.
     */
    public String getError() {
        return error;
    }

    /**
     * Returns the {@link ParsedOption}s in command line order.
     */
    public Vector getOptions() {
        return options;
    }
}
