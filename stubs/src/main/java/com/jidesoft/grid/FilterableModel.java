// Stand-in for JIDE's closed marker of table models that filter rows (not served by any registry).
package com.jidesoft.grid;

public interface FilterableModel {
}
