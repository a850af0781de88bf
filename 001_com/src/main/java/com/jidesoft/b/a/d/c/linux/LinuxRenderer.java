package com.jidesoft.b.a.d.c.linux;

import com.jidesoft.app.core.desktop.Application2;
import com.jidesoft.application2.ApplicationContext;

/**
 * Adds nothing to a_2; it is the renderer type LinuxInstaller requires.
 */
public class LinuxRenderer extends ApplicationContext {

	public LinuxRenderer(Application2 app2) {
		super(app2);
	}
}
