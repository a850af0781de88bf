/*
 * Builds a numeric filter control for one tree-map field. One interval, first spanning the field's
 * minimum to maximum, is shared by the slider model, both spinners and the histogram view, so an
 * edit in any of them shows in the others. The slider paints a histogram of all the field's values
 * behind the selection. Each slider change calls back into the owning InnerFiltersPanel, which
 * then asks applyFilters(Object) about each value. That method returns true for values outside the
 * selection and false for every value while the slider covers the full range.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.swing.JideBoxLayout;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.interval.adapter.BoundedIntervalSpinnerModel;
import com.daltevex.layout.ConstraintLayout;
import com.daltevex.math.stat.Histogram;
import com.daltevex.application.treemap.v3.presentation.implementation.HistogramView;
import com.daltevex.slider.IntervalSliderModel;
import com.daltevex.slider.SliderEvent;
import com.daltevex.slider.SliderListener;
import com.daltevex.slider.view.DefaultRangeSlider;
import com.daltevex.slider.view.HistogramRendererFactory;
import com.daltevex.slider.view.RangeSliderInteraction;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.histogram.BinnedHistogram;

import java.awt.Component;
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
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

class RangeSliderFilterPanel extends FilterPanel {

  /**
   * Wraps the interval and holds the histogram; its full-range test and its listener drive
   * filtering.
   */
  private final IntervalSliderModel sliderModel;

  /**
   * Package-visible and read by applyFilters, where its start and end are the filter bounds.
   */
  final SimpleBoundedInterval interval;

  public RangeSliderFilterPanel(final InnerFiltersPanel panel, MTreeMapModel model, TreeMapField path, int depth) {


    // Both bounds are unboxed when the interval is built, so a null from the model throws
    // NullPointerException there.
    Double max = model.getNumericMax(path);
    Double min = model.getNumericMin(path);

    // The arguments are min, the span max - min, then min and max again; for min 10 and max 50 the
    // span is 40.
    interval = new SimpleBoundedInterval(min, max - min, min, max);
    // Lets the extent be negative, down to minus the span (-40 in the example).
    interval.setMinimumExtent(-(max - min));
    sliderModel = new IntervalSliderModel(interval);
    double[] values = model.getNumericalValues(path);


    // One histogram over every value of the field; the renderer factory below turns it into the
    // view painted inside the slider.
    sliderModel.setHistogram(new BinnedHistogram(values));


    // Spinner that edits the interval's start in steps of 1.
    final BoundedIntervalSpinnerModel startSpinnerModel = new BoundedIntervalSpinnerModel(interval, 1d, BoundedIntervalSpinnerModel.Type.StartValue);
    // A zero minimum size lets the box layout shrink the spinner fully when the panel is narrow.
    JSpinner startSpinner = new JSpinner(startSpinnerModel) {
      @Override
      public Dimension getMinimumSize() {
        return new Dimension(0,0);
      }
    };
    JSpinner.NumberEditor startEditor = new JSpinner.NumberEditor(startSpinner);
    // On focus loss, valid text is committed and invalid text reverts to the last value.
    startEditor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);

    // The display format is looked up for the field at the given depth, not for path.
    Format format = model.getSettings().getFieldSettings(model.getTreeMapField(depth)).getFormat();
    // Only a NumberFormat is used; any other format leaves the editor's default number formatter
    // in place.
    if (format != null && format instanceof NumberFormat) {
      NumberFormatter stringFormatter = new NumberFormatter((NumberFormat) format);
      // The same formatter serves as default, display and edit formatter, so the text looks the
      // same while editing.
      DefaultFormatterFactory factory = new DefaultFormatterFactory(
      stringFormatter,
      stringFormatter,
      stringFormatter);
      startEditor.getTextField().setFormatterFactory(factory);
    }
    startEditor.getTextField().setFont(startEditor.getTextField().getFont().deriveFont(Font.PLAIN, 10));
    // Runs after the formatter factory is set, because the widths are measured from text that the
    // field's formatter produces.
    constrainEditorWidth(startSpinnerModel, startEditor);
    startSpinner.setEditor(startEditor);




    // Built like the start spinner, but edits the interval's end.
    final BoundedIntervalSpinnerModel endSpinnerModel = new BoundedIntervalSpinnerModel(interval, 1d, BoundedIntervalSpinnerModel.Type.EndValue);
    JSpinner endSpinner = new JSpinner(endSpinnerModel) {
      @Override
      public Dimension getMinimumSize() {
        return new Dimension(0,0);
      }
    };
    JSpinner.NumberEditor endEditor = new JSpinner.NumberEditor(endSpinner);
    if (format != null && format instanceof NumberFormat) {
      NumberFormatter stringFormatter = new NumberFormatter((NumberFormat) format);
      DefaultFormatterFactory factory = new DefaultFormatterFactory(
      stringFormatter,
      stringFormatter,
      stringFormatter);
      endEditor.getTextField().setFormatterFactory(factory);
    }
    endEditor.getTextField().setFont(endEditor.getTextField().getFont().deriveFont(Font.PLAIN, 10));
    constrainEditorWidth(endSpinnerModel, endEditor);

    endEditor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    endSpinner.setEditor(endEditor);


    final String toolTipText = path.getName();

    // A zero minimum size lets the label be squeezed; the tooltip still shows the whole field
    // name.
    JLabel jLabel = new JLabel(toolTipText) {
      @Override
      public Dimension getMinimumSize() {
        return new Dimension(0,0);
      }
    };
    jLabel.setToolTipText(toolTipText);
    jLabel.setHorizontalAlignment(SwingConstants.CENTER);

    // The JideBoxLayout set next replaces this layout and puts the start spinner, the name and the
    // end spinner in one row with 2-pixel gaps; the strings passed to add are its constraints.
    JPanel spinnerPanel = new JPanel(new ConstraintLayout());
    spinnerPanel.setLayout(new JideBoxLayout(spinnerPanel, JideBoxLayout.X_AXIS, 2));
    spinnerPanel.add(startSpinner, "flexible");
    spinnerPanel.add(jLabel, "vary");
    spinnerPanel.add(endSpinner, "flexible");

    DefaultRangeSlider slider = new DefaultRangeSlider(sliderModel, 0);
    slider.setOpaque(true);
    // Each histogram view uses the same interval as its range model, so what it shows follows the
    // selection; with no histogram the factory returns null.
    slider.setHistogramRenderer(new HistogramRendererFactory() {
      @Override
      public Component getRangeSliderHistogramRendererComponent(DefaultRangeSlider slider, Histogram histogram) {
        if (histogram != null) {
          HistogramView histogramView = new HistogramView(HistogramView.Orientation.HORIZONTAL);
          histogramView.setDoubleBuffered(false);
          histogramView.setHistogram(histogram);
          histogramView.setRangeModel(interval);
          return histogramView;
        } else {
          return null;
        }

      }
    });
    // Nothing here keeps this object; it is built only for its effect on the slider.
    new RangeSliderInteraction(slider);
    // Any change of the selected values reruns the owning panel's filters; scale changes are
    // ignored.
    sliderModel.addSliderListener(new SliderListener() {
      @Override
      public void sliderChanged(SliderEvent e) {
        panel.applyFilters();
      }

      @Override
      public void sliderScaleChanged(SliderEvent e) {
      }
    });
    // Stacks the spinner row above the slider: the row keeps a fixed height and the slider takes
    // the rest.
    this.setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
    this.add(spinnerPanel, "fix");
    this.add(slider, "flexible");


  }

  /**
   * Sets both ends from code, passing this panel as the source of the change.
   */
  public void setFilter(double start, double end) {
    sliderModel.setValues(this, start, end);
  }

  @Override
  public void reset() {
    // Resets the slider model, with this panel as the source.
    sliderModel.reset(this);
  }

  /**
   * Returns true for a value the selection excludes. Null or non-numeric values return true
   * exactly when the range is narrowed; NaN, and any value while the full range is selected,
   * return false. Normal case: start 20 and end 40 give true for 10 and 45, and false for 20, 30
   * and 40. Inverted case: true only when end <= value <= start, so start 40 and end 20 give true
   * for 30.
   */
  @Override
  public Boolean applyFilters(Object valueObj) {
    if (valueObj == null || !(valueObj instanceof Number)) {
      return !(sliderModel.isFullRange());
    }

    double value = ((Number) valueObj).doubleValue();
    boolean visible = (sliderModel != null && !sliderModel.isFullRange() && !Double.isNaN(value));

    if (visible) {
      if (!interval.isInverted()) {
        visible = (interval.getStart() > value || interval.getEnd() < value);
      } else {
        visible = (interval.getStart() >= value && interval.getEnd() <= value);
      }
    }


    //visible depends on sliderModel selection
    return visible;
  }

  /**
   * Sets the editor's preferred width to fit the longest of the minimum, maximum and current value
   * texts. Columns are measured as the width of the digit 1, which is narrower than the 'm' a
   * plain text field uses.
   */
  private static void constrainEditorWidth(SpinnerNumberModel model, JSpinner.NumberEditor editor) {
    try {
      // These use the field's own formatter; a ParseException from any of them skips all of the
      // sizing below.
      String minString = editor.getTextField().getFormatter().valueToString(model.getMinimum());
      String maxString = editor.getTextField().getFormatter().valueToString(model.getMaximum());
      String valString = editor.getTextField().getFormatter().valueToString(model.getValue());

      // measuring field sized to the widest of the minimum, maximum and current value texts
      JFormattedTextField ftf = new JFormattedTextField() {

        @Override
        protected int getColumnWidth() {
          // Cached width of '1' in the current font; zero means it must be measured again.
          if (columnWidth == 0) {
            FontMetrics fm = getFontMetrics(getFont());
            columnWidth = fm.charWidth('1');
          }
          return columnWidth;
        }

        private int columnWidth;

        @Override
        public void setFont(Font f) {
          super.setFont(f);
          // Reset so the next column width is measured in the new font.
          columnWidth = 0;
        }
      };
      // Swing's spinner editors give their text field this same name, so the look and feel styles
      // the measuring field like the real one.
      ftf.setName("Spinner.formattedTextField");
      ftf.setFont(editor.getTextField().getFont());
      // For example, minimum "0", maximum "1,000" and value "250" give 5 columns.
      ftf.setColumns(Math.max(minString.length(), Math.max(maxString.length(), valString.length())));
      Dimension preferredSize = ftf.getPreferredSize();
      Dimension preferredSizeSet = editor.getTextField().getPreferredSize();
      editor.getTextField().setPreferredSize(preferredSize);
      // If the old preferred width was larger, it becomes the maximum, so the field can still grow
      // back to it; old 80 and measured 50 give preferred 50 and maximum 80.
      if (preferredSizeSet.width > preferredSize.width) {
        editor.getTextField().setMaximumSize(preferredSizeSet);
      }
    } catch (ParseException e) {
      // On failure the editor keeps its default sizes.
      e.printStackTrace();
    }
  }


}
