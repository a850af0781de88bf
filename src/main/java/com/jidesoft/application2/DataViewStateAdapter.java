/*
 * DataViewStateListener with empty callbacks on top of ApplicationListenerAdapter, so a subclass
 * overrides only the ones it needs.
 */
package com.jidesoft.application2;

import com.jidesoft.application.ApplicationListenerAdapter;

public class DataViewStateAdapter extends ApplicationListenerAdapter implements DataViewStateListener
{
	public DataViewStateAdapter()
	{
	}

	public void onDataViewEntered(DataViewStateEvent ev)
	{
	}

	public void onDataViewExited(DataViewStateEvent ev)
	{
	}
}
