/*
 * Lays out a JSlider and an optional JSpinner in one panel, both bound to a single
 * SliderWithSpinnerModel so that they always show the same value. The value accessors delegate to
 * that model's range model, and change listeners attach to the slider. setModel rebinds both
 * controls to a MutableBoundedInterval through a BoundedIntervalAdapter, and it keeps the interval
 * for the tooltip. A mouse handler on the slider opens a small window above it that shows the
 * value while the pointer is over the slider or dragging it.
 */
package com.daltevex.util.swing.spinner;

import com.daltevex.interval.MutableBoundedInterval;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JWindow;
import javax.swing.SpinnerModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * A slider optionally combined with a spinner, and a mouse listener that pops up a tooltip
 * showing the slider's value while hovering or dragging.
 */
public final class EnhancedSlider extends JPanel {

    private JSpinner spinner;
    private final JSlider slider;
    private SliderWithSpinnerModel sliderModel;
    /**
     * Null until setModel is called; while null, the tooltip shows a percentage instead of the
     * interval's start.
     */
    private MutableBoundedInterval interval;

    /**
     * Chooses only how the panel stacks its two parts; the slider itself is always set to
     * horizontal below.
     */
    private final int orientation;

    public EnhancedSlider() {
        // The default is a value of 50 in 0 to 100 with no extent, stacked vertically, with no
        // labels and no spinner.
        this(new SliderWithSpinnerModel(new DefaultBoundedRangeModel(50, 0, 0, 100)), JSlider.VERTICAL, false, false);
    }

    public EnhancedSlider(SliderWithSpinnerModel sliderModel, int orientation, boolean labels, boolean editor) {
        assert sliderModel != null;
        assert orientation == JSlider.HORIZONTAL || orientation == JSlider.VERTICAL;

        this.sliderModel = sliderModel;
        this.orientation = orientation;

        setAlignmentY(TOP_ALIGNMENT);

        slider = createSlider(sliderModel.getRangeModel(), labels);
        if (editor) {
            spinner = createSpinner(sliderModel.getSpinnerModel());
        }

        // Vertical puts the slider above the spinner, and horizontal puts the spinner to the left
        // of the slider.
        if (orientation == JSlider.VERTICAL) {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(slider);
            if (editor) {
                add(spinner);
            }
        } else {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            if (editor) {
                add(spinner);
            }
            add(slider);
        }
    }

    public int getValue() {
        return sliderModel.getRangeModel().getValue();
    }

    public void setValue(int value) {
        // The range check runs only with assertions on; otherwise the range model decides what an
        // out-of-range value does.
        assert (sliderModel.getRangeModel().getMinimum() <= value) && (value <= sliderModel.getRangeModel().getMaximum());
        sliderModel.getRangeModel().setValue(value);
    }

    public int getMinimum() {
        return sliderModel.getRangeModel().getMinimum();
    }

    public int getMaximum() {
        return sliderModel.getRangeModel().getMaximum();
    }

    public void setMinimum(int minimum) {
        sliderModel.getRangeModel().setMinimum(minimum);
    }

    public void setMaximum(int maximum) {
        sliderModel.getRangeModel().setMaximum(maximum);
    }

