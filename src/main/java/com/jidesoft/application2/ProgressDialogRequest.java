/*
 * Request for a progress dialog, id "progress", whose only option is an OK button labelled with
 * the localized cancel text.
 */
package com.jidesoft.application2;

public class ProgressDialogRequest extends StandardDialogRequest
{
	public ProgressDialogRequest()
	{
		super (0, null, null,
			DialogOptions.createOk (DialogOptions.getLocalizedText ("cancel")), null);
		setRequestId ("progress");
	}	
}
