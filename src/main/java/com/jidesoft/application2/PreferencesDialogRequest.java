/*
 * Describes the preferences dialog request: a localized title, the panel, and OK and Cancel
 * options, plus an APPLY option on the WIN platform. install wraps a PreferencesDialog, passed as
 * both component and listener, in a request. It queues that request on the action registry under
 * "preferencesDialog" and maps "preferences" in the action map to a PreferencesAction.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import javax.swing.JComponent;

import com.jidesoft.app.action.PreferencesAction;

public class PreferencesDialogRequest extends StandardDialogRequest
{				
	private boolean enabled;
	
	public PreferencesDialogRequest (JComponent component, DataModelListener listener)
	{
		super (com.jidesoft.application.ResourceBundleManager.getFormattedString (PreferencesDialogRequest.class,
			"PreferencesDialogRequest.title", "resources", (Object) null), 
			component, 2, listener);
		
		// The platform check decides once, at construction, whether APPLY is offered; calling
		// setWindowsStyle later replaces the options.
		setWindowsStyle (ApplicationLauncher.isPlatform ("WIN"));
		setRequestId ("preferences_dialog");
	}
	
	public void setWindowsStyle (boolean windowsStyle)
	{
		// APPLY is added when Windows style is on; otherwise plain OK and Cancel are
		// set.
		if (windowsStyle)
		{
			DialogOptions options = DialogOptions.createOkCancel (null, null);
			options.addOption ("APPLY", null);
			setOptions (options);
		} else
			setOptions (DialogOptions.createOkCancel (null, null));
		// Records whether the APPLY option is present.
		enabled = windowsStyle;
	}
	
	public static void install (GUIApplication application, PreferencesDialog dialog)
	{
		PreferencesDialogRequest request = new PreferencesDialogRequest (dialog, dialog);
		application.getApplicationUIManager().getActionRegistry().queueRequest ("preferencesDialog", request);
		application.getActionMap().put ("preferences", new PreferencesAction());
	}
}
