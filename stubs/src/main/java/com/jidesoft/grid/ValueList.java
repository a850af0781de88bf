// Stand-in for the JIDE list of values that MultiValueMap stores per key, which no registry serves; its static helpers accept null for an empty list.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ValueList extends ArrayList {
    public ValueList() {
    }

    public ValueList(Collection values) {
        super(values);
    }

    public static int sizeOf(ValueList values) {
        return values == null ? 0 : values.size();
    }

    /** A copy of the values; unmodifiable when asked. */
    public static List copyOf(ValueList values, boolean unmodifiable) {
        List copy = values == null ? new ArrayList() : new ArrayList(values);
        return unmodifiable ? java.util.Collections.unmodifiableList(copy) : copy;
    }

    /** Adds the value, making a list when there is none; returns the list holding it. */
    public static ValueList append(ValueList values, Object value) {
        ValueList list = values == null ? new ValueList() : values;
        list.add(value);
        return list;
    }

    /** Adds all the values, making a list when there is none. */
    public static ValueList append(ValueList values, List more) {
        ValueList list = values == null ? new ValueList() : values;
        if (more != null) {
            list.addAll(more);
        }
        return list;
    }

    /** Removes every value equal to the given one; returns null when none are left. */
    public static ValueList removeValue(ValueList values, Object value) {
        if (values == null) {
            return null;
        }
        ValueList left = new ValueList();
        for (Object v : values) {
            if (value == null ? v != null : !value.equals(v)) {
                left.add(v);
            }
        }
        if (left.size() == values.size()) {
            return values;
        }
        return left.isEmpty() ? null : left;
    }

    /** Replaces, in place, every value equal to oldValue with newValue. */
    public static void replaceValue(ValueList values, Object oldValue, Object newValue) {
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i);
            if (oldValue == null ? v == null : oldValue.equals(v)) {
                values.set(i, newValue);
            }
        }
    }

    @Override
    public ValueList clone() {
        return new ValueList(this);
    }
}
