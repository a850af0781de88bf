package com.jidesoft.application2;

import java.awt.Component;
import java.awt.Dialog;
import java.util.EventObject;

/**
 * Event passed to DataModelListener. It carries the dialog, which may be null.
 */
public class DialogContext extends EventObject {
	private DialogRequest request;
	private DialogResult result;
	private ApplicationContext applicationContext;
	private int eventType;
	private Component component;
	private Dialog dialog;

	/**
	 * The dialog becomes the event source when it is not null; the other values are stored as given.
	 */
	public DialogContext(ApplicationContext applicationContext, Dialog dialog,
			Component component, DialogRequest request, DialogResult result,
			int eventType) {
		super(dialog != null ? (Object) dialog : DialogContext.class);

		this.dialog = dialog;
		this.applicationContext = applicationContext;
		this.component = component;
		this.request = request;
		this.result = result;
		this.eventType = eventType;
	}

	public Component getComponent() {
		return this.component;
	}

	public Dialog getDialog() {
		return this.dialog;
	}

	/**
	 * 0 showing, 1 validating, 2 shown, as set by ApplicationContext.fireDialogEvent.
	 */
	public int getEventType() {
		return this.eventType;
	}

	public DialogRequest getRequest() {
		return this.request;
	}

	public DialogResult getResult() {
		return this.result;
	}

	public ApplicationContext getApplicationContext() {
		return this.applicationContext;
	}

	/**
	 * Compares by identity, not equals().
	 */
	public boolean isDialog(Dialog dialog) {
		return getDialog() == dialog;
	}
}
