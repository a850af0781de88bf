package com.jidesoft.b.a.d.c.linux;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.app.dialog.AboutDialogListener;
import com.jidesoft.application2.ApplicationContext;

/**
 * The renderer type LinuxInstaller requires; hides the about dialog's button panel.
 */
public class LinuxRenderer extends ApplicationContext {

	public LinuxRenderer(GUIApplication app2) {
		super(app2);
		addDataModelListener(new AboutDialogListener(this));
	}
}
