/*
 * Runs a Swing desktop application that owns data models, builds their views through factories,
 * places those views in windows through a UI manager, and installs pluggable features. Every
 * constructor ends in one shared setup step that stores the style, creates the task manager and
 * the UI manager, fills the action map and adds the data view and data model listeners. The static
 * run helpers build an instance, install a feature, add default model and view factories only when
 * none exist, and start it. A model added from any thread is installed on the event dispatch
 * thread, named, given views by the factories, mapped and shown, and then announced by a model
 * event. The initialized flag, set once by initRun, gates whether views reach the UI and is forced
 * on by newData and openData.
 */
package com.jidesoft.app.core.desktop;
import com.jidesoft.application2.SDIApplicationWindowsUI;


import com.jidesoft.application2.AbstractAppPlugin;
import com.jidesoft.application2.ActionIcons;
import com.jidesoft.application2.ActionResourceMap;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.application2.ComponentViewFactory;
import com.jidesoft.application2.DataViewCustomizer;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.application2.DataViewListener;
import com.jidesoft.application2.DataViewWindowListener;
import com.jidesoft.application2.DataViewWindowManager;
import com.jidesoft.application2.MenuCustomizer;
import com.jidesoft.application2.PlatformHandlerFactory;
import com.jidesoft.application2.PrimaryDataModelSaveListener;
import com.jidesoft.application2.SaveDataThread;
import com.jidesoft.application2.SecondaryDataViewClosingListener;
import com.jidesoft.application2.SingleViewConfigurer;
import com.jidesoft.application2.ToolBarCustomizer;
import com.jidesoft.application2.DataModelListener;
import com.jidesoft.application.ApplicationException;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.DataModelFactory;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application.DataViewFactory;
import com.jidesoft.application.DefaultDataModel;
import com.jidesoft.application.DefaultDataModelFactory;
import com.jidesoft.application.DefaultViewFactory;
import com.jidesoft.app.action.AboutAction;
import com.jidesoft.app.action.ApplicationUIAction;
import com.jidesoft.app.action.CascadeAction;
import com.jidesoft.app.action.CloseDataAction;
import com.jidesoft.app.action.ComponentActionProxy;
import com.jidesoft.app.action.DataAction;
import com.jidesoft.app.action.EnableWhenMultipleDataAction;
import com.jidesoft.app.action.ExitAction;
import com.jidesoft.app.action.HelpAction;
import com.jidesoft.app.action.MinimizeWindowAction;
import com.jidesoft.app.action.NewAction;
import com.jidesoft.app.action.OpenAction;
import com.jidesoft.app.action.PrintAction;
import com.jidesoft.app.action.PageSetupAction;
import com.jidesoft.app.action.RedoAction;
import com.jidesoft.app.action.SaveAction;
import com.jidesoft.app.action.TileAction;
import com.jidesoft.app.action.UndoAction;
import com.jidesoft.app.document.persistence.SaveAllAction;
import com.jidesoft.application.task.TaskManager;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.JideSystemFlags;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.event.InternalFrameEvent;

/**
 * A Swing desktop application that manages data models, their views, the standard actions
 * and the installed application features.
 */

public class GUIApplication extends com.jidesoft.application.Application2 {

    /**
     * Default application style.
     */
    public static final int DEFAULT_APPLICATION_STYLE = 0;

    /**
     * Style flag for a multiple document interface.
     */
    public static final int MDI_APPLICATION_STYLE = 8;

    /**
     * Style flag for a tabbed document interface.
     */
    public static final int TDI_APPLICATION_STYLE = 16;

    /**
     * Style flag forcing the Windows XP tabbed document interface.
     */
    public static final int FORCE_WINDOWS_XP_TDI_APPLICATION_STYLE = 32;

    /**
     * Style flag for a split application layout.
     */
    public static final int SPLIT_APPLICATION_STYLE = 64;

    /**
     * Created once during setup from the factory returned by defaultApplicationUIManagerFactory;
     * almost every UI step, including its host of containers and views, goes through this object.
     */
    public ApplicationLauncher applicationUIManager;
    /**
     * Created with this application during setup; setActivityManager waits for the current one to
     * finish before replacing it.
     */
    private TaskManager activityManager;
    /**
     * Bit flags built from the style constants; zero means the default style and is handled apart
     * by isApplicationStyle.
     */
    private int applicationStyle;
    private boolean allowMultipleDataViewsPerModel;
    /**
     * Set to true during setup; readable and writable through its accessors.
     */
    public boolean autoSaveSecondaryDataModels;
    /**
     * Synchronized list kept in insertion order, so getApplicationFeature returns the earliest
     * matching feature.
     */
    private List applicationFeatures;
    /**
     * Set only by initRun after the UI manager has initialized; until then installDataView does
     * nothing and appendDataView skips its work.
     */
    private boolean initialized;

    /**
     * Runs an application with the given name, style and feature.
     */
    public static void run(String view, int applicationStyle, AbstractAppPlugin feature) {
        // Passes a null view class, which the default ComponentViewFactory receives only if no
        // view factory was added by then.
        run(view, applicationStyle, null, feature);
    }

    /**
     * Runs an application with the given name and feature in the default style.
     */
    public static void run(String model, AbstractAppPlugin feature) {
        run(model, DEFAULT_APPLICATION_STYLE, null, feature);
    }

