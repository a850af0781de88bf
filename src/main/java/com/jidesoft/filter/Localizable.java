/*
 * Filter kind that builds filters from arguments and shows a locale-specific name.
 */
package com.jidesoft.filter;

import java.util.Locale;

public interface Localizable {
    Filter createFilter(Object... paramsVarArgs);

    String toDisplayString(Locale locale);

    String getName();

    Class[] getArgumentTypes();
}
