package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.selection.SingleSelection;

import java.text.Format;

/**
 * ColorMapModel provides an interface between {@link ColorMapPanel} and a data model.
 */
public interface ColorMapModel {
    public SingleSelection getColorSelection();

    MutableColorMap getCategoricalColorMap(Object selected);

    MutableColorMap getCustomColorMap(Object selected);

    MutableColorMap getPredefinedColorMap(Object selected);

    Format getFormat(Object selected);

    Number getNumericMin(Object selected);

    Number getNumericMax(Object selected);

    /**
     * Must accept a null argument, because the panel asks before checking that anything is
     * selected.
     */
    MutableColorMap getCurrentColorMap(Object selected);

    void setCurrentColorMap(Object selected, MutableColorMap colorMap);

    /**
     * The panel compares the result with Integer.class by identity.
     */
    Class getType(Object selected);
}
