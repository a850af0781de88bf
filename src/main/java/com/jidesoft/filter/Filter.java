/*
 * Contract for every filter: a pattern, a matches test, a negation flag, a localizable descriptor,
 * a description, an equivalence check and cloning.
 */
package com.jidesoft.filter;

import java.io.Serializable;

public interface Filter extends Serializable, Cloneable {
    String getPattern();

    void setPattern(String pattern);

    boolean matches(Object o);

    boolean isNegated();

    Localizable getLocalizable();

    void setLocalizable(Localizable localizable);

    String getDescription();

    void setDescription(String description);

    boolean isEquivalent(Filter filter);

    Object clone() throws CloneNotSupportedException;
}
