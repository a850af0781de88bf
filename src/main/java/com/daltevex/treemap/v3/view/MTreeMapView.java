/*
 * Keeps the view's rendering hints in step with a replaceable hints model. Setting a model moves
 * one shared listener from the old model to the new one and copies the new hints at once. Each
 * later change event copies the hints again.
 */
package com.daltevex.treemap.v3.view;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.treemap.DefaultTreeMapView;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.rendering.RenderingHintsChangeEvent;
import com.daltevex.util.rendering.RenderingHintsListener;
import com.daltevex.util.rendering.RenderingHintsTarget;

/**
 * Base class for TreeMap views that take their rendering hints from a rendering hints model.
 */
public abstract class MTreeMapView extends DefaultTreeMapView {

    RenderingHintsTarget renderingHintsModel;

    /**
     * Field initializers run before this body, so the listener already exists when it is
     * registered here.
     */
    MTreeMapView(RenderingHintsTarget renderingHintsModel) {
        setRenderingHintsModel(renderingHintsModel);
    }

    private final RenderingHintsListener renderingHintsListener = new RenderingHintsListener() {
        public void renderingHintsChanged(RenderingHintsChangeEvent e) {
            // Reads the field, so it always uses whichever model is current.
            setRenderingHints(renderingHintsModel.getHints());
        }
    };

    public void setRenderingHintsModel(RenderingHintsTarget renderingHintsModel) {
        // Passing the current model again does nothing, so the same model never gets a second
        // listener.
        if (this.renderingHintsModel != renderingHintsModel) {
            if (this.renderingHintsModel != null) {
                this.renderingHintsModel.removeListener(renderingHintsListener);
            }
            this.renderingHintsModel = renderingHintsModel;
            if (renderingHintsModel != null) {
                renderingHintsModel.addListener(renderingHintsListener);
                setRenderingHints(renderingHintsModel.getHints());
            }
        }
    }

    public abstract void setModel(MTreeMapModel treeMapModel);

    @Override
    public MTreeMapModel getModel() {
        // A stored model that is not an MTreeMapModel fails here with a ClassCastException.
        return (MTreeMapModel) super.getModel();
    }

    @Override
    public MutableBoundedInterval getXRangeModel() {
        return super.getXRangeModel();
    }

    @Override
    public MutableBoundedInterval getYRangeModel() {
        return super.getYRangeModel();
    }
}
