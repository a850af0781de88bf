package com.jidesoft.application2;

import javax.swing.JComponent;

/** The Class ComponentPanel.

 */
class ComponentPanel extends DataViewPane {
	/** The component. */
	final JComponent component;
	/** The owner. */
	final ComponentViewFactory owner;

	/**
	 * Instantiates a new component panel.
	 * 
	 * @param owner the owner
	 * @param component the component
	 */
	ComponentPanel(ComponentViewFactory owner, JComponent component) {
		// The owner is only stored; the pane's content is the wrapped component alone.
		this.owner = owner;
		this.component = component;
	}

	@Override
	protected void initializeComponents() {
		// Puts the given component into this pane when its components are built.
		add(component);
	}
}
