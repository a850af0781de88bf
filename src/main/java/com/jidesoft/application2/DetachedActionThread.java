package com.jidesoft.application2;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Thread that passes an action event back to the event dispatch thread,
 * where the action's detached handler is run.
 */
class DetachedActionThread extends Thread
{
	final ActionEvent event;
	final DataViewAction action;

	DetachedActionThread(DataViewAction action, ActionEvent ev)
	{
		super();
		this.action = action;
		this.event = ev;
	}

	@Override
	public void run()
	{
		// This only posts the runnable. The action's handler runs on the event dispatch thread,
		// not on this thread.
		SwingUtilities.invokeLater(new DetachedActionRunnable(this));
	}
}
