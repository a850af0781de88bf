/*
 * Unchecked exception type that also holds one static boolean, guard.
 */
package com.jidesoft.application.file;

public class RunFlags extends RuntimeException {

    public static boolean guard;
}
