/*
 * Each callback here does nothing, so a subclass overrides only the events it needs:
 * initialization and the before and after pairs for saving, resetting, opening and closing.
 */
package com.jidesoft.application;

public class DataModelListenerAdapter implements DataModelListener
{

    public void dataModelInitialized(DataModelEvent e) 
    {
    }

    public void dataModelSaving(DataModelEvent e) 
    {
    }

    public void dataModelSaved(DataModelEvent e) 
    {
    }

    public void dataModelResetting(DataModelEvent e) 
    {
    }

    public void dataModelReset(DataModelEvent e) 
    {
    }

    public void dataModelOpening(DataModelEvent e) 
    {
    }

    public void dataModelOpened(DataModelEvent e) 
    {
    }

    public void dataModelClosing(DataModelEvent e) 
    {
    }

    public void dataModelClosed(DataModelEvent e) 
    {
    }


}
