// Stand-in for JIDE's closed PivotFilterType (not served by any registry): a factory of the grand-total type list of a pivot model.
package com.jidesoft.pivot;

public interface PivotFilterType {
    GrandTotalTypes createCell();
}
