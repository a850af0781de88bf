/*
 * Exposes an indexed list of raw values and their declared type.
 */
package com.daltevex.validation.typing;

public interface ValueSource {

    Class getType();

    Object get(int index);

    int size();
}
