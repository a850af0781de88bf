package com.daltevex.application.treemap.v3.presentation.implementation.treedee;

/**
 * Told by a TreeDeeModel when its tree map model changed, so a 3D view can rebuild its scene.
 */
public interface ThreeDeeListener {
    void modelChanged();
}
