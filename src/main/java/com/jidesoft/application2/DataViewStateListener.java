package com.jidesoft.application2;

import com.jidesoft.application.ApplicationListener;

/**
 * DataViewStateAdapter gives empty implementations of both methods.
 */
public interface DataViewStateListener extends ApplicationListener
{
    public void onDataViewEntered(DataViewStateEvent ev);

    public void onDataViewExited(DataViewStateEvent ev);
}
