/*
 * Tree map view without a rendering hints model whose zoom moves the x and y range models to new
 * bounds, either through an animator or at once.
 */
package com.daltevex.treemap.v3.view;

import com.daltevex.labeling.effects.LabelEffectFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.rendering.RenderingHintsTarget;

import org.jdesktop.animation.timing.Animator;

public class DefaultMTreeMapView extends MTreeMapView {
    private Animator animator;

    public DefaultMTreeMapView() {
        this(null);
    }

    private DefaultMTreeMapView(RenderingHintsTarget renderingHintsModel) {
        super(renderingHintsModel);
    }

    @Override
    public void setModel(MTreeMapModel treemapModel) {
        // The cast selects the inherited setModel(TreeMapModel) overload instead of calling this
        // method again.
        setModel((TreeMapModel) treemapModel);
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        // TODO, ignoring
    }

    @Override
    public void zoom(boolean animate, double xStart, double xEnd, double yStart, double yEnd) {
        // The previous animator is passed back in, with a duration of 700 when animating and 0
        // otherwise.
        animator = LabelEffectFactory.create(animator, animate ? 700 : 0, true);
        if (animator != null) {
            animator.addTarget(new BoundedIntervalTimingTarget(getXRangeModel(), xStart, xEnd));
            animator.addTarget(new BoundedIntervalTimingTarget(getYRangeModel(), yStart, yEnd));
        } else {
            // The extent is end minus start, so xStart 10 and xEnd 30 give setValue(10, 20).
            getXRangeModel().setValue(xStart, xEnd - xStart);
            getYRangeModel().setValue(yStart, yEnd - yStart);
        }
        if (animator != null) {
            animator.start();
        }

    }

}
