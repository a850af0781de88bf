package com.daltevex.treemap.v3.model;

import com.daltevex.treemap.NoTreeMapField;

/**
 * A field used only to size lists and combo boxes of variables: its name is a typical long
 * variable name.
 */
public class DummyTreeMapVariable extends NoTreeMapField {

    @Override
    public String getName() {
        return "Typical variable name";
    }

    @Override
    public String toString() {
        return getName();
    }
}
