/*
 * Interface that redeclares clone as public, so callers can clone any implementation through this
 * type; implementers must make clone public.
 */
package com.jidesoft.dnd;

public interface GridFlagHolder extends Cloneable {
    Object clone();
}
