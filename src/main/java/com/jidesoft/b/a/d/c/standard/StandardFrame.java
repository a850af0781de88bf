package com.jidesoft.b.a.d.c.standard;

import com.jidesoft.app.core.desktop.Application2;
import com.jidesoft.b.a.d.bA;

/**
 * Adds nothing to bA; it is the frame type StandardInstaller requires.
 */
public class StandardFrame extends bA {

	public StandardFrame(Application2 app) {
		super(app);
	}
}
