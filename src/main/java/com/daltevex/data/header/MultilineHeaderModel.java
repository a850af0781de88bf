package com.daltevex.data.header;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A column header read from several header lines, one name per line.
 */
public class MultilineHeaderModel implements Serializable {
    private final String[] names;

    public MultilineHeaderModel(String[] names) {
        this.names = names;
    }

    public int getLineCount() {
        return names.length;
    }

    public String getName(int line) {
        return names[line];
    }

    /**
     * The non-null names joined by a space, used where a single column name is needed.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (name != null) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(name);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MultilineHeaderModel && Arrays.equals(names, ((MultilineHeaderModel) o).names);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(names);
    }
}
