/*
 * Launcher for the standard frame, renderer, menu bar and toolbar: it installs the cross-platform
 * look and feel with the JIDE extension and adds help actions during init. Its static usageCount
 * is read by StandardMenuBar and StandardToolBar to pick their layouts.
 */
package com.jidesoft.b.a.d.c.standard;


import com.jidesoft.app.action.HelpAction;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.SystemInfo;

import javax.swing.ActionMap;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;

public class StandardInstaller extends ApplicationLauncher {
	/**
	 * Shared by renderer, menu bar and toolbar; zero selects their default layout, and only
	 * StandardToolBar.getToolBarContainers() raises it.
	 */
	public static int usageCount;

	public StandardInstaller(StandardFrame contentOwner, NameFormatRenderer renderer, StandardMenuBar menuBar, StandardToolBar toolBar) {
		super(contentOwner, renderer, menuBar, toolBar);
	}

	@Override
	public void configureLookAndFeel(GUIApplication app) {
		try {
			if (SystemInfo.isMacOSX()) {
				System.setProperty("com.apple.macos.use-file-dialog-packages", "true");
			}
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			// The size is stored as a UIResource value; if any earlier step throws, this and the
			// later steps are skipped and the error is only logged.
			UIManager.getDefaults().put("OptionPane.minimumSize", new DimensionUIResource(420, 90));
			LookAndFeelFactory.installJideExtension();
		}
		catch (Exception e) {
			com.jidesoft.application.Application2.logError("Error installing L&F.", e);
		}
	}

	/*
	 * Registers the help actions in the application's action map.
	 */
	@Override
	public void onInit(GUIApplication app) {
		super.onInit(app);
		ActionMap actionMap = app.getActionMap();
		// helpTOC aliases whatever super.onInit left under help; if help is absent the value is
		// null, and ActionMap removes helpTOC instead.
		actionMap.put("helpTOC", actionMap.get("help"));
		actionMap.put("helpIndex", new HelpAction("Index"));
		actionMap.put("helpSearch", new HelpAction("Search"));
		actionMap.put("helpTutorial", new HelpAction("Tutorial"));
	}
}
