package com.jidesoft.b.a.d.c.standard;

import com.jidesoft.application.A;
import com.jidesoft.app.action.r;
import com.jidesoft.application2.aD;
import com.jidesoft.application2.l;
import com.jidesoft.plaf.f;
import com.jidesoft.utils.N;

import javax.swing.ActionMap;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;

public class StandardInstaller extends l {
	/**
	 * Shared by renderer, menu bar and toolbar; zero selects their default layout, and only
	 * StandardToolBar.b() raises it.
	 */
	public static int usageCount;

	public StandardInstaller(StandardFrame contentOwner, NameFormatRenderer renderer, StandardMenuBar menuBar, StandardToolBar toolBar) {
		super(contentOwner, renderer, menuBar, toolBar);
	}

	@Override
	public void c(aD app) {
		try {
			if (N.l()) {
				System.setProperty("com.apple.macos.use-file-dialog-packages", "true");
			}
			// A failure here is logged, and the steps after it are skipped.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			// A DimensionUIResource, so a later look-and-feel install may replace it.
			UIManager.getDefaults().put("OptionPane.minimumSize", new DimensionUIResource(420, 90));
			f.b();
		}
		catch (Exception e) {
			A.logError("Error installing L&F.", e);
		}
	}

	/*
	 * Registers the help actions in the application's action map.
	 */
	@Override
	public void d(aD app) {
		// Must run first so that "help" exists before it is copied to "helpTOC".
		super.d(app);
		ActionMap actionMap = app.getActionMap();
		actionMap.put("helpTOC", actionMap.get("help"));
		actionMap.put("helpIndex", new r("Index"));
		actionMap.put("helpSearch", new r("Search"));
		actionMap.put("helpTutorial", new r("Tutorial"));
	}
}
