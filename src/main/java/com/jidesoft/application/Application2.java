package com.jidesoft.application;

import java.awt.print.Pageable;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import com.jidesoft.application.cache.ResourceCache;
import com.jidesoft.app.dialog.MacOSSettings;
import com.jidesoft.utils.Lm;

/**
 * Main access point to the application framework.
 * <p/>
 * This class provides the base functionality for application control and management, and also acts as an access point
 * to other subsystems as well as a registry for data models and data views.
 * <p/>
 * A data model is a logical object which controls a set of data within an application. A data view is a logical
 * object which represents a user interface.
 * <p/>
 * Each data model may have a single data view associated with it. Data models are created by the registered data
 * model factories, and the data views for them by the registered data view factories.
 * <p/>
 * A subclass provides <code>initRun()</code>, <code>initExit()</code>, the focused model accessors and the
 * installation of data views. The application is started by calling <code>run()</code>.
 *
 * @see DataModel
 * @see HelpSource
 */
public abstract class Application2 {

    static {
        com.jidesoft.converter.ObjectConverterManager.registerConverter(ImageIcon.class, new ClassResourceLoader());
        com.jidesoft.converter.ObjectConverterManager.registerConverter(KeyStroke.class, new KeyStrokeRenderer());
    }

    private static Logger logger = Logger.getLogger(Application2.class.getName());

    /**
     * Create an application instance.
     */
    public Application2() {
        this(null);
    }

    /**
     * Create an application instance with the specified name and factories.
     *
     * @param name          The name of the application.
     * @param modelFactory  The data model factory to register.
     * @param viewFactories The data view factory to register.
     * @see DataModelFactory
     * @see DataViewFactory
     */
    public Application2(String name, DataModelFactory modelFactory, DataViewFactory viewFactories) {
        // Delegating first creates the factory lists before anything is added to them.
        this(name);
        dataModelFactories.add(modelFactory);
        dataViewFactories.add(viewFactories);
    }

    /**
     * Create an application instance with the specified name and list of factories.
     *
     * @param name          The name of the application.
     * @param modelFactory  A list of data model factories to register.
     * @param viewFactories A list of data view factories to register.
     * @see DataModelFactory
     * @see DataViewFactory
     */
    public Application2(String name, DataModelFactory[] modelFactory, DataViewFactory[] viewFactories) {
        this(name);
        // Arrays.asList throws NullPointerException for a null array, so both arrays must be
        // non-null.
        dataModelFactories.addAll(Arrays.asList(modelFactory));
        dataViewFactories.addAll(Arrays.asList(viewFactories));
    }

    /**
     * Create an application instance with the specified name, data model class and view class.
     *
     * @param name           The name of the application.
     * @param modelClass     The custom data model class.
     * @param viewClass      The custom data view class.
     * @see DataModelFactory
     * @see DataViewFactory
     */
    public Application2(String name, Class modelClass, Class viewClass) {
        this(name);
        dataModelFactories.add(new DefaultDataModelFactory(modelClass));
        dataViewFactories.add(new DefaultViewFactory(viewClass));
    }

    /**
     * Create an application instance with the specified name.
     *
     * @param name The name of the application.
     */
    public Application2(String name) {
        // Must come first: resolveName also fills version and vendor. MacOSSettings and
        // initDataDirectory below depend on the resolved name and vendor.
        this.name = resolveName(name);
        boolean valid = com.jidesoft.utils.SystemInfo.isMacOSX();
        // When Flags.mode is 0, valid is overwritten by the second check, so the menu bar call
        // depends only on the first result.
        if (Flags.mode == 0) {
            if (valid) {
                MacOSSettings.configureMenuBar(this.name);
            }
            valid = com.jidesoft.utils.ProductLicense.isLicensed(512);
        }
        if (!valid) {
            com.jidesoft.plaf.LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            Lm.showInvalidProductMessage(Application2.class.getName(), 512);
        }
        listenerSupport = new EventListenerList();
        propertyChangeSupport = new PropertyChangeSupport(this);
        // Single calls are synchronized. The snapshot getters copy through toArray, which holds
        // the list lock for the whole copy.
        dataModelFactories = Collections.synchronizedList(new ArrayList());
        dataViewFactories = Collections.synchronizedList(new ArrayList());
        modelsByView = Collections.synchronizedMap(new LinkedHashMap());
        dataModels = Collections.synchronizedList(new ArrayList());
        actionMap = new ApplicationActionMap(this);
        eventManager = new ResourceCache(this);
        printer = new Printer();
        converterContext = new com.jidesoft.converter.ConverterContext(this.name, this);
        // Unlike the subclass bundle below, a failure here is not caught and aborts construction.
        ResourceBundleManager.getBundle(Application2.class, "resources").setConverterContext(converterContext);
        // ignored when the subclass has no resources of its own
        try {
            ResourceBundleManager.getBundle(getClass(), "resources").setConverterContext(converterContext);
        }
        catch (RuntimeException e) {
        }
        // Multiple simultaneous opens are allowed by default.
        allowsMultipleOpens = true;
        // Runs last because the path is built from name and vendor, which resolveName set above.
        initDataDirectory();
    }

    /**
     * Resolves the name of the application. If the name is null or "", the name, version and vendor of the
     * application are looked up in the application resources.
     *
     * @param name The application name if provided.
     * @return The resolved name of the application.
     */
    private String resolveName(String name) {
        boolean mode = Flags.mode == 0;
        String bundleName = name;
        // When a non-empty name is given (Flags.mode 0), no resources are read. Version and vendor
        // stay null, and the steps at the end make the version 1.0. Example: new
        // subclass("Editor") yields name Editor, version 1.0 and no vendor.
        if (!mode || name == null || name.equals("")) {
            if (mode) {
                ResourceBundleManager.enableValidation();
                bundleName = ResourceBundleManager.getDefaultBaseName();
                if (bundleName == null) {
                    bundleName = "resources";
                }
            }
            // The key is the class's simple name plus ".name", for example "MyApp.name" for a
            // subclass MyApp.
            String nameKey = ResourceBundleManager.getSimpleName(getClass()) + ".name";
            try {
                name = ResourceBundleManager.getFormattedString(getClass(), nameKey, bundleName, (Object) null);
                if (!mode) {
                    vendor = ResourceBundleManager.getFormattedString(getClass(), ResourceBundleManager.getSimpleName(getClass()) + ".vendor", bundleName, (Object) null);
                }
                else if ("".equals(name)) {
                    name = ResourceBundleManager.getFormattedString(getClass(), "Application.title", bundleName, (Object) null);
                    if (!"".equals(name)) {
                        version = ResourceBundleManager.getFormattedString(getClass(), "Application.version", bundleName, (Object) null);
                        vendor = ResourceBundleManager.getFormattedString(getClass(), "Application.vendor", bundleName, (Object) null);
                    }
                }
                else {
                    version = ResourceBundleManager.getFormattedString(getClass(), ResourceBundleManager.getSimpleName(getClass()) + ".version", bundleName, (Object) null);
                    vendor = ResourceBundleManager.getFormattedString(getClass(), ResourceBundleManager.getSimpleName(getClass()) + ".vendor", bundleName, (Object) null);
                }
            }
            catch (RuntimeException e) {
                // If the lookup threw, name is left as it was (null or empty). The
                // system-class-loader lookup and the final fallback below can still supply it.
                System.err.println("Please define a \"resources.properties\" file to specify the application name when using an empty constructor");
            }
            try {
                if (name == null || "".equals(name)) {
                    Locale mappingLocale = ResourceBundleManager.getDefaultBundle().getResourceBundle().getLocale();
                    if (mode && mappingLocale == null) {
                        mappingLocale = Locale.getDefault();
                    }
                    // A missing bundle throws MissingResourceException. The outer catch swallows
                    // it, which leaves name empty for the final fallback.
                    ResourceBundle bundle = ResourceBundle.getBundle(bundleName, mappingLocale, ClassLoader.getSystemClassLoader());
                    if (!mode || bundle != null) {
                        try {
                            name = bundle.getString(nameKey);
                            if (!mode) {
                                vendor = bundle.getString(ResourceBundleManager.getSimpleName(getClass()) + ".vendor");
                            }
                            else if (!"".equals(name)) {
                                version = bundle.getString(ResourceBundleManager.getSimpleName(getClass()) + ".version");
                                vendor = bundle.getString(ResourceBundleManager.getSimpleName(getClass()) + ".vendor");
                            }
                        }
                        catch (MissingResourceException e) {
                            // The class-specific keys are missing, so the generic Application.*
                            // keys are tried in the same order.
                            try {
                                name = bundle.getString("Application.title");
                                if (!mode) {
                                    vendor = bundle.getString("Application.vendor");
                                }
                                else if (!"".equals(name)) {
                                    version = bundle.getString("Application.version");
                                    vendor = bundle.getString("Application.vendor");
                                }
                            }
                            catch (MissingResourceException f) {
                            }
                        }
                    }
                }
            }
            catch (RuntimeException e) {
            }
            // Last resort: the framework's own Application.name resource, read from this class's
            // bundle rather than the subclass's.
            if (mode && (name == null || "".equals(name))) {
                name = ResourceBundleManager.getFormattedString(Application2.class, "Application.name", "resources", (Object) null);
            }
            ResourceBundleManager.disableValidation();
        }
        if (!mode) {
            return "";
        }
        // The version becomes 1.0 when it is empty or when no vendor is known. A null version with
        // a known vendor stays null.
        if ("".equals(version) || vendor == null) {
            version = "1.0";
        }
        // An empty vendor is stored as null, so initDataDirectory leaves the vendor level out of
        // the path.
        if ("".equals(vendor)) {
            vendor = null;
        }
        return name;
    }


