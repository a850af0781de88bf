// Stand-in for JIDE's closed PivotData (not served by any registry): the data a pivot event carries to the table models.
package com.jidesoft.pivot;

public class PivotData {
}
