/*
 * Builds and runs the treemap desktop application on top of the base application class. The
 * constructor registers the native treemap format and one import format for each other data
 * format, all shown in the treemap data view. It then installs menus, toolbar, help, splash and
 * about, preferences, and a closing hook, each in its own guarded step. newData and openData turn
 * a URL into a loaded calculated treemap model wrapped in a file document. Arguments that arrive
 * before run are held in pendingArgs until run opens the first one and applies the application's
 * file settings to it. waitUntilReady blocks a caller until the focused view has a model and its
 * view reports ready.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.application2.DialogEventAdapter;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequestHandler;
import com.jidesoft.application2.DialogContext;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;
import com.jidesoft.application2.StandardDialogRequest;
import com.jidesoft.application2.ApplicationCustomizer;
import com.jidesoft.application2.PreferencesDialogRequest;
import com.jidesoft.b.a.d.c.standard.StandardInstaller;
import com.jidesoft.window.menu.IconDefaultsManager;
import com.jidesoft.app.dialog.MacWindowSupport;
import com.jidesoft.application.ActionResourcesBinding;
import com.jidesoft.application.ApplicationListenerAdapter;
import com.jidesoft.application.ApplicationEvent;
import com.jidesoft.application.DefaultDataModel;
import com.jidesoft.application.DefaultDataModelFactory;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;
import com.daltevex.application.VersionModel;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.file.TreeMapFileFormat;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.view.TreeMapDataView;
import com.daltevex.data.format.FileURLDataFormat;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.Properties2;
import com.daltevex.ui.BaseApplication;
import com.daltevex.ui.DelegatingAction;
import com.daltevex.ui.SplashScreen;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.fileformat.TreeMapFilter;
import com.daltevex.util.license.LicenseGuard;
import com.daltevex.util.license.RegisterAction;
import com.daltevex.util.swing.about.AboutPanel;
import com.daltevex.util.swing.about.ShortAboutPanel;
import com.daltevex.util.swing.lookandfeel.manager.LookAndFeelManager;
import com.daltevex.util.update.NoUpdateAction;
import com.daltevex.util.update.UpToDateAction;
import com.daltevex.util.update.UpdateAction;
import com.daltevex.util.update.UpdateFoundAction;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.SQLException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class TreeMapGUIApplication extends BaseApplication {
    /**
     * The owning TreeMap application. It supplies the resources, preferences and file settings
     * used throughout, and getApp returns it.
     */
    private final TreeMap treeMap;

    /**
     * Arguments stored through setArgs or open before run is called. When non-null, run uses them
     * in place of its own args parameter.
     */
    private String[] pendingArgs;
    /**
     * Set at the start of run. open reads it to choose between opening the file now and queueing
     * it in pendingArgs.
     */
    private boolean started = false;
    /**
     * The native treemap format, returned by getFileFormat. The file documents built in newData
     * and openData are bound to it.
     */
    public final TreeMapFileFormat fileFormat;

    public TreeMapGUIApplication(final TreeMap app, Action helpAction) {
        super(TreeMap.getApplicationModel(), helpAction);

        this.treeMap = app;

        // Startup-notification setup is optional. A missing native library or class, or a runtime
        // failure, is ignored so that construction continues.
        try {
            com.daltevex.application.treemap.v3.LauncherHelper.configureStartupNotification(this);
        }
        catch (UnsatisfiedLinkError e) {
        }
        catch (NoClassDefFoundError e) {
        }
        catch (RuntimeException e) {
        }
        getFileHandlingFeature().setSingleFileMode(true);

        // file format
        fileFormat = new TreeMapFileFormat(DataSourceFactory.getTreeMapDataFormat(), TreeMap.getApplicationModel()) {
            // Dialogs raised by the file format are parented to the application's root window.
            protected Component getDialogParent() {
                return getRootWindow();
            }
        };
        addFileMapping(fileFormat,
                TreeMapDataView.class);

        // Every data format except the native one is wrapped as an import format and mapped to the
        // same view. A failure for one format is reported and the loop goes on to the next.
        for (FileURLDataFormat dataFormat : DataSourceFactory.getDataFormats()) {
            try {
                // The native format is skipped by identity comparison because the native file
                // format above already covers it.
                if (dataFormat != DataSourceFactory.getTreeMapDataFormat()) {
                    addFileMapping(new ImportFileFormat(dataFormat) {
                                       protected Component getDialogParent() {
                                           return getRootWindow();
                                       }
                                   }, TreeMapDataView.class);
                }
            }
            catch (Throwable t) {
                ExceptionHandler.getInstance().handle(t);
            }
        }


        // Objects that are already a DataModel, such as the file documents built in newData and
        // openData, pass through unchanged. Anything else gets the default wrapping.
        addDataModelFactory(new DefaultDataModelFactory(DefaultDataModel.class) {
            public DataModel createDataModel(Object model) {
                if (model instanceof DataModel) {
                    return (DataModel) model;
                }
                return super.createDataModel(model);
            }
        });

        try {
            // Each setup step has its own try block, so a failure is reported through
            // ExceptionHandler and the later steps still run.
            initDataDirectory();
        }
        catch (Throwable t) {
            ExceptionHandler.getInstance().handle(t);
        }

        try {
            registerActions(getActionMap());
        }
        catch (Throwable t) {
            ExceptionHandler.getInstance().handle(t);
        }

        try {
            addMenuBarCustomizer(new TreeMapMenuBarCustomizer(this, app.getResourcesModel()));
        }
        catch (Throwable t) {
            ExceptionHandler.getInstance().handle(t);
        }

        try {
            addToolBarCustomizer(new TreeMapToolBarCustomizer());
        }
        catch (Throwable t) {
            ExceptionHandler.getInstance().handle(t);
        }

        try {
            setHelp(new TreeMapHelpSource("http://www.vendor.example/documentation/", null));
        }
        catch (Throwable t) {
            ExceptionHandler.getInstance().handle(t);
        }

        try {
            // The splash image comes from the resources model. If loading throws, the catch below
            // skips both the splash and the about setup.
            Image image = new ImageIcon(app.getResourcesModel().getUrl("splash.jpg")).getImage();
            initSplashAndAbout(image);
        }
        catch (Throwable t) {
            ExceptionHandler.getInstance().handle(t);
        }

        try {
            showPreferences(app.getResourcesModel());
        }
        catch (Throwable t) {
            ExceptionHandler.getInstance().handle(t);
        }

        try {
            // When the application closes, the current look and feel is stored under the
            // "lookandfeel" key and the preferences are saved, so the choice survives a restart.
            addLifecycleListener(new ApplicationListenerAdapter() {
                public void applicationClosing(ApplicationEvent event) {
                    ResourcesProvider appResources = app.getResourcesModel();
                    appResources.getPropertiesModel().setValue("lookandfeel", LookAndFeelManager.getCurrentLookAndFeel());
                    appResources.savePreferences();
                }
            });
        }
        catch (Throwable t) {
            ExceptionHandler.getInstance().handle(t);
        }
    }

    @Override
    public TreeMapFileFormat getFileFormat() {
        return fileFormat;
    }

    /**
     * Applies an ApplicationCustomizer to this application. Each of its four overloads turns off
     * subtitled message dialogs. Every overload except the MacWindowSupport one also disables
     * window customization.
     */
    private void initDataDirectory() {
        new ApplicationCustomizer() {
            @Override
            public void customizeApplication(StandardInstaller application) {
                application.getWindowManager().setCustomizeEnabled(false);
                ((MessageDialogRequestHandler) application.getActionRegistry().getPresenter(MessageDialogRequest.class)).setUseSubtitledDialogs(false);
            }

            @Override
            public void customizeApplication(IconDefaultsManager application) {
                application.getWindowManager().setCustomizeEnabled(false);
                ((MessageDialogRequestHandler) application.getActionRegistry().getPresenter(MessageDialogRequest.class)).setUseSubtitledDialogs(false);
            }

            @Override
            public void customizeApplication(MacWindowSupport application) {
                ((MessageDialogRequestHandler) application.getActionRegistry().getPresenter(MessageDialogRequest.class)).setUseSubtitledDialogs(false);
            }

            @Override
            public void customizeApplication(com.jidesoft.mdi.maximize.RearrangeableLayoutHost application) {
                application.getWindowManager().setCustomizeEnabled(false);
                ((MessageDialogRequestHandler) application.getActionRegistry().getPresenter(MessageDialogRequest.class)).setUseSubtitledDialogs(false);
            }
        }.customize(this);
    }

    /**
     * The splash panel is registered as a lifecycle listener whatever the image is. The about
     * dialog is configured only when the image is non-null.
     */
    private void initSplashAndAbout(Image image) {
        ResourcesProvider resourcesModel = treeMap.getResourcesModel();
        addLifecycleListener(new SplashScreen(new ShortAboutPanel(resourcesModel, "splash.jpg", TreeMap.getApplicationModel(), true), 2000));
        if (image != null) {
            resourcesModel = treeMap.getResourcesModel();
            final AboutPanel aboutPanel = new AboutPanel(resourcesModel, "about.jpg", TreeMap.getApplicationModel());
            // Takes the queued "aboutDialog" request and makes it an undecorated dialog whose
            // content is the about panel.
            final StandardDialogRequest aboutDialog = (StandardDialogRequest) getApplicationUIManager().getActionRegistry().getQueuedRequest("aboutDialog");
            aboutDialog.setDecorated(false);
            aboutDialog.setComponent(aboutPanel);
            // A one-element array lets the OK listener reach a dialog that exists only once the
            // request is shown. It is filled in dialogShowing, and until then OK does nothing.
            final JDialog[] shownDialog = new JDialog[1];
            aboutPanel.addOkListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    JDialog dialog = shownDialog[0];
                    if (dialog != null) {
                        dialog.setVisible(false);
                        dialog.dispose();
                    }
                }
            });
            aboutDialog.setListener(new DialogEventAdapter() {
                public void dialogShowing(DialogContext dialogContext) {
                    // Clears the content pane border and records the dialog so that the panel's OK
                    // button can hide and dispose it.
                    final JDialog dialog = (JDialog) dialogContext.getDialog();
                    ((JPanel) dialog.getContentPane()).setBorder(null);
                    shownDialog[0] = dialog;
                }
            });
        }
    }

    /**
     * Installs the preferences dialog with a TreeMapPreferencesPane built from the given
     * resources.
     */
    private void showPreferences(ResourcesProvider resources) {
        PreferencesDialogRequest.install(this, new TreeMapPreferencesPane(resources));
    }

    private void registerActions(ActionMap actionMap) {

        // Binds renderers from this class's resource bundle before the actions are added to the
        // map.
        ActionResourcesBinding.registerRenderers(ResourceBundleManager.getClassBundle(TreeMapGUIApplication.class), TreeMapGUIApplication.class);
        // The delegating actions are placed under the keys that the menu and toolbar customizers
        // can look up.
        actionMap.put("action.exportgraphics.label", new DelegatingAction("action.exportgraphics.label") {
        });
        actionMap.put("action.exportdata.label", new DelegatingAction("action.exportdata.label") {
        });
        actionMap.put("importSettings", new DelegatingAction("importSettings") {
        });
        actionMap.put("exportSettings", new DelegatingAction("exportSettings") {
        });
        actionMap.put("exportToClipboard", new DelegatingAction("exportToClipboard") {
        });
        actionMap.put("reload", new DelegatingAction("reload") {
        });
        // Removes standard actions this application does not offer, so they do not appear in menus
        // or toolbars.
        actionMap.remove("new");
        actionMap.remove("delete");
        actionMap.remove("selectAll");
        actionMap.remove("copy");
        actionMap.remove("cut");
        actionMap.remove("paste");
        actionMap.remove("preferences");

        // The license is read from the preferences and enforced by LicenseGuard before the
        // register action is exposed under "register".
        RegisterAction registerAction = new RegisterAction(TreeMap.getApplicationModel());
        registerAction.getLicense(treeMap.getResourcesModel().getPropertiesModel());
        registerAction.setApplication(treeMap.getResourcesModel());
        LicenseGuard.enforceLicense(TreeMap.getApplicationModel(), registerAction, null);
        actionMap.put("register", registerAction);

        try {
            getApp();
            VersionModel model = TreeMap.getApplicationModel().getVersionModel();
            Properties2 prefs = getApp().getResourcesModel().getPropertiesModel();
            Component parent = null;

            // This update action is bound to the "update" key. It runs updateCheckAction when an
            // update is found and UpToDateAction otherwise, and its dialogs have a null parent.
            final UpdateAction scheduledUpdateAction = new UpdateAction("http://www.vendor.example/installers/updates.xml", model, false, prefs);
            final UpdateFoundAction updateCheckAction = new UpdateFoundAction("699");
            scheduledUpdateAction.setUpdateAction(updateCheckAction);
            scheduledUpdateAction.setNoUpdateAction(new UpToDateAction(parent));
            actionMap.put("update", scheduledUpdateAction);

            // A second update action differs in its boolean argument. Its found-update action is a
            // NoUpdateAction that wraps the same updateCheckAction.
            final UpdateAction scheduledUpdateAction2 = new UpdateAction("http://www.vendor.example/installers/updates.xml", model, true, prefs);
            scheduledUpdateAction2.setUpdateAction(new NoUpdateAction(parent, getApp().getApplicationModel(), updateCheckAction));

            // The second check runs once on its own thread, so the constructor does not wait for
            // it. Any throwable inside the thread is caught and dropped.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        if (scheduledUpdateAction2 != null) {
                            ActionEvent event = new ActionEvent(this, 0, null);
                            scheduledUpdateAction2.actionPerformed(event);
                        }
                    }
                    catch (NoClassDefFoundError e) {
                    }
                    catch (RuntimeException e) {
                    }
                    catch (Error e) {
                    }
                    catch (Throwable t) {
                    }
                }
            }).start();
        }
        catch (NoClassDefFoundError e) {
        }
        catch (Throwable t) {
            // Failures while setting up the update actions are reported, except a missing class,
            // which is ignored.
            ExceptionHandler.getInstance().handle(t);
        }

    }

    /**
     * Creates a new data pane for a treemap model.
     *
     * @param model the treemap model; an URL is loaded as a data source, anything else is handled by the default implementation.
     */
    @Override
    public DataModel newData(Object model) throws DataModelException {
        // Remains null when loading throws an IOException or SQLException, in which case the error
        // is reported and null is returned.
        DataModel dm = null;

        // A URL is resolved to a data source through the factory with a TreeMapFilter. Its table
        // is loaded and wrapped in a calculated treemap model before any document exists.
        if (model instanceof URL) {
            try {
                URL url = (URL) model;
                DataSource dataSource = DataSourceFactory.getDataSource(url, new TreeMapFilter());
                TableModel tableModel = dataSource.load(null);
                final DefaultCalculatedMTreeMapModel m = new DefaultCalculatedMTreeMapModel(dataSource,
                        tableModel,
                        null);
                // The file name is the decoded URL path, e.g. "/data/my%20tree.csv" becomes
                // "/data/my tree.csv"; a '+' stays a '+'.
                dm = new FileDocument(getFileFormat(), new File(URLDecoder.decode(url.getFile().replace("+", "%2B")))) {
                    // The model is already loaded, so the document's own openData does nothing and
                    // getData returns that model.
                    public void openData() {
                    }

                    public Object getData() {
                        return m;
                    }
                };
                try {
                    // Registers the prepared document with the base class. A DataModelException
                    // here is reported rather than thrown, and dm is still returned.
                    super.newData(dm);
                }
                catch (DataModelException e) {
                    ExceptionHandler.getInstance().handle(e);
                }
            }
            catch (IOException e) {
                ExceptionHandler.getInstance().handle(e);
            }
            catch (SQLException e) {
                ExceptionHandler.getInstance().handle(e);
            }
        }
        else {
            // Objects that are not URLs, including path strings, follow the base-class behaviour.
            dm = super.newData(model);
        }

        return dm;

    }

    @Override
    public DataModel openData(Object model) throws DataModelException {
        // Mirrors newData, but the prepared document is handed to the base openData. The same null
        // result follows load failures.
        DataModel dm = null;

        if (model instanceof URL) {
            try {
                URL url = (URL) model;
                DataSource dataSource = DataSourceFactory.getDataSource(url, new TreeMapFilter());
                TableModel tableModel = dataSource.load(null);
                final DefaultCalculatedMTreeMapModel m = new DefaultCalculatedMTreeMapModel(dataSource, tableModel, null);
                // The same path decoding as in newData applies: "%20" becomes a space and "+" is
                // preserved.
                dm = new FileDocument(getFileFormat(), new File(URLDecoder.decode(url.getFile().replace("+", "%2B")))) {
                    public void openData() {
                    }

                    public Object getData() {
                        return m;
                    }
                };

                try {
                    super.openData(dm);
                }
                catch (DataModelException e) {
                    ExceptionHandler.getInstance().handle(e);
                }
            }
            catch (IOException e) {
                ExceptionHandler.getInstance().handle(e);
            }
            catch (SQLException e) {
                ExceptionHandler.getInstance().handle(e);
            }
        }
        else {
            dm = super.openData(model);
        }

        return dm;
    }

    /**
     * Four paths exist. With pendingArgs {"a.csv"} and non-null file settings, the base runs with
     * null, then "a.csv" is opened and the settings are loaded into its model. Without file
     * settings, the arguments go straight to the base run. When pendingArgs is non-null, the args
     * parameter is ignored.
     */
    @Override
    public synchronized void run(String[] args) {
        // run and open share this object's lock, so an open call made while run is working waits.
        // It then sees started and opens directly.
        started = true;
        if (pendingArgs != null) {
            if (getApp().getFileSettings() != null) {
                // The base run receives null so it does not open the arguments itself. The first
                // argument is opened here instead so the file settings can be applied afterwards.
                super.run(null);
                if (pendingArgs.length > 0) {
                    try {
                        // The casts hold only when super.openData returns a FileDocument whose data is a
                        // DefaultCalculatedMTreeMapModel; otherwise a ClassCastException follows.
                        FileDocument doc = (FileDocument) openData(pendingArgs[0]);
                        // Polls every 50 ms until the document holds data. An interrupt is printed
                        // and polling continues.
                        while (doc.getData() == null) {
                            try {
                                Thread.sleep(50);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        DefaultCalculatedMTreeMapModel treeMapModel = (DefaultCalculatedMTreeMapModel) doc.getData();
                        // Applies the application's file settings to the freshly loaded model.
                        treeMapModel.load(getApp().getFileSettings());
                    }
                    catch (DataModelException e) {
                        e.printStackTrace();
                    }
                }

            }
            else {
                super.run(pendingArgs);
            }
        }
        else {
            if (getApp().getFileSettings() != null) {
                super.run(null);
                // Same as the pending case, but using run's own arguments. Only the first argument
                // is opened.
                if (args != null && args.length > 0) {
                    try {
                        FileDocument doc = (FileDocument) openData(args[0]);
                        while (doc.getData() == null) {
                            try {
                                Thread.sleep(50);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        DefaultCalculatedMTreeMapModel treeMapModel = (DefaultCalculatedMTreeMapModel) doc.getData();
                        treeMapModel.load(getApp().getFileSettings());
                    }
                    catch (DataModelException e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                super.run(args);
            }
        }
    }

    /**
     * Before run starts, the argument replaces any earlier pending ones instead of adding to them.
     * After that, it is opened immediately.
     */
    public synchronized void open(String arg) throws DataModelException {
        if (started) {
            openData(arg);
        }
        else {
            setArgs(new String[]{arg});
        }
    }

    public synchronized void setArgs(String[] args) {
        this.pendingArgs = args;
    }

    public TreeMap getApp() {
        return treeMap;
    }

    /**
     * Waits in three stages, each polling every 50 ms where it loops: a focused view, then its
     * treemap model, then the treemap view's own waitUntilReady. It assumes the focused view is a
     * TreeMapDataView.
     */
    public void waitUntilReady() {
        while (getFocusedView() == null) {
            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        final TreeMapDataView rootPane = (TreeMapDataView) getFocusedView();
        while (rootPane.getTreeMapModel() == null) {
            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        rootPane.getTreeMapModel();

        rootPane.getTreeMapView().waitUntilReady();
    }
}
