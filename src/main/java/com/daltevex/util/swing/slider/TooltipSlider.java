package com.daltevex.util.swing.slider;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

/**
 * Slider that shows a floating value tooltip while hovered or dragged.
 */
class TooltipSlider extends JSlider {
    private SliderTooltipListener tooltip;
    final SliderSpinnerPanel owner;

    TooltipSlider(SliderSpinnerPanel owner, BoundedRangeModel brm) {
        super(brm);

        this.owner = owner;
        // The super constructor already ran updateUI() before owner was set; install the tooltip again with the owner
        updateUI();
    }

    @Override public void updateUI() {
        // Removing the previous listener keeps exactly one tooltip listener across look-and-feel
        // changes. On the first call tooltip is null, and removing null is ignored.
        removeMouseMotionListener(tooltip);
        removeMouseListener(tooltip);
        removeMouseWheelListener(tooltip);

        super.updateUI();

        tooltip = new SliderTooltipListener(owner);
        addMouseMotionListener(tooltip);
        addMouseListener(tooltip);
        addMouseWheelListener(tooltip);
    }

}
