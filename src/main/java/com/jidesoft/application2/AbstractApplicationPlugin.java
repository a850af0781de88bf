/*
 * Gives application plug-ins a base that registers itself with a GUIApplication as data model,
 * data view and lifecycle listener when constructed. It also supplies empty handlers for every
 * listener method, so a subclass overrides only the events it needs. A static initializer runs
 * once when the class loads, before any constructor, and checks the license utility; it either
 * ends the JVM or shows a message. After that, the application reference stored by the constructor
 * is the state both accessors read.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import com.jidesoft.utils.Lm;

import java.beans.PropertyChangeSupport;

/**
 * Utility class that implements the {@link com.jidesoft.application2.DataViewListener},
 * {@link com.jidesoft.application.ApplicationListener}, and
 * {@link com.jidesoft.application.DataModelListener} with empty methods.  Each of these listeners
 * is registered on the application, and a property change support is created for the plug-in.
 */
public abstract class AbstractApplicationPlugin implements DataViewListener, com.jidesoft.application.ApplicationListener, com.jidesoft.application.DataModelListener {

    /**
     * Assigned once in the constructor before any registration and never reassigned. A null
     * argument is stored here, and the first add call then throws NullPointerException.
     */
    private GUIApplication application;
    private PropertyChangeSupport propertySupport;

    static {
        // exit if the license class was tampered with; report an unlicensed product
        try {
            // Compares the number of methods Lm declares against a fixed count. Any other count
            // ends the JVM with status -1 before this class finishes loading.
            if (Lm.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                // Exiting here stops every thread of the process, not just this plug-in.
                System.exit(-1);
            }
        }
        catch (Exception e) {
            // An exception thrown while reflecting on Lm is handled like a count mismatch, but
            // without printing a message first.
            System.exit(-1);
        }
        // Reached only when the method count matched. An unlicensed result shows a message but
        // does not stop loading, so construction still proceeds.
        if (!com.jidesoft.utils.ProductLicense.isLicensed(512)) {
            Lm.showInvalidProductMessage(AbstractApplicationPlugin.class.getName(), 512);
        }
    }


    @SuppressWarnings( {"UnusedDeclaration"})
    protected AbstractApplicationPlugin(GUIApplication application) {
        super();
        this.application = application;

        // Registering here passes this object to the application while subclass constructors have
        // not yet run. If the application calls back during registration, an override would see
        // unset subclass fields.
        application.addDataModelListener(this);
        application.addDataViewListener(this);
        // The ApplicationListener callbacks defined below are registered through
        // addLifecycleListener.
        application.addLifecycleListener(this);

        // Created after the three registrations, so a callback delivered during registration would
        // still find this field null.
        propertySupport = new PropertyChangeSupport(this);
    }

    /* default listener implementations so we only have to implement what we need */

    public void onApplicationUIManagerChanged(ApplicationLauncher newUIManager) {
    }

    /**
     * Gets the application this plug-in is associated with.
     */
    public GUIApplication getApplication() {
        // Returns the instance given to the constructor, which is non-null whenever construction
        // completed.
        return application;
    }

    /**
     * Gets the application ui manager from the application this plug-in is associated with.
     */
    public ApplicationLauncher getApplicationUIManager2() {
        // Asks the application on every call instead of caching, so whatever UI manager the
        // application currently holds is returned.
        return application.getApplicationUIManager();
    }

    //----------------------------Application Listener------------------------//

    /**
     * @see com.jidesoft.application.ApplicationListener#applicationClosed(com.jidesoft.application.ApplicationEvent)
     */
    public void applicationClosed(com.jidesoft.application.ApplicationEvent event) {
    }

    /**
     * @see com.jidesoft.application.ApplicationListener#applicationClosing(com.jidesoft.application.ApplicationEvent)
     */
    public void applicationClosing(com.jidesoft.application.ApplicationEvent event) {
    }

    /**
     * @see com.jidesoft.application.ApplicationListener#applicationOpened(com.jidesoft.application.ApplicationEvent)
     */
    public void applicationOpened(com.jidesoft.application.ApplicationEvent event) {
    }

    /**
     * @see com.jidesoft.application.ApplicationListener#applicationOpening(com.jidesoft.application.ApplicationEvent)
     */
    public void applicationOpening(com.jidesoft.application.ApplicationEvent event) {
    }

