package com.jidesoft.b.a.d.c.linux;

import com.jidesoft.application2.aD;
import com.jidesoft.application2.bA;
import com.jidesoft.application.y;

import java.awt.Container;

import javax.swing.JFrame;

public class LinuxFrame extends bA {

	public LinuxFrame(aD app2) {
		super(app2);
		b(1);
	}

	@Override
	public void a(y view, Container viewComponent) {
		boolean displayColor = LinuxInstaller.displayColor;
		// The superclass installs the view before the frame is raised.
		super.a(view, viewComponent);
		Container frame = e();
		// While displayColor is false, the view component is raised only when it differs from e()
		// and is non-null; it must then be a JFrame.
		if (!displayColor) {
			if (frame == viewComponent) {
				return;
			}
			frame = viewComponent;
			if (frame == null) {
				return;
			}
		}
		((JFrame) frame).toFront();
	}
}
