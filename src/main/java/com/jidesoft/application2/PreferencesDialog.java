/*
 * Base class for preferences panels shown in a dialog. Subclasses override updatePreferences to
 * write their settings into the application. commitComponents calls it on confirmation or APPLY,
 * and also on cancel when the commit-on-cancel system flag is set. On the MAC platform the
 * dialog's button panel is hidden when the dialog is about to show.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import com.jidesoft.utils.JideSystemFlags;

public abstract class PreferencesDialog extends DialogPanel
{	
	public PreferencesDialog()
	{ setOpaque (false); }

	protected void updatePreferences (GUIApplication application) {}

	@Override
	protected void commitComponents (DialogResult result)
	{
		// Taken together, the two branches commit unless the result is cancelled while
		// commit-on-cancel is off.
		if (result.isCancelled() && JideSystemFlags.isCommitOnCancel())
			updatePreferences (getApplication());
		else if (!result.isCancelled())
			updatePreferences (getApplication());
	}

	@Override
	public void dialogShowing (DialogContext context)
	{
		super.dialogShowing (context);

		if (ApplicationLauncher.isPlatform ("MAC"))
		{
			DialogButtonPanel panel = DialogButtonPanel.getButtonPanel (context);
			if (panel == null)
				return;
			panel.setVisible (false);
		}
	}

	@Override
	public void dialogValidating (DialogContext context) throws com.jidesoft.application.ApplicationException
	{
		// Events for other dialogs pass through untouched.
		if (!context.isDialog (getDialog()))
			return;

		// A cancel skips validation under the same flag rule that commitComponents uses.
		if (context.getResult().isCancelled() && !JideSystemFlags.isCommitOnCancel())
			return;

		validateComponents (context.getRequest(), context.getResult());
		// APPLY commits straight away, without waiting for the dialog to close.
		if (context.getResult().isValueOf ("APPLY"))
			commitComponents (context.getResult());
		if (context.getResult().isAffirmative())
			return;

		// anything neither confirmed nor cancelled (such as APPLY) keeps the dialog open
		if (!(context.getResult().isCancelled()))
			throw new com.jidesoft.application.ApplicationException();
	}
}
