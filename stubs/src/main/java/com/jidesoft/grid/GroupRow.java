// Stand-in for JIDE's closed group row contract (not served by any registry): an expandable row that groups other rows.
package com.jidesoft.grid;

public interface GroupRow extends Expandable {
}
