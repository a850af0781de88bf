package com.daltevex.soom.lens.coordinate;

import com.daltevex.soom.lens.zoom.ZoomStrategy;

/**
 * Maps one axis between world coordinates (data values), normalized coordinates (0..1 over the
 * world range), viewport coordinates (normalized, after zoom) and screen pixels (0..screenSize-1).
 */
public interface CoordinateAxisModel {

    void setDeviceCoordinatesInverted(boolean deviceCoordinatesInverted);

    void setWorldCoordinatesInverted(boolean worldCoordinatesInverted);

    boolean getDeviceCoordinatesInverted();

    boolean getWorldCoordinatesInverted();

    void setZoomStrategy(ZoomStrategy zoomStrategy);

    ZoomStrategy getZoomStrategy();

    int getScreenSize();

    void setScreenSize(int screenSize);

    double getWorldMin();

    double getWorldMax();

    double getWorldRange();

    void setWorld(double min, double max);

    void setWorldMin(double min);

    void setWorldMax(double max);

    double screenToWorld(int screen);

    int worldToScreen(double world);

    double worldToNormalized(double world);

    double normalizedToWorld(double normalized);

    int normalizedToScreen(double normalized);

    void setViewport(double min, double max);

    void setViewportMin(double min);

    void setViewportMax(double max);

    double getViewportMin();

    double getViewportMax();

    double getViewportRange();

    double normalizedToViewport(double normalized);

    double viewportToNormalized(double viewport);

    int viewportToScreen(double viewport);

    double screenToViewport(int screen);

    void addCoordinateListener(CoordinateAxisListener coordinateListener);

    /**
     * Registers the listener through a weak reference, so registering does not keep it alive.
     */
    void addWeakCoordinateListener(CoordinateAxisListener coordinateListener);

    void removeCoordinateListener(CoordinateAxisListener coordinateListener);

    /**
     * A model with the same settings and no listeners.
     */
    CoordinateAxisModel copy();
}