    public void addChangeListener(ChangeListener listener) {
        // Listeners are held by the slider, so they follow it when setModel replaces the range
        // model.
        slider.addChangeListener(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        slider.removeChangeListener(listener);
    }

    /**
     * Disabling a JPanel does not disable its children, so the slider and spinner follow too.
     */
    @Override
    public void setEnabled(boolean enabled) {
        slider.setEnabled(enabled);
        if (spinner != null) {
            spinner.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    private JSlider createSlider(BoundedRangeModel model, boolean labels) {
        JSlider slider = new JSlider(model) {
            private SliderMouseHandler tooltipHandler;

            // JSlider calls updateUI from its constructor, so on that first call the handler is
            // still null, and removing null listeners does nothing. Removing before adding keeps
            // one handler after each look-and-feel change.
            public void updateUI() {
                removeMouseMotionListener(tooltipHandler);
                removeMouseListener(tooltipHandler);
                removeMouseWheelListener(tooltipHandler);

                super.updateUI();

                tooltipHandler = new SliderMouseHandler();
                addMouseMotionListener(tooltipHandler);
                addMouseListener(tooltipHandler);
                addMouseWheelListener(tooltipHandler);
            }
        };
        slider.setOrientation(JSlider.HORIZONTAL);
        slider.setAlignmentY(TOP_ALIGNMENT);

        if (labels) {
            Hashtable<Integer,JLabel> labelTable = new Hashtable<Integer,JLabel>();
            // Only the minimum and maximum get labels, read once here, so later changes to the
            // range or the model leave the old labels in place.
            labelTable.put(new Integer(Integer.valueOf(model.getMinimum())), (new JLabel(Integer.valueOf(model.getMinimum()).toString())));
            labelTable.put(new Integer(Integer.valueOf(model.getMaximum())), (new JLabel(Integer.valueOf(model.getMaximum()).toString())));
            slider.setLabelTable(labelTable);
            slider.setPaintLabels(true);
        }

        return slider;
    }

    private static JSpinner createSpinner(SpinnerModel model) {
        JSpinner spinner = new JSpinner(model);

        // The cast relies on the spinner's editor being a JSpinner.DefaultEditor.
        JSpinner.DefaultEditor e = (JSpinner.DefaultEditor)spinner.getEditor();
        e.getTextField().setEditable(true);

        return spinner;
    }

    public void setModel(MutableBoundedInterval interval) {
        this.interval = interval;
        // Extent is disabled, so the slider works on a fixed 0 to 100 scale that the adapter maps
        // onto the interval.
        this.sliderModel = new SliderWithSpinnerModel(new BoundedIntervalAdapter(interval, false));
        slider.setModel(sliderModel.getRangeModel());
        if (spinner != null) {
            spinner.setModel(sliderModel.getSpinnerModel());
        }
    }

    class SliderMouseHandler extends MouseAdapter {

        private JWindow tooltipWindow;
        private JLabel tooltipLabel;
        private final Dimension tooltipSize = new Dimension(60, 20);
        private Integer lastValue = null;

        public SliderMouseHandler() {
        }

        protected void updateTooltip(MouseEvent evt, boolean centered) {
            JSlider slider = (JSlider) evt.getComponent();
            int v = slider.getValue();
            // The text is rebuilt only when the slider value differs from the last one shown,
            // which avoids formatting on every mouse move.
            if (lastValue == null || !lastValue.equals(v)) {
                if (interval != null) {
                    getLabel().setText(NumberFormat.getNumberInstance().format(interval.getStart()));
                } else {
                    // The value is shown relative to the midpoint; for example, 75 in 0 to 100
                    // gives 0.75 minus 0.5, which shows as 25%, and 50 shows as 0%.
                    double value = ((double) slider.getValue() - (double) slider.getMinimum()) / ((double) slider.getMaximum() - (double) slider.getMinimum());
                    value = value - 0.5;
                    getLabel().setText(NumberFormat.getPercentInstance().format(value));
                }
                lastValue = v;
            }

            Point p;
            // Hovering centers the tooltip on the slider, and dragging follows the pointer's x.
            if (!centered) {
                p = evt.getPoint();
            } else {
                p = evt.getPoint();
                p.x = slider.getWidth() / 2;
            }
            // With y set to -20, the window sits one tooltip height above the slider's top edge.
            p.y = -tooltipSize.height;

            SwingUtilities.convertPointToScreen(p, evt.getComponent());
            // Shifting left by 30, half the 60-pixel width, centers the window on the chosen x.
            p.translate(-tooltipSize.width / 2, 0);
            getWindow().setLocation(p);
        }

        private JLabel getLabel() {
            if (tooltipLabel == null) {
                tooltipLabel = new JLabel("", JLabel.CENTER);
                tooltipLabel.setOpaque(false);
                tooltipLabel.setBackground(UIManager.getColor("ToolTip.background"));
                tooltipLabel.setBorder(UIManager.getBorder("ToolTip.border"));
            }
            return tooltipLabel;
        }

        private JWindow getWindow() {
            if (tooltipWindow == null) {
                tooltipWindow = new JWindow();
                tooltipWindow.add(getLabel());
                tooltipWindow.setSize(tooltipSize);
            }
            return tooltipWindow;
        }

        /**
         * The window is disposed, and the label and last value are cleared, so the next show
         * builds fresh ones and recomputes the text.
         */
        private void hideTooltip() {
            if (tooltipWindow != null) {
                tooltipWindow.setVisible(false);
                tooltipWindow.dispose();
            }
            tooltipWindow = null;
            tooltipLabel = null;
            lastValue = null;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            getWindow().setVisible(true);
            updateTooltip(e, true);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            hideTooltip();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            getWindow().setVisible(true);
            updateTooltip(e, false);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // A release inside the slider keeps the tooltip for the ongoing hover; a release
            // outside hides it.
            if (!e.getComponent().contains(e.getPoint())) {
                hideTooltip();
            }
        }
    }
}
