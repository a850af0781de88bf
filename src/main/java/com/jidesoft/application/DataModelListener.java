/*
 * Listener for data model lifecycle events, with a callback when a model is initialized and a
 * before/after pair for each of opening, closing, resetting and saving, all receiving a
 * DataModelEvent.
 */
package com.jidesoft.application;

import java.util.EventListener;

public interface DataModelListener extends EventListener
{
    void dataModelInitialized(DataModelEvent e);

    /**
     * Opening may also throw ApplicationException, as each in-progress callback here does.
     */
    void dataModelOpening(DataModelEvent e) throws ApplicationException;

    void dataModelOpened(DataModelEvent e);

    /**
     * Closing, resetting and saving may throw ApplicationException; the other callbacks cannot.
     */
    void dataModelClosing(DataModelEvent e) throws ApplicationException;

    void dataModelClosed(DataModelEvent e);

    void dataModelResetting(DataModelEvent e)throws ApplicationException;
    
    void dataModelReset(DataModelEvent e);

    void dataModelSaving(DataModelEvent e)throws ApplicationException;
    
    void dataModelSaved(DataModelEvent e);

}
