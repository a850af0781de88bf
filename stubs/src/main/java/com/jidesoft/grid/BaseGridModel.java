// Stand-in for JIDE's closed base of its custom filters (not served by any registry): the plain filter base; its callers use no member of its own.
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

public abstract class BaseGridModel extends AbstractFilter {
}