    /**
     * Runs an application with the given name, view class and feature in the default style.
     */
    public static void run(String view, Class model, AbstractAppPlugin feature) {
        run(view, DEFAULT_APPLICATION_STYLE, model, feature);
    }

    /**
     * Runs an application with the given name and view class in the default style.
     */
    public static void run(String view, Class viewClass) {
        // With no feature supplied, a SingleViewConfigurer is installed as the feature.
        run(view, DEFAULT_APPLICATION_STYLE, viewClass, new SingleViewConfigurer());
    }

    /**
     * Creates an application, installs the feature and default factories where none are set, and runs it.
     */
    public static void run(String view, int applicationStyle, Class viewClass, AbstractAppPlugin feature) {
        // The feature is installed before the factory checks, so a feature that adds its own model
        // or view factories keeps the defaults from being added.
        GUIApplication theApplication = new GUIApplication(view, applicationStyle);

        if (feature != null) {
            theApplication.addApplicationFeature(feature);
        }

        // A fresh instance built by this two-argument constructor starts with empty factory
        // arrays, so this check normally adds the default model factory.
        if (theApplication.getDataModelFactories().length == 0) {
            theApplication.addDataModelFactory(new DefaultDataModelFactory());
        }

        if (theApplication.getDataViewFactories().length == 0) {
            // The view factory wraps the given view class, which may be null when an overload
            // passed none.
            theApplication.addDataViewFactory(new ComponentViewFactory(viewClass));
        }

        // Starts the application through the inherited run, which calls initRun.
        theApplication.run();
    }

    public static GUIApplication getApplication(JComponent component) {
        // Looks the application up from the component's top-level ancestor through the window
        // manager, so the component must already be inside a window for a lookup to succeed.
        return DataViewWindowManager.findApplication(component.getTopLevelAncestor());
    }

    /**
     * Creates an application with the default style.
     */
    public GUIApplication() {
        this(DEFAULT_APPLICATION_STYLE);
    }

    public GUIApplication(int applicationStyle) {
        this((String) null, applicationStyle
        );
    }

    public GUIApplication(String view) {
        this(view, DEFAULT_APPLICATION_STYLE);
    }

    public GUIApplication(String view, int applicationStyle) {
        // Empty factory arrays here are filled with defaults only when the static run helpers are
        // used.
        this(view, applicationStyle,
                new DataModelFactory[0],
                new DataViewFactory[0]
        );
    }

    /**
     * Creates an application with one data model factory and one data view factory for the given classes.
     */
    public GUIApplication(String view, Class modelClass, Class viewClass) {
        this(view, DEFAULT_APPLICATION_STYLE,
                new DataModelFactory[]{
                        new DefaultDataModelFactory(modelClass)
                },
                new DataViewFactory[]{new DefaultViewFactory(viewClass)
                }
        );
    }

    /**
     * Creates an application with one data model factory and one data view factory for the given classes.
     */
    public GUIApplication(String view, int applicationStyle, Class modelClass, Class viewClass) {
        this(view, applicationStyle,
                new DataModelFactory[]{
                        new DefaultDataModelFactory(modelClass)
                },
                new DataViewFactory[]{new DefaultViewFactory(viewClass)
                }
        );
    }

    /**
     * Creates an application for <code>DefaultDataModel</code> and one data view factory for the given class.
     */
    public GUIApplication(String view, int applicationStyle, Class viewClass) {
        this(view, applicationStyle,
                new DataModelFactory[]{
                        new DefaultDataModelFactory(DefaultDataModel.class)
                },
                new DataViewFactory[]{new DefaultViewFactory(viewClass)
                }
        );
    }

    /**
     * Creates an application with a single model factory and a single view factory.
     */
    public GUIApplication(String view, int applicationStyle, DataModelFactory model, DataViewFactory fromTypeToView) {
        // The superclass receives a single model factory and view factory; the shared setup then
        // applies the style and builds the UI manager.
        super(view, model, fromTypeToView);
        fireLifecycleEvent(applicationStyle);
    }

    /**
     * Creates an application in the default style with a single model factory and a single view factory.
     */
    public GUIApplication(String view, DataModelFactory model, DataViewFactory fromTypeToView) {
        super(view, model, fromTypeToView);
        fireLifecycleEvent(GUIApplication.DEFAULT_APPLICATION_STYLE);
    }

    /**
     * Creates an application with the given model and view factories.
     */
    public GUIApplication(String view, int applicationStyle, DataModelFactory[] model, DataViewFactory[] fromTypeToView) {
        super(view, model, fromTypeToView);
        fireLifecycleEvent(applicationStyle);
    }

    public void setNewCriteria(Object data) {
        // The action stored under "new" must be a DataAction for the cast to succeed; when no
        // action is mapped the criteria are dropped.
        DataAction action = (DataAction) getActionMap().get("new");
        if (action == null) {
            return;
        }
        action.setData(data);
    }

    public void setOpenCriteria(Object data) {
        // Same rule as setNewCriteria, applied to the action stored under "open".
        DataAction action = (DataAction) getActionMap().get("open");
        if (action == null) {
            return;
        }
        action.setData(data);
    }

