/*
 * Adapts the treemap model to the colour map panel's interface, with each method handing one call
 * on to the model, its settings or the field. The categorical, custom and predefined colour maps
 * are looked up by the field's index, while the current colour map, format and numeric range are
 * looked up by the field itself. The only write, setCurrentColorMap, stores the map in that
 * field's settings.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.selection.SingleSelection;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.colormap.ColorMapModel;

import java.text.Format;

public class TreeMapColorMapPanelModel implements ColorMapModel<TreeMapField> {
    private MTreeMapModel model;

    public TreeMapColorMapPanelModel(MTreeMapModel model) {
        this.model = model;
    }

    @Override
    public SingleSelection getColorSelection() {
        return model.getSettings().getColorVariableSelection();
    }

    @Override
    public MutableColorMap getCurrentColorMap(TreeMapField field) {
        return model.getColorMap(field);
    }

    @Override
    public void setCurrentColorMap(TreeMapField field, MutableColorMap colorMap) {
        // Writes into the field's settings, while getCurrentColorMap reads through the model.
        model.getSettings().getFieldSettings(field).setColorMap(colorMap);
    }

    @Override
    public MutableColorMap getCategoricalColorMap(TreeMapField field) {
        // These three lookups pass the field's index rather than the field.
        return model.getCategoricalColorMap(field.getIndex());
    }

    @Override
    public MutableColorMap getCustomColorMap(TreeMapField field) {
        return model.getCustomColorMap(field.getIndex());
    }

    @Override
    public MutableColorMap getPredefinedColorMap(TreeMapField field) {
        return model.getPredefinedColorMap(field.getIndex());
    }

    @Override
    public Format getFormat(TreeMapField field) {
        return model.getSettings().getFieldSettings(field).getFormat();
    }

    @Override
    public Number getNumericMin(TreeMapField field) {
        return model.getNumericMin(field);
    }

    @Override
    public Number getNumericMax(TreeMapField field) {
        return model.getNumericMax(field);
    }

    @Override
    public Class getType(TreeMapField field) {
        return field.getType();
    }
}
