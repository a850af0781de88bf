package com.jidesoft.application;

/**
 * An empty implementation of ApplicationListener that processes
 * application lifecycle events.
 */
public class ApplicationListenerAdapter implements ApplicationListener {
	
	/**
	 * This event is fired when the application is about to be opened.
	 * @param event the event
	 */
	public void applicationOpening(ApplicationEvent event) {}

	/**
	 * This event is fired when the application has been opened.
	 * @param event the event
	 */
	  public void applicationOpened(ApplicationEvent event) {}

	/**
	 * This event is fired when the application is about to be closed.
	 * @param event the event
	 */
	  public void applicationClosing(ApplicationEvent event) {}

	/**
	 * This event is fired when the application has been closed.
	 * @param event the event
	 */
	  public void applicationClosed(ApplicationEvent event) {}

}
