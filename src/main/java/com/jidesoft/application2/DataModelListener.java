/*
 * Callbacks that fireDialogEvent makes while a dialog is showing, validating and shown; a
 * validation ApplicationException vetoes the dialog.
 */
package com.jidesoft.application2;

import java.util.EventListener;

public abstract interface DataModelListener extends EventListener {
	public abstract void dialogShowing(DialogContext context);

	public abstract void dialogValidating(DialogContext context)
			throws com.jidesoft.application.ApplicationException;

	public abstract void dialogShown(DialogContext context);
}
