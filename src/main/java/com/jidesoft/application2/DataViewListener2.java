package com.jidesoft.application2;

import com.jidesoft.application.ApplicationListener;

/**
 * DataViewAdapter2 gives empty implementations of both methods.
 */
public interface DataViewListener2 extends ApplicationListener
{
    public void onDataViewEntered(DataViewStateEvent ev);

    public void onDataViewExited(DataViewStateEvent ev);
}
