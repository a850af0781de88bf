/*
 * Builds dialog titles and registers an about-dialog listener: while StandardInstaller.usageCount
 * is zero, the application name is put before the superclass title; otherwise that title is
 * returned unchanged.
 */
package com.jidesoft.b.a.d.c.standard;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.app.dialog.AboutDialogListener;
import com.jidesoft.application2.DialogRequest;
import com.jidesoft.application2.ApplicationContext;

import java.text.MessageFormat;

public class NameFormatRenderer extends ApplicationContext {
	private String format = "{0}: {1}";

	public NameFormatRenderer(GUIApplication app2) {
		super(app2);
		addDataModelListener(new AboutDialogListener(this));
		format = "{0}: {1}";
	}

	@Override
	public String resolveTitle(DialogRequest request) {
		int usageCount = StandardInstaller.usageCount;
		String appName = getApplication().getName();
		String formatLabel = super.resolveTitle(request);
		if (usageCount == 0) {
			// A title equal to the name is not doubled; for name "Editor" and title "Open" the
			// format gives "Editor: Open".
			if (formatLabel.equals(appName)) {
				return formatLabel;
			}
			return MessageFormat.format(format, appName, formatLabel);
		}
		return formatLabel;
	}
}