    /**
     * Shared setup run by every constructor. The order matters: the UI manager must exist before
     * its host gets the window listener, and the action map is set and filled before the UI
     * manager's onInit so the registered actions are already in place when it runs.
     */
    private void fireLifecycleEvent(int applicationStyle) {
        if (JideSystemFlags.shouldEnableTextAntiAliasing()) {
            // Written as a system property before any UI manager or window is created here, so
            // later Swing text rendering can read it.
            System.setProperty("swing.aatext", "true");
        }

        this.applicationStyle = applicationStyle;

        // Synchronized so feature lookups and changes from different threads each act on a
        // consistent list.
        applicationFeatures = Collections.synchronizedList(new ArrayList());

        activityManager = new TaskManager(this);

        // Create the UI manager
        PlatformHandlerFactory applicationUIManagerFactory = defaultApplicationUIManagerFactory();
        // Fails fast, since every later step uses the UI manager; a subclass overriding the
        // factory hook must not return null.
        if (applicationUIManagerFactory == null) {
            throw new IllegalStateException("The ApplicationUIManagerFactory cannot be null.");
        }
        applicationUIManager = applicationUIManagerFactory.createPlatformHandler();
        if (applicationUIManager == null) {
            throw new IllegalStateException("The ApplicationUIManager cannot be null.");
        }

        // Listen to the host's windows
        ApplicationLauncher currentUIManager = applicationUIManager;
        // The DataViewWindowListener links the host's containers back to this application.
        currentUIManager.getHost().addContainerListener2(new DataViewWindowListener(this));

        setActionMap(defaultGUIApplicationActionMap());
        registerActions(getActionMap());
        applicationUIManager.onInit(this);
        // Hook for subclasses, called after onInit so it can replace or add entries in the filled
        // action map.
        installActions();

        // Defaults: one model may show in several views, and secondary models are saved
        // automatically.
        allowMultipleDataViewsPerModel = true;
        autoSaveSecondaryDataModels = true;

        // The duplicate check in addDataViewListener keeps this listener from being added twice.
        addDataViewListener(new SecondaryDataViewClosingListener(this));
        addDataModelListener(new PrimaryDataModelSaveListener(this));

    }

    public boolean isApplicationStyle(int applicationStyle) {
        // The default style is zero, and zero ANDed with any flag is zero, so it needs its own
        // case: with style 0 only a query for 0 is true. Otherwise a flag matches if it shares a
        // bit, e.g. style 24 (8|16) with query 16 gives 24&16=16, true; query 32 gives 0, false.
        if (this.applicationStyle == DEFAULT_APPLICATION_STYLE) {
            return applicationStyle == DEFAULT_APPLICATION_STYLE;
        }
        return (this.applicationStyle & applicationStyle) != 0;
    }

    @Override
    protected boolean initRun() {
        // Work happens only on the first call; later calls just return true.
        if (!initialized) {
            boolean needToInitializeLafBeforeFrame = applicationUIManager.isFramePersistent();
            // A persistent frame lets the UI manager configure the look and feel; otherwise only
            // the JIDE extension is installed, and only if it is not installed already.
            if (needToInitializeLafBeforeFrame) {
                applicationUIManager.configureLookAndFeel(this);
            }
            else {
                boolean skipThisCause = LookAndFeelFactory.isJideExtensionInstalled();
                if (!skipThisCause) {
                    LookAndFeelFactory.installJideExtension();
                }
            }

            applicationUIManager.initialize(this);
            // Set after initialize returns, so if initialize throws the flag stays false and the
            // next call tries again.
            initialized = true;
        }
        return true;
    }

