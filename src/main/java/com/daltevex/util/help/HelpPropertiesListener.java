package com.daltevex.util.help;

import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

/**
 * Listens to property changes and updates the name of the help action.
 */
class HelpPropertiesListener implements PropertiesListener2 {
	/**
	 * The listener holds strong references to the owner and properties.
	 */
	final Properties2 properties;
	final HelpAction owner;

	HelpPropertiesListener(HelpAction owner, Properties2 properties) {
		this.owner = owner;
		this.properties = properties;
	}

	/**
	 * The event is not checked for which key changed, so every change rebuilds the label.
	 */
	public void propertiesChanged(PropertiesEvent e) {
		owner.updateName(properties);
	}

}