    //---------------------------DataModelListener-----------------------------//

    /**
     * @see com.jidesoft.application.DataModelListener#dataModelClosed(com.jidesoft.application.DataModelEvent)
     */
    public void dataModelClosed(com.jidesoft.application.DataModelEvent event) {
    }

    /**
     * @see com.jidesoft.application.DataModelListener#dataModelClosing(com.jidesoft.application.DataModelEvent)
     */
    public void dataModelClosing(com.jidesoft.application.DataModelEvent event)
                    throws com.jidesoft.application.ApplicationException {
    }

    /**
     * @see com.jidesoft.application.DataModelListener#dataModelInitialized(com.jidesoft.application.DataModelEvent)
     */
    public void dataModelInitialized(com.jidesoft.application.DataModelEvent event) {
    }

    /**
     * @see com.jidesoft.application.DataModelListener#dataModelOpened(com.jidesoft.application.DataModelEvent)
     */
    public void dataModelOpened(com.jidesoft.application.DataModelEvent event) {
    }

    /**
     * @see com.jidesoft.application.DataModelListener#dataModelOpening(com.jidesoft.application.DataModelEvent)
     */
    public void dataModelOpening(com.jidesoft.application.DataModelEvent event) {
    }

    /**
     * @see com.jidesoft.application.DataModelListener#dataModelReset(com.jidesoft.application.DataModelEvent)
     */
    public void dataModelReset(com.jidesoft.application.DataModelEvent event) {
    }

    /**
     * @see com.jidesoft.application.DataModelListener#dataModelResetting(com.jidesoft.application.DataModelEvent)
     */
    public void dataModelResetting(com.jidesoft.application.DataModelEvent event) {
    }

    /**
     * @see com.jidesoft.application.DataModelListener#dataModelSaved(com.jidesoft.application.DataModelEvent)
     */
    public void dataModelSaved(com.jidesoft.application.DataModelEvent event) {
    }

    /**
     * @see com.jidesoft.application.DataModelListener#dataModelSaving(com.jidesoft.application.DataModelEvent)
     */
    public void dataModelSaving(com.jidesoft.application.DataModelEvent event) {
    }


    //------------------------------DataViewListener---------------------------//

    /**
     * @see com.jidesoft.application2.DataViewListener#dataViewActivated(com.jidesoft.application2.DataViewEvent)
     */
    public void dataViewActivated(DataViewEvent event) {
    }

    /**
     * @see com.jidesoft.application2.DataViewListener#dataViewClosed(com.jidesoft.application2.DataViewEvent)
     */
    public void dataViewClosed(DataViewEvent event) {
    }

    /**
     * @see com.jidesoft.application2.DataViewListener#dataViewClosing(com.jidesoft.application2.DataViewEvent)
     */
    public void dataViewClosing(DataViewEvent event) {
    }

    /**
     * @see com.jidesoft.application2.DataViewListener#dataViewDeactivated(com.jidesoft.application2.DataViewEvent)
     */
    public void dataViewDeactivated(DataViewEvent event) {
    }

    /**
     * @see com.jidesoft.application2.DataViewListener#dataViewMaximized(com.jidesoft.application2.DataViewEvent)
     */
    public void dataViewMaximized(DataViewEvent event) {
    }

    /**
     * @see com.jidesoft.application2.DataViewListener#dataViewMinimized(com.jidesoft.application2.DataViewEvent)
     */
    public void dataViewMinimized(DataViewEvent event) {
    }

    /**
     * @see com.jidesoft.application2.DataViewListener#dataViewNormalized(com.jidesoft.application2.DataViewEvent)
     */
    public void dataViewNormalized(DataViewEvent event) {
    }

    /**
     * @see com.jidesoft.application2.DataViewListener#dataViewOpened(com.jidesoft.application2.DataViewEvent)
     */
    public void dataViewOpened(DataViewEvent dataViewEvent) {
    }

    /**
     * @see com.jidesoft.application2.DataViewListener#dataViewOpening(com.jidesoft.application2.DataViewEvent)
     */
    public void dataViewOpening(DataViewEvent dataViewEvent) {

    }
}
