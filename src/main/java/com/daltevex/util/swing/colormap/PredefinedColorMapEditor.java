/*
 * Builds a Swing panel that edits a MutableColorMap: its palette, interval start and end, step
 * count, inversion, brightness, saturation, and the underflow, overflow and missing-value colors.
 * Each control's listener writes user changes straight into the color map. Listeners on the map
 * and on its interval call updateControls and updateRangeControls to copy the map's state back
 * into the controls. setColorMap supplies the map, the data minimum and maximum and the display
 * format, which the range actions and the under/overflow enabling rules read. The control
 * listeners dereference colorMap without a null check, so they only work once setColorMap has been
 * given a map.
 */
package com.daltevex.util.swing.colormap;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.combo.ColorComboBoxPanel;
import com.daltevex.combo.ListComboBoxPanel;
import com.daltevex.palette.MutablePalette;
import com.daltevex.palette.Palette;
import com.daltevex.palette.PaletteFactory;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.util.swing.spinner.EnhancedSlider;

import de.javasoft.swing.DropDownButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.OverlayLayout;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import sun.swing.DefaultLookup;

public class PredefinedColorMapEditor {
	private JPanel mainPanel;
	private DropDownButton rangeMenuButton;
	private JSpinner maxSpinner;
	private JSpinner minSpinner;
	private ColorComboBoxPanel underflowColorBox;
	private ColorComboBoxPanel nullColorBox;
	private ColorComboBoxPanel overflowColorBox;
	private ListComboBoxPanel paletteComboBox;
	private JPanel legendPanel;
	private JCheckBox stepsCheckBox;
	private JCheckBox invertedCheckBox;
	private JSpinner stepsSpinner;
	private JCheckBox underflowCheckBox;
	private JCheckBox overflowCheckBox;
	private EnhancedSlider brightnessSlider;
	private EnhancedSlider saturationSlider;
	private JPanel rangePanel;
	private JPanel settingsPanel;
	private JScrollPane scrollPane;

	/**
	 * The map being edited; null until setColorMap is called. Every control listener writes into
	 * it.
	 */
	private MutableColorMap<Color> colorMap;
	/**
	 * Smallest and largest data values, as given to setColorMap. The range actions copy or round
	 * them into the spinners, and updateRangeControls compares them with the interval.
	 */
	private Number dataMinimum;
	private Number dataMaximum;
	/**
	 * Decides the spinner kind in setColorMap: a DateFormat gives date spinners, anything else
	 * gives number spinners.
	 */
	private Format format;
	/**
	 * Created in the constructor whether or not the legend is shown, so getLegend never returns
	 * null.
	 */
	private final ColormapView legendView;

	public JPanel getMainPanel() {
		return mainPanel;
	}

