package com.jidesoft.application;

import java.util.EventListener;

/**
 * A listener for application lifecycle events.
 */
public interface ApplicationListener extends EventListener {
	
	/**
	 * This event is fired when the application is about to be opened.
	 * @param event the event
	 */
	 void applicationOpening(ApplicationEvent event);

	/**
	 * This event is fired when the application has been opened.
	 * @param event the event
	 */
	 void applicationOpened(ApplicationEvent event);

	/**
	 * This event is fired when the application is about to be closed.
	 * @param event the event
	 */
	 void applicationClosing(ApplicationEvent event);

	/**
	 * This event is fired when the application has been closed.
	 * @param event the event
	 */
	 void applicationClosed(ApplicationEvent event);

}
