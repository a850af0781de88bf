/*
 * Draws a compact preview of a time series inside a panel, placing each item horizontally by its
 * time. Numeric series become a line whose vertical range comes from the series' min and max
 * values. Other series become small squares along the middle. setTimeSeries fixes the world ranges
 * of both axes, and paintComponent matches them to the current panel size before converting items
 * to pixels. PixelColumn merges runs of items that share a pixel column into one vertical stroke.
 */
package com.daltevex.util.swing.table;

import com.daltevex.data.type.timeseries.NumericalTimeSeries;
import com.daltevex.data.type.timeseries.TimeSeries;
import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;
import com.daltevex.soom.lens.coordinate.OptimizedCoordinateAxisModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class TimeSeriesView extends JPanel {

	private TimeSeries timeSeries;
	private CoordinateAxisModel xAxis = new OptimizedCoordinateAxisModel(0, 1);
	private CoordinateAxisModel yAxis = new OptimizedCoordinateAxisModel(0, 1);


	public TimeSeriesView() {
		yAxis.setWorldCoordinatesInverted(true);
	}

	public void setTimeSeries(TimeSeries timeSeries) {
		this.timeSeries = timeSeries;
		if (timeSeries != null) {
			// The x axis spans the time range, so spacing reflects time gaps rather than item
			// positions.
			xAxis.setWorldMin(timeSeries.getMinTime());
			xAxis.setWorldMax(timeSeries.getMaxTime());

			if (timeSeries instanceof NumericalTimeSeries) {
				final NumericalTimeSeries numericalTimeSeries = (NumericalTimeSeries) timeSeries;
				final Number minValue = numericalTimeSeries.getMinValue();
				final Number maxValue = numericalTimeSeries.getMaxValue();
				// If either bound is null, the y axis keeps its earlier range, 0 to 1 at first.
				if (minValue != null && maxValue != null) {
					yAxis.setWorldMin(minValue.doubleValue());
					yAxis.setWorldMax(maxValue.doubleValue());
				}
			}
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (timeSeries == null) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		Dimension size = getSize();

		// Refreshed on each paint, so resizing rescales the drawing.
		xAxis.setScreenSize(size.width);
		yAxis.setScreenSize(size.height);

		final GeneralPath path = new GeneralPath();
		if (timeSeries instanceof NumericalTimeSeries) {
			final NumericalTimeSeries numericalTimeSeries = (NumericalTimeSeries) timeSeries;
			PixelColumn previousColumn = null;
			final GeneralPath lineSegmentPath = new GeneralPath();
			for (int itemIndex = 0; itemIndex < timeSeries.getItemCount(); itemIndex++) {
				// Only neighbouring items merge into a column; if times are not ascending, the
				// path jumps back and forth across the panel.
				int x = (int) xAxis.worldToScreen(timeSeries.getTime(itemIndex));
				// The value must be a non-null Number; the pixel is truncated from the double.
				int y = (int) yAxis.worldToScreen(((Number) numericalTimeSeries.getValue(itemIndex)).doubleValue());

				if (previousColumn != null) {
					// Example: pixels (3,40), (3,12), (4,25). At (4,25), column 3 holds min 12,
					// max 40, last 12, so the path visits 12, 40, 12 and then (4,25). A column
					// whose points share one y skips the extra strokes.
					if (x != previousColumn.x) {
						if (previousColumn.minY != previousColumn.maxY) {
							lineSegmentPath.lineTo(previousColumn.x, previousColumn.minY);
							lineSegmentPath.lineTo(previousColumn.x, previousColumn.maxY);
							lineSegmentPath.lineTo(previousColumn.x, previousColumn.lastY);
						}
						lineSegmentPath.lineTo(x, y);
					}
					previousColumn.addPoint(x, y);
				} else {
					previousColumn = new PixelColumn();
					previousColumn.addPoint(x, y);
					lineSegmentPath.moveTo(x, y);
					lineSegmentPath.lineTo(x, y);
				}
			}
			// The final column has no successor to trigger its flush, so it is drawn here.
			if (previousColumn != null && previousColumn.minY != previousColumn.maxY) {
				lineSegmentPath.lineTo(previousColumn.x, previousColumn.minY);
				lineSegmentPath.lineTo(previousColumn.x, previousColumn.maxY);
				lineSegmentPath.lineTo(previousColumn.x, previousColumn.lastY);
			}
			g2.setColor(Color.darkGray);
			g2.draw(lineSegmentPath);
		} else {
			for (int itemIndex = 0; itemIndex < timeSeries.getItemCount(); itemIndex++) {
				int x = (int) xAxis.worldToScreen(timeSeries.getTime(itemIndex));
				// Non-numeric items have no value, so they sit on the vertical middle.
				int y = size.height / 2;
				int pointSize = 4;
				float shift = pointSize / 2.0f;
				path.append(new Rectangle2D.Float(x - shift, y - shift, pointSize, pointSize), false);
			}
		}

		g2.setColor(Color.darkGray);
		// Empty when the series is numeric, so this only draws squares.
		g2.draw(path);
	}

	/**
	 * Tracks the vertical range and last value of the points that fall on one screen column.
	 */
	private class PixelColumn {
		public int x = Integer.MIN_VALUE;
		public int lastY;
		public int minY;
		public int maxY;

		void addPoint(int newX, int newY) {
			// A different x starts a new column, resetting the range to the single new point.
			if (x == newX) {
				if (newY < minY)
					minY = newY;
				if (newY > maxY)
					maxY = newY;
				lastY = newY;
			} else {
				x = newX;
				lastY = newY;
				minY = newY;
				maxY = newY;
			}
		}
	}
}