	/**
	 * Each color-box listener wraps the chosen AWT color in a SwingColor before passing it to the
	 * map; an empty selection passes null, which clears that color.
	 */
	final ItemListener underflowColorListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			colorMap.setUnderColor(underflowColorBox.getSelectedColor() != null ? new SwingColor(underflowColorBox.getSelectedColor()) : null);
		}
	};
	final ItemListener overflowColorListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			colorMap.setOverColor(overflowColorBox.getSelectedColor() != null ? new SwingColor(overflowColorBox.getSelectedColor()) : null);
		}
	};
	final ItemListener nullColorListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			colorMap.setNullColor(nullColorBox.getSelectedColor() != null ? new SwingColor(nullColorBox.getSelectedColor()) : null);
		}
	};
	/**
	 * Fires when the interval's start or end changes, including changes made through the min and
	 * max spinners, so the under/overflow controls are re-enabled or disabled against the data
	 * range.
	 */
	final IntervalListener intervalListener = new IntervalListener() {
		public void intervalChanged(IntervalEvent e) {
			updateRangeControls();
		}
	};
	/**
	 * Any change to the map, whether from this editor or elsewhere, triggers a full refresh of the
	 * non-range controls.
	 */
	private final ColorMapListener colorMapListener = new ColorMapListener() {
		public void colorMapChanged(ColorMapEvent e) {
			updateControls();
		}
	};

	/**
	 * buildLayout must run first, because it creates every component that the following lines
	 * configure and attach listeners to.
	 */
	public PredefinedColorMapEditor(boolean legendVisible, boolean axisVisible) {
		buildLayout();

		final ListPaletteRenderer paletteRenderer = new ListPaletteRenderer();
		paletteComboBox.setRenderer(paletteRenderer);
		paletteComboBox.setEditable(false);
		paletteComboBox.setStretchToFit(true);
		final List<Palette> palettes = new ArrayList<>();
		// Only non-qualitative palettes from the factory are offered; qualitative entries are
		// skipped.
		for (PaletteFactory.Entry entry : SwingPaletteFactory.getInstance().getEntries()) {
			if (entry.getType() != PaletteFactory.Type.QUALITATIVE) {
				palettes.add(entry.getPalette());
			}
		}
		final SimpleSingleSelection paletteSelection = new SimpleSingleSelection();
		paletteComboBox.setModel(new SingleSelectionComboBoxModel(paletteSelection, palettes));
		// The combo box writes its selection into paletteSelection, and this listener passes the
		// newly selected palette on to the map.
		paletteSelection.addSingleSelectionListener(new SingleSelectionListener<MutablePalette>() {
			public void selectionChanged(SingleSelectionEvent<MutablePalette> event) {
				colorMap.setPalette(event.getCurrentSelection());
			}
		});

		underflowColorBox.addItemListener(underflowColorListener);
		overflowColorBox.addItemListener(overflowColorListener);
		nullColorBox.addItemListener(nullColorListener);
		// A ChangeListener on a button fires on every model change, such as rollover or press, not
		// only on selection, so the body reads the selected state each time. Unchecking clears the
		// map's under color; checking only enables the color box, and a color is set once the user
		// picks one.
		underflowCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!underflowCheckBox.isSelected()) {
					colorMap.setUnderColor(null);
				}
				underflowColorBox.setEnabled(underflowCheckBox.isSelected());
			}
		});
		// Works like the underflow check box, but for the over color.
		overflowCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!overflowCheckBox.isSelected()) {
					colorMap.setOverColor(null);
				}
				overflowColorBox.setEnabled(overflowCheckBox.isSelected());
			}
		});
		// Date spinners hold a Date, which is stored as epoch milliseconds; number spinners hold a
		// Number, stored as a double. The interval's own listener then refreshes the range
		// controls.
		minSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Object value = minSpinner.getValue();
				if (value instanceof java.util.Date) {
					colorMap.getInterval().setStart(((java.util.Date) value).getTime());
				} else {
					colorMap.getInterval().setStart(((Number) value).doubleValue());
				}
			}
		});
		maxSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Object value = maxSpinner.getValue();
				if (value instanceof java.util.Date) {
					colorMap.getInterval().setEnd(((java.util.Date) value).getTime());
				} else {
					colorMap.getInterval().setEnd(((Number) value).doubleValue());
				}
			}
		});
		// Copies the data minimum and maximum into the spinners; their change listeners then move
		// the interval.
		rangeMenuButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				minSpinner.setValue(toSpinnerValue(minSpinner, dataMinimum));
				maxSpinner.setValue(toSpinnerValue(maxSpinner, dataMaximum));
			}
		});
		// Unchecked means 256 colors, the same threshold setColorMap uses to decide whether the
		// check box starts selected. For example, a palette with 8 colors starts checked with the
		// spinner at 8, and one with 256 starts unchecked.
		stepsCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				stepsSpinner.setEnabled(stepsCheckBox.isSelected());
				if (stepsCheckBox.isSelected()) {
					colorMap.setColorCount(((Number) stepsSpinner.getValue()).intValue());
				} else {
					colorMap.setColorCount(256);
				}
			}
		});
		// The value is set before the change listener is attached, so this call cannot reach the
		// still-null colorMap.
		stepsSpinner.setValue(3); // Make sure it is > 1
		stepsSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (stepsCheckBox.isSelected()) {
					colorMap.setColorCount(((Number) stepsSpinner.getValue()).intValue());
				}
			}
		});
		invertedCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				colorMap.setInverted(invertedCheckBox.isSelected());
			}
		});
		// Slider values fall between -150 and 150, as set in createComponents and buildLayout, and
		// are passed to the map unchanged.
		brightnessSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				colorMap.setBrightness(brightnessSlider.getValue());
			}
		});
		saturationSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				colorMap.setSaturation(saturationSlider.getValue());
			}
		});

		// Replaces the grid layout that buildLayout gave legendPanel, so the legend view fills the
		// whole panel.
		legendPanel.setLayout(new OverlayLayout(legendPanel));
		legendView = new ColormapView(axisVisible);
		if (legendVisible) {
			legendPanel.add(legendView);
		}

		// A TitledBorder given no border falls back to the look and feel's default titled border
		// and draws no title text.
		rangePanel.setBorder(new TitledBorder((Border) null));
		settingsPanel.setBorder(new TitledBorder((Border) null));

		// A look-and-feel client property and a non-opaque viewport let the parent background show
		// behind the settings panel.
		scrollPane.putClientProperty("Synthetica.opaque", Boolean.FALSE);
		scrollPane.getViewport().setOpaque(false);
		mainPanel.revalidate();
	}

	/**
	 * Does nothing when the same map is passed again, so new data bounds or a new format given
	 * with an unchanged map are ignored. Listeners are moved from the old map to the new one
	 * before any control is refreshed. A null map detaches the old one but leaves the controls and
	 * the legend as they are.
	 */
	public void setColorMap(final MutableColorMap colorMap, final Number dataMinimum, final Number dataMaximum, Format format) {
		if (this.colorMap != colorMap) {
			if (this.colorMap != null) {
				this.colorMap.getInterval().removeIntervalListener(intervalListener);
				this.colorMap.removeColorMapListener(colorMapListener);
			}
			this.colorMap = colorMap;
			this.dataMinimum = dataMinimum;
			this.dataMaximum = dataMaximum;
			this.format = format;
			if (colorMap != null) {
				this.colorMap.getInterval().addIntervalListener(intervalListener);
				this.colorMap.addColorMapListener(colorMapListener);
				// The controls are refreshed before the step and spinner setup below, which needs
				// the map to be stored already.
				updateRangeControls();
				updateControls();

				// A palette with fewer than 256 colors counts as stepped. Selecting the check box
				// fires its item listener, and setting the spinner afterwards fires the spinner
				// listener, which writes this count back to the map.
				boolean stepCount = colorMap.getPalette().getColorCount() < 256;
				stepsCheckBox.setSelected(stepCount);
				if (stepCount) {
					stepsSpinner.setValue(colorMap.getPalette().getColorCount());
				} else {
					stepsSpinner.setValue(3);
				}

				// Date models take the interval ends as epoch milliseconds, have no bounds and
				// step by one day. Number models are also unbounded and step by 1.
				if (format instanceof DateFormat) {
					minSpinner.setModel(new SpinnerDateModel(new Date((long) colorMap.getInterval().getStart()), null, null, Calendar.DATE));
					maxSpinner.setModel(new SpinnerDateModel(new Date((long) colorMap.getInterval().getEnd()), null, null, Calendar.DATE));
				} else {
					minSpinner.setModel(new SpinnerNumberModel(colorMap.getInterval().getStart(), null, null, new Integer(1)));
					maxSpinner.setModel(new SpinnerNumberModel(colorMap.getInterval().getEnd(), null, null, new Integer(1)));
				}

				// setModel above gave each spinner a default editor that matches its new model
				// type, which the DateEditor and NumberEditor casts rely on. One formatter serves
				// as default, display and edit formatter.
				if (format instanceof DateFormat) {
					DateFormatter formatter = new DateFormatter(format instanceof DateFormat ? (DateFormat) format : DateFormat.getInstance());
					DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter, formatter, formatter);
					((JSpinner.DateEditor) minSpinner.getEditor()).getTextField().setFormatterFactory(factory);
					((JSpinner.DateEditor) maxSpinner.getEditor()).getTextField().setFormatterFactory(factory);
				} else {
					// A format that is not a NumberFormat, including null, falls back to the
					// default locale's NumberFormat.
					NumberFormatter formatter = new NumberFormatter(format instanceof NumberFormat ? (NumberFormat) format : NumberFormat.getInstance());
					DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter, formatter, formatter);
					((JSpinner.NumberEditor) minSpinner.getEditor()).getTextField().setFormatterFactory(factory);
					((JSpinner.NumberEditor) maxSpinner.getEditor()).getTextField().setFormatterFactory(factory);
				}

				// The legend receives the same map, bounds and format, so it draws the same scale
				// that the spinners show.
				legendView.setColorMap(colorMap, dataMinimum, dataMaximum, format);
			}
		}
	}

	/**
	 * Copies every map property except the interval into the controls. The color boxes are enabled
	 * only when the matching color is set, and a missing color shows as an empty selection.
	 */
	private void updateControls() {
		paletteComboBox.setSelectedItem(colorMap.getPalette());
		underflowCheckBox.setSelected(colorMap.isUnderflowColorSet());
		overflowCheckBox.setSelected(colorMap.isOverflowColorSet());
		underflowColorBox.setSelectedColor(colorMap.getUnderflowColor() != null ? colorMap.getUnderflowColor().getNativeColor() : null);
		overflowColorBox.setSelectedColor(colorMap.getOverflowColor() != null ? colorMap.getOverflowColor().getNativeColor() : null);
		underflowColorBox.setEnabled(colorMap.isUnderflowColorSet());
		overflowColorBox.setEnabled(colorMap.isOverflowColorSet());
		nullColorBox.setSelectedColor(colorMap.getNullColor() != null ? colorMap.getNullColor().getNativeColor() : null);
		invertedCheckBox.setSelected(colorMap.isInverted());
		brightnessSlider.setValue(colorMap.getBrightness());
		saturationSlider.setValue(colorMap.getSaturation());
	}

	/**
	 * Called by buildLayout before any layout code runs, so the palette box, range button and
	 * sliders exist when buildLayout places them. The button's popup menu holds three actions:
	 * data range, symmetrical range and rounded range.
	 */
	private void createComponents() {
		paletteComboBox = new ListComboBoxPanel();
		final SetDataRangeAction setDataRangeAction = new SetDataRangeAction();
		rangeMenuButton = new DropDownButton(setDataRangeAction);
		String setRangeText = (String) setDataRangeAction.getValue(Action.NAME);
		rangeMenuButton.setText("");
		rangeMenuButton.setText(setRangeText);
		rangeMenuButton.getPopupMenu().add(setDataRangeAction);
		rangeMenuButton.getPopupMenu().add(new SetSymmetricalRangeAction());
		rangeMenuButton.getPopupMenu().add(new SetRoundedRangeAction());

		brightnessSlider = new EnhancedSlider();
		// Brightness and saturation both range from -150 to 150; buildLayout sets the same bounds
		// again and starts each slider at 0.
		brightnessSlider.setMinimum(-150);
		brightnessSlider.setMaximum(150);
		saturationSlider = new EnhancedSlider();
		saturationSlider.setMinimum(-150);
		saturationSlider.setMaximum(150);
	}

	/**
	 * Underflow can only be chosen when some data lies below the interval start, and overflow when
	 * some data lies above the end. For example, with data from 0 to 100 and an interval from 10
	 * to 90 both are enabled; with an interval from 0 to 100 neither is, because the comparisons
	 * are strict. A null data bound disables its side.
	 */
	private void updateRangeControls() {
		underflowCheckBox.setEnabled(dataMinimum != null && dataMinimum.doubleValue() < colorMap.getInterval().getStart());
		overflowCheckBox.setEnabled(dataMaximum != null && dataMaximum.doubleValue() > colorMap.getInterval().getEnd());
		underflowColorBox.setEnabled(underflowCheckBox.isEnabled());
		overflowColorBox.setEnabled(overflowCheckBox.isEnabled());

		// The color boxes are refreshed from the map here as well, because an interval change can
		// come without a color-map event.
		underflowColorBox.setSelectedColor(colorMap.getUnderflowColor() != null ? colorMap.getUnderflowColor().getNativeColor() : null);
		overflowColorBox.setSelectedColor(colorMap.getOverflowColor() != null ? colorMap.getOverflowColor().getNativeColor() : null);
	}

	public ColormapView getLegend() {
		return legendView;
	}

	/**
	 * Number spinners get the value as it is.
	 */
	static Object toSpinnerValue(JSpinner spinner, Number value) {
		// Date spinners take the value as epoch milliseconds wrapped in a Date.
		return spinner.getModel() instanceof SpinnerDateModel ? new Date(value.longValue()) : value;
	}

	/**
	 * One instance paints every cell of the palette combo box list. It is set up for each cell and
	 * then returned, so the layout and repaint requests it would normally make are turned into
	 * no-ops.
	 */
	private static class ListPaletteRenderer extends PaletteView implements ListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The list value is treated as a Palette; the items come from the palettes list built
			// in the constructor.
			setPalette((Palette) value);

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setOpaque(true);

			// A focused, selected cell uses the selected-focus border when the look and feel
			// defines one, and otherwise the plain focus border. An unfocused cell uses
			// defaultBorder.
			Border border = null;
			if (cellHasFocus) {
				if (isSelected) {
					border = DefaultLookup.getBorder(this, ui, "List.focusSelectedCellHighlightBorder");
				}
				if (border == null) {
					border = DefaultLookup.getBorder(this, ui, "List.focusCellHighlightBorder");
				}
			} else {
				border = defaultBorder;
			}
			setBorder(border);

			return this;
		}

		/**
		 * Fixed sizes are used for each palette row: 240 by 24 preferred and 0 by 16 minimum, so
		 * the list row height does not depend on the palette shown.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(240, 24);
		}

		public Dimension getMinimumSize() {
			return new Dimension(0, 16);
		}

		public void validate() {
		}

		public void invalidate() {
		}

		public void repaint() {
		}

		public void revalidate() {
		}

		public void repaint(long tm, int x, int y, int width, int height) {
		}

		public void repaint(Rectangle r) {
		}

		/**
		 * Only text changes are passed on, along with font or foreground changes when HTML
		 * rendering is installed; every other object property change is dropped.
		 */
		protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
			// Strings get interned...
			if (propertyName == "text"
					|| ((propertyName == "font" || propertyName == "foreground")
					&& oldValue != newValue
					&& getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) != null)) {

				super.firePropertyChange(propertyName, oldValue, newValue);
			}
		}

		/**
		 * All primitive-valued property change overloads do nothing, in the same way as the
		 * filtered object overload above.
		 */
		public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
		}

		public void firePropertyChange(String propertyName, char oldValue, char newValue) {
		}

		public void firePropertyChange(String propertyName, short oldValue, short newValue) {
		}

		public void firePropertyChange(String propertyName, int oldValue, int newValue) {
		}

		public void firePropertyChange(String propertyName, long oldValue, long newValue) {
		}

		public void firePropertyChange(String propertyName, float oldValue, float newValue) {
		}

		public void firePropertyChange(String propertyName, double oldValue, double newValue) {
		}

		public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		}
	}

	/**
	 * The label comes from this action's name, and createComponents also uses it as the drop-down
	 * button's own text.
	 */
	private class SetDataRangeAction extends AbstractAction {
		public SetDataRangeAction() {
			super("Set to Data Range");
		}

		public void actionPerformed(ActionEvent e) {
			// Goes through toSpinnerValue, so it works with both date and number spinners.
			minSpinner.setValue(toSpinnerValue(minSpinner, dataMinimum));
			maxSpinner.setValue(toSpinnerValue(maxSpinner, dataMaximum));
		}
	};

	/**
	 * Sets the spinners with plain doubles, so the result is the power-of-ten bounds worked out
	 * below.
	 */
	private class SetRoundedRangeAction extends AbstractAction {
		public SetRoundedRangeAction() {
			super("Set to Rounded Range");
		}

		public void actionPerformed(ActionEvent e) {
			// Rounds the minimum down to a power of ten with the same sign. For example 37 gives
			// log10 1.57, floored to 1, so 10, and -37 is ceiled to 2, so -100. A minimum of 0
			// gives log10 of negative infinity, a power of 0 and a signum of 0, so 0.
			double minLog = Math.log10(Math.abs(dataMinimum.doubleValue()));
			double dataMin = Math.signum(dataMinimum.doubleValue()) * Math.pow(10, dataMinimum.doubleValue() < 0 ? Math.ceil(minLog) : Math.floor(minLog));
			minSpinner.setValue(dataMin);
			// Rounds the maximum up to a power of ten with the same sign. For example 370 gives
			// log10 2.57, ceiled to 3, so 1000, and -370 is floored to 2, so -100.
			double maxLog = Math.log10(Math.abs(dataMaximum.doubleValue()));
			double dataMax = Math.signum(dataMaximum.doubleValue()) * Math.pow(10, dataMaximum.doubleValue() < 0 ? Math.floor(maxLog) : Math.ceil(maxLog));
			maxSpinner.setValue(dataMax);
		}
	};

	/**
	 * Both branches give a range centred on zero whose half-width is the largest magnitude among
	 * the data bounds.
	 */
	private class SetSymmetricalRangeAction extends AbstractAction {
		public SetSymmetricalRangeAction() {
			super("Set to Symmetrical Range around 0");
		}

		public void actionPerformed(ActionEvent e) {
			// When the data straddles zero, the larger of the two magnitudes is used. For example,
			// -3..8 gives -8..8, and -10..4 gives -10..10.
			if (dataMinimum.doubleValue() < 0 && dataMaximum.doubleValue() > 0) {
				double dataMin = Math.max(0 - dataMinimum.doubleValue(), dataMaximum.doubleValue());
				minSpinner.setValue(0 - dataMin);
				maxSpinner.setValue(dataMin);
			} else {
				// Otherwise the larger magnitude is mirrored. For example 2..8 and -8..-2 give -8..8.
				double dataMax = Math.max(Math.abs(dataMinimum.doubleValue()), Math.abs(dataMaximum.doubleValue()));
				minSpinner.setValue(0 - dataMax);
				maxSpinner.setValue(dataMax);
			}
		}
	};

	/**
	 * Lays the panel out with the UI-designer grid layout. mainPanel has three rows: the editing
	 * panel, a vertical spacer and the legend. The editing panel holds the palette row, the range
	 * panel and a scroll pane around the settings grid.
	 */
	private void buildLayout() {
		createComponents();
		mainPanel = new JPanel();
		// The two -1 arguments are the horizontal and vertical gaps; -1 uses the layout manager's
		// default spacing.
		mainPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
		mainPanel.setOpaque(false);
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
		panel1.setOpaque(false);
		panel1.setVisible(true);
		mainPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 0), null, null, 0, false));
		final JLabel label1 = new JLabel();
		//---- label1 ----
		setLabelText(label1, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("palette"));
		panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		panel1.add(paletteComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
		scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setOpaque(false);
		// The scroll pane spans both columns and is the only row that wants to grow, so it takes
		// any spare height.
		panel1.add(scrollPane, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(0, -1), null, null, 0, false));
		settingsPanel = new JPanel();
		settingsPanel.setLayout(new GridLayoutManager(7, 2, new Insets(0, 0, 0, 0), -1, -1));
		// A preferred height of 216 and a minimum of 210 make the scroll pane show a vertical
		// scroll bar once less height is available; horizontal scrolling is switched off.
		settingsPanel.setMinimumSize(new Dimension(0, 210));
		settingsPanel.setOpaque(false);
		settingsPanel.setPreferredSize(new Dimension(0, 216));
		scrollPane.setViewportView(settingsPanel);
		stepsSpinner = new JSpinner();
		// Starts disabled; the steps check box listener and setColorMap enable it together with
		// the check box.
		stepsSpinner.setEnabled(false);
		settingsPanel.add(stepsSpinner, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		stepsCheckBox = new JCheckBox();
		//---- stepsCheckBox ----
		setButtonText(stepsCheckBox, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("number.of.steps"));
		settingsPanel.add(stepsCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		invertedCheckBox = new JCheckBox();
		//---- invertedCheckBox ----
		setButtonText(invertedCheckBox, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("inverted"));
		settingsPanel.add(invertedCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		final JLabel label2 = new JLabel();
		//---- label2 ----
		setLabelText(label2, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("brightness"));
		settingsPanel.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		brightnessSlider.setMaximum(150);
		brightnessSlider.setMinimum(-150);
		brightnessSlider.setValue(0);
		settingsPanel.add(brightnessSlider, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		final JLabel label3 = new JLabel();
		//---- label3 ----
		setLabelText(label3, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("saturation"));
		settingsPanel.add(label3, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		saturationSlider.setMaximum(150);
		saturationSlider.setMinimum(-150);
		saturationSlider.setValue(0);
		settingsPanel.add(saturationSlider, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		// Settings rows, top to bottom: steps, inverted, brightness, saturation, overflow,
		// underflow and missing-value color.
		overflowCheckBox = new JCheckBox();
		//---- overflowCheckBox ----
		setButtonText(overflowCheckBox, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("overflow.color"));
		settingsPanel.add(overflowCheckBox, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		overflowColorBox = new ColorComboBoxPanel();
		settingsPanel.add(overflowColorBox, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(0, -1), null, null, 0, false));
		underflowCheckBox = new JCheckBox();
		//---- underflowCheckBox ----
		setButtonText(underflowCheckBox, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("underflow.color"));
		settingsPanel.add(underflowCheckBox, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		underflowColorBox = new ColorComboBoxPanel();
		settingsPanel.add(underflowColorBox, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(0, -1), null, null, 0, false));
		final JLabel label4 = new JLabel();
		//---- label4 ----
		setLabelText(label4, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("missing.values.color"));
		settingsPanel.add(label4, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		nullColorBox = new ColorComboBoxPanel();
		settingsPanel.add(nullColorBox, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(0, -1), null, null, 0, false));
		rangePanel = new JPanel();
		rangePanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
		rangePanel.setOpaque(false);
		panel1.add(rangePanel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		final JLabel label5 = new JLabel();
		//---- label5 ----
		setLabelText(label5, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("minimum"));
		// The minimum label and spinner sit in row 1 and the maximum in row 0, so the maximum
		// appears above the minimum.
		rangePanel.add(label5, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		minSpinner = new JSpinner();
		rangePanel.add(minSpinner, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
		final JLabel label6 = new JLabel();
		//---- label6 ----
		setLabelText(label6, ResourceBundle.getBundle("com/daltevex/util/swing/colormap/ColorMapEditor").getString("maximum"));
		rangePanel.add(label6, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		maxSpinner = new JSpinner();
		rangePanel.add(maxSpinner, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
		// The range button shares a one-row panel with a spacer that takes the extra width, so the
		// button is not stretched across the whole column.
		rangePanel.add(panel2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		//---- rangeMenuButton ----
		rangeMenuButton.setEnabled(true);
		panel2.add(rangeMenuButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
		final Spacer spacer1 = new Spacer();
		panel2.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
		legendPanel = new JPanel();
		legendPanel.setLayout(new GridLayoutManager(1, 1, new Insets(2, 5, 3, 5), -1, -1));
		legendPanel.setOpaque(false);
		// The legend row has a fixed vertical size policy, so it keeps its preferred height while
		// the spacer above it absorbs free space.
		mainPanel.add(legendPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer2 = new Spacer();
		mainPanel.add(spacer2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
	}

	/** Set a label's text, setting the mnemonic defined by an ampersand (&)
	 * in the text. */
	private void setLabelText(JLabel component, String text) {
		char mnemonic = 0;
		int mnemonicIndex = -1;
		StringBuffer out = new StringBuffer();
		// Each '&' is dropped and the character after it is kept. Only the first '&' followed by a
		// non-'&' character becomes the mnemonic. For example, "Save &As" gives "Save As" with
		// mnemonic 'A' at index 5, "A&&B" gives "A&B" with no mnemonic, and a trailing '&' is
		// removed.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) {
					break;
				}
				if (mnemonicIndex == -1 && text.charAt(i) != '&') {
					mnemonic = text.charAt(i);
					// The index is measured in the output text, which no longer contains the '&'
					// characters, so the underline falls on the right letter.
					mnemonicIndex = out.length();
				}
			}
			out.append(text.charAt(i));
		}
		component.setText(out.toString());
		// With no mnemonic marker, the label keeps its default mnemonic settings.
		if (mnemonicIndex != -1) {
			component.setDisplayedMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	/** Set a button's text, setting the mnemonic defined by an ampersand (&)
	 * in the text. */
	private void setButtonText(AbstractButton component, String text) {
		char mnemonic = 0;
		int mnemonicIndex = -1;
		StringBuffer out = new StringBuffer();
		// Parses the text the same way as setLabelText, but sets the button's mnemonic key instead
		// of a label's displayed mnemonic.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) {
					break;
				}
				if (mnemonicIndex == -1 && text.charAt(i) != '&') {
					mnemonic = text.charAt(i);
					mnemonicIndex = out.length();
				}
			}
			out.append(text.charAt(i));
		}
		component.setText(out.toString());
		if (mnemonicIndex != -1) {
			component.setMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		// Returns the same root panel as getMainPanel.
		return mainPanel;
	}
}
