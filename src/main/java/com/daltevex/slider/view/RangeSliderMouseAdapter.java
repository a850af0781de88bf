/*
 * Handles presses and clicks on a slider view. A click count above one resets the model. A press
 * records its point and the rectangle it hit in the shared RangeSliderInteraction for the drag
 * listener, and a press outside all three rectangles pages the selection by its own width.
 * Releasing clears the pressed rectangle so later drags start fresh.
 */
package com.daltevex.slider.view;

import com.daltevex.slider.SliderModel;
import com.daltevex.slider.SliderView;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

class RangeSliderMouseAdapter extends MouseAdapter {
    final SliderView component;
    final RangeSliderInteraction handler;

    RangeSliderMouseAdapter(final RangeSliderInteraction handler, final SliderView component) {
        this.handler = handler;
        this.component = component;
    }

    public void mouseClicked(final MouseEvent e) {
        if (component.isEnabled()) {

            // Any click count above one resets again, so the second and third clicks of a triple
            // click both reset.
            if (e.getClickCount() > 1) {
                component.getModel().reset(this);
            }
        }
    }

    public void mousePressed(final MouseEvent e) {
        if (component.isEnabled()) {

            // Takes focus before anything else so the view gets later key events.
            component.getComponent().requestFocus();

            // Stored in the shared handler so the drag listener can measure movement from the
            // press point.
            handler.pressX = e.getX();
            handler.pressY = e.getY();

            final int x = e.getX();
            final int y = e.getY();

            // determine and store the area that was clicked
            if (component.getTrackBounds().contains(x, y)) {
                handler.pressedArea = component.getTrackBounds();
                e.consume();
            } else if (component.getMinimumThumbBounds().contains(x, y)) {
                handler.pressedArea = component.getMinimumThumbBounds();
                e.consume();
            } else if (component.getMaximumThumbBounds().contains(x, y)) {
                handler.pressedArea = component.getMaximumThumbBounds();
                // The press is left unconsumed when the model reports full range, so other
                // listeners still see it.
                if (!component.getModel().isFullRange()) {
                    e.consume();
                }
            } else {

                // The press hit none of the rectangles, so it pages: the selection moves by its
                // own extent toward the press, and the width is kept when it is clamped to the
                // model bounds.
                final SliderModel model = component.getModel();
                final int orientation = component.getOrientation();
                final SliderView component1 = component;
                if (orientation == SwingConstants.VERTICAL) {
                    if (!model.isInvertedScale()) {
                        // Below the top of the track rectangle means paging toward the minimum.
                        // With model 0..100, selection 60..80 becomes 40..60, and 10..30 would
                        // become -10..10, so it is clamped to 0..20.
                        if (y > component.getTrackBounds().y) {
                            double currentMinimum = model.getCurrentMinimum() - model.getCurrentExtent();
                            double currentMaximum = model.getCurrentMaximum() - model.getCurrentExtent();
                            if (currentMinimum < model.getMinimum()) {
                                currentMinimum = model.getMinimum();
                                currentMaximum = model.getMinimum() + model.getCurrentExtent();
                            }
                            handler.applyRange(model, currentMinimum, currentMaximum);
                        } else {
                            // Pages toward the maximum: 60..80 becomes 80..100, and 70..90 would
                            // become 90..110, so it is clamped to 80..100.
                            double currentMinimum = model.getCurrentMinimum() + model.getCurrentExtent();
                            double currentMaximum = model.getCurrentMaximum() + model.getCurrentExtent();
                            if (currentMaximum > model.getMaximum()) {
                                currentMinimum = model.getMaximum() - model.getCurrentExtent();
                                currentMaximum = model.getMaximum();
                            }
                            handler.applyRange(model, currentMinimum, currentMaximum);
                        }
                    } else {
                        // On an inverted scale the extent is negative, so the same shift pages
                        // toward the press; only the clamps compare the other way.
                        if (y > component.getTrackBounds().y) {
                            // With model 100..0 and selection 60..40, the extent is -20, so the
                            // selection becomes 80..60. A result above 100 is clamped to start at
                            // 100.
                            double currentMinimum = model.getCurrentMinimum() - model.getCurrentExtent();
                            double currentMaximum = model.getCurrentMaximum() - model.getCurrentExtent();
                            if (currentMinimum > model.getMinimum()) {
                                currentMinimum = model.getMinimum();
                                currentMaximum = model.getMinimum() + model.getCurrentExtent();
                            }
                            handler.applyRange(model, currentMinimum, currentMaximum);
                        } else {
                            double currentMinimum = model.getCurrentMinimum() + model.getCurrentExtent();
                            double currentMaximum = model.getCurrentMaximum() + model.getCurrentExtent();
                            if (currentMaximum < model.getMaximum()) {
                                currentMinimum = model.getMaximum() - model.getCurrentExtent();
                                currentMaximum = model.getMaximum();
                            }
                            handler.applyRange(model, currentMinimum, currentMaximum);
                        }
                    }
                } else {
                    if (!model.isInvertedScale()) {
                        // Horizontal: left of the track rectangle pages toward the minimum, with
                        // the same shift and clamp as the vertical case.
                        if (x < component.getTrackBounds().x) {
                            double currentMinimum = model.getCurrentMinimum() - model.getCurrentExtent();
                            double currentMaximum = model.getCurrentMaximum() - model.getCurrentExtent();
                            if (currentMinimum < model.getMinimum()) {
                                currentMinimum = model.getMinimum();
                                currentMaximum = model.getMinimum() + model.getCurrentExtent();
                            }
                            handler.applyRange(model, currentMinimum, currentMaximum);
                        } else {
                            double currentMinimum = model.getCurrentMinimum() + model.getCurrentExtent();
                            double currentMaximum = model.getCurrentMaximum() + model.getCurrentExtent();
                            if (currentMaximum > model.getMaximum()) {
                                currentMinimum = model.getMaximum() - model.getCurrentExtent();
                                currentMaximum = model.getMaximum();
                            }
                            handler.applyRange(model, currentMinimum, currentMaximum);
                        }
                    } else {
                        // Inverted horizontal scale: the same shift as the non-inverted case, with
                        // the clamps comparing the other way.
                        if (x < component.getTrackBounds().x) {
                            double currentMinimum = model.getCurrentMinimum() - model.getCurrentExtent();
                            double currentMaximum = model.getCurrentMaximum() - model.getCurrentExtent();
                            if (currentMinimum > model.getMinimum()) {
                                currentMinimum = model.getMinimum();
                                currentMaximum = model.getMinimum() + model.getCurrentExtent();
                            }
                            handler.applyRange(model, currentMinimum, currentMaximum);
                        } else {
                            double currentMinimum = model.getCurrentMinimum() + model.getCurrentExtent();
                            double currentMaximum = model.getCurrentMaximum() + model.getCurrentExtent();
                            if (currentMaximum < model.getMaximum()) {
                                currentMinimum = model.getMaximum() - model.getCurrentExtent();
                                currentMaximum = model.getMaximum();
                            }
                            // applyRange's result is not needed here; when the clamped range
                            // equals the current one, nothing is written.
                            handler.applyRange(model, currentMinimum, currentMaximum);
                        }
                    }
                }
            }
        }

    }

    public void mouseReleased(final MouseEvent e) {
        // Cleared whether or not the view is enabled, so a disabled view never keeps a stale
        // pressed rectangle.
        handler.pressedArea = null;
    }
}
