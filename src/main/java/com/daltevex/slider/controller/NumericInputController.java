/*
 * Shows one or two JSpinners floating in the top layered pane's popup layer beside a target
 * component, so the user can type the start and end values of a bounded range model. Entering the
 * target places the spinners, which are created on first use, at spots computed from each
 * spinner's Position. Leaving the target or a spinner, or hiding the target, restarts a 200 ms
 * one-shot timer, and it removes the spinners only when the pointer is over none of the three
 * components. Both spinners edit the same model through two adapters, the second set to the
 * end-value type, and format and step size go to both. The type-specific constructors preset which
 * spinners show and where they go.
 */
package com.daltevex.slider.controller;

import com.daltevex.helper.SwingHelper;
import com.daltevex.slider.adapter.MBoundedRangeSpinnerAdapter;
import com.daltevex.slider.range.MRangeSlider;
import com.daltevex.slider.single.MSingleSlider;
import com.daltevex.slider.view.DefaultRangeSlider;
import com.daltevex.util.range.MBoundedRangeModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLayeredPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.Timer;
import javax.swing.text.NumberFormatter;

public class NumericInputController {

    /**
     * Serves both as a position (which edge of the target the anchor sits on) and as an alignment
     * (which side of that anchor the spinner extends to), as worked out in placeSpinner.
     */
    public enum VerticalPlacement {
        TOP, BOTTOM
    }

    /**
     * In placeSpinner, CENTER adds no offset in either role, so it places the spinner the same way
     * LEFT does as a position and RIGHT does as an alignment.
     */
    public enum HorizontalPlacement {
        LEFT, CENTER, RIGHT
    }

    /**
     * Set on every placeSpinner call to the target's current top layered pane, and null until the
     * first placement, which is what hideSpinners checks.
     */
    private JLayeredPane layeredPane;

    /**
     * The constructor is private, so these four constants are the only instances, and its argument
     * order (horizontal position, horizontal alignment, vertical position, vertical alignment)
     * differs from the field order.
     */
    public static class Position {

        private VerticalPlacement verticalPosition = VerticalPlacement.BOTTOM;
        private HorizontalPlacement horizontalPosition = HorizontalPlacement.RIGHT;
        private VerticalPlacement verticalAlignment = VerticalPlacement.BOTTOM;
        private HorizontalPlacement horizontalAlignment = HorizontalPlacement.RIGHT;

        /**
         * Below the target with its left edge on the target's left edge, because LEFT adds no x
         * offset and RIGHT alignment adds no shift.
         */
        public static Position HORIZONTAL_BOTTOM_LEFT = new Position(HorizontalPlacement.LEFT, HorizontalPlacement.RIGHT,
                VerticalPlacement.BOTTOM, VerticalPlacement.BOTTOM);
        /**
         * Below the target with its right edge flush with the target's right edge: x = target x +
         * target width - spinner width.
         */
        public static Position HORIZONTAL_BOTTOM_RIGHT = new Position(HorizontalPlacement.RIGHT, HorizontalPlacement.LEFT,
                VerticalPlacement.BOTTOM, VerticalPlacement.BOTTOM);

        /**
         * Left of the target with its top on the target's top edge.
         */
        public static Position VERTICAL_TOP_LEFT = new Position(HorizontalPlacement.LEFT, HorizontalPlacement.LEFT,
                VerticalPlacement.TOP, VerticalPlacement.BOTTOM);
        /**
         * Left of the target with its bottom on the target's bottom edge: y = target y + target
         * height - spinner height.
         */
        public static Position VERTICAL_BOTTOM_LEFT = new Position(HorizontalPlacement.LEFT, HorizontalPlacement.LEFT,
                VerticalPlacement.BOTTOM, VerticalPlacement.TOP);

        private Position(HorizontalPlacement horizontalPosition, HorizontalPlacement horizontalAlignment, VerticalPlacement verticalPosition, VerticalPlacement verticalAlignment) {
            this.horizontalPosition = horizontalPosition;
            this.horizontalAlignment = horizontalAlignment;
            this.verticalPosition = verticalPosition;
            this.verticalAlignment = verticalAlignment;
        }

        public VerticalPlacement getVerticalPosition() {
            return verticalPosition;
        }

        public HorizontalPlacement getHorizontalPosition() {
            return horizontalPosition;
        }

        public VerticalPlacement getVerticalAlignment() {
            return verticalAlignment;
        }

        public HorizontalPlacement getHorizontalAlignment() {
            return horizontalAlignment;
        }
    }

    /**
     * The component whose hover shows the spinners and whose on-screen location anchors them.
     */
    private final Component target;
    /**
     * Created lazily by the getters, so the timer, setFormat and hideSpinners all allow for null.
     */
    private JSpinner minSpinner;
    private JSpinner maxSpinner;
    /**
     * Built in the constructor, ahead of the spinners, so setStepSize and setBoundedRangeModel
     * take effect even before the first hover.
     */
    private final MBoundedRangeSpinnerAdapter minAdapter;
    private final MBoundedRangeSpinnerAdapter maxAdapter;
    private boolean valueVisible = true;
    private boolean extendVisible = false;

