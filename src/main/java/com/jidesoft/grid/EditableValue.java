package com.jidesoft.grid;

/**
 * A value that can be read, changed and committed.
 */
public interface EditableValue {
    /**
     * Interface fields are implicitly public static final, so this is always null and cannot be
     * reassigned.
     */
    public static final Object nullValue = null;

    /**
     * Gets the value property.
     *
     * @return the value property.
     */
    public Object getValue();

    /**
     * Sets the value property.
     *
     * @param value the new value
     */
    public void setValue(Object value);

    /**
     * Checks if the value property has been modified.
     *
     * @return true if the value property has been modified
     */
    public boolean isModified();

    /**
     * Commits the value.
     */
    public void commit();
}
