package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSelection;

/**
 * This is a skeletal implementation of {@code the MutableSelection} interface.
 */
public abstract class AbstractMutableSelection<E> extends AbstractSelection<E> implements MutableSelection<E> {

    /**
     * Makes the protected superclass setter public. An actual change notifies the listeners.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