    /**
     * The name of the application.
     */
    private String name;

    /**
     * The textual representation of the product version, may be NULL.
     */
    private String version;

    /**
     * The vendor of the product, may be NULL.
     */
    private String vendor;

    /**
     * The list of data model factories.
     */
    private List dataModelFactories;

    /**
     * The list of data view factories used to create views from models.
     */
    private List dataViewFactories;

    /**
     * A mapping of the view with the data model.
     */
    protected Map modelsByView;

    /**
     * The list of data models which are currently being managed by the application.
     */
    private List dataModels;

    /**
     * The action map which is used to store global actions.
     */
    private ApplicationActionMap actionMap;

    /**
     * The help source element for this application.
     */
    private HelpSource helpSource;

    /**
     * The printer associated with this application.
     */
    private Printer printer;

    /**
     * The event manager for this application.
     */
    private ResourceCache eventManager;

    /**
     * An event listener support.
     */
    private EventListenerList listenerSupport;

    /**
     * The property change support for this application.
     */
    private PropertyChangeSupport propertyChangeSupport;

    /**
     * Flag indicating if the application is running.
     */
    private boolean running;

    /**
     * Flag indicating if the application is in the process of exiting via a call
     * to <code>exit(int)</code>.
     */
    boolean exiting;

    /**
     * Flag indicating the application is trying to originate a new data model.
     */
    private boolean originating;

    /**
     * Flag indicating if the using threads to originate the data model
     */
    private boolean useThreadedOrigination;

    /**
     * Flag indicating if multiple simultaneous opens are allowed.
     */
    private boolean allowsMultipleOpens;

    /**
     * Flag to indicate that when the application is run, it should open a new
     * data model rather than opening the OS specified file.
     */
    private boolean newDataOnRun;

    /**
     * The directory for the application's own data files.
     */
    private File dataDirectory;

    /**
     * The converter context for the application.
     */
    private com.jidesoft.converter.ConverterContext converterContext;

    /**
     * A variable used to keep the application alive throughout operations which
     * close and originate a new data model.
     */
    private boolean keepAlive;

    public static boolean sharedFlag;

    /**
     * Starts running the application.
     *
     * @throws IllegalStateException if the application is already running or exiting.
     * @see #run(String[])
     */
    public void run() {
        run(null);
    }

