/*
 * Declares what ColorMapPanel reads from its data model: the selected context and, for each
 * context, three candidate maps, the current map, a format, a numeric range and a value type.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.selection.SingleSelection;

import java.text.Format;

/**
 * ColorMapModel provides an interface between {@link ColorMapPanel} and a data model.
 */
public interface ColorMapModel<C> {
    public SingleSelection<C> getColorSelection();

    MutableColorMap getCategoricalColorMap(C selected);

    MutableColorMap getCustomColorMap(C selected);

    MutableColorMap getPredefinedColorMap(C selected);

    Format getFormat(C selected);

    Number getNumericMin(C selected);

    Number getNumericMax(C selected);

    /**
     * ColorMapPanel compares this by identity with the three maps above to pick the radio button.
     */
    MutableColorMap getCurrentColorMap(C selected);

    void setCurrentColorMap(C selected, MutableColorMap colorMap);

    Class getType(C selected);
}
