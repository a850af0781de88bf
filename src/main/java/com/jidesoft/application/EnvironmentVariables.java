package com.jidesoft.application;

/**
 * Read access to the environment variables of the process.
 */
public class EnvironmentVariables {

    private static final EnvironmentVariables INSTANCE = new EnvironmentVariables();

    public static EnvironmentVariables getInstance() {
        return INSTANCE;
    }

    /**
     * @return the value of the variable, or null when it is not set.
     */
    public String get(String name) {
        return System.getenv(name);
    }
}
