/*
 * Surround-style header labeling that uses the node's own model color as the header background. It
 * takes the text color from the group-by field's header foreground and passes it through that
 * field's contrast enhancement against the background.
 */
package com.daltevex.treemap;

import java.awt.Color;

/**
 * Header labelling in surround style.
 *
 */
public class ColoredSurroundLabeling extends SurroundLabeling {

    @Override
    protected Color getForegroundColor(Object node, TreeMapModel model) {
        final Color color = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderForeground();
        final Color backgroundColor = getBackgroundColor(node, model);
        if (backgroundColor != null) {
            // This line is reached only with a non-null background, so the contrast adjustment
            // always has a color to compare against; without a background the configured color is
            // returned unchanged.
            return model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabelingContrastEnhancement().adjustLabelColor(color, backgroundColor);
        }
        return color;
    }

    @Override
    protected Color getEffectColor(Object node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderEffectColor();
    }

    @Override
    protected Color getBackgroundColor(Object node, TreeMapModel model) {
        return model.getColor(node);
    }

    @Override
    public String toString() {
        return "Surround (Colored)";
    }
}
