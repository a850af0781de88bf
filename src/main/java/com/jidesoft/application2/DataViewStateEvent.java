/*
 * Application event for data view state changes, carrying only the source application and a
 * numeric event type.
 */
package com.jidesoft.application2;

import com.jidesoft.application.ApplicationEvent;

public class DataViewStateEvent extends ApplicationEvent
{
	public DataViewStateEvent(com.jidesoft.application.Application2 application, int eventType)
	{
		super(application, eventType);
	}
}
