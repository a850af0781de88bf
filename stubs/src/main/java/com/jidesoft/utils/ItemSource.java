// Stand-in for JIDE's closed com.jidesoft.utils.ItemSource (not served by any registry): a source that hands out the items a list or combo box offers.
package com.jidesoft.utils;

public abstract class ItemSource {
    /** The items of this source: an array or a collection. */
    protected abstract Object getValues();
}
