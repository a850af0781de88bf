/*
 * Turns mouse drags into range changes on the slider model. On each drag it takes the pixel
 * distance from the recorded anchor point and converts it into model units. It then shifts the
 * whole range, moves the minimum, or moves the maximum, chosen by which slider rectangle the press
 * started in. Each result is clamped against the model's bounds, its lower and upper limits and,
 * for one-sided moves, its extent limits. The shared RangeSliderInteraction supplies the pressed
 * area and the anchor; with no pressed area set, drags are ignored.
 */
package com.daltevex.slider.view;

import com.daltevex.slider.SliderModel;
import com.daltevex.slider.SliderView;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingConstants;

class DragListener extends MouseMotionAdapter {
    final SliderView slider;
    /**
     * Multiplier applied to the drag distance after it is divided by the thumb height.
     */
    final double scale;
    /**
     * When false, a track drag applies only the new minimum and a minimum-thumb drag applies only
     * the new maximum; when true, both ends are applied.
     */
    final boolean lockOpposite;
    /**
     * Shared press state: read for the pressed area and anchor, and written here when a move is
     * applied.
     */
    final RangeSliderInteraction dragState;

    DragListener(RangeSliderInteraction dragState, SliderView slider, double scale, boolean lockOpposite) {
        this.dragState = dragState;
        this.slider = slider;
        this.scale = scale;
        this.lockOpposite = lockOpposite;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // A disabled slider or a drag that did not start on a region does nothing.
        if (slider.isEnabled() && dragState.pressedArea != null) {
            boolean isMoved = false;

            // Get delta in pixels.
            int d = (slider.getOrientation() == SwingConstants.VERTICAL) ? dragState.pressY - e.getY() : e.getX() - dragState.pressX;

            SliderModel m = slider.getModel();
            // On an inverted scale the delta is negated, so the same gesture moves values the
            // other way. The vertical delta is pressY - y, so dragging upward counts as positive.
            if (m.isInvertedScale()) {
                d = -d;
            }

            // Scale by thumb-size
            double dscaled = (slider.getThumbHeight() > 0) ? (double) d / (double) slider.getThumbHeight() * scale : 0;

            // Convert to slider scale, and apply to current model data
            dscaled *= m.getExtent();

            // The delta in model units is pixels / thumb height * scale * extent; for example, 10
            // px with thumb height 50, scale 1 and extent 200 gives 40. A thumb height of 0 gives
            // no movement. Areas are compared by identity, so pressedArea must be the very
            // rectangle the slider returns. This branch shifts both ends by the same amount.
            if (dragState.pressedArea == slider.getMaximumThumbBounds()) {
                double newMinimum = m.getCurrentMinimum() + dscaled;
                double newMaximum = m.getCurrentMaximum() + dscaled;

                // When the current range already spans the whole model, dragging it does nothing.
                if (m.getCurrentMinimum() == m.getMinimum() && m.getCurrentMaximum() == m.getMaximum()) {
                    // Ignore
                } else {
                    // Each clamp moves both ends together to keep the current extent, and later
                    // clamps override earlier ones. Example: bounds 0..100 with current 70..90 and
                    // a delta of 20 give 90..110, which the maximum clamp turns into 80..100.
                    if (!m.isInvertedScale()) {
                        if (newMinimum < m.getMinimum()) {
                            newMinimum = m.getMinimum();
                            newMaximum = m.getMinimum() + m.getCurrentExtent();
                        }

                        if (newMaximum > m.getMaximum()) {
                            newMinimum = m.getMaximum() - m.getCurrentExtent();
                            newMaximum = m.getMaximum();
                        }

                        if (newMinimum < m.getLowerMinimumValue()) {
                            newMinimum = m.getLowerMinimumValue();
                            newMaximum = m.getLowerMinimumValue() + m.getCurrentExtent();
                        }

                        if (newMinimum > m.getLowerMaximumValue()) {
                            newMinimum = m.getLowerMaximumValue();
                            newMaximum = m.getLowerMaximumValue() + m.getCurrentExtent();
                        }

                        if (newMaximum < m.getUpperMinimumValue()) {
                            newMinimum = m.getUpperMinimumValue() - m.getCurrentExtent();
                            newMaximum = m.getUpperMinimumValue();
                        }

                        if (newMaximum > m.getUpperMaximumValue()) {
                            newMinimum = m.getUpperMaximumValue() - m.getCurrentExtent();
                            newMaximum = m.getUpperMaximumValue();
                        }
                    } else { // Inverted Scale
                        // On an inverted scale the model minimum is the larger number, so every
                        // comparison is reversed.
                        if (newMinimum > m.getMinimum()) {
                            newMinimum = m.getMinimum();
                            newMaximum = m.getMinimum() - m.getCurrentExtent();
                        }

                        if (newMaximum < m.getMaximum()) {
                            newMinimum = m.getMaximum() + m.getCurrentExtent();
                            newMaximum = m.getMaximum();
                        }

                        if (newMinimum > m.getLowerMinimumValue()) {
                            newMinimum = m.getLowerMinimumValue();
                            newMaximum = m.getLowerMinimumValue() + m.getCurrentExtent();
                        }

                        if (newMinimum < m.getLowerMaximumValue()) {
                            newMinimum = m.getLowerMaximumValue();
                            newMaximum = m.getLowerMaximumValue() + m.getCurrentExtent();
                        }

                        if (newMaximum > m.getUpperMinimumValue()) {
                            newMinimum = m.getUpperMinimumValue() - m.getCurrentExtent();
                            newMaximum = m.getUpperMinimumValue();
                        }

                        if (newMaximum < m.getUpperMaximumValue()) {
                            newMinimum = m.getUpperMaximumValue() - m.getCurrentExtent();
                            newMaximum = m.getUpperMaximumValue();
                        }
                    }
                    // The result decides whether the anchor advances.
                    isMoved = dragState.applyRange(m, newMinimum, newMaximum);
                }
            } else if (dragState.pressedArea == slider.getTrackBounds()) {
                // The minimum moves with the drag and the maximum moves against it; each end is
                // clamped on its own, without keeping the extent.
                double newMinimum = m.getCurrentMinimum() + dscaled;
                double newMaximum = m.getCurrentMaximum() - dscaled;

                if (!m.isInvertedScale()) {
                    if (newMinimum < m.getMinimum()) {
                        newMinimum = m.getMinimum();
                    }

                    if (newMaximum > m.getMaximum()) {
                        newMaximum = m.getMaximum();
                    }

                    if (newMinimum < m.getLowerMinimumValue()) {
                        newMinimum = m.getLowerMinimumValue();
                    }

                    if (newMinimum > m.getLowerMaximumValue()) {
                        newMinimum = m.getLowerMaximumValue();
                    }

                    if (newMaximum < m.getUpperMinimumValue()) {
                        newMaximum = m.getUpperMinimumValue();
                    }

                    if (newMaximum > m.getUpperMaximumValue()) {
                        newMaximum = m.getUpperMaximumValue();
                    }


                    // The span from the current maximum is kept within the extent limits, and the
                    // minimum-extent check runs last, so it wins a conflict. Example: current
                    // maximum 80, maximum extent 50 and newMinimum 20 give a span of 60, so
                    // newMinimum becomes 30.
                    if (m.getCurrentMaximum() - newMinimum > m.getMaximumExtent()) {
                        newMinimum = m.getCurrentMaximum() - m.getMaximumExtent();
                    }

                    if (m.getCurrentMaximum() - newMinimum < m.getMinimumExtent()) {
                        newMinimum = m.getCurrentMaximum() - m.getMinimumExtent();
                    }
                } else { // Inverted Scale
                    if (newMinimum > m.getMinimum()) {
                        newMinimum = m.getMinimum();
                    }

                    if (newMaximum < m.getMaximum()) {
                        newMaximum = m.getMaximum();
                    }

                    if (newMinimum > m.getLowerMinimumValue()) {
                        newMinimum = m.getLowerMinimumValue();
                    }

                    if (newMinimum < m.getLowerMaximumValue()) {
                        newMinimum = m.getLowerMaximumValue();
                    }

                    if (newMaximum > m.getUpperMinimumValue()) {
                        newMaximum = m.getUpperMinimumValue();
                    }

                    if (newMaximum < m.getUpperMaximumValue()) {
                        newMaximum = m.getUpperMaximumValue();
                    }


                    // Here too the extent limits bound the new minimum against the current maximum,
                    // which lies below it on the inverted scale.
                    if (newMinimum - m.getCurrentMaximum() > m.getMaximumExtent()) {
                        newMinimum = m.getCurrentMaximum() + m.getMaximumExtent();
                    }

                    if (newMinimum - m.getCurrentMaximum() < m.getMinimumExtent()) {
                        newMinimum = m.getCurrentMaximum() + m.getMinimumExtent();
                    }

                }

                // Without lockOpposite, the computed newMaximum is discarded and the current
                // maximum is kept.
                if (!lockOpposite) {
                    isMoved = dragState.applyRange(m, newMinimum, m.getCurrentMaximum());
                } else {
                    isMoved = dragState.applyRange(m, newMinimum, newMaximum);
                }

            } else if (dragState.pressedArea == slider.getMinimumThumbBounds()) {
                // The minimum moves against the drag and the maximum moves with it, so both ends
                // move apart or together.
                double newMinimum = m.getCurrentMinimum() - dscaled;
                double newMaximum = m.getCurrentMaximum() + dscaled;

                if (!m.isInvertedScale()) {

                    if (newMinimum < m.getMinimum()) {
                        newMinimum = m.getMinimum();
                    }

                    if (newMaximum > m.getMaximum()) {
                        newMaximum = m.getMaximum();
                    }

                    if (newMaximum < m.getUpperMinimumValue()) {
                        newMaximum = m.getUpperMinimumValue();
                    }

                    if (newMaximum > m.getUpperMaximumValue()) {
                        newMaximum = m.getUpperMaximumValue();
                    }

                    if (newMinimum < m.getLowerMinimumValue()) {
                        newMinimum = m.getLowerMinimumValue();
                    }

                    if (newMinimum > m.getLowerMaximumValue()) {
                        newMinimum = m.getLowerMaximumValue();
                    }


                    // Example: current minimum 10, minimum extent 5 and newMaximum 12 give a span
                    // of 2, so the second check raises newMaximum to 15.
                    if (newMaximum - m.getCurrentMinimum() > m.getMaximumExtent()) {
                        newMaximum = m.getCurrentMinimum() + m.getMaximumExtent();
                    }

                    if (newMaximum - m.getCurrentMinimum() < m.getMinimumExtent()) {
                        newMaximum = m.getCurrentMinimum() + m.getMinimumExtent();
                    }
                } else { // Inverted Scale
                    if (newMinimum > m.getMinimum()) {
                        newMinimum = m.getMinimum();
                    }

                    if (newMaximum < m.getMaximum()) {
                        newMaximum = m.getMaximum();
                    }

                    if (newMaximum > m.getUpperMinimumValue()) {
                        newMaximum = m.getUpperMinimumValue();
                    }

                    if (newMaximum < m.getUpperMaximumValue()) {
                        newMaximum = m.getUpperMaximumValue();
                    }

                    if (newMinimum > m.getLowerMinimumValue()) {
                        newMinimum = m.getLowerMinimumValue();
                    }

                    if (newMinimum < m.getLowerMaximumValue()) {
                        newMinimum = m.getLowerMaximumValue();
                    }


                    if (m.getCurrentMaximum()  - newMinimum > m.getMaximumExtent()) {
                        newMinimum = m.getCurrentMaximum() - m.getMaximumExtent();
                    }

                    if (m.getCurrentMaximum()  - newMinimum < m.getMinimumExtent()) {
                        newMinimum = m.getCurrentMaximum() - m.getMinimumExtent();
                    }
                }

                // Without lockOpposite, only the new maximum is applied.
                if (!lockOpposite) {
                    isMoved = dragState.applyRange(m, m.getCurrentMinimum(), newMaximum);
                } else {
                    isMoved = dragState.applyRange(m, newMinimum, newMaximum);
                }
            } else {
                // Ignore we are not over a thumb
            }

            // The anchor moves only after an applied change, so rejected motion keeps the old
            // anchor and the next event measures the whole distance from it.
            if (isMoved) {
                dragState.pressX = e.getX();
                dragState.pressY = e.getY();
            }

        }
    }
}
