/*
 * Builds a filter panel for one numeric field. It shows a histogram range slider, with a row above
 * it holding a start spinner, the field name and an end spinner. The slider model and both spinner
 * models wrap one shared SimpleBoundedInterval that covers the field's numeric range, so moving
 * any one control changes the range seen by the others. Each slider value change notifies the
 * owning FilterList. applyFilters then tests single values against the current range and returns
 * true for those outside the selection. reset and setRange work through the slider model and pass
 * this panel as the event source.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.swing.JideBoxLayout;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.interval.adapter.BoundedIntervalSpinnerModel;
import com.daltevex.layout.ColumnLayout;
import com.daltevex.slider.IntervalSliderModel;
import com.daltevex.slider.SliderEvent;
import com.daltevex.slider.SliderListener;
import com.daltevex.slider.swing.HistogramRangeSliderRenderer;
import com.daltevex.slider.view.DefaultRangeSlider;
import com.daltevex.slider.view.RangeSliderInteraction;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.histogram.BinnedHistogram;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

class RangeFilterPanel extends FilterPanel {

    /**
     * Slider-side model over the interval; it holds the histogram and reports whether the
     * selection still spans the full range.
     */
    private final IntervalSliderModel sliderAdapter;
    /**
     * Shared range state; applyFilters reads its start, end and inversion directly.
     */
    private final SimpleBoundedInterval interval;

    public RangeFilterPanel(final FilterList filterList, final MTreeMapModel treeMapModel, final TreeMapField field, int col) {
        final Double max = treeMapModel.getNumericMax(field);
        final Double min = treeMapModel.getNumericMin(field);
        // The initial span equals the whole data range; for example, min 10 and max 50 give a span
        // of 40 inside bounds 10 to 50.
        interval = new SimpleBoundedInterval(min, max - min, min, max);
        // A negative minimum extent lets the end cross below the start, which is the inverted case
        // handled in applyFilters; with a span of 40, extents down to -40 are allowed.
        interval.setMinimumExtent(-(max-min));

        sliderAdapter = new IntervalSliderModel(interval);

        double[] histogramData = treeMapModel.getNumericalValues(field);
        sliderAdapter.setHistogram(new BinnedHistogram(histogramData));

        // Step 1.0; this spinner edits the interval's start, and endModel below edits its end.
        final BoundedIntervalSpinnerModel startModel = new BoundedIntervalSpinnerModel(interval, 1.0, BoundedIntervalSpinnerModel.Type.StartValue);
        final JSpinner startSpinner = new JSpinner(startModel) {
            @Override
            public Dimension getMinimumSize() {
                // A zero minimum size lets the box layout shrink the spinner when the panel is
                // narrow.
                return new Dimension(0, 0);
            }
        };
        JSpinner.NumberEditor spinnerEditor = new JSpinner.NumberEditor(startSpinner);
        // On focus loss, valid text is committed and invalid text reverts to the last valid value.
        spinnerEditor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        // The format is looked up by col, not from field. When it is a NumberFormat it serves as
        // the default, display and edit format of both spinners; otherwise the editor keeps its
        // own number format.
        Format format = treeMapModel.getSettings().getFieldSettings(treeMapModel.getTreeMapField(col)).getFormat();
        if (format != null && format instanceof NumberFormat) {
            NumberFormatter formatter = new NumberFormatter((NumberFormat) format);
            DefaultFormatterFactory factory = new DefaultFormatterFactory(
                    formatter,
                    formatter,
                    formatter);
            spinnerEditor.getTextField().setFormatterFactory(factory);
        }
        // The font is set before sizing, because fitEditorToValues measures with the text field's
        // current font.
        spinnerEditor.getTextField().setFont(spinnerEditor.getTextField().getFont().deriveFont(Font.PLAIN, 10f));
        // Must come after the formatter and font are set, since the width comes from text produced
        // by that formatter in that font.
        fitEditorToValues(startModel, spinnerEditor);
        startSpinner.setEditor(spinnerEditor);

        final BoundedIntervalSpinnerModel endModel = new BoundedIntervalSpinnerModel(interval, 1.0, BoundedIntervalSpinnerModel.Type.EndValue);
        final JSpinner endSpinner = new JSpinner(endModel) {
            @Override
            public Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        spinnerEditor = new JSpinner.NumberEditor(endSpinner);
        // Same setup as the start spinner, but each spinner gets its own NumberFormatter around
        // the shared format.
        if (format != null && format instanceof NumberFormat) {
            NumberFormatter formatter = new NumberFormatter((NumberFormat) format);
            DefaultFormatterFactory factory = new DefaultFormatterFactory(
                    formatter,
                    formatter,
                    formatter);
            spinnerEditor.getTextField().setFormatterFactory(factory);
        }
        spinnerEditor.getTextField().setFont(spinnerEditor.getTextField().getFont().deriveFont(Font.PLAIN, 10f));
        fitEditorToValues(endModel, spinnerEditor);
        spinnerEditor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        endSpinner.setEditor(spinnerEditor);

        final String name = field.getName();
        // The label may shrink to nothing, and the tooltip still shows the full name when it is
        // cut off.
        final JLabel label = new JLabel(name) {
            @Override
            public Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        label.setToolTipText(name);
        label.setHorizontalAlignment(JLabel.CENTER);

        final JPanel spinners = new JPanel(new ColumnLayout());
        spinners.setLayout(new JideBoxLayout(spinners, JideBoxLayout.X_AXIS, 2));
        // The spinners take part of any extra width and the label between them varies in size.
        spinners.add(startSpinner, JideBoxLayout.FLEXIBLE);
        spinners.add(label, JideBoxLayout.VARY);
        spinners.add(endSpinner, JideBoxLayout.FLEXIBLE);

        final DefaultRangeSlider slider = new DefaultRangeSlider(sliderAdapter, 0);
        slider.setOpaque(true);
        slider.setHistogramRenderer(new HistogramRangeSliderRenderer () {
        });

        new RangeSliderInteraction(slider);

        sliderAdapter.addSliderListener(new SliderListener() {
            public void sliderChanged(SliderEvent e) {
                // Only value changes rerun the filters; scale changes are ignored.
                filterList.filtersChanged();
            }

            public void sliderScaleChanged(SliderEvent e) {
            }
        });

        this.setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
        // The spinner row keeps its own height and the slider takes the rest.
        this.add(spinners, JideBoxLayout.FIX);
        this.add(slider, JideBoxLayout.FLEXIBLE);
    }

    public void setRange(double start, double end) {
        sliderAdapter.setValues(this, start, end);
    }

    @Override
    public void reset() {
        sliderAdapter.reset(this);
    }

    @Override
    public Boolean applyFilters(Object value) {
        // A null or non-numeric value counts as outside the selection once the slider is narrowed,
        // and inside while it covers the full range.
        if (value == null || !(value instanceof Number)) {
            return !sliderAdapter.isFullRange();
        }
        double v2 = ((Number) value).doubleValue();
        // A full-range slider or a NaN value never filters anything.
        boolean applies = sliderAdapter != null && !sliderAdapter.isFullRange() && !Double.isNaN(v2);
        if (applies) {
            // Normal case, true when v lies outside start to end: with start 10 and end 30, v 5
            // gives true, v 20 gives false and v 30 gives false.
            if (!interval.isInverted()) {
                applies = interval.getStart() > v2 || interval.getEnd() < v2;
            } else {
                // Inverted case, with end at or below start: true when v lies between end and
                // start inclusive, so start 30 and end 10 give true for v 20 and false for v 5.
                applies = interval.getStart() >= v2 && interval.getEnd() <= v2;
            }
        }
        return applies;
    }

    /**
     * Sizes the text field to its widest likely content. It takes the longest of the formatted
     * minimum, maximum and current values as a column count and measures a throwaway field with
     * digit-wide columns; for example, texts "0", "1,250" and "40" give 5 columns. That width
     * becomes the real field's preferred size.
     */
    private static void fitEditorToValues(SpinnerNumberModel spinnerModel, JSpinner.NumberEditor spinnerEditor) {
        // we need to set the spinners size according to its contents
        // because the contents of a JSpinner are dynamic.
        // we'll do this by comparing min, max, and current values of the model
        try {
            final String minTxt = spinnerEditor.getTextField().getFormatter().valueToString(spinnerModel.getMinimum());
            final String maxTxt = spinnerEditor.getTextField().getFormatter().valueToString(spinnerModel.getMaximum());
            final String curTxt = spinnerEditor.getTextField().getFormatter().valueToString(spinnerModel.getValue());
            final JFormattedTextField measure = new JFormattedTextField() {
                private int columnWidth;

                @Override
                protected int getColumnWidth() {
                    // Caches the width of '1' as the column width, instead of JTextField's default
                    // of the width of 'm', so the columns fit digits closely; setFont clears the
                    // cache.
                    if (columnWidth == 0) {
                        FontMetrics metrics = this.getFontMetrics(this.getFont());
                        columnWidth = metrics.charWidth('1');
                    }
                    return columnWidth;
                }

                @Override
                public void setFont(Font font) {
                    super.setFont(font);
                    columnWidth = 0;
                }
            };
            measure.setName("Spinner.formattedTextField");
            measure.setFont(spinnerEditor.getTextField().getFont());
            measure.setColumns(Math.max(minTxt.length(), Math.max(maxTxt.length(), curTxt.length())));
            Dimension dim = measure.getPreferredSize();
            Dimension curDim = spinnerEditor.getTextField().getPreferredSize();
            spinnerEditor.getTextField().setPreferredSize(dim);
            // If the field already wanted more room, that wider size is kept as its maximum.
            if (curDim.width > dim.width) {
                spinnerEditor.getTextField().setMaximumSize(curDim);
            }
        } catch (ParseException ex) {
            // If formatting fails, the stack trace is printed and the field keeps its default
            // size.
            ex.printStackTrace();
        }
    }
}
