/*
 * Builds a panel that holds a JSlider and, if requested, a JSpinner sharing one SliderModels pair.
 * The spinner model delegates to the slider's BoundedRangeModel, so moving either control updates
 * the other. Calls to get or set the value, minimum and maximum all go to that range model.
 * setInterval swaps in an IntervalRangeModel over a MutableBoundedInterval for both controls. It
 * also keeps the interval in a field that SliderTooltipListener reads to choose its tooltip text.
 */
package com.daltevex.util.swing.slider;

import com.daltevex.interval.MutableBoundedInterval;

import java.util.Hashtable;

import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

@SuppressWarnings({"UnusedDeclaration"})
public final class SliderSpinnerPanel extends JPanel {
    private JSpinner spinner;
    private final JSlider slider;
    private SliderModels models;
    MutableBoundedInterval interval;

    private final int orientation;

    /**
     * A vertically laid out panel with a horizontal slider, without labels and without a spinner.
     */
    public SliderSpinnerPanel() {
        // Starts at value 50 in the range 0 to 100 with extent 0; VERTICAL here only stacks the
        // components.
        this(new SliderModels(new DefaultBoundedRangeModel(50, 0, 0, 100)),
                SwingConstants.VERTICAL, false, false);
    }


    /**
     * @param models the spinner models for the slider
     * @param orientation the layout orientation of the panel (VERTICAL or HORIZONTAL)
     * @param showLabels whether or not the slider has labels
     * @param showSpinner whether or not the spinner is created
     */
    public SliderSpinnerPanel(SliderModels models, int orientation, boolean showLabels, boolean showSpinner) {
        assert models != null;
        assert orientation == SwingConstants.VERTICAL || orientation == SwingConstants.HORIZONTAL;

        this.models = models;
        this.orientation = orientation;

        setAlignmentY(TOP_ALIGNMENT);

        // The spinner field stays null when showSpinner is false, and setInterval checks for that
        // before replacing the spinner's model.
        this.slider = createSlider(models.getRangeModel(), showLabels);

        if (showSpinner) {
            this.spinner = createSpinner(models.getSpinnerModel());
        }

        // VERTICAL puts the slider above the spinner; HORIZONTAL puts the spinner to the left of
        // the slider.
        if (orientation == SwingConstants.VERTICAL) {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(slider);
            if (showSpinner) {
                add(spinner);
            }
        } else {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            if (showSpinner) {
                add(spinner);
            }
            add(slider);
        }
    }

    public int getValue() {
        return models.getRangeModel().getValue();
    }

    public void setValue(int value) {
        // The assert checks the current range model's bounds; with assertions off an out-of-range
        // value goes straight to the model, and a DefaultBoundedRangeModel clamps it.
        assert models.getRangeModel().getMinimum() <= value && value <= models.getRangeModel().getMaximum();
        models.getRangeModel().setValue(value);
    }

    // On an IntervalRangeModel this moves the interval's bound rather than the fixed 0 to 100
    // range: for an interval 10 to 30, setMinimum(25) sets the minimum to 10 + 25 * 20 / 100 = 15.
    public void setMinimum(int minimum) {
        models.getRangeModel().setMinimum(minimum);
    }

    public void setMaximum(int maximum) {
        models.getRangeModel().setMaximum(maximum);
    }

    // Listeners are registered on the slider, not the range model, so they keep getting events
    // after setInterval replaces the model.
    public void addChangeListener(ChangeListener l) {
        slider.addChangeListener(l);
    }

    private JSlider createSlider(BoundedRangeModel rangeModel, boolean showLabels) {
        // The panel's orientation only chooses the layout; the slider is always horizontal.
        JSlider slider = new TooltipSlider(this, rangeModel);
        slider.setOrientation(JSlider.HORIZONTAL);
        slider.setAlignmentY(TOP_ALIGNMENT);

        if (showLabels) {
            // Create the label table
            Hashtable labelTable = new Hashtable();

            // Labels mark only the minimum and maximum read at creation; later setMinimum,
            // setMaximum or setInterval calls leave them unchanged.
            labelTable.put(new Integer(Integer.valueOf(rangeModel.getMinimum()).intValue()), new JLabel(
                    Integer.valueOf(rangeModel.getMinimum()).toString()));
            labelTable.put(new Integer(Integer.valueOf(rangeModel.getMaximum()).intValue()), new JLabel(
                    Integer.valueOf(rangeModel.getMaximum()).toString()));
            slider.setLabelTable(labelTable);
            slider.setPaintLabels(true);
        }
        return slider;
    }

    private static JSpinner createSpinner(SpinnerModel spinnerModel) {
        // JSpinner picks a plain DefaultEditor for a model that is not a number, date or list
        // model, and that editor's text field starts read-only; the next line makes values
        // typeable.
        JSpinner spinner = new JSpinner(spinnerModel);
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setEditable(true);
        return spinner;
    }

    public void setInterval(MutableBoundedInterval interval) {
        this.interval = interval;
        // The new range model has its extent disabled, so getExtent is 0. The old models object is
        // dropped, so getValue and the setters now act on the interval.
        models = new SliderModels(new IntervalRangeModel(interval, false));
        slider.setModel(models.getRangeModel());
        if (spinner != null) {
            spinner.setModel(models.getSpinnerModel());
        }
    }
}
