package com.jidesoft.application2;

import java.util.EventListener;

/**
 * DataViewListener is a listener on DataViews that gets triggered when the
 * DataView is activated, deactivated, opening, opened, closing, closed.
 *
 * @see DataViewEvent
 * @see Application2#addDataViewListener(DataViewListener)
 * @see DataViewAdapter
 */
public interface DataViewListener extends EventListener {

    /**
     * Invoked when a DataView/DataContext is opening.
     * @param e the <code>DataViewEvent</code>.
     */
    public void dataViewOpening(DataViewEvent e);

    /**
     * Invoked when a DataView/DataContext is opened.
     *
     * @param e the DataViewEvent
     */
    public void dataViewOpened(DataViewEvent e);

    /**
     * Invoked when a DataView/DataContext is closing.
     *
     * @param e the <code>DataViewEvent</code>.
     */
    public void dataViewClosing(DataViewEvent e);

    /**
     * Invoked when a DataView/DataContext is closed.
     *
     * @param e the <code>DataViewEvent</code>.
     */
    public void dataViewClosed(DataViewEvent e);

    /**
     * Invoked when a DataView/DataContext is minimized.
     *
     * @param e the DataViewEvent
     */
    public void dataViewMinimized(DataViewEvent e);

    /**
     * Invoked when a DataView/DataContext is maximized.
     *
     * @param e the DataViewEvent
     */
    public void dataViewMaximized(DataViewEvent e);

    /**
     * Invoked when a DataView/DataContext is normalized. This means the DataView/DataContext was back from
     * minimized or maximized to normal.
     *
     * @param e the DataViewEvent
     */
    public void dataViewNormalized(DataViewEvent e);

    /**
     * Invoked when a DataView/DataContext was activated.
     * @param e the <code>DataViewEvent</code>.
     */
    public void dataViewActivated(DataViewEvent e);

    /**
     * Invoked when a DataView/DataContext was deactivated.
     * @param e the <code>DataViewEvent</code>.
     */
    public void dataViewDeactivated(DataViewEvent e);

}
