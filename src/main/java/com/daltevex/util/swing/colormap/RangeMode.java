package com.daltevex.util.swing.colormap;

/**
 * Range used for the scale of a colormap component.
 *
 */
public enum RangeMode {
	/**
	 * Data uses the bounds given with the colormap, Colormap uses its interval.
	 */
	Data, Colormap
}
