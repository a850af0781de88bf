package com.jidesoft.pivot;

import java.util.Locale;

/**
 * Constants shared by pivot fields.
 */
public interface PivotConstants {

    /**
     * Localized names of the area types.
     */
    String[] areaTypeNames = new String[]{
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("AreaType.row"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("AreaType.column"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("AreaType.filter"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("AreaType.data"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("AreaType.available")
    };

    /**
     * Default PivotField.
     */
    PivotField defaultPivotField = PivotFieldDefaults.DEFAULT_FIELD;

    /**
     * The value to represent a blank value.
     */
    final Object blankMarker = PivotOperationRef.BLANK;

    /**
     * The value to represent totals.
     */
    final Object totalMarker = PivotOperationRef.TOTAL;

    /**
     * Localized names of the summary types.
     */
    String[] summaryTypeNames = new String[]{
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("SummaryType.Sum"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("SummaryType.Max"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("SummaryType.Min"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("SummaryType.Mean"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("SummaryType.Var"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("SummaryType.StdDev"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("SummaryType.Count"),
            PivotResourceBundles.getResourceBundle(Locale.getDefault()).getString("SummaryType.None")
    };

}
