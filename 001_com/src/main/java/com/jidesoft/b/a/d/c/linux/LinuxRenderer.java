package com.jidesoft.b.a.d.c.linux;

import com.jidesoft.application2.aD;
import com.jidesoft.application2.a_2;

/**
 * Adds nothing to a_2; it is the renderer type LinuxInstaller requires.
 */
public class LinuxRenderer extends a_2 {

	public LinuxRenderer(aD app2) {
		super(app2);
	}
}
