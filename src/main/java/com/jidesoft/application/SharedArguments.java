/*
 * A single shared ArgumentValues. With Flags.mode at 0, getOrCreate builds it on the first call
 * and later calls ignore their values; getInstance returns null before then.
 */
package com.jidesoft.application;

public class SharedArguments extends ArgumentValues {
    private static SharedArguments instance;

    public static SharedArguments getOrCreate(String[] values) {
        if(Flags.mode == 0)
        if (instance == null) {
            instance = new SharedArguments(values);
        }
        
        return instance;
    }

    public static SharedArguments getInstance() {
        return instance;
    }

    private SharedArguments(String[] values) {
        super(values);
    }
}
