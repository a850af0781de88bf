/*
 * Swing table that, each time its UI is updated, rebuilds two-color alternating row stripes from
 * its current background.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.daltevex.helper.ColorHelper;

import java.awt.Color;
import java.security.AccessControlException;

public class RowStripeSortableTable extends SortableTable {

	@Override
	public void updateUI() {
		try {
			// Runs before the stripe colors are picked so that getBackground returns the color the
			// new look and feel installs.
			super.updateUI();
			// Stripe rows with the background and a slightly darker (light themes) or brighter (dark themes) shade
			if (ColorHelper.lum(getBackground()) > ColorHelper.lum(Color.gray))
				setTableStyleProvider(new RowStripeTableStyleProvider(new Color[]{getBackground(), ColorHelper.darker(getBackground(), .93)}));
			else
				setTableStyleProvider(new RowStripeTableStyleProvider(new Color[]{getBackground(), ColorHelper.brighter(getBackground(), .93)}));
		} catch (AccessControlException e) {
			// These exceptions are only printed, not rethrown; if one occurs before the stripe
			// step, the earlier style provider stays.
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
