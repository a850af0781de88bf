package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.interval.IntervalListener;
import com.daltevex.util.swing.print.CopyAction;
import com.daltevex.util.swing.print.ExportAction;
import com.daltevex.util.swing.print.PrintAction;

import java.text.Format;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

/**
 * Swing legend for a ColorMap, drawn by a ColormapUI delegate. Its popup menu chooses the range
 * and offers copy, export and print.
 */
public class ColormapComponent extends JComponent {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUIClassID() {
		// Key the look and feel uses to find this component's UI delegate.
		return "ColormapUI";
	}

	private RangeMode rangeMode = RangeMode.Data;
	private ColorMap colorMap;
	private Number minData;
	private Number maxData;
	private Format format;
	private boolean valuesVisible = true;
	private boolean labelsVisible = true;

	private ColorMapListener colorMapListener = new ColorMapRepaintListener(this);
	private IntervalListener intervalListener = new IntervalRepaintListener(this);

	final CopyAction copyGraphicsAction = new CopyAction("Copy Graphics", this);
	/**
	 * Left null when ExportAction cannot be loaded, so every use must check for null.
	 */
	ExportAction exportGraphicsAction;
	final PrintAction printAction = new PrintAction("Print...", this);

	/**
	 * Construct a ColormapComponent.
	 *
	 * @param showExportGraphics passed on to the export graphics action
	 */
	public ColormapComponent(boolean showExportGraphics) {
		// Installs the UI delegate before the popup menu is built.
		updateUI();

    JPopupMenu popupMenu = new JPopupMenu();

		JMenu rangeMenu = new JMenu("Range");
    final JRadioButtonMenuItem dataRangeMenuItem = new JRadioButtonMenuItem(new DataRangeAction(this, "Data Range"));
    final JRadioButtonMenuItem colormapRangeMenuItem = new JRadioButtonMenuItem(new ColormapRangeAction(this, "Colormap Range"));
    // The initial radio selection follows the rangeMode field, which defaults to Data.
    dataRangeMenuItem.setSelected(rangeMode == RangeMode.Data);
		colormapRangeMenuItem.setSelected(rangeMode == RangeMode.Colormap);
		rangeMenu.add(dataRangeMenuItem);
		rangeMenu.add(colormapRangeMenuItem);

		ButtonGroup group = new ButtonGroup();
		group.add(dataRangeMenuItem);
		group.add(colormapRangeMenuItem);
		popupMenu.add(rangeMenu);

		popupMenu.add(new JSeparator());

		popupMenu.add(copyGraphicsAction);

		try {
			exportGraphicsAction = new ExportAction("Export Graphics...", this, showExportGraphics);
			popupMenu.add(exportGraphicsAction);
		} catch (NoClassDefFoundError e) {
			// ignore, the export entry is left out when its classes are missing
		}

		popupMenu.add(printAction);

		setComponentPopupMenu(popupMenu);
	}

	/**
	 * Sets the component that the "export" actions shall work on.
	 *
	 * @param component The target component for ExportAction and CopyAction
	 */
	public void setComponent(JComponent component) {
		copyGraphicsAction.setComponent(component);
		if (exportGraphicsAction != null) {
			exportGraphicsAction.setComponent(component);
		}
		printAction.setComponent(component);
	}

	/**
	 * Sets the Java Look and Feel (L&F) object that renders this component.
	 *
	 * @param ui The ColormapUI L&F object
	 */
	public void setColormapUI(ColormapUI ui) {
		super.setUI(ui);
	}

	/**
	 * Resets the UI to a new BasicColormapUI.
	 */
	@Override
	public void updateUI() {
		setColormapUI(new BasicColormapUI());
	}

	/**
	 * Assigns a colormap to be visualized.
	 *
	 * @param colorMap colormap to be visualized
	 * @param minData  minimum value within the data-set used for scale bounds (value mapped to the first palette entry)
	 * @param maxData  maximum value within the data-set used for scale bounds (value mapped to the last palette entry)
	 * @param format   format to render the values
	 */
	public void setColorMap(ColorMap colorMap, Number minData, Number maxData, Format format) {
		// Listeners move only when a different colormap instance is passed, so passing the same
		// map again never registers it twice. Bounds and format are updated on every call.
		if (this.colorMap != colorMap) {
			if (this.colorMap != null) {
				this.colorMap.removeColorMapListener(colorMapListener);
				// A colormap may have no interval, so the interval listener is optional.
				if (this.colorMap.getInterval() != null) {
					this.colorMap.getInterval().removeIntervalListener(intervalListener);
				}
			}

			this.colorMap = colorMap;
			if (this.colorMap != null) {
				this.colorMap.addColorMapListener(colorMapListener);
				if (this.colorMap.getInterval() != null) {
					this.colorMap.getInterval().addIntervalListener(intervalListener);
				}
			}
		}
		this.minData = minData;
		this.maxData = maxData;
		this.format = format;

		repaint();
	}

	/**
	 * Returns the colormap.
	 *
	 * @return colormap
	 */
	public ColorMap getColorMap() {
		return colorMap;
	}

	/**
	 * Determines whether tick marks are visible.
	 *
	 * @return <code>true</code> if tick marks are visible
	 */
	public boolean isLabelsVisible() {
		return labelsVisible;
	}

	/**
	 * Determines whether value below the tick marks are visible.
	 *
	 * @return <code>true</code> if values below the tick marks are visible
	 */
	public boolean isValuesVisible() {
		return valuesVisible;
	}

	/**
	 * Returns the maximum data value (value of the last palette entry) or 1.0 if unknown.
	 *
	 * @return the maximum data value (value of the last palette entry)
	 */
	protected double getMaxValue() {

		// In Data mode without maxData, control falls through to the colormap interval. That path
		// needs a non-null colorMap.
		switch (rangeMode) {
			case Data:
				if (maxData != null) {
					return maxData.doubleValue();
				}
				// no break here, proceed to Colormap range
			case Colormap:
				return (colorMap.getInterval() != null ? colorMap.getInterval().getEnd() : 1.0);

			default:
				return 1.0;
		}
	}

	/**
	 * Returns the minimum data value (value of the first palette entry) or 0.0 if unknown.
	 *
	 * @return the minimum data value (value of the first palette entry)
	 */
	protected double getMinValue() {

		// Mirrors getMaxValue: Data mode without minData falls through to the colormap interval
		// start.
		switch (rangeMode) {
			case Data:
				if (minData != null) {
					return minData.doubleValue();
				}
				// no break here, proceed to Colormap range
			case Colormap:
				return (colorMap.getInterval() != null ? colorMap.getInterval().getStart() : 0.0);

			default:
				return 0.0;
		}
	}

	/**
	 * Returns the format to render the values.
	 *
	 * @return format
	 */
	public Format getFormat() {
		return format;
	}

	/**
	 * Sets the current scaling range mode.
	 *
	 * @param rangeMode current range mode
	 */
	public void setRangeMode(RangeMode rangeMode) {
		// Painting reads rangeMode when it runs, so a repaint is enough to apply the change.
		this.rangeMode = rangeMode;
		repaint();
	}
}
