/*
 * A JideButton driven by the given action, marked UIResource, that keeps a reference to its pane.
 */
package com.jidesoft.collapsiblepane;

import com.jidesoft.swing.JideButton;

import javax.swing.Action;
import javax.swing.plaf.UIResource;

public class TabOverflowButton extends JideButton implements UIResource {

	public TabOverflowButton(CollapsibleFlags pane, Action action) {
		super(action);
		this.pane = pane;
	}

	final CollapsibleFlags pane;
}
