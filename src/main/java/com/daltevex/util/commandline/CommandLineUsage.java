/*
 * Prints the program's name and version, a usage line, and then one line for each command line
 * option to standard output. Each option line shows the short and long names and the value marker.
 * Lines are padded so the descriptions line up in one column.
 */
package com.daltevex.util.commandline;

import com.daltevex.application.ApplicationModel;

import java.io.PrintStream;

/**
 * Prints the usage text of a program's command line options.
 */
public class CommandLineUsage {

    private CommandLineUsage() {
    }

    public static void show(ApplicationModel applicationModel, CommandLineOption[] options) {
        PrintStream out = System.out;
        out.println(applicationModel.getName() + " " + applicationModel.getVersion());
        out.println("Usage: " + applicationModel.getName() + " [options] [file]");
        out.println("Options:");
        for (CommandLineOption option : options) {
            StringBuilder line = new StringBuilder("  ");
            if (option.hasShortName()) {
                // The option code is printed as its character, so a code of 'v' prints "-v, ".
                line.append('-').append((char) option.getCode()).append(", ");
            } else {
                // Four spaces take the width of "-x, ", so long names line up whether or not an
                // option has a short name.
                line.append("    ");
            }
            line.append("--").append(option.getName());
            if (option.hasValue()) {
                line.append(" <value>");
            }
            // Pads to 32 characters; e.g. "  -v, --verbose" (15 characters) gets 17 spaces. A
            // longer line is not cut, so its description follows after one space.
            while (line.length() < 32) {
                line.append(' ');
            }
            line.append(' ').append(option.getDescription());
            out.println(line);
        }
    }
}
