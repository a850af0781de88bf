// Stand-in for JIDE's closed DefaultGrandTotalTypes (not served by any registry): the default list of grand-total types: the summary types of a pivot field.
package com.jidesoft.pivot;

import java.util.Locale;

public class DefaultGrandTotalTypes implements GrandTotalTypes {
    public int getCount() {
        return PivotConstants.summaryTypeNames.length;
    }

    public String getName(Locale locale, int index) {
        return PivotConstants.summaryTypeNames[index];
    }

    public String getDisplayName(Locale locale, int type) {
        return type >= 0 && type < getCount() ? getName(locale, type) : "";
    }
}
