// Stand-in for JIDE's closed PivotFieldDefaults (not served by any registry): the field whose settings new pivot fields start from.
package com.jidesoft.pivot;

public class PivotFieldDefaults {
    public static final PivotField DEFAULT_FIELD = new PivotField();
}
