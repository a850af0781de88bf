package com.jidesoft.application2;

/**
 * DataViewAdapter. This is to be used in the same way as a DataViewListener.
 * It has empty implementations of the <code>DataViewListener</code> interface
 * for convenience.
 *
 * @see DataViewListener
 */
public class DataViewAdapter implements DataViewListener
{
    /* @see DataViewListener#dataViewOpening(DataViewEvent) */
    public void dataViewOpening( DataViewEvent e )
    {
    }

    /* @see DataViewListener#dataViewOpened(DataViewEvent) */
    public void dataViewOpened( DataViewEvent e )
    {
    }

    /* @see DataViewListener#dataViewClosing(DataViewEvent) */
    public void dataViewClosing( DataViewEvent e )
    {
    }

    /* @see DataViewListener#dataViewClosed(DataViewEvent) */
    public void dataViewClosed( DataViewEvent e )
    {
    }

    /* @see DataViewListener#dataViewMinimized(DataViewEvent) */
    public void dataViewMinimized( DataViewEvent e )
    {
    }

    /* @see DataViewListener#dataViewMaximized(DataViewEvent) */
    public void dataViewMaximized( DataViewEvent e )
    {
    }

    /* @see DataViewListener#dataViewNormalized(DataViewEvent) */
    public void dataViewNormalized( DataViewEvent e )
    {
    }
    
    /* @see DataViewListener#dataViewActivated(DataViewEvent) */
    public void dataViewActivated( DataViewEvent e )
    {
    }

    /* @see DataViewListener#dataViewDeactivated(DataViewEvent) */
    public void dataViewDeactivated( DataViewEvent e )
    {
    }
}
