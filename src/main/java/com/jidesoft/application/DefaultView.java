package com.jidesoft.application;

import java.awt.Dimension;

import com.jidesoft.application2.DataViewPane;

/**
 * DefaultView is a simple view based on a DataViewPane, created by a
 * DefaultViewFactory without a view class.
 */

class DefaultView extends DataViewPane {

	DefaultView(DefaultViewFactory dvf) {
	owner = dvf;
	}

	/**
	 * Final, and assigned only by the constructor.
	 */
	final DefaultViewFactory owner;


  /**
   * Initializes this view by setting its preferred size.
   */
  @Override
  protected void initializeComponents() {
	// Only a preference of 350 by 100 pixels; a layout manager may still size it differently.
	setPreferredSize(new Dimension(350,100));
  }
}
