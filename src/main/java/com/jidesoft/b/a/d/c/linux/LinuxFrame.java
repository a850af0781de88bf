package com.jidesoft.b.a.d.c.linux;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.SDIApplicationWindowsUI;
import com.jidesoft.application.DataModelView;

import java.awt.Container;

import javax.swing.JFrame;

public class LinuxFrame extends SDIApplicationWindowsUI {

	public LinuxFrame(GUIApplication app2) {
		super(app2);
		setWindowIndex(1);
	}

	@Override
	public void attachDataView(DataModelView view, Container viewComponent) {
		boolean displayColor = LinuxInstaller.displayColor;
		// The superclass installs the view before the frame is raised.
		super.attachDataView(view, viewComponent);
		Container frame = getCurrentContainer();
		// While displayColor is false, the view component is raised only when it differs from getCurrentContainer()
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
