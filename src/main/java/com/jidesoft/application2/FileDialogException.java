/*
 * Checked exception that carries an optional message.
 */
package com.jidesoft.application2;

public class FileDialogException extends Exception
{
    public FileDialogException()
    {
    }
    public FileDialogException(String message)
    {
        super(message);
    }
}
