package com.daltevex.filter;

/**
 * Skeletal implementation of {@link MutableFilter}.
 */
public abstract class AbstractMutableFilter<E> extends AbstractFilter<E> implements MutableFilter<E> {

    /**
     * Makes the protected superclass setter public.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
