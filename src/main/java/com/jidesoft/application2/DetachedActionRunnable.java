package com.jidesoft.application2;

/**
 * Invokes the detached handler of the action held by a DetachedActionThread.
 */
class DetachedActionRunnable implements Runnable
{
	final DetachedActionThread thread;

	DetachedActionRunnable(DetachedActionThread dat)
	{
		thread = dat;
	}

	public void run()
	{
		// Going through this method reaches subclasses that override either handler.
		thread.action.actionPerformedDetatched(thread.event);
	}
}