    @Override
    protected boolean initExit() {
        // Features are uninstalled only when the UI manager allows closing; the result is returned
        // either way so exiting can be refused.
        boolean result = applicationUIManager.isClosable(this);
        if (result) {
            AbstractAppPlugin[] as = getApplicationFeatures();
            for (AbstractAppPlugin a : as) {
                if (a.isInstalled()) {
                    // Each failure is logged and the loop goes on, so one broken feature does not
                    // keep the rest from uninstalling; features stay in the list.
                    try {
                        a.uninstall(this);
                    }
                    catch (Exception e) {
                        logError("Exception uninstalling " + a.getClass().getName(), e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * @return ApplicationUIManager for this application.
     */
    public ApplicationLauncher getApplicationUIManager() {
        return applicationUIManager;
    }

    /**
     * If false, secondary data models may remain unsaved when the primary data model is closed.
     *
     * @return should auto save secondary data models
     */
    public boolean isAutoSaveSecondaryDataModels() {
        return autoSaveSecondaryDataModels;
    }

    /**
     * If false, secondary data models may remain unsaved when the primary data model is closed.
     *
     * @param autoSaveSecondaryDataModels flag whether to auto save secondary data models
     */
    public void setAutoSaveSecondaryDataModels(boolean autoSaveSecondaryDataModels) {
        this.autoSaveSecondaryDataModels = autoSaveSecondaryDataModels;
    }

    /**
     * Can multiple views be associated with each DataModel.
     *
     * @return TRUE if multiple DataViews allowed per DataModel, else FALSE.
     */
    public boolean isAllowMultipleDataViewsPerModel() {
        return allowMultipleDataViewsPerModel;
    }

    /**
     * Determines if one DataModel may be displayed in multiple DataViews.
     *
     * @param allowMultipleDataViewsPerModel true considers multiple DataViews per DataModel legal, false otherwise.
     */
    public void setAllowMultipleDataViewsPerModel(boolean allowMultipleDataViewsPerModel) {
        this.allowMultipleDataViewsPerModel = allowMultipleDataViewsPerModel;
    }

    public TaskManager getActivityManager() {
        return activityManager;
    }

    public void setActivityManager(TaskManager activityManager) {
        // Blocks until the current manager's tasks complete before swapping, so running work is
        // not left on a manager no longer referenced here; null may be stored.
        TaskManager originalActivityManager = this.activityManager;
        if (originalActivityManager != null) {
            this.activityManager.awaitCompletion();
        }
        this.activityManager = activityManager;
    }

    @Override
    public DataModel getDataModelFor(Object data) {
        DataModel result = null;

        final DataViewWindowManager host = getApplicationUIManager().getHost();
        // With no containers open there is nothing to search, so null is returned.
        if (host.getContainerCount() == 0) {
            return result;
        } // nothing opened

        // The current container is searched first, then every container in host order; the first
        // non-null match wins, and the current container may be searched a second time in the
        // loop.
        result = host.findDataModelByCriteria(data, host.getCurrentContainer());

        if (result == null) { // then try all containers
            for (Container c : host.getAllContainers()) {
                result = host.findDataModelByCriteria(data, c);
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the data model of the focused view.
     */
    @Override
    public DataModel getFocusedModel() {
        return getDataModel(getFocusedView());
    }

    public DataModel[] getFocusedModels() {
        // Returns an empty array when the host reports no current container.
        final Container focusedWindow = applicationUIManager.getHost().getCurrentContainer();

        if (focusedWindow == null) {
            return new DataModel[0];
        }

        List<DataModel> result = new ArrayList<DataModel>();
        // The focused model goes first, followed by the non-primary models of the views in the
        // current container; other primary models there are left out.
        if (getFocusedModel() != null) {
            result.add(getFocusedModel());
        }

        for (DataModelView v : applicationUIManager.getHost().getDataViewsIn(focusedWindow)) {
            DataModel model = this.getDataModel(v);
            if (model != null && !model.isPrimary()) {
                result.add(model);
            }
        }

        return result.toArray(new DataModel[result.size()]);
    }

    public DataModel[] getFocusedModels(Class modelClass) {
        // Starts with every model of the class and removes those whose view sits in another
        // container; a model with no view is kept.
        List<DataModel> result = new ArrayList<DataModel>(Arrays.asList(getDataModels(modelClass)));
        final Container container = getApplicationUIManager().getHost().getCurrentContainer();

        for (Iterator<DataModel> it = result.iterator(); it.hasNext();) {
            DataModelView v = getDataView(it.next());
            if (v != null && applicationUIManager.getHost().getContainerForView(v) != container) {
                it.remove();
            }
        }

        return result.toArray(new DataModel[result.size()]);
    }

    @Override
    public void setFocusedModel(DataModel model) {
        // Only a primary model or null is accepted; a non-primary model throws before any lookup.
        if (model != null && !model.isPrimary()) {
            throw new IllegalStateException("The DataModel \"" + model.getName() + "\" is non-primary. Only primary DataModels may be made focus.");
        }
        DataModelView view = getDataView(model);

        if (view != null) {
            // Re-attaches the view to the container that already holds it.
            applicationUIManager.getHost().attachDataView(view, applicationUIManager.getHost().getContainerForView(view));
        }
    }

    /**
     * If the UI manager hosts documents, this method controls whether the app exits when the last view closes.
     */
    public void setExitApplicationOnLastDataView(boolean flag) {
        // Only a host that manages documents is cast and updated; in any other mode the flag is
        // ignored.
        if (applicationUIManager.isDocumentHost()) {
            ((SDIApplicationWindowsUI) applicationUIManager.getHost()).setExitOnLastDataView(flag);
        }

    }

    public boolean isExitApplicationOnLastDataView() {
        // Always false when the UI manager is not a document host.
        return applicationUIManager.isDocumentHost() ? ((SDIApplicationWindowsUI) applicationUIManager.getHost()).isExitOnLastDataView() : false;
    }

    /**
     * Fills the action map under fixed keys before the UI manager's onInit; setNewCriteria and
     * setOpenCriteria look up the "new" and "open" entries.
     */
    private void registerActions(ActionMap actionMap) {
        actionMap.put("new", new NewAction());
        actionMap.put("open", new OpenAction());
        actionMap.put("close", new CloseDataAction());
        actionMap.put("closeAll", new ApplicationUIAction());
        actionMap.put("save", new SaveAction());
        actionMap.put("saveAll", new SaveAllAction());
        actionMap.put("pageSetup", new PageSetupAction());
        actionMap.put("print", new PrintAction());

        actionMap.put("undo", new UndoAction());
        actionMap.put("redo", new RedoAction());
        // Each ComponentActionProxy is given a semicolon-separated list of action names and the
        // flag false.
        actionMap.put("copy", new ComponentActionProxy("copy;copy-to-clipboard", false));
        actionMap.put("cut", new ComponentActionProxy("cut;cut-to-clipboard", false));
        actionMap.put("paste", new ComponentActionProxy("paste;paste-from-clipboard", false));
        actionMap.put("delete", new ComponentActionProxy("delete;delete-next", false));
        actionMap.put("selectAll", new ComponentActionProxy("selectAll;select-all", false));

        actionMap.put("arrangeWindows", new MinimizeWindowAction());
        actionMap.put("cascadeWindows", new EnableWhenMultipleDataAction());
        actionMap.put("next", new CascadeAction());
        actionMap.put("previous", new TileAction());

        actionMap.put("about", new AboutAction());
        actionMap.put("help", new HelpAction("TOC"));
        actionMap.put("exit", new ExitAction());

    }

    /**
     * Empty hook for subclasses; it runs after onInit, once the map is filled.
     */
    protected void installActions() {
    }

    public void addDataViewListener(DataViewListener listener) {
        // A listener already present, by equals, is not added again.
        if (Arrays.asList(getListenerSupport().getListeners(DataViewListener.class)).contains(listener)) {
            return;
        }
        getListenerSupport().add(DataViewListener.class, listener);
    }

    public void removeDataViewListener(DataViewListener listener) {
        getListenerSupport().remove(DataViewListener.class, listener);
    }

    public DataViewListener[] getDataViewListeners() {
        return getListenerSupport().getListeners(DataViewListener.class);
    }

    public void fireSecondaryDataViewEvents(Container window, AWTEvent event, int type) {
        // A null window is a no-op.
        if (window == null) {
            return;
        }
        for (DataModelView view : getApplicationUIManager().getHost().getDataViewsOf(window)) {
            // Only views that are not the window's primary view and that have a model get an
            // event.
            if (view != null
                    && !getApplicationUIManager().getHost().isPrimaryDataView(view)
                    && getDataModel(view) != null) {
                // The event type follows the AWT event: an InternalFrameEvent or WindowEvent is
                // carried into the event, any other event or null makes one without it; each gets
                // false and the given type.
                fireDataViewEvent(
                        event instanceof InternalFrameEvent ? new DataViewEvent(this, view, (InternalFrameEvent) event, false, type) :
                                event instanceof WindowEvent ? new DataViewEvent(this, view, (WindowEvent) event, false, type) :
                                        new DataViewEvent(this, view, false, type));
            }
        }
    }

    public void fireDataViewEvent(DataViewEvent event) {
        // Each listener gets the callback picked by the event's index; an index outside the listed
        // cases calls nothing.
        for (DataViewListener l : getDataViewListeners()) {
            switch (event.getIndex()) {
                case 445677: {
                    l.dataViewOpening(event);
                    break;
                }
                case 445678: {
                    l.dataViewOpened(event);
                    break;
                }
                case 445679: {
                    l.dataViewClosing(event);
                    break;
                }
                case 445680: {
                    l.dataViewClosed(event);
                    break;
                }
                case 445681: {
                    l.dataViewActivated(event);
                    break;
                }
                case 445682: {
                    l.dataViewDeactivated(event);
                    break;
                }
                case 445683: {
                    l.dataViewMinimized(event);
                    break;
                }
                case 445684: {
                    l.dataViewMaximized(event);
                    break;
                }
                case 445685: {
                    l.dataViewNormalized(event);
                    break;
                }
            }
        }
    }

    @Override
    protected String uniqueDataModelName(DataModel model) {
        // A primary model gets a title formatted by the host: from its semantic name when the
        // model is new, the host is initialized and that name is non-null, otherwise from its
        // current name. Non-primary models keep the superclass naming.
        return model.isPrimary() ?
                applicationUIManager.getHost().formatTitle(model, model.isNew() && applicationUIManager.getHost().isInitialized() ?
                        model.getSemanticName() != null ? model.getSemanticName() : model.getName()
                        : model.getName()) :
                super.uniqueDataModelName(model);
    }

    /**
     * Adds the given ApplicationFeature to the collection of features contained
     * in this Application and installs it immediately.
     * <p/>
     * This method will have no effect if the given ApplicationFeature already
     * exists in this Application's collection of ApplicationFeatures.
     *
     * @param feature the ApplicationFeature to add to this Application
     */
    public void addApplicationFeature(final AbstractAppPlugin feature) {
        // Adding the same instance again is a no-op.
        if (applicationFeatures.contains(feature)) {
            return;
        }

        // Another instance of the same class, or of a subclass of it, makes getApplicationFeature
        // return non-null, so a second feature of that type is refused.
        if (getApplicationFeature(feature.getClass()) != null) {
            throw new IllegalArgumentException("An ApplicationFeature of the given type already exists. " + feature.getClass());
        }

        // A copy taken before the change serves as the old value of the property event; the index
        // reported is size minus one, the slot of the new feature.
        List oldList = new ArrayList(applicationFeatures);
        try {
            applicationFeatures.add(feature);
            feature.setApplication(this);
            feature.installListeners(this);
            feature.install(this);
            firePropertyChangeEvent("ApplicationFeature", applicationFeatures.size() - 1, oldList, new ArrayList(applicationFeatures));
        }
        catch (Exception e) {
            // On failure the feature is taken out of the list again, but setApplication and any
            // listeners or install steps that already ran are not reversed here.
            applicationFeatures.remove(feature);

            // Rethrow unless the feature reports itself active.
            if (!feature.isActive()) {
                throw new RuntimeException("Error installing " + feature, e);
            }
            else {
                logError("Error installing " + feature, e);
            }
        }
    }

    /**
     * If the given ApplicationFeature exists in the collection of
     * ApplicationFeatures contained in this Application, then it will be
     * uninstalled and then removed. Otherwise, this method will have no effect.
     * Note: ApplicationFeatures are always uninstalled before they are removed
     * from this Application.
     *
     * @param feature the ApplicationFeature to remove
     */
    public void removeApplicationFeature(AbstractAppPlugin feature) {
        if (applicationFeatures.contains(feature)) {
            // The old list and index are taken first so the property event can report where the
            // feature was; uninstall and uninstallListeners run before removal, so an exception
            // leaves the feature in the list.
            try {
                List oldList = new ArrayList(applicationFeatures);
                int oldIdx = applicationFeatures.indexOf(feature);
                feature.uninstall(this);
                feature.uninstallListeners();
                applicationFeatures.remove(feature);
                firePropertyChangeEvent("ApplicationFeature", oldIdx, oldList, new ArrayList(applicationFeatures));
            }
            catch (Exception e) {
                if (!feature.isActive()) {
                    throw new RuntimeException("Error uninstalling " + feature, e);
                }
                else {
                    logError("Error uninstalling " + feature, e);
                }
            }
        }
    }

    /**
     * Returns the first feature (subclass of ApplicationFeature) found with the specified class type.
     * <p/>
     * If no feature of the specified type exist in this Application, then null is returned.
     *
     * @param featureClass the type of the desired ApplicationFeature.
     * @return the first instance of the specified ApplicationFeature
     */
    public AbstractAppPlugin getApplicationFeature(Class featureClass) {
        for (Iterator i = applicationFeatures.iterator(); i.hasNext();) {
            AbstractAppPlugin feature = (AbstractAppPlugin) i.next();

            // isAssignableFrom matches the class and its subclasses, so a broad type such as
            // AbstractAppPlugin returns the first feature added.
            if (featureClass.isAssignableFrom(feature.getClass())) {
                return feature;
            }
        }
        return null;
    }

    public AbstractAppPlugin[] getApplicationFeatures() {
        return (AbstractAppPlugin[]) applicationFeatures.toArray(new AbstractAppPlugin[applicationFeatures.size()]);
    }

    /**
     * Overridable hook called during construction; a null result makes setup throw.
     */
    protected PlatformHandlerFactory defaultApplicationUIManagerFactory() {
        return new PlatformHandlerFactory(this);
    }

    /**
     * Overridable hook called during construction for the action map that registerActions fills.
     */
    protected ActionResourceMap defaultGUIApplicationActionMap() {
        return new ActionResourceMap(this);
    }

    @Override
    public DataModel newData(Object data) throws DataModelException {
        boolean originalResizable = false;
        // Runs initRun first if needed, so a model created before run still gets its views shown.
        if (!initialized) {
            initRun();
        }
        // When multiple opens are not allowed the UI manager is made non-resizable while the model
        // is created, and the finally block restores the earlier value even if creation throws.
        if (!isAllowsMultipleOpens()) {
            originalResizable = applicationUIManager.isResizable();
            applicationUIManager.setResizable(false);
        }
        DataModel model;
        try {
            model = super.newData(data);
        }
        finally {
            if (!isAllowsMultipleOpens()) {
                applicationUIManager.setResizable(originalResizable);
            }
        }
        return model;
    }

    @Override
    public DataModel openData(Object data) throws DataModelException {
        boolean originalResizable = false;
        if (!initialized) {
            initRun();
        }
        // Same lazy initialization and resizable guard as newData, applied to opening.
        if (!isAllowsMultipleOpens()) {
            originalResizable = applicationUIManager.isResizable();
            applicationUIManager.setResizable(false);
        }
        DataModel model;
        try {
            model = super.openData(data);
        }
        finally {
            if (!isAllowsMultipleOpens()) {
                applicationUIManager.setResizable(originalResizable);
            }
        }
        return model;
    }

    @Override
    public void closeData(DataModel model) throws DataModelException {
        boolean isMDI = false;
        if (model.isPrimary()) {
            isMDI = getApplicationUIManager().isDocumentMode();
            // A primary model in document mode, with an initialized UI manager and no close
            // already pending in the host, only has its views unmapped by the UI manager and
            // returns without calling the superclass close.
            if (isMDI
                    && getApplicationUIManager().isInitialized()
                    && !getApplicationUIManager().getHost().pendingClose) {
                // let the UI manager close the views of this model
                DataModelView[] views = getDataViews(model);
                for (DataModelView view : views) {
                    getApplicationUIManager().unmapDataView(view, model);
                }
                return;
            }
        }
        super.closeData(model);
    }

    @Override
    public void saveData(DataModel model) throws DataModelException {
        // A false result from the first model event cancels the save before any view is touched.
        if (!fireDataModelEvent(new DataModelEvent(this, model, 345681))) {
            return;
        }

        DataModelView[] views = getDataViews(model);
        // A model with no views cannot be saved and throws.
        if (views.length == 0) {
            throw new DataModelException("Unable to find DataView(s) for DataModel. " + model);
        }

        // push the view state into the model
        for (DataModelView view : views) {
            // Each view writes its state into the model before the model saves, so unsaved edits
            // in a view are included.
            view.updateModel(model);
        }

        model.saveData();

        // Fired only after saveData returns; if saveData throws, this event is not fired.
        fireDataModelEvent(new DataModelEvent(this, model, 345682));
    }

    @Override
    public void resetData(DataModel model) throws DataModelException {
        // A false result from the first model event cancels the reset.
        if (!fireDataModelEvent(new DataModelEvent(this, model, 345683))) {
            return;
        }

        // The reverse of saveData: the model resets first, then every view is refreshed from it.
        model.resetData();
        DataModelView[] views = getDataViews(model);
        for (DataModelView view : views) {
            view.updateView(model);
        }

        fireDataModelEvent(new DataModelEvent(this, model, 345684));
    }

    /**
     * Callback for installing a DataView within its container. Does nothing before the application is initialized.
     *
     * @param view  the DataView
     * @param model the DataModel of the view
     * @throws ApplicationException if the view cannot be installed
     */
    @Override
    protected void installDataView(DataModelView view, DataModel model) throws ApplicationException {
        // Before initRun the caller's mapping still stands, but the view is not handed to the UI
        // manager.
        if (!initialized) {
            return;
        }

        applicationUIManager.mapDataView(view, model);
    }

    /**
     * Appends one DataView to the DataModel.
     *
     * @param model the model that this view represents.
     * @param view  the view to append
     */
    protected void appendDataView(DataModelView view, DataModel model) throws ApplicationException {
        if (initialized) {
            // Only a model already installed here may take another view; otherwise this throws.
            if (!Arrays.asList(getDataModels()).contains(model)) {
                throw new ApplicationException("DataView may not appended because DataModel is not installed.");
            }
            try {
                // The view is mapped to the model here before the UI manager maps it; if either
                // step throws, the mapping is removed and the exception is not passed on.
                mapDataView(view, model);
                applicationUIManager.mapDataView(view, model);
            }
            catch (ApplicationException e) {
                unmapDataView(view, null);
            }
        }

    }

    @Override
    public void uninstallDataView(DataModelView view, DataModel model) {
        DataModelView[] allViews = getDataViews(model);
        // When this is the model's only view, the UI manager alone unmaps it and the method
        // returns.
        boolean closeModel = allViews.length == 1;
        if (closeModel) {
            applicationUIManager.unmapDataView(view, model);
            return;
        }

        DataViewWindowManager c = applicationUIManager.getHost();
        final boolean willBeOrphaned = c.isSoleView(view);
        // A view alone in its window loses only its application mapping here.
        if (willBeOrphaned) { // the only view in its window
            unmapDataView(view, null);

        }
        else {
            // Otherwise every view of the model is unmapped from the UI manager, last first, and
            // all but the first lose their application mapping, so the model stays reachable
            // through its first view.
            for (int i = allViews.length - 1; i >= 0; i--) {
                applicationUIManager.unmapDataView(allViews[i], model);

                if (i != 0) { // keep the mapping of the first view
                    unmapDataView(allViews[i], null);

                }
            }
        }
    }

    public void addMenuBarCustomizer(MenuCustomizer c) {
        // Delegates to the UI manager's menu manager.
        applicationUIManager.getMenuManager().addCustomizer(c
        );
    }

    public void addToolBarCustomizer(ToolBarCustomizer c) {
        // Delegates to the UI manager's window manager.
        applicationUIManager.getWindowManager().addCustomizer(c
        );
    }

    public void addWindowCustomizer(DataViewCustomizer c) {
        // Delegates to the host's frame listeners.
        applicationUIManager.getHost().addFrameListener(c);
    }

    public void addDialogListener(DataModelListener listener) {
        // Delegates to the UI manager's action registry.
        applicationUIManager.getActionRegistry().addDataModelListener(listener);
    }

    public DataModelView[] getDataViews(DataModel model) {
        List result = new ArrayList();
        // A null model gives an empty array.
        if (model != null) {
            // Scans every entry of modelsByView and matches by identity, so the order of the
            // result follows the map's key order, which isPrimaryView depends on.
            for (Iterator it = modelsByView.keySet().iterator(); it.hasNext();) {
                DataModelView view = (DataModelView) it.next();
                if (modelsByView.get(view) == model) {
                    result.add(view);
                }
            }
        }
        return (DataModelView[]) result.toArray(new DataModelView[0]);
    }

    @Override
    protected void addDataModel(final DataModel model) {
        try {
            // On the event dispatch thread the model is installed directly; from any other thread
            // the install runs on the event dispatch thread and this call waits for it. A
            // DataModelException is rethrown unchecked, so callers need no throws clause.
            if (EventQueue.isDispatchThread()) {
                installDataModel(model);
            }
            else {
                // SaveDataThread carries the model in and any DataModelException out, since
                // invokeAndWait cannot return the exception thrown inside the runnable.
                final SaveDataThread r;
                try {
                    r = new SaveDataThread(this);
                    r.dataModel = model;
                    EventQueue.invokeAndWait(r
                    );
                }
                catch (Exception e) {
                    // Any exception from creating the runnable or from invokeAndWait is wrapped.
                    throw new DataModelException("Problem adding DataModel.", e);
                }
                if (r.failure != null) {
                    // Checked only after invokeAndWait returns, when the install on the event
                    // dispatch thread has finished.
                    throw r.failure;
                }
            }
        }
        catch (DataModelException e) {
            // Passes the checked DataModelException on as is while the method's signature declares
            // none.
            throw rethrowUnchecked(e);
        }

    }

    // Rethrows the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original exception is thrown
        // unchanged; the RuntimeException return type lets callers write throw for flow analysis.
        throw (T) thrown;
    }

    public void installDataModel(final DataModel model) throws DataModelException {
        DataModel[] models = getDataModels();
        // Adding the same model instance twice throws before any renaming.
        if (Arrays.asList(models).contains(model)) {
            throw new DataModelException("DataModel is already added added.");
        }
        // The model is renamed first, so the duplicate-name check below tests the final name.
        model.setName(uniqueDataModelName(model));

        models = getDataModels();
        for (DataModel aModel : models) {
            // Any installed model that already has this name makes the install fail before views
            // are built.
            if (aModel == model || aModel.getName().equals(model.getName())) {
                throw new DataModelException("A dataModel with the name \"" + model.getName() + "\" already exists.");
            }
        }

        DataModelView module = null;

        List<DataModelView> views = new ArrayList<DataModelView>();
        // With multiple views allowed every factory that returns a non-null view contributes one;
        // otherwise only the first factory with a non-null view does.
        if (allowMultipleDataViewsPerModel) {
            for (DataViewFactory factory : getDataViewFactories()) {
                module = factory.createView(model);
                if (module != null) {
                    views.add(module);
                }
            }
        }
        else {
            for (DataViewFactory factory : getDataViewFactories()) {
                module = factory.createView(model);
                if (module != null) {
                    views.add(module);
                    break;
                }
            }
        }
        List<DataModelView> unmappedViews = new ArrayList<DataModelView>();


        // A model that no factory could make a view for throws and is not added.
        if (views.size() == 0) {
            throw new DataModelException("Unable to install DataView(s) for DataModel. " + model);
        }

        for (DataModelView view : views) {
            try {
                mapDataView(view, model);
                installDataView(view, model);
                // unmappedViews collects each view already mapped and installed, so a later
                // failure can roll those back.
                unmappedViews.add(view);
            }
            catch (ApplicationException e) {
                // On failure the failing view is unmapped, the earlier views are unmapped and
                // uninstalled, and the loop stops; the added-model event below is fired in either
                // case.
                unmapDataView(view, model);
                for (DataModelView _view : unmappedViews) {
                    unmapDataView(_view, model);
                    uninstallDataView(_view, model);
                }
                break;
            }
        }
        fireDataModelEvent(new DataModelEvent(this, model, 345678));
    }

    /**
     * Returns the focused view: the host's root container if it is a DataView, otherwise the view of the
     * primary DataModel whose component is that container, or null.
     */
    public DataModelView getFocusedView() {
        // Works from the host's root container, not the current container used by getFocusedViews.
        Container focusedWindow = applicationUIManager.getHost().getRootContainer();
        if (focusedWindow == null) {
            return null;
        }
        else if (!(focusedWindow instanceof DataModelView)) {
            // A root container that is not itself a view is matched against the component of each
            // primary model's view; no match gives null.
            for (DataModel model : getPrimaryDataModels()) {
                DataModelView view = getDataView(model);
                if (view.getViewComponent() == focusedWindow) {
                    return view;
                }
            }
            return null;
        }
        else {
            return (DataModelView) focusedWindow;
        }
    }

    public DataModelView[] getFocusedViews() {
        Container focusedWindow = applicationUIManager.getHost().getCurrentContainer();

        // Returns an empty array when the host reports no current container.
        if (focusedWindow == null) {
            return new DataModelView[0];
        }

        List<DataModelView> result = new ArrayList<DataModelView>();
        // The focused view goes first, then views in the current container whose model is
        // non-primary.
        if (getFocusedView() != null) {
            result.add(getFocusedView());
        }

        for (DataModelView v : applicationUIManager.getHost().getDataViewsIn(focusedWindow)) {
            DataModel model = this.getDataModel(v);
            if (model != null && !model.isPrimary()) {
                result.add(v);
            }
        }

        return result.toArray(new DataModelView[result.size()]);

    }

    public boolean isPrimaryView(DataModelView view) {
        DataModel model = getDataModel(view);
        // A view with no model, or with a non-primary model, is never primary.
        if (model == null) {
            return false;
        }
        else if (!model.isPrimary()) {
            return false;
        }
        else {
            DataModelView[] views = getDataViews(model);
            if (views.length == 0) {
                return false;
            }
            else {
                // The primary view is the first entry of getDataViews, so it depends on the key
                // order of modelsByView.
                return views[0] == view;
            }
        }
    }

    public static boolean checkIconLock(Action action) {
        // Delegates to ActionIcons for the given action.
        return ActionIcons.isLocked(action);
    }

}