    /**
     * Starts running the application with the given command line arguments. The steps are:
     * <ul>
     * <li>fire the application opening event (an <code>ApplicationException</code> causes <code>systemExit(0)</code>)</li>
     * <li>add a shutdown hook</li>
     * <li>call <code>initRun()</code>, exiting if it returns <code>FALSE</code></li>
     * <li>fire the application opened event</li>
     * </ul>
     *
     * @param args The command line arguments, may be <code>NULL</code>.
     * @throws IllegalStateException if the application is already running or exiting.
     */
    public void run(String[] args) {
        boolean mode = Flags.mode == 0;
        // run may be called only once per instance; running is set from initRun below.
        if (running) {
            throw new IllegalStateException("This application instance cannot be run again.");
        }
        if (mode && exiting) {
            throw new IllegalStateException("This application instance cannot be run again.");
        }

        if (mode) {
            if (args != null) {
                // With Flags.mode 0, null arguments are not passed on.
                SharedArguments.getOrCreate(args);
            }
        }
        else {
            SharedArguments.getOrCreate(args);
        }

        try {
            // A listener refuses the start by throwing. systemExit can be overridden, and if an
            // override returns, run goes on with the hook and initRun.
            fireLifecycleEvent(453423);
        }
        catch (ApplicationException e) {
            systemExit(0);
        }
        // The hook is registered before initRun, so it is in place even when initRun fails.
        Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));
        running = initRun();
        // This calls System.exit directly, not the overridable systemExit.
        if (mode && !running) {
            System.exit(0);
        }
        try {
            // Exceptions from opened listeners are ignored; the application is already running.
            fireLifecycleEvent(453424);
        }
        catch (ApplicationException e) {
        }
    }

    /**
     * The application name that is represented by this instance.
     *
     * @return The name of the application.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the version of the product. By default, the version is initialized by resources. You can override the value
     * by setting value via the method.
     *
     * @param versionString the version of the product.
     */
    public void setVersionString(String versionString) {
        setVersion(versionString);
    }

    /**
     * Sets the version of the product. By default, the version is initialized by resources. You can override the value
     * by setting value via the method.
     *
     * @param version the version of the product.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Retrieves the version of the product.
     *
     * @return the version of the product.
     */
    public String getVersionString() {
        return getVersion();
    }

    /**
     * Retrieves the version of the product.
     *
     * @return the version of the product.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the vendor of the product. By default, the vendor is initialized by resources. You can override the value by
     * setting value via the method.
     *
     * @param vendor the vendor of the product.
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Retrieves the vendor of the product.
     *
     * @return the vendor of the product.
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Determines if a new data view should be created instead of opening a data view as directed by the operating
     * system, when running the application.
     *
     * @return <code>TRUE</code> if a new data view should be created. Else the data view is opened.
     * @see #setNewDataOnRun
     */
    public boolean isNewDataOnRun() {
        return newDataOnRun;
    }

    /**
     * Set the flag for the creation of a new data view when the application is run.
     *
     * @param newDataOnRun <code>TRUE</code> to indicate that the application should open a new data view on run.
     * @see #isNewDataOnRun
     */
    public void setNewDataOnRun(boolean newDataOnRun) {
        this.newDataOnRun = newDataOnRun;
    }

    /**
     * Retrieves the default directory for file IO. This is the directory given by the resource
     * <code>Application.defaultDir</code> within the user's home directory.
     *
     * @return The default directory based on the user system property and defined resource.
     * @see #setLastDirectory(File)
     * @see #getLastDirectory
     */
    public File getDefaultDirectory() {
        String dir = System.getProperty("user.home");
        return new File(dir, ResourceBundleManager.getBundle(Application2.class, "resources").getString("Application.defaultDir"));
    }

    /**
     * Retrieves the last used directory for IO operations, as stored in the application preferences.
     *
     * @return The last directory used.
     * @see #setLastDirectory(File)
     * @see #getDefaultDirectory
     */
    public File getLastDirectory() {
        // The preferences key is "last_dir". Until it is set, the default directory is returned.
        String value = getPreferences().get("last_dir", getDefaultDirectory().toString());
        return new File(value);
    }

    /**
     * Set the last used directory for IO operations. This method stores the directory within the preferences repository
     * created via getPreferences.
     *
     * @param file The directory to set.
     * @see #getLastDirectory
     * @see #getDefaultDirectory
     */
    public void setLastDirectory(File file) {
        Preferences prefs = getPreferences();
        // file must not be null.
        prefs.put("last_dir", file.toString());
    }

    /**
     * Retrieves the data directory controlled by the application. This is used for any temporary or misc. files which
     * must be stored in a non-volatile manner. The directory is created if it does not exist.
     *
     * @return The directory into which all temp and misc. data should be stored.
     */
    public File getDataDirectory() {
        boolean mode = Flags.mode == 0;
        if (mode) {
            // The directory is created lazily on first access. A failed mkdirs is only logged, and
            // the path is returned anyway, so callers must cope with a directory that does not
            // exist. setDataDirectory(null) makes this throw.
            if (!dataDirectory.exists()) {
                if (!dataDirectory.mkdirs()) {
                    log("Unable to create data directory: " + dataDirectory);
                }
            }
        }
        return dataDirectory;
    }

    /**
     * Sets the directory used by all misc. data for non-volatile storage.
     *
     * @param directory The directory used by the application for misc storage.
     */
    public void setDataDirectory(File directory) {
        dataDirectory = directory;
    }

    /**
     * Return the data model which currently has focus within the application.
     *
     * @return The focused model.
     * @see #setFocusedModel(DataModel)
     */
    public abstract DataModel getFocusedModel();

    /**
     * Set the data model which currently has focus within the application.
     * <p/>
     * See <code>getFocusedModel</code> for more information on the focused data model.
     *
     * @param model The data model which is currently focused.
     * @see #getFocusedModel()
     */
    public abstract void setFocusedModel(DataModel model);

    /**
     * Return the managed data model which associated with the given criteria.
     * <p/>
     * The <code>Object</code> will be the same as the one passed into the data model factories
     * <code>createDataModel(Object)</code> method.
     *
     * @param criteria The criteria on which to look for the data model.
     * @return The data model whose criteria match or <code>NULL</code> if not found.
     */
    public DataModel getDataModelFor(Object criteria) {
        boolean mode = Flags.mode == 0;
        Iterator i = dataModels.iterator();
        while (i.hasNext()) {
            DataModel model = (DataModel) i.next();

            // Models without criteria are skipped. Matching uses the model criteria's equals, so a
            // null argument matches nothing.
            if (!mode || model.getCriteria() != null) {
                if (model.getCriteria().equals(criteria)) {
                    return model;
                }
            }
            if (!mode) break;
        }
        return null;
    }

    /**
     * Determines if the application is in the process of exiting.
     *
     * @return <code>TRUE</code> if the application is exiting. Otherwise, <code>FALSE</code>
     * @see #exit(int)
     */
    public boolean isExiting() {
        return exiting;
    }

    /**
     * Specify if the application is in the process of exiting or not.
     *
     * @param exiting <code>TRUE</code> to indicate that the application is in the process of exiting. Otherwise,
     *                <code>FALSE</code>.
     * @see #isExiting
     * @see #exit(int)
     */
    protected void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    /**
     * Determines if the application is in the process of originating a data model.
     *
     * @return <code>TRUE</code> if the application is originating.
     * @see #setOriginating
     */
    public boolean isOriginating() {
        return originating;
    }

    /**
     * Set the flag which indicates that the application is currently in the process of opening or creating a data
     * model.
     * <p/>
     * <code>newData</code> and <code>openData</code> set this flag while they originate a model.
     *
     * @param originate <code>TRUE</code> to indicate that the application is in the process of orginating.
     * @see #isOriginating
     */
    protected void setOriginating(boolean originate) {
        this.originating = originate;
    }

    /**
     * Determines if the application is running or not. If the application has not yet been started, the method
     * returns <code>FALSE</code>.
     *
     * @return <code>TRUE</code> if the application is running. <code>FALSE</code> if the applicaiton is not running.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Set the flag which indicates wether the application is running or not.
     *
     * @param running <code>TRUE</code> to indicate that the application is running. Otherwise, <code>FALSE</code>.
     * @see #run()
     * @see #isRunning()
     */
    protected void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Return the managed data model which is associated with the given name.
     *
     * @param name The name of the data model to return.
     * @return The data model whose named equals the given name, or <code>NULL</code> if not found.
     */
    public DataModel getDataModel(String name) {
        boolean mode = Flags.mode == 0;
        Iterator i = dataModels.iterator();
        while (i.hasNext()) {
            DataModel model = (DataModel) i.next();
            // Returns the first match in insertion order. addDataModel keeps names distinct, so
            // there is at most one. Every managed model needs a non-null name.
            if (!mode || model.getName().equals(name)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Determine if multiple simultaneous opens of a data model are allowed. When multiple opens are not allowed and a
     * primary data model exists, the focused data model is closed before a new one is originated.
     * <ul><li>TRUE : Multiple opens are allowed</li> <li>FALSE : Only a single open is allowed.</li></ul>
     *
     * @return <code>TRUE</code> if multiple opens should be allowed. <code>FALSE</code> otherwise.
     * @see #setAllowsMultipleOpens
     */
    public boolean isAllowsMultipleOpens() {
        return allowsMultipleOpens;
    }

    /**
     * Set the flag which indicates if multiple simultaneous opens of data models are allowed.
     *
     * @param flag <code>TRUE</code> to enable multiple opens.
     * @see #isAllowsMultipleOpens
     */
    public void setAllowsMultipleOpens(boolean flag) {
        allowsMultipleOpens = flag;
    }

    /**
     * Retrieve the data model which is associated with the managed view instance.
     * <p/>
     * The passed in view must already exist. Otherwise, the return value will be <code>NULL</code> to indicate that no
     * model is associated with the passed in view.
     *
     * @param view The managed view for which the associated model is to be returned.
     * @return The associated data model.
     */
    public DataModel getDataModel(DataModelView view) {
        return (DataModel) modelsByView.get(view);
    }

    /**
     * Retrieve the data view which is associated with the managed data model instance.
     * <p/>
     * The passed in model must already exist. Otherwise, the return value will be <code>NULL</code> to indicate that
     * no view is associated with the passed in model.
     *
     * @param name The name of the data model for which the data view is to be returned.
     * @return The data view which is associated with the given data model.
     */
    public DataModelView getDataView(String name) {
        // An unknown name gives a null model, which yields a null view.
        return getDataView(getDataModel(name));
    }

    /**
     * A convenience method for closing the entire application and sending an exit status code to the operating system.
     * <p/>
     * If the application is running, the application closing event (453425) is fired unless the application is kept
     * alive, then <code>initExit</code> is called. The application stays running if <code>initExit</code> returns
     * <code>FALSE</code> for the exit code 0, or if it is kept alive.
     * <p/>
     * The application closed event (453426) is only fired while the exiting flag is set; in that case
     * <code>systemExit</code> is not called.
     *
     * @param code The exit code to pass to <code>systemExit</code>.
     * @see #isExiting
     * @see #setExiting
     * @see #systemExit
     * @see #initExit()
     */
    public void exit(int code) {
        boolean mode = Flags.mode == 0;
        if (!mode) {
            if (!running) {
                systemExit(code);
            }
            return;
        }
        if (running) {
            // A nested call to exit while the closing listeners or initExit are running returns at
            // once, so the closing event is never fired twice for one exit.
            if (exiting) {
                return;
            }
            exiting = true;

            try {
                if (!keepAlive) {
                    fireLifecycleEvent(453425);
                }
            }
            catch (ApplicationException e) {
                // A listener refused the close. Clear the flag so later exits are not ignored, and
                // leave the application running.
                exiting = false;
                return;
            }
            try {
                boolean allowed = initExit();
                // Only exit code 0 can be refused by initExit. With any other code the exit goes
                // ahead whatever initExit returns. keepAlive keeps the application running for
                // every code.
                if ((code == 0 && !allowed) || keepAlive) {
                    return;
                }
            }
            finally {
                // Runs on every path out of the try, including the returns above, so a refused
                // exit leaves exiting false and can be tried again.
                exiting = false;
            }
        }

        running = false;
        // When the running branch above was taken, its finally has already cleared exiting. So
        // this is true only if the application was not running and setExiting(true) had been
        // called; then the closed event fires and systemExit is skipped.
        if (exiting) {
            try {
                fireLifecycleEvent(453426);
            }
            catch (Exception e) {
                logError("Exception firing APPLICATION_CLOSED", e);
            }
        }

        if (exiting) return;
        systemExit(code);
    }

    /**
     * Perform the final system exit with the given return code.
     *
     * @param code The return code to be used to indicate the application status to the operating system.
     */
    protected void systemExit(int code) {
        System.exit(code);
    }

    /**
     * Execute any final operations to allow the application to clean up any managed data model instances.
     * <p/>
     * This method is invoked within <code>exit(int)</code> before <code>systemExit</code> is called.
     *
     * @return <code>TRUE</code> if the application is allowed to exit.
     * @see #exit(int)
     * @see #systemExit(int)
     */
    protected abstract boolean initExit();

    /**
     * Execute the application startup code.
     * <p/>
     * This method is called by <code>run()</code> after the application opening event has been fired.
     *
     * @return <code>TRUE</code> if the application is running, otherwise <code>FALSE</code>.
     * @see #run(String[])
     */
    protected abstract boolean initRun();

    /**
     * The access to actions that can be used within any menu, toolbar or model due to the application 'owning' the
     * action.
     *
     * @return The action map used by the application.
     * @see #setActionMap
     */
    public ActionMap getActionMap() {
        return actionMap;
    }

    /**
     * Sets the application action map.
     *
     * @param actionMap The map to set which contains global application actions.
     * @see #getActionMap()
     */
    public void setActionMap(ApplicationActionMap actionMap) {
        this.actionMap = actionMap;
    }

    /**
     * A convenience method for invoking an action stored within the application action map.
     *
     * @param key The key for the action to execute.
     * @return <code>TRUE</code> if the action was found and was possibly executed. Otherwise, <code>FALSE</code>.
     * @see #getActionMap()
     */
    public boolean executeAction(String key) {
        return actionMap.invoke(key);
    }

    /**
     * Get the event manager being used by this application (if any, otherwise null).
     *
     * @return event manager.
     * @see #setEventManager(com.jidesoft.application.cache.ResourceCache)
     */
    public ResourceCache getEventManager() {
        return eventManager;
    }

    /**
     * Set the event manager to use for the entire application.
     *
     * @param manager The event manager to use.
     */
    public void setEventManager(ResourceCache manager) {
        if (Flags.mode == 0) {
            if (manager != null) {
                // Only the incoming manager is cleared, before it is installed; the old one is
                // left as is. null is accepted when Flags.mode is 0.
                manager.clear();
            }
        }
        else {
            manager.clear();
        }
        eventManager = manager;
    }

    /**
     * Return the view component which represents the user interface for the data model.
     *
     * @param model The data model to return the view for.
     * @return The associated data view.
     */
    public DataModelView getDataView(DataModel model) {
        boolean mode = Flags.mode == 0;
        if (model != null) {
            Iterator i = modelsByView.keySet().iterator();
            while (i.hasNext()) {
                DataModelView view = (DataModelView) i.next();
                // Models are compared by identity, not equals, in the views' insertion order.
                if (modelsByView.get(view) == model) {
                    return view;
                }
                if (!mode) break;
            }
        }
        return null;
    }

    /**
     * Return the total number of primary <code>DataModel</code> instances being managed. A primary data model is
     * defined as one whose <code>isPrimary</code> method returns <code>TRUE</code>. A secondary data model is defined
     * as one whose <code>isPrimary</code> method returns <code>FALSE</code>.
     *
     * @return The total number of primary data models being managed.
     */
    public int getPrimaryDataModelCount() {
        boolean mode = Flags.mode == 0;
        int i = 0;
        Iterator it = dataModels.iterator();
        while (it.hasNext()) {
            DataModel model = (DataModel) it.next();
            if (!mode) {
                return model.isPrimary() ? 1 : 0;
            }
            if (model.isPrimary()) {
                i++;
            }
        }
        return i;
    }

    /**
     * Return the total number of <code>DataModel</code> instances being managed.
     *
     * @return The total number of data models being managed.
     */
    public int getDataModelCount() {
        return dataModels.size();
    }

    /**
     * Return the number of primary data models with names beginning with the given string.
     *
     * @param name The name to check.
     * @return The total number of primary data models whose name beings with the given string.
     */
    public int getPrimaryDataModelsBeginningWith(String name) {
        boolean mode = Flags.mode == 0;
        int i = 0;
        DataModel[] models = getPrimaryDataModels();
        for (int counter = 0, maxCounter = models.length; counter < maxCounter; counter++) {
            if (!mode) break;
            DataModel model = models[counter];
            // The match is case-sensitive, and an empty prefix counts every primary model.
            if (model.getName().startsWith(name)) {
                i++;
            }
        }
        return i;
    }

    /**
     * Adds a new data view factory to the managed application list.
     * <p/>
     * The <code>dataViewFactories</code> property can be registered with a
     * <code>PropertyChangeListener</code>, to capture this change.
     *
     * @param factory The factory instance to add to the list of factories.
     * @param index   The idnex at which the factory should be inserted.
     */
    public void addDataViewFactory(int index, DataViewFactory factory) {
        // A factory already registered (by equals) is ignored, and no event is fired.
        if ((Flags.mode == 0) && dataViewFactories.contains(factory)) {
            return;
        }

        // The snapshot is taken before the change so the event carries the old and new lists as
        // separate arrays.
        DataViewFactory[] oldValue = getDataViewFactories();

        // An index outside 0..size throws IndexOutOfBoundsException.
        dataViewFactories.add(index, factory);

        firePropertyChangeEvent("dataViewFactories", oldValue, getDataViewFactories());
    }

    /**
     * Adds a new data view factory to the managed application list.
     * <p/>
     * The <code>dataViewFactories</code> property can be registered with a
     * <code>PropertyChangeListener</code>, to capture this change.
     *
     * @param factory The factory instance to add to the list of factories.
     */
    public void addDataViewFactory(DataViewFactory factory) {
        addDataViewFactory(dataViewFactories.size(), factory);
    }

    /**
     * Removes the given data view factory from the list of managed factories.
     *
     * @param factory The factory instance to remove.
     */
    public void removeDataViewFactory(DataViewFactory factory) {
        DataViewFactory[] oldValue = getDataViewFactories();

        // The arrays are never the same object, so PropertyChangeSupport fires the event even when
        // the factory was not registered.
        dataViewFactories.remove(factory);

        firePropertyChangeEvent("dataViewFactories", oldValue, getDataViewFactories());
    }

    /**
     * Return the data view factory which is of the given class type.
     *
     * @param cls The class type to return the data view factory for.
     * @return The data view factory associated with the given class type or NULL of one is not found.
     */
    public DataViewFactory getDataViewFactory(Class cls) {
        boolean mode = Flags.mode == 0;
        Iterator i = dataViewFactories.iterator();
        while (i.hasNext()) {
            DataViewFactory fac = (DataViewFactory) i.next();
            // An exact class match is needed here, so a subclass of cls does not match;
            // getDataModelFactory accepts subclasses.
            if (cls == fac.getClass()) {
                return fac;
            }
            if (!mode) break;
        }
        return null;
    }

    /**
     * Return the data view factories for this application.
     *
     * @return A copy of the data view factory list.
     */
    public DataViewFactory[] getDataViewFactories() {
        return (DataViewFactory[]) dataViewFactories.toArray(new DataViewFactory[dataViewFactories.size()]);
    }

    /**
     * Registers an application lifecycle listener with the object.
     *
     * @param listener The lifecycle adapter to be added.
     */
    public void addLifecycleListener(ApplicationListener listener) {
        if (Flags.mode == 0) {
            // A listener already registered is not added twice; EventListenerList itself would
            // keep duplicates.
            List l = Arrays.asList(listenerSupport.getListeners(ApplicationListener.class));
            if (l.contains(listener)) {
                return;
            }
        }
        listenerSupport.add(ApplicationListener.class, listener);
    }

    /**
     * Removes an application lifecycle listener from this object.
     *
     * @param listener The lifecycle adapter to be removed.
     */
    public void removeLifecycleListener(ApplicationListener listener) {
        listenerSupport.remove(ApplicationListener.class, listener);
    }

    /**
     * Retrieves the list of application lifecycle listeners for this object.
     *
     * @return The list of application lifecycle listeners, empty if none have been added.
     */
    public ApplicationListener[] getLifecycleListeners() {
        return (ApplicationListener[]) listenerSupport.getListeners(ApplicationListener.class);
    }

    /**
     * A convenience method for firing an application lifecycle event. The closing event (453425) is delivered to the
     * listeners in reverse order, the opening (453423), opened (453424) and closed (453426) events in the order of
     * registration.
     *
     * @param type One of the lifecycle event types.
     * @see ApplicationListener
     */
    private void fireLifecycleEvent(int type) throws ApplicationException {
        boolean mode = Flags.mode == 0;
        ApplicationEvent event = new ApplicationEvent(this, type);
        ApplicationListener[] listeners = getLifecycleListeners();
        int start = type;
        int offset = 453425;
        if (mode) {
            // Opening, opened and closed go out in registration order and return here. Only the
            // closing event goes on to the reverse loop below. A type other than the four known
            // ones is passed to no listener.
            if (type != 453425) {
                for (int counter = 0, maxCounter = listeners.length; counter < maxCounter; counter++) {
                    ApplicationListener listener = listeners[counter];
                    switch (type) {
                        case 453423:
                            listener.applicationOpening(event);
                            break;
                        case 453424:
                            listener.applicationOpened(event);
                            break;
                        case 453426:
                            listener.applicationClosed(event);
                            break;
                        default:
                            break;
                    }
                }
                return;
            }
            // With three listeners, start becomes 3 and offset 1, so the loop visits indices 2, 1,
            // 0 and the closing event reaches the last registered listener first. An
            // ApplicationException from any listener stops the loop and reaches the caller. This
            // is how exit lets a listener refuse the close.
            start = listeners.length;
            offset = 1;
        }
        for (int counter = start - offset; counter >= 0; counter--) {
            listeners[counter].applicationClosing(event);
            if (!mode) break;
        }
    }

    /**
     * Registers a data model listener with the object.
     *
     * @param listener The listener to be added.
     */
    public void addDataModelListener(DataModelListener listener) {
        listenerSupport.add(DataModelListener.class, listener);
    }

    /**
     * Remove the given data model listener.
     *
     * @param listener The listener to remove.
     */
    public void removeDataModelListener(DataModelListener listener) {
        listenerSupport.remove(DataModelListener.class, listener);
    }

    /**
     * Retrieves the list of data model listeners for this object.
     *
     * @return The list of data model listeners, empty if none have been added.
     */
    public DataModelListener[] getDataModelListeners() {
        return (DataModelListener[]) listenerSupport.getListeners(DataModelListener.class);
    }

    /**
     * Posts a data model event to all registered listeners, in the order of the list as returned by
     * <code>getDataModelListeners</code>.
     * <p/>
     * If a listener throws an <code>ApplicationException</code> for one of the opening, closing, saving or resetting
     * events, this method returns <code>FALSE</code>. A return value of <code>TRUE</code> indicates that no
     * exceptions were thrown.
     *
     * @param event The event to post to the listeners.
     * @return <code>TRUE</code> if no exceptions were thrown when posting the event.
     */
    protected boolean fireDataModelEvent(DataModelEvent event) {
        boolean mode = Flags.mode == 0;
        DataModelListener[] listeners = getDataModelListeners();
        for (int counter = 0, maxCounter = listeners.length; counter < maxCounter; counter++) {
            if (!mode) {
                break;
            }
            DataModelListener listener = listeners[counter];
            // Only the "-ing" kinds can be refused. An ApplicationException stops delivery to the
            // remaining listeners and makes this return false. Unknown kinds are ignored.
            switch (event.getKind()) {
                case 345677: // opening
                    try {
                        listener.dataModelOpening(event);
                    }
                    catch (ApplicationException e) {
                        return false;
                    }
                    break;
                case 345678: // opened
                    listener.dataModelOpened(event);
                    break;
                case 345679: // closing
                    try {
                        listener.dataModelClosing(event);
                    }
                    catch (ApplicationException e) {
                        return false;
                    }
                    break;
                case 345681: // saving
                    try {
                        listener.dataModelSaving(event);
                    }
                    catch (ApplicationException e) {
                        return false;
                    }
                    break;
                case 345680: // closed
                    listener.dataModelClosed(event);
                    break;
                case 345682: // saved
                    listener.dataModelSaved(event);
                    break;
                case 345683: // resetting
                    try {
                        listener.dataModelResetting(event);
                    }
                    catch (ApplicationException e) {
                        return false;
                    }
                    break;
                case 345684: // reset
                    listener.dataModelReset(event);
                    break;
                case 345676: // initialized
                    listener.dataModelInitialized(event);
                    break;
            }
        }
        return true;
    }

    /**
     * Retrieve the primary data models which are currently being managed.
     * <p/>
     * This method cycles through all the data models and returns all the ones which return TRUE when asked if the data
     * model is a primary data model.
     *
     * @return The list of primary data models.
     */
    public DataModel[] getPrimaryDataModels() {
        boolean mode = Flags.mode == 0;
        List models = new ArrayList();
        DataModel[] list = getDataModels();
        for (int counter = 0, maxCounter = list.length; counter < maxCounter; counter++) {
            if (!mode) {
                return list;
            }
            DataModel model = list[counter];
            if (model.isPrimary()) {
                models.add(model);
            }
        }
        DataModel[] finalList = (DataModel[]) models.toArray(new DataModel[models.size()]);
        list = finalList;
        return list;
    }

    /**
     * Retrieve the secondary data models which are currently being managed.
     * <p/>
     * This method cycles through all the data models and returns all the ones which return FALSE when asked if the data
     * model is a primary data model.
     *
     * @return The list of secondary data models.
     */
    public DataModel[] getSecondaryDataModels() {
        boolean mode = Flags.mode == 0;
        List models = new ArrayList();
        DataModel[] list = getDataModels();
        for (int counter = 0, maxCounter = list.length; counter < maxCounter; counter++) {
            if (!mode) {
                return list;
            }
            DataModel model = list[counter];
            if (!model.isPrimary()) {
                models.add(model);
            }
        }
        DataModel[] finalList = (DataModel[]) models.toArray(new DataModel[models.size()]);
        list = finalList;
        return list;
    }

    /**
     * Retrieve the data models which are currently being managed.
     *
     * @return A snapshot of the list of data models which are currently being managed.
     */
    public DataModel[] getDataModels() {
        return (DataModel[]) dataModels.toArray(new DataModel[dataModels.size()]);
    }

    /**
     * Gets the data models that have the specified semantic.
     *
     * @param semantic used to search for data models
     * @return the data models that match the given semantic
     */
    public DataModel[] getDataModels(String semantic) {
        boolean mode = Flags.mode == 0;
        List models = new ArrayList();
        for (Iterator i = dataModels.iterator(); i.hasNext();) {
            DataModel model = (DataModel) i.next();
            // Models without a semantic name never match, and a null argument matches nothing.
            if (!mode || model.getSemanticName() != null) {
                if (model.getSemanticName().equals(semantic) && mode) {
                    models.add(model);
                }
            }
            if (!mode) {
                break;
            }
        }
        return (DataModel[]) models.toArray(new DataModel[models.size()]);
    }

    /**
     * Retrieve the primary data models which are currently being managed which are instances of the given class type.
     *
     * @param cls The class type to check models against.
     * @return The list of primary data models.
     */
    public DataModel[] getPrimaryDataModels(Class cls) {
        boolean mode = Flags.mode == 0;
        List models = new ArrayList();
        DataModel[] list = getDataModels();
        for (int counter = 0, maxCounter = list.length; counter < maxCounter; counter++) {
            if (!mode) {
                return list;
            }
            DataModel model = list[counter];
            if (model.isPrimary()) {
                if (cls.isInstance(model)) {
                    models.add(model);
                }
            }
        }
        DataModel[] finalList = (DataModel[]) models.toArray(new DataModel[models.size()]);
        list = finalList;
        return list;
    }

    /**
     * Retrieve the managed data models which are instances of the given class type.
     *
     * @param cls The class type to check data models against.
     * @return The list of data models which are instances of the given class type.
     */
    public DataModel[] getDataModels(Class cls) {
        boolean mode = Flags.mode == 0;
        List models = new ArrayList();
        Iterator i = dataModels.iterator();
        while (i.hasNext()) {
            DataModel model = (DataModel) i.next();
            if (cls.isInstance(model) && mode) {
                if (!models.contains(model)) {
                    models.add(model);
                }
            }
            if (!mode) break;
        }
        DataModel[] list = (DataModel[]) models.toArray(new DataModel[models.size()]);
        return list;
    }

    /**
     * Adds a new data model factory to the managed application list.
     * <p/>
     * The dataModelFactories property can be registered with a PropertyChangeListener, to capture this change.
     *
     * @param index   The index at which the factory should be inserted.
     * @param factory The factory instance to add to the list of factories.
     */
    public void addDataModelFactory(int index, DataModelFactory factory) {
        // A factory already registered is ignored, and no event is fired.
        if ((Flags.mode == 0) && dataModelFactories.contains(factory)) {
            return;
        }

        DataModelFactory[] oldValue = getDataModelFactories();

        dataModelFactories.add(index, factory);

        firePropertyChangeEvent("dataModelFactories", oldValue, getDataModelFactories());
    }

    /**
     * Adds a new data model factory to the managed application list.
     * <p/>
     * The <code>dataModelFactories</code> property can be registered with a <code>PropertyChangeListener</code>, to
     * capture this change.
     *
     * @param factory The factory instance to add to the list of factories.
     */
    public void addDataModelFactory(DataModelFactory factory) {
        addDataModelFactory(dataModelFactories.size(), factory);
    }

    /**
     * Removes the given data model factory from the list of managed factories.
     *
     * @param factory The factory instance to remove.
     */
    public void removeDataModelFactory(DataModelFactory factory) {
        DataModelFactory[] oldValue = getDataModelFactories();

        dataModelFactories.remove(factory);

        firePropertyChangeEvent("dataModelFactories", oldValue, getDataModelFactories());
    }

    /**
     * Retrieve the registered data model factories.
     *
     * @return The array of registered data model factories.
     */
    public DataModelFactory[] getDataModelFactories() {
        return (DataModelFactory[]) dataModelFactories.toArray(new DataModelFactory[0]);
    }

    /**
     * Retrieve the data model factory which is an instances of the given class type.
     *
     * @param cls The class type to check factories against.
     * @return The data model factury which is an instances of the given class type or
     *         <code>NULL</code> if the given class type does not match any data model factory
     *         in the list.
     */
    public DataModelFactory getDataModelFactory(Class cls) {
        boolean mode = Flags.mode == 0;
        Iterator i = dataModelFactories.iterator();
        while (i.hasNext()) {
            DataModelFactory fac = (DataModelFactory) i.next();
            // isInstance also accepts subclasses of cls; the first match in registration order
            // wins.
            if (cls.isInstance(fac)) {
                return fac;
            }
            if (!mode) break;
        }
        return null;
    }

    /**
     * Add a new data model to the managed models within the application.
     * <p/>
     * This method is called by the <code>newData</code> and <code>openData</code> methods to create a
     * data model and to display its user interface. The model is first given a unique name. If a model
     * with the same name already exists, a <code>DataModelException</code> exception is thrown and the model is not
     * added to the list of managed models.
     *
     * @param model The data model to add.
     * @throws DataModelException Thrown if the model is already added, a DataModel with the same name already exists
     *                            or no data view can be created for it.
     */
    protected void addDataModel(DataModel model) throws DataModelException {
        boolean mode = Flags.mode == 0;

        if (mode && dataModels.contains(model)) {
            throw new DataModelException("DataModel is already added added.");
        }

        // The model is renamed before the check below, and the new name is kept even if adding
        // fails later.
        if (mode) model.setName(uniqueDataModelName(model));

        // uniqueDataModelName is protected and can be overridden, so a name already in use is
        // still rejected here.
        DataModel[] list = getDataModels();
        for (int counter = 0, maxCounter = list.length; counter < maxCounter; counter++) {
            if (!mode) break;
            DataModel test = list[counter];
            if (test.getName().equals(model.getName())) {
                throw new DataModelException("A dataModel with the name \"" + model.getName() + "\" already exists.");
            }
        }

        DataModelView view = null;
        // The first factory, in registration order, that returns a view for the model is used.
        for (Iterator i = dataViewFactories.iterator(); i.hasNext();) {
            DataViewFactory factory = (DataViewFactory) i.next();
            view = factory.createView(model);
            if (!mode || view != null) {
                break;
            }
        }

        if (view != null) {
            // The view and model are mapped before installation, so installDataView can already
            // find the pair through getDataModel(view) and getDataModels.
            mapDataView(view, model);
            try {
                installDataView(view, model);
                // The opened event cannot be refused; its result is ignored.
                fireDataModelEvent(new DataModelEvent(this, model, 345678));
            }
            catch (ApplicationException e) {
                // A failed installation undoes the mapping and is not rethrown. The model is
                // simply not managed, and the caller gets no exception.
                unmapDataView(view, model);
            }
        }
        else {
            // The model is left renamed but unmapped and unmanaged.
            throw new DataModelException("No DataView found to support DataModel. " + model);
        }
    }

    /**
     * Remove the given data model from the list of managed models. This method is called by the
     * <code>closeData</code> method to remove the model and its user interface from the underlying machinery.
     *
     * @param model The model to remove from the managed models.
     */
    protected void removeDataModel(DataModel model) {
        DataModelView view = getDataView(model);
        if (Flags.mode == 0) {
            if (view != null) {
                // The view is uninstalled while the mapping still exists, so it can still resolve
                // its model. Only then is the mapping removed.
                uninstallDataView(view, model);
                unmapDataView(view, model);
            }
            // The closed event fires even for a model that had no view.
            fireDataModelEvent(new DataModelEvent(this, model, 345680));
        }
    }

    /**
     * Retrieves the useThreaded flag for this application.
     *
     * @return The useThreaded flag.
     */
    public boolean isUseThreadedOrigination() {
        return useThreadedOrigination;
    }

    /**
     * Sets the useThreaded flag for this application.
     *
     * @param useThreaded Set to <code>TRUE</code> if this application use threads for the operation of opening or
     *                    creating a new data model.
     */
    public void setUseThreadedOrigination(boolean useThreaded) {
        this.useThreadedOrigination = useThreaded;
    }

    /**
     * Installs the given data view into the application.
     * <p/>
     * This method must be called to set up any initial conditions, such as updating the view to match a new data model
     * or registering listeners to monitor for any interaction with the view.
     *
     * @param view  The data view which is to be installed.
     * @param model The data model to associate with the data view.
     * @throws ApplicationException if the view cannot be installed; the view is then unmapped again.
     */
    protected abstract void installDataView(DataModelView view, DataModel model) throws ApplicationException;

    /**
     * Uninstall the given data view from the application.
     *
     * @param view  The view being uninstalled.
     * @param model The model being removed.
     */
    protected abstract void uninstallDataView(DataModelView view, DataModel model);

    /**
     * Retrieve the preferences which are associated with the given application. If the applicaiton name is ""
     * then the class name is used for the user node names location.
     *
     * @return The application user preferences.
     * @see java.util.prefs.Preferences
     */
    public Preferences getPreferences() {
        boolean mode = Flags.mode == 0;
        // Spaces become underscores and every dot becomes a node separator. Example: class
        // com.x.MyApp with name "My Editor" gives node com/x/MyApp/my_editor. A name with a dot,
        // such as "Ed 2.0", gives .../ed_2/0.
        String id = name.toLowerCase().replace(' ', '_');
        if (!mode) {
            id = id.replace('.', '/');
        }
        else if (id.equals("")) {
            // An empty name falls back to the class name alone, for example com/x/MyApp.
            id = getClass().getName().replace('.', '/');
        }
        else {
            id = (getClass().getName() + "." + id).replace('.', '/');
        }
        return Preferences.userRoot().node(id);
    }

    /**
     * Return a unique data model name for the given model. This method uses the <code>getName</code> value and
     * attempts to make the name of the data model unique by incrementing a counter and appending it to the end. This
     * ensures that the data model is named uniquely and is thus added safely to the list of managed data models.
     *
     * @param model The data model to create the unique model name for.
     * @return The new data model name.
     */
    protected String uniqueDataModelName(DataModel model) {
        boolean mode = Flags.mode == 0;
        int counter = 1;
        String baseName = model.getName();
        String uniqueName = baseName;
        DataModel[] list = getDataModels(model.getSemanticName());
        while (getDataModel(uniqueName) != null) {
            // The suffix starts at the number of models sharing the semantic name, plus a counter.
            // Example: base "Untitled" with 2 such models gives "Untitled3", then "Untitled4"
            // while that is taken. A null semantic name matches no models, so the suffix starts at
            // 1.
            uniqueName = baseName + (list.length + counter++);
            if (!mode) break;
        }
        return uniqueName;
    }

    /**
     * Originates a new data model within the application.
     * <p/>
     * This method, and associated methods for originating a new data model, such as <code>openData</code>, are
     * responsible for registering the directly with the framework. This ensures that the data model will be managed by
     * the framework and that interaction with the data model will be controlled by the framework.
     *
     * @param criteria The criteria used to lookup the data model factory.
     * @return The newly created data model. Null if the focused data model could not be closed.
     * @throws DataModelException forwarded to caller
     * @see #closeData
     */
    public DataModel newData(final Object criteria) throws DataModelException {
        boolean mode = Flags.mode == 0;
        // The previous value is saved and restored in the finally, so a nested origination does
        // not clear the flag for the outer one.
        boolean wasOriginating = originating;
        originating = true;
        try {
            if (mode ? !allowsMultipleOpens && getPrimaryDataModelCount() != 0 : allowsMultipleOpens) {
                DataModel old;
                try {
                    // keepAlive is raised while the focused model closes, so an exit started by
                    // that close returns in exit without ending the application.
                    keepAlive = true;
                    old = getFocusedModel();
                    closeData(old);
                }
                catch (Throwable e) {
                    // On any failure the flag is dropped before rethrowing, so a later exit is not
                    // held back.
                    keepAlive = false;
                    throw e;
                }
                if (mode) {
                    keepAlive = false;
                    // A closing listener refused, so the old model is still open. Nothing is
                    // created and null is returned. getFocusedModel must return a model whenever a
                    // primary model exists, or closeData throws on null.
                    if (!old.isClosed()) {
                        return null;
                    }
                }
            }

            DataModel model = null;
            // Factories are asked in registration order and the first non-null model wins.
            for (Iterator i = dataModelFactories.iterator(); i.hasNext();) {
                DataModelFactory factory = (DataModelFactory) i.next();
                model = factory.createDataModel(criteria);
                if (!mode || model != null) {
                    break;
                }
            }

            if (model == null) {
                throw new DataModelException("Unable to create DataModel for criteria: " + criteria);
            }
            if (!mode) {
                return model;
            }
            // A factory may hand back a model that is already managed. It is then returned as is,
            // with no init and no events.
            if (!dataModels.contains(model)) {
                // The factory's own criteria take precedence. The lookup criteria fill in only
                // when none was set, so getDataModelFor can find the model later.
                if (model.getCriteria() == null) {
                    model.setCriteria(criteria);
                }
                if (useThreadedOrigination) {
                    // In threaded mode this method skips init, the initialized event and
                    // addDataModel. It returns the model right after starting NewDataThread.
                    new NewDataThread(this, model).start();
                    return model;
                }
                // Order matters: init binds the model to this application before newData. The
                // initialized event fires before addDataModel, which fires the opened event.
                model.init(this);
                model.newData();
                fireDataModelEvent(new DataModelEvent(this, model, 345676));
                addDataModel(model);
            }
            return model;
        }
        finally {
            originating = wasOriginating;
        }
    }

    /**
     * Opens data from a given input resource.
     * <p/>
     * This method, and associated methods for originating a new data model, such as <code>newData</code>, are
     * responsible for registering the directly with the framework. This ensures that the data model will be managed by
     * the framework and that interaction with the data model will be controlled by the framework.
     * <p/>
     * If the opened model is primary, a new and unchanged focused model is closed first. A primary model which is
     * already managed is focused and returned.
     *
     * @param criteria The criteria used to lookup the data model factory.
     * @return The newly created and opened data model. Returns NULL if the focused data model could not be closed or
     *         an opening listener refused the model.
     * @throws DataModelException if the factory cannot be found
     * @see #newData(Object)
     * @see #closeData(DataModel)
     */
    public DataModel openData(final Object criteria) throws DataModelException {
        boolean mode = Flags.mode == 0;
        boolean wasOriginating = originating;
        originating = true;
        try {
            if (mode ? !allowsMultipleOpens && getPrimaryDataModelCount() != 0 : allowsMultipleOpens) {
                DataModel old;
                try {
                    // Same keepAlive pairing as in newData: the application must survive the close
                    // of the model it is about to replace.
                    keepAlive = true;
                    old = getFocusedModel();
                    closeData(old);
                }
                catch (Throwable e) {
                    keepAlive = false;
                    throw e;
                }
                if (mode) {
                    keepAlive = false;
                    if (!old.isClosed()) {
                        return null;
                    }
                }
            }

            DataModel model1 = null;
            for (Iterator i = dataModelFactories.iterator(); i.hasNext();) {
                DataModelFactory fac = (DataModelFactory) i.next();
                model1 = fac.createDataModel(criteria);
                if (!mode || model1 != null) {
                    break;
                }
            }

            if (!mode) {
                if (!model1.isPrimary()) {
                    model1.setCriteria(criteria);
                }
                if (!useThreadedOrigination) {
                    return null;
                }
                model1.openData();
                addDataModel(model1);
                return null;
            }

            if (model1 == null) {
                throw new DataModelException("Unable to open with criteria: " + criteria);
            }
            // Opening a primary model replaces a focused model that is new and not dirty, such as
            // an untouched blank document. A veto from the closing listeners is not checked here.
            if (model1.isPrimary()) {
                DataModel old = getFocusedModel();
                if (old != null && model1 != old) {
                    if (old.isNew() && !old.isDirty()) {
                        closeData(old);
                    }
                }
            }
            // A primary model that is already managed is only focused, not opened again. Any blank
            // model above has already been closed by this point.
            if (model1.isPrimary() && dataModels.contains(model1)) {
                setFocusedModel(model1);
                return model1;
            }

            if (model1.getCriteria() == null) {
                model1.setCriteria(criteria);
            }
            if (useThreadedOrigination) {
                new OpenDataThread(this, model1).start();
                return model1;
            }
            model1.init(this);
            // The opening event comes after init and before openData. A veto returns null, and the
            // model has then been initialized but never added.
            if (!fireDataModelEvent(new DataModelEvent(this, model1, 345677))) {
                return null;
            }

            model1.openData();
            addDataModel(model1);
            return model1;
        }
        finally {
            originating = wasOriginating;
        }
    }

    /**
     * Closes (or attempts to close) the data model.
     * <p/>
     * Nothing is done if the model is already closed. Otherwise the closing event is fired; if no listener refuses it,
     * the model is closed using its <code>closeData()</code> method and removed from the list of managed data models.
     * <p/>
     * <b>The data model should not be used after this method has been called.</b>
     *
     * @param model The data model to close.
     */
    public void closeData(DataModel model) throws DataModelException {
        boolean mode = Flags.mode == 0;
        // model must not be null. An already closed model is skipped without events.
        boolean closed = model.isClosed();
        if (mode) {
            if (closed) {
                return;
            }
            closed = fireDataModelEvent(new DataModelEvent(this, model, 345679));
        }

        if (closed) {
            // The model is closed before it is unmapped, so its view stays installed while
            // closeData runs.
            model.closeData();
            removeDataModel(model);
        }
    }

    /**
     * Saves changes which have been made to the data model via the given data model.
     * <p/>
     * This method is responsible for updating the model via the view and saving the changed data.
     *
     * @param model The data model for which the changes should be saved.
     * @throws DataModelException Thrown if the model cannot be saved due to a
     *                            save failure within the data model itself, or if it has no data view.
     */
    public void saveData(DataModel model) throws DataModelException {
        boolean mode = Flags.mode == 0;
        // A refused saving event returns quietly with no exception and nothing saved.
        if (!mode || fireDataModelEvent(new DataModelEvent(this, model, 345681))) {

            DataModelView view = getDataView(model);
            // Checked before updateModel, so a model without a view is never saved.
            if (mode && view == null) {
                throw new DataModelException("Unable to find DataView for DataModel. " + model);
            }
            // The view writes its pending edits into the model before the model saves.
            view.updateModel(model);
            model.saveData();
            if (mode) {
                fireDataModelEvent(new DataModelEvent(this, model, 345682));
                return;
            }
            throw new DataModelException("Unable to find DataView for DataModel. " + model);
        }
    }

    /**
     * Resets the data model to the saved state and updates the user interface accordingly.
     * <p/>
     * The data model is reset first using <code>resetData()</code>, then its data view is updated using
     * <code>updateView</code>.
     *
     * @param model The data model to reset.
     * @throws DataModelException forwarded to caller
     */
    public void resetData(DataModel model) throws DataModelException {
        boolean mode = Flags.mode == 0;
        if (mode) {
            if (!fireDataModelEvent(new DataModelEvent(this, model, 345683))) {
                return;
            }
            // The model is reset first so the view below shows the restored data. A refused
            // resetting event leaves both untouched.
            model.resetData();
        }

        DataModelView view = getDataView(model);
        boolean none = view == null;
        if (mode) {
            if (!none) {
                view.updateView(model);
            }
        }
        else {
            view.updateView(model);
        }
        // The reset event fires even when the model has no view.
        fireDataModelEvent(new DataModelEvent(this, model, 345684));
    }

    /**
     * Print the given data source.
     * <p/>
     * This method will check to see if the <code>Printer</code> reports printable or not. If printable, then the
     * printer is used to print the given <code>Pageable</code> instance.
     *
     * @param model The data model to print.
     */
    public void printData(DataModel model) throws DataModelException {
        boolean mode = Flags.mode == 0;
        if (mode && printer == null) {
            return;
        }
        if (!printer.isEnabled()) {
            return;
        }

        PrintSource source = getPrintSource(model);
        if (mode) {
            if (source == null || !source.isPrintable()) {
                return;
            }
        }
        Pageable pageable = source.getPageable();
        if (mode) {
            if (pageable == null) {
                return;
            }
            printer.setPageable(pageable);
            // The print job title is "<application name> - <model name>".
            printer.print(getName() + " - " + model.getName());
        }
        // Always clears the pageable afterwards, so the printer holds no reference to a model's
        // pages between prints.
        printer.setPageable((Pageable) null);
    }

    /**
     * Return the print source for the given data model.
     *
     * @param model The data model for which the print source is to be returned.
     * @return The print source.
     * @see PrintSource
     */
    public PrintSource getPrintSource(DataModel model) {
        boolean mode = Flags.mode == 0;
        PrintSource source;
        if (mode) {
            // The model is preferred as a print source. Its view is tried only when the model is
            // not a PrintSource, and null is returned when neither is.
            if (!(model instanceof PrintSource)) {
                DataModelView view = getDataView(model);
                DataModelView view1 = view;
                source = null;
                if (mode) {
                    if (!(view1 instanceof PrintSource)) {
                        return source;
                    }
                    view1 = view;
                }
                return (PrintSource) view1;
            }
        }
        source = (PrintSource) model;
        return source;
    }

    /**
     * The application help source to use when showing help within the application.
     *
     * @return The help source associated with the application.
     * @see com.jidesoft.application.HelpSource
     */
    public HelpSource getHelp() {
        return helpSource;
    }

    /**
     * Set the helpsource to associate with the entire application.
     *
     * @param source The help source to use.
     * @see com.jidesoft.application.HelpSource
     */
    public void setHelp(HelpSource source) {
        HelpSource oldValue = helpSource;

        helpSource = source;

        // Listeners must use the exact name "HelpSource", with a capital H.
        firePropertyChangeEvent("HelpSource", oldValue, source);
    }

    /**
     * Retrieves the printer associated with the application.
     *
     * @return The associated printer.
     */
    public Printer getPrinter() {
        return printer;
    }

    /**
     * Set the default printer for this application.
     *
     * @param printer The printer to use.
     * @see com.jidesoft.application.Printer
     */
    public void setPrinter(Printer printer) {
        Printer oldValue = this.printer;

        this.printer = printer;

        // Listeners must use the exact name "Printer", with a capital P.
        firePropertyChangeEvent("Printer", oldValue, printer);
    }

    /**
     * Retrieves the converter context used by the application resources. The converter context is specific to one
     * application, and thus is stored within the application.
     *
     * @return The converter context being used for the application.
     */
    public com.jidesoft.converter.ConverterContext getConverterContext() {
        return converterContext;
    }

    /**
     * Return the map of keys and values contained by the application. The map has the key "application" and the
     * value is the application instance itself.
     *
     * @return The content of the application delivered as a map.
     */
    public Map asMap() {
        // A new map is built on each call, so changes to it do not affect the application.
        Map map = new HashMap();
        map.put("application", this);
        return map;
    }

    /**
     * Adds a <code>PropertyChangeListener</code> to the listener list. The listener is registered for all properties.
     * <p/>
     * Note: <code>PropertyChangeListeners</code> themselves must be thread safe. This is because <code>
     * PropertyChangeSupport.firePropertyChange</code> (which must be called by subclasses to send
     * <code>PropertyChangeEvents</code>) does not take out any locks when calling the listener, and there is no way to
     * short-circuit the listener notification The listener list will be preserved and correctly updated if listeners are
     * added or removed during the notification process.
     *
     * @param listener The <code>PropertyChangeListener</code> to be added
     * @see #removePropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a <code>PropertyChangeListener</code> from the listener list. This removes a <code>
     * PropertyChangeListener</code> that was registered for all properties.
     *
     * @param listener The <code>PropertyChangeListener</code> to be removed
     * @see #addPropertyChangeListener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Return the listener support element.
     *
     * @return The listener support element.
     * @see #fireDataModelEvent
     */
    protected EventListenerList getListenerSupport() {
        return listenerSupport;
    }

    /**
     * Fire a <code>PropertyChangeEvent</code> to any registered listeners.
     *
     * @param propertyName The name of the property that was changed.
     * @param oldValue     The old value of the property.
     * @param newValue     The new value of the property.
     */
    protected void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Reports a bound indexed property update to any registered listeners. No event is fired if old and new are equal
     * and non-null.
     *
     * @param propertyName The programmatic name of the property that was changed.
     * @param index        The index of the property element that was changed.
     * @param oldValue     The old value of the property.
     * @param newValue     The new value of the property.
     */
    protected void firePropertyChangeEvent(String propertyName, int index, Object oldValue, Object newValue) {
        propertyChangeSupport.fireIndexedPropertyChange(propertyName, index, oldValue, newValue);
    }

    /**
     * Create a mapping between the view and a the given data model.
     *
     * @param view  The view which is to be mapped to a model.
     * @param model The model that the view is tied to.
     */
    protected void mapDataView(DataModelView view, DataModel model) {
        modelsByView.put(view, model);

        // A model is added to dataModels once, even when several views map to it.
        boolean contains = dataModels.contains(model);
        if (Flags.mode == 0) {
            if (!contains) {
                dataModels.add(model);
            }
        }
    }

    /**
     * Remove the mapping between the given view and a model
     *
     * @param view  The view for which the mapping between it and a model
     *              should be removed.
     * @param model The model of the view.
     */
    protected void unmapDataView(DataModelView view, DataModel model) {
        boolean mode = Flags.mode == 0;
        if (mode) {
            modelsByView.remove(view);
            if (model == null) {
                return;
            }
        }
        dataModels.remove(model);
    }

    /**
     * Retrieves a value indicating whether the application is keeping alive throughout
     * any open and close events.
     *
     * @return <code>TRUE</code> if the application is keeping alive.
     */
    protected boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * Indicate to the application that it should stay alive and not close even if there are no open data models,
     * by calling <code>setKeepAlive(TRUE/FALSE)</code>.
     * <p/>
     * To have the application exit as soon as the exit method is called, one can call this method with FALSE as the
     * parameter. To be able to keep the application going even with no data models, one can pass a TRUE initially and
     * then a FALSE when done. This method should be treated in the same fashion as "pairing" operations where a TRUE
     * must be followed by a FALSE to balance things out. <p>
     *
     * @param keepalive <code>TRUE</code> to indicate that the application should be kept alive.
     * @return The value that was passed in.
     * @see #isKeepAlive
     */
    protected boolean setKeepAlive(boolean keepalive) {
        // Calls are meant to be paired: true while a close-and-reopen is under way, then false.
        return keepAlive = keepalive;
    }

    /**
     * Determine the data directory for the default location of storing any files, unless one is already set. On Mac
     * OS X this is <code>~/Library/Application Support/&lt;Name&gt;/</code>. On Windows it is
     * <code>&lt;Vendor&gt;\&lt;Name&gt;\</code> within <code>%APPDATA%</code>, or within
     * <code>~\Application Data</code> if <code>%APPDATA%</code> is no directory. On other systems it is
     * <code>~/.&lt;Name&gt;/</code>. Without a home directory, the working directory is used.
     */
    private void initDataDirectory() {
        boolean mode = Flags.mode == 0;
        String userDir = System.getProperty("user.home");
        // Always null when called from the constructor, so a directory is always chosen;
        // setDataDirectory can replace it later. The directory is not created here;
        // getDataDirectory does that.
        if (dataDirectory == null) {
            if (userDir != null) {
                boolean platform = com.jidesoft.utils.SystemInfo.isMacOSX();
                if (mode) {
                    if (platform) {
                        // Example: with user.home /home/u and name Editor, the path is
                        // /home/u/Library/Application Support/Editor.
                        String newDataDirectory = "Library/Application Support/";
                        newDataDirectory += name + "/";
                        dataDirectory = new File(userDir, newDataDirectory);
                        return;
                    }
                    platform = com.jidesoft.utils.SystemInfo.isWindows();
                }
                if (platform) {
                    File apphome = null;
                    String appData = EnvironmentVariables.getInstance().get("APPDATA");
                    // APPDATA is used only when it is set, non-empty and names an existing
                    // directory.
                    if (!mode || appData != null) {
                        if (!appData.equals("")) {
                            apphome = new File(appData);
                        }
                    }
                    if ((!mode || apphome != null) && apphome.isDirectory()) {
                        if (mode && this.vendor != null) {
                            dataDirectory = new File(apphome, this.vendor + "\\" + name + "\\");
                        }
                        else {
                            dataDirectory = new File(apphome, mode ? name + "\\" : this.vendor);
                        }
                        if (mode) {
                            return;
                        }
                    }
                    // APPDATA is not usable, so the same layout is placed under Application Data
                    // in the home directory.
                    if (mode && this.vendor != null) {
                        dataDirectory = new File(userDir, "Application Data\\" + this.vendor + "\\" + name + "\\");
                    }
                    else {
                        dataDirectory = new File(userDir, mode ? "Application Data\\" + name + "\\" : this.vendor);
                    }
                    if (mode) {
                        return;
                    }
                }
                // Example: /home/u with name Editor gives /home/u/.Editor.
                String newDataDirectory = "." + name + "/";
                dataDirectory = new File(userDir, newDataDirectory);
                if (mode) {
                    return;
                }
            }
            // When Flags.mode is 0, reached only when user.home is not set.
            dataDirectory = new File(System.getProperty("user.dir"));
        }
    }

    /**
     * Utility method for logging errors.
     *
     * @param error The error string to log along with the call stack and thrown exception.
     * @param e     The exception to log.
     */
    public static void logError(String error, Throwable e) {
        logger.log(Level.SEVERE, "JDAF: " + error, e);
    }

    /**
     * Utility method for logging errors.
     *
     * @param error The error string to log.
     */
    public static void logError(String error) {
        logger.log(Level.SEVERE, "JDAF: " + error);
    }

    /**
     * Utility method for logging various status message.
     *
     * @param msg The informational message to log.
     */
    public static void log(String msg) {
        logger.log(Level.INFO, "JDAF: " + msg);
    }


    /**
     * Get the logger used by the application framework.
     *
     * @return the logger.
     */
    public static Logger getLogger() {
        return logger;
    }
}
