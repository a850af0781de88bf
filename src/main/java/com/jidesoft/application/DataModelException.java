package com.jidesoft.application;

/**
 * Checked failure raised by DataModel open, reset and save and by DataModelFactory.
 */
public class DataModelException extends java.lang.Exception
{

	public DataModelException(String message)
	{
		super(message);
	}
	
	public DataModelException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
