package com.jidesoft.application;

import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * <strong>BindableAction</strong> is an Action that supports resource binding. The default constructor enables
 * resource binding.
 */
public abstract class BindableAction extends AbstractAction implements ResourceBindable, ApplicationAction {
    /**
     * Flag that is set to true if this action is allowed to be initialized from the externalized properties file.
     */
    private boolean resourceBindable;

    static {
    try {
        Class clazz = com.jidesoft.utils.Lm.class;
        Method[] methods = clazz.getDeclaredMethods();
        if (methods.length != 29) {
            System.err.println("The Lm class is invalid, exiting ...");
            System.exit(-1);
        }
    }
    catch (Exception e3) {
        System.exit(-1);
    }
        if (!com.jidesoft.utils.ProductLicense.isLicensed(512)) {
            com.jidesoft.utils.Lm.showInvalidProductMessage(Application2.class.getName(), 512);
        }
    }

    /**
     * Creates a default action which allows for resource binding.
     */
    public BindableAction() {
        // Only the no-argument constructor turns binding on. Actions built with a name stay
        // unbound until setResourceBindable(true) is called, so ResourceBundleManager.bind leaves
        // them untouched.
        resourceBindable = true;
        registerListener();
    }

    /**
     * Constructs the action with the name set as the action property and the icon used for the small icon for buttons.
     *
     * @param name  the action label name.
     * @param small the small icon.
     */
    public BindableAction(String name, Icon small) {
        super(name, small);
        // Binding starts disabled, so the supplied name and icon are not replaced by bundle
        // values.
        resourceBindable = false;
        registerListener();
    }

    /**
     * Sets the name property of this action.
     */
    public BindableAction(String name) {
        super(name);
        resourceBindable = false;
        registerListener();
    }

    /**
     * A framework installation method that is called when a client sets the Application property of the action.
     * Subclasses may override this method.
     *
     * @param app the application responsible for installing this action.
     */
    protected void install(Application2 app) {
    }

    /**
     * A framework installation method that is called when a client clears the the application property of the action.
     * Subclasses may override this method.
     *
     * @param app the application of which this action has been uninstalled.
     */
    protected void uninstall(Application2 app) {
    }

    /**
     * Registers the application change listener which listens for changes to the action's associated application.
     */
    private void registerListener() {
        // Every constructor calls this, so install and uninstall run whichever constructor created
        // the action. The listener keeps a reference back to this action.
        addPropertyChangeListener(new ApplicationChangeListener(this));
    }

    /**
     * Gets the resource binding for this action.
     *
     * @return null, so that the default binding is used
     */
    public ResourcesBinding getResourcesBinding() {
        // Returning null makes ResourceBundleManager.bind fall back to a BeanPropertyBinder.
        return null;
    }

    /**
     * Tests whether this action alllows for resource binding.
     *
     * @return true if the resource binding is allowed; otherwise false if the bindings cannot be loaded.
     */
    public boolean isResourceBindable() {
        return resourceBindable;
    }

    /**
     * Enables this action for resource binding.
     *
     * @param isBindable true if this action should allow for bindings
     */
    public void setResourceBindable(boolean isBindable) {
        this.resourceBindable = isBindable;
    }
}
