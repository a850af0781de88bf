package com.jidesoft.b.a.d.c.standard;

import com.jidesoft.application2.aD;
import com.jidesoft.application2.bA;

/**
 * Adds nothing to bA; it is the frame type StandardInstaller requires.
 */
public class StandardFrame extends bA {

	public StandardFrame(aD app) {
		super(app);
	}
}
