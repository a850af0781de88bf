/*
 * Draws a compact preview of a series, with numeric series as a line and others as a row of small
 * squares. setSeries maps item index onto the x axis and, for numeric series with known bounds,
 * the value range onto the y axis. paintComponent then turns each item into pixels through these
 * axes. PixelColumn collapses consecutive items that land in one pixel column into a single
 * vertical stroke, which keeps the path short for long series.
 */
package com.daltevex.util.swing.table;

import com.daltevex.data.type.series.NumericalSeries;
import com.daltevex.data.type.series.Series;
import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;
import com.daltevex.soom.lens.coordinate.OptimizedCoordinateAxisModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class SeriesView extends JPanel {

	private Series series;
	private CoordinateAxisModel xAxis = new OptimizedCoordinateAxisModel(0, 1);
	private CoordinateAxisModel yAxis = new OptimizedCoordinateAxisModel(0, 1);


	public SeriesView() {
		yAxis.setWorldCoordinatesInverted(true);
	}

	public void setSeries(Series series) {
		this.series = series;
		// Without both a min and a max value, the y axis keeps its earlier range, 0 to 1 at first.
		if (series != null) {
			xAxis.setWorldMin(0);
			xAxis.setWorldMax(series.getItemCount());

			if (series instanceof NumericalSeries) {
				final NumericalSeries numericalSeries = (NumericalSeries) series;
				final Number minValue = numericalSeries.getMinValue();
				final Number maxValue = numericalSeries.getMaxValue();
				if (minValue != null && maxValue != null) {
					yAxis.setWorldMin(minValue.doubleValue());
					yAxis.setWorldMax(maxValue.doubleValue());
				}
			}
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (series == null) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		Dimension size = getSize();

		// Set on every paint so the mapping follows the panel's current size.
		xAxis.setScreenSize(size.width);
		yAxis.setScreenSize(size.height);

		final GeneralPath path = new GeneralPath();
		if (series instanceof NumericalSeries) {
			final NumericalSeries numericalSeries = (NumericalSeries) series;
			PixelColumn previousColumn = null;
			final GeneralPath lineSegmentPath = new GeneralPath();
			for (int itemIndex = 0; itemIndex < series.getItemCount(); itemIndex++) {
				int x = (int) xAxis.worldToScreen(itemIndex);
				// Each value must be a non-null Number; the screen coordinate is truncated to a
				// whole pixel.
				int y = (int) yAxis.worldToScreen(((Number) numericalSeries.getValue(itemIndex)).doubleValue());

				if (previousColumn != null) {
					// Example: pixels (5,10), (5,30), (5,20), (6,15). The first point starts the
					// path, and the next two only widen column 5 to 10..30 with last 20. Reaching
					// x 6 draws 10, 30, 20 in column 5, then goes on to (6,15).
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
			// The last column is never followed by a new x, so its range is flushed here.
			if (previousColumn != null && previousColumn.minY != previousColumn.maxY) {
				lineSegmentPath.lineTo(previousColumn.x, previousColumn.minY);
				lineSegmentPath.lineTo(previousColumn.x, previousColumn.maxY);
				lineSegmentPath.lineTo(previousColumn.x, previousColumn.lastY);
			}
			g2.setColor(Color.darkGray);
			g2.draw(lineSegmentPath);
		} else {
			for (int itemIndex = 0; itemIndex < series.getItemCount(); itemIndex++) {
				int x = (int) xAxis.worldToScreen(itemIndex);
				int y = size.height / 2;
				int pointSize = 4;
				// Squares are centred on the point; at x 10 one spans 8 to 12.
				float shift = pointSize / 2.0f;
				path.append(new Rectangle2D.Float(x - shift, y - shift, pointSize, pointSize), false);
			}
		}

		g2.setColor(Color.darkGray);
		// In the numeric branch this path stays empty, so nothing is drawn here.
		g2.draw(path);
	}

	/**
	 * Tracks the vertical range and last value of the points that fall on one screen column.
	 */
	private class PixelColumn {
		/**
		 * Integer.MIN_VALUE sends the first addPoint into the reset branch.
		 */
		public int x = Integer.MIN_VALUE;
		public int lastY;
		public int minY;
		public int maxY;

		void addPoint(int newX, int newY) {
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
