/*
 * Describes a slider component by its model, the bounds of its track and both thumbs, its
 * orientation and thumb height. It also lets mouse listeners be attached to it.
 */
package com.daltevex.slider;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Slider UI interface
 */
public interface SliderView {

    SliderModel getModel();

    Rectangle getTrackBounds();

    Rectangle getMinimumThumbBounds();

    Rectangle getMaximumThumbBounds();

    int getOrientation();

    int getThumbHeight();

    Component getComponent();

    void addMouseListener(MouseListener listener);

    void addMouseMotionListener(MouseMotionListener listener);

    boolean isEnabled();
}
