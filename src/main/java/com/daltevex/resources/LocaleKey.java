package com.daltevex.resources;

import java.util.Locale;

/*
 * Helper class for the cache. It is used only to create a tuple of
 * two locales, and these combination have to be unique.
 */
class LocaleKey {

    Locale requested;
    Locale defaults;

    /**
     * Returns a hashcode for this locale key.
     *
     * @return a hash code value for this locale key.
     */
    public int hashCode() {
        // The sum does not depend on order, and equal keys give equal sums, as equals requires.
        // Both locales must be non-null, or hashCode and equals throw.
        return requested.hashCode() + defaults.hashCode();
    }


    public boolean equals(Object o) {
        if (o == null || !(o instanceof LocaleKey))
            return false;
        LocaleKey other = (LocaleKey) o;
        return (requested.equals(other.requested) && defaults.equals(other.defaults));
    }

    LocaleKey(Locale requested, Locale defaults) {
        this.requested = requested;
        this.defaults = defaults;
    }
}
