// Stand-in for JIDE's closed GrandTotalTypes (not served by any registry): the list of grand-total summary types a pivot offers.
package com.jidesoft.pivot;

import java.util.Locale;

public interface GrandTotalTypes {
    int getCount();

    /** The name of the type at the index. */
    String getName(Locale locale, int index);

    /** The name of the type with the id. */
    String getDisplayName(Locale locale, int type);
}
