package com.jidesoft.application2;

import com.jidesoft.application.ApplicationListenerAdapter;

/**
 * Empty implementations, so that listeners override only the callbacks they need.
 */
public class DataViewAdapter2 extends ApplicationListenerAdapter implements DataViewListener2
{
	public DataViewAdapter2()
	{
	}

	public void onDataViewEntered(DataViewStateEvent ev)
	{
	}

	public void onDataViewExited(DataViewStateEvent ev)
	{
	}
}
