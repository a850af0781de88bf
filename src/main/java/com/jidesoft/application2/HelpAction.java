/*
 * Help button action for a DialogButtonPanel. It stores the help topic under a framework key and
 * sets the button name except on Mac OS X. When triggered, it finds the application from the
 * source component's top-level ancestor and opens that topic in the application's help.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

class HelpAction extends AbstractAction {
	final DialogButtonPanel owner;

	public HelpAction(DialogButtonPanel buttonPanel,
			String keyCommand, Object helpTopic) {
		this.owner = buttonPanel;

		if (!com.jidesoft.utils.SystemInfo.isMacOSX())
			putValue("Name", keyCommand);
		putValue("ActionCommandKey", keyCommand);

		putValue("com.jidesoft.app.framework.helptopic", helpTopic);
	}

	public void actionPerformed(ActionEvent actionEvent) {
		Object helpTopic = getValue("com.jidesoft.app.framework.helptopic");

		if (helpTopic == null) {
			// With no stored topic, help opens at "TOC".
			helpTopic = "TOC";
		}

		// The event source must be a JComponent, or this cast throws ClassCastException.
		JComponent displayComponent = (JComponent) actionEvent.getSource();
		GUIApplication application = DataViewWindowManager
				.findApplication(displayComponent.getTopLevelAncestor());

		// Does nothing when the window has no application or the application has no HelpSource.
		if (application == null) {
			return;
		}
		com.jidesoft.application.HelpSource help = application.getHelp();

		if (help == null) {
			return;
		}

		application.getHelp().openHelp(helpTopic);
		return;
	}
}