    private Position valuePosition = Position.HORIZONTAL_BOTTOM_LEFT;
    private Position extendPosition = Position.HORIZONTAL_BOTTOM_RIGHT;
    private NumberFormat format;


    /**
     * Fires once after 200 ms (setRepeats(false) is called in the constructor). getMousePosition
     * returns null when the pointer is not over a component, so the pointer can pass from the
     * target onto a spinner: leaving the target restarts the timer, and entering the spinner stops
     * it before it fires.
     */
    private final Timer hideTimer = new Timer(200,
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (target.getMousePosition() == null
                            && (minSpinner == null || minSpinner.getMousePosition() == null)
                            && (maxSpinner == null || maxSpinner.getMousePosition() == null)) {
                        hideSpinners();
                    }
                }
            });


    /**
     * Each type-specific constructor runs the Component constructor first, which attaches the
     * listeners, and then overrides the placement defaults.
     */
    public NumericInputController(JSpinner spinner, MBoundedRangeModel model) {
        this((Component)spinner, model);
        valuePosition = Position.HORIZONTAL_BOTTOM_LEFT;
        extendVisible = false;
    }

    public NumericInputController(MSingleSlider slider, MBoundedRangeModel model) {
        this((Component)slider, model);
        valuePosition = Position.VERTICAL_BOTTOM_LEFT;
        extendVisible = false;
    }

    /**
     * Vertical sliders get both spinners on the left, with the end-value spinner aligned to the
     * top edge and the start-value spinner to the bottom edge.
     */
    public NumericInputController(DefaultRangeSlider slider, MBoundedRangeModel model) {
        this((Component)slider, model);
        extendVisible = true;
        if (slider.getOrientation() == JSlider.VERTICAL) {
            valuePosition = Position.VERTICAL_BOTTOM_LEFT;
            extendPosition = Position.VERTICAL_TOP_LEFT;
        } else {
            valuePosition = Position.HORIZONTAL_BOTTOM_LEFT;
            extendPosition = Position.HORIZONTAL_BOTTOM_RIGHT;
        }
    }

    public NumericInputController(MRangeSlider slider, MBoundedRangeModel model) {
        this((Component)slider, model);
        extendVisible = true;
        valuePosition = Position.HORIZONTAL_BOTTOM_LEFT;
        extendPosition = Position.HORIZONTAL_BOTTOM_RIGHT;
    }

    /**
     * The max adapter is switched to EndValue, so its spinner edits the range end while the min
     * adapter keeps its own default type.
     */
    public NumericInputController(Component target, MBoundedRangeModel model) {
        this.target = target;
        hideTimer.setRepeats(false);
        minAdapter = new MBoundedRangeSpinnerAdapter(model);
        maxAdapter = new MBoundedRangeSpinnerAdapter(model);
        maxAdapter.setType(MBoundedRangeSpinnerAdapter.Type.EndValue);
        attachListeners();
    }

    /**
     * The spinner's enter and exit events drive the same hide timer as the target's, so moving the
     * pointer into the spinner keeps it on screen. The format current at creation is applied here.
     */
    private JSpinner getMinSpinner() {
        if (minSpinner == null) {
            minSpinner = new JSpinner(minAdapter);
            minSpinner.setOpaque(false);
            applyFormat(minSpinner);
            minSpinner.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseEntered(MouseEvent event) {
                    hideTimer.stop();
                }

                @Override
                public void mouseExited(MouseEvent event) {
                    hideTimer.restart();
                }
            });
        }
        return minSpinner;
    }

    private JSpinner getMaxSpinner() {
        if (maxSpinner == null) {
            maxSpinner = new JSpinner(maxAdapter);
            maxSpinner.setOpaque(false);
            applyFormat(maxSpinner);
            maxSpinner.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseEntered(MouseEvent event) {
                    hideTimer.stop();
                }

                @Override
                public void mouseExited(MouseEvent event) {
                    hideTimer.restart();
                }
            });
        }
        return maxSpinner;
    }

    /**
     * Goes to both adapters, so both spinners step by the same amount.
     */
    public void setStepSize(Number n) {
        minAdapter.setStepSize(n);
        maxAdapter.setStepSize(n);
    }

    /**
     * Spinners that already exist get new editors at once, and later ones pick up the format when
     * their getters create them.
     */
    public void setFormat(NumberFormat format) {
        this.format = format;
        if (minSpinner != null) {
            applyFormat(minSpinner);
        }
        if (maxSpinner != null) {
            applyFormat(maxSpinner);
        }
    }

    /**
     * With a format, every state of the text field uses the same NumberFormatter through the
     * factory. setEditable(true) is needed because a JSpinner.DefaultEditor text field starts
     * read-only. Without a format, a NumberEditor is used instead. Both branches set 7 columns,
     * which fixes the preferred width used during placement.
     */
    private void applyFormat(JSpinner spinner) {
        if (format != null) {

            final NumberFormatter formatter = new NumberFormatter(format);

            JSpinner.DefaultEditor editor = new JSpinner.DefaultEditor(spinner);
            JFormattedTextField.AbstractFormatterFactory factory =
                    new JFormattedTextField.AbstractFormatterFactory() {
                        @Override
                        public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
                            return formatter;
                        }
                    };
            editor.getTextField().setFormatterFactory(factory);
            editor.getTextField().setColumns(7);
            editor.getTextField().setEditable(true);
            spinner.setEditor(editor);
        } else {
            JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner);
            editor.getTextField().setColumns(7);
            spinner.setEditor(editor);
        }

    }

    /**
     * This and the next three setters only store the value, so a spinner already on screen keeps
     * its place and visibility until the next time the pointer enters the target.
     */
    public void setValuePosition(Position position) {
        this.valuePosition = position;
    }

    public void setExtendPosition(Position position) {
        this.extendPosition = position;
    }

    public void setValueVisible(boolean valueVisible) {
        this.valueVisible = valueVisible;
    }

    public void setExtendVisible(boolean extendVisible) {
        this.extendVisible = extendVisible;
    }

    // Listeners
    private void attachListeners() {
        // On every entry both spinners are created if needed and placed again, so the positions
        // follow the target if it has moved.
        target.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent event) {
                hideTimer.stop();
                placeSpinner(getMinSpinner(), valuePosition, valueVisible);
                placeSpinner(getMaxSpinner(), extendPosition, extendVisible);
            }

            @Override
            public void mouseExited(MouseEvent event) {
                hideTimer.restart();
            }
        });

        // Hiding the target schedules removal; once the target is hidden, getMousePosition on it
        // gives null, so removal depends only on the spinners.
        target.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentHidden(ComponentEvent e) {
                hideTimer.restart();
            }
        });
    }

    /**
     * The spinners are taken out of the pane instead of being made invisible, and validate plus
     * repaint clear the area they covered.
     */
    private void hideSpinners() {
        // Nothing has been placed yet
        if (layeredPane == null) {
            return;
        }
        if (minSpinner != null) {
            layeredPane.remove(minSpinner);
        }
        if (maxSpinner != null) {
            layeredPane.remove(maxSpinner);
        }
        layeredPane.validate();
        layeredPane.repaint();
    }

    /**
     * Looks up the top layered pane on each call and adds the spinner at index 0 of the popup
     * layer, so it sits in front of that layer. The spinner is added even when it is not visible.
     */
    private void placeSpinner(JSpinner spinner, Position position, boolean visible) {
        layeredPane = SwingHelper.getTopLayeredPane(target);
        layeredPane.add(spinner, JLayeredPane.POPUP_LAYER, 0);

        if (visible) {
            spinner.setVisible(true);
            // Example: target at screen (100, 200), size 150x20, spinner 80x24,
            // HORIZONTAL_BOTTOM_RIGHT. The bottom position gives y = 220, and the bottom alignment
            // leaves it there. The right position gives x = 250, and the left alignment gives x =
            // 170. The spinner therefore covers x 170..250 just below the target.
            Point p = target.getLocationOnScreen();
            Dimension d = spinner.getPreferredSize();
            int x = p.x;
            int y = p.y;
            switch (position.getVerticalPosition()) {
                case BOTTOM:
                    y += target.getHeight();
                    break;
                case TOP:
                    break;
            }
            switch (position.getVerticalAlignment()) {
                case BOTTOM:
                    break;
                case TOP:
                    y = y - d.height;
                    break;
            }
            switch (position.getHorizontalPosition()) {
                case LEFT:
                    x += 0;
                    break;
                case CENTER:
                    break;
                case RIGHT:
                    x += target.getWidth();
                    break;
            }
            switch (position.getHorizontalAlignment()) {
                case LEFT:
                    x = x - d.width;
                    break;
                case CENTER:
                    break;
                case RIGHT:
                    x += 0;
                    break;
            }
            // Converts the computed screen point into the layered pane's coordinates, which
            // setLocation expects.
            spinner.setLocation(SwingHelper.convertScreenLocationToParent(spinner.getParent(), x, y));
            spinner.setSize(d);
            layeredPane.validate();
        } else {
            spinner.setVisible(false);
        }
    }

    /**
     * Both spinners keep their adapters, and the adapters are pointed at the new model.
     */
    public void setBoundedRangeModel(MBoundedRangeModel boundedRangeModel) {
        minAdapter.setBoundedRangeModel(boundedRangeModel);
        maxAdapter.setBoundedRangeModel(boundedRangeModel);
    }
}
