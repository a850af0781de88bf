/*
 * Runs dialog requests, giving each progress request that has no component a new ProgressPanel.
 * Requests of other types, and progress requests that already carry a component, run unchanged.
 * When a dialog whose component is a ProgressPanel is disposed, a cancelled result is rewritten to
 * code 0 before normal disposal.
 */
package com.jidesoft.application2;

public class ProgressDialogController extends StandardDialogRunner
{
	public ProgressDialogController (ApplicationContext context)
	{ super (context); }
	
	@Override
	public DialogResult execute (DialogRequest request)
	{
		if (!(request instanceof ProgressDialogRequest))
			return super.execute (request);
		StandardDialogRequest r = (StandardDialogRequest) request;
		// A component supplied by the caller is kept, not replaced.
		if (r.getComponent() != null)
			return super.execute (request);
		r.setComponent (new ProgressPanel());
		return super.execute (request);
	}

	@Override
	public void disposeDialog (StandardDialog dialog, DialogRequest request, DialogResult result)
	{		
		boolean cancel = ((StandardDialogRequest) request).getComponent() instanceof ProgressPanel;
		if (!cancel)
			super.disposeDialog (dialog, request, result);
		else
		{			
			// Only cancelled results are rewritten; other results reach disposal with their
			// original code.
			if (result.isCancelled())
				result.setCode (0);
			super.disposeDialog (dialog, request, result);
		}
	}		
}
