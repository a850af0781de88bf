/*
 * Registers this action as both a data view listener and a data model listener on the application
 * when it is installed, and removes both registrations when it is uninstalled. Every listener
 * callback here has an empty body, so a subclass overrides only the view or model events it reacts
 * to and can still be passed wherever either listener type is expected.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;


import com.jidesoft.application.ApplicationException;
import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.DataModelListener;

import javax.swing.Icon;

public class DataViewListenerAction extends DataViewAction implements DataViewListener, DataModelListener {

    public DataViewListenerAction() {
        super();
    }

    public DataViewListenerAction(String name) {
        super(name);
    }

    /**
     * Only the small icon goes to the superclass constructor, and the large icon is stored
     * separately under the "LargeIcon" key, which may be null.
     */
    public DataViewListenerAction(String name, Icon smallIcon, Icon largeIcon) {
        super(name, smallIcon);
        putValue("LargeIcon", largeIcon);
    }

    public DataViewListenerAction(String name, Icon icon) {
        // Delegates with a null large icon, so only the small icon is set.
        this(name, icon, null);
    }

    /**
     * The application must be a GUIApplication, or this cast throws ClassCastException.
     */
    @Override
    protected void install(com.jidesoft.application.Application2 application) {
        ((GUIApplication) application).addDataViewListener(this);
        application.addDataModelListener(this);
    }

    /**
     * This removes the same two registrations that install added, and it has the same
     * GUIApplication cast requirement.
     */
    @Override
    protected void uninstall(com.jidesoft.application.Application2 application) {
        ((GUIApplication) application).removeDataViewListener(this);
        application.removeDataModelListener(this);
    }

    public void dataModelClosed(DataModelEvent dataModelEvent) {
    }

    public void dataModelClosing(DataModelEvent dataModelEvent) {
    }

    public void dataModelInitialized(DataModelEvent dataModelEvent) {
    }

    public void dataModelOpened(DataModelEvent dataModelEvent) {
    }

    public void dataModelOpening(DataModelEvent dataModelEvent) {
    }

    public void dataModelReset(DataModelEvent dataModelEvent) {
    }

    /**
     * Of all the callbacks here, this is the only one declared to throw ApplicationException, so
     * an override can reject a reset.
     */
    public void dataModelResetting(DataModelEvent dataModelEvent) throws ApplicationException {
    }

    public void dataModelSaved(DataModelEvent dataModelEvent) {
    }

    public void dataModelSaving(DataModelEvent dataModelEvent) {
    }

    public void dataViewOpening(DataViewEvent dataViewEvent) {
    }

    public void dataViewOpened(DataViewEvent dataViewEvent) {
    }

    public void dataViewActivated(DataViewEvent dataViewEvent) {
    }

    public void dataViewClosed(DataViewEvent dataViewEvent) {
    }

    public void dataViewClosing(DataViewEvent dataViewEvent) {
    }

    public void dataViewDeactivated(DataViewEvent dataViewEvent) {
    }

    public void dataViewNormalized(DataViewEvent dataViewEvent) {
    }

    public void dataViewMinimized(DataViewEvent dataViewEvent) {
    }

    public void dataViewMaximized(DataViewEvent dataViewEvent) {
    }
}
