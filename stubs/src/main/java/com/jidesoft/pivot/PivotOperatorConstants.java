// Stand-in for JIDE's closed PivotOperatorConstants (not served by any registry): the marker of the "total" entry of a field value list.
package com.jidesoft.pivot;

public class PivotOperatorConstants {
    public static final PivotOperatorConstants TOTAL = new PivotOperatorConstants();

    private PivotOperatorConstants() {
    }
}
