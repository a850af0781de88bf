/*
 * Builds the treemap application's Swing actions, wires them to an optional root pane, frame and
 * data view, and hands them out through getters. The constructor creates the actions in one pass:
 * locale, toggle and print actions in every case; file, export and update actions only when the
 * matching frame or view exists. It also starts a background thread for a silent update check.
 * setTreeMapModel pushes one loaded model into every model-aware action. The static helpers apply
 * a localized label, accelerator and icon to an ActionMap entry and re-apply them on each locale
 * change. Two inner chooser managers pre-fill a file name from the view's current data model.
 */
package com.daltevex.application.treemap.v3.action;

import com.jidesoft.application.file.FileDocument;
import com.jidesoft.application.DataModel;
import com.daltevex.application.ApplicationModel;
import com.daltevex.application.treemap.v3.action.export.ExportDataAction;
import com.daltevex.application.treemap.v3.action.export.ExportGraphicsAction;
import com.daltevex.application.treemap.v3.action.export.TreeMapComponentCustomizer;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.view.TreeMapDataView;
import com.daltevex.resources.LocaleChangeEvent;
import com.daltevex.properties2.Properties2;
import com.daltevex.resources.ResourcesListener;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.treemap.Aggregation;
import com.daltevex.treemap.Algorithm;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.DepthFactory;
import com.daltevex.treemap.Labeling;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.Nesting;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.Ordering;
import com.daltevex.treemap.OrderingFactory;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.Scale;
import com.daltevex.treemap.ScaleFactory;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapSettings;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.treemap.v3.settings.algorithm.MAlgorithmFactory;
import com.daltevex.treemap.v3.view.DefaultMTreeMapView;
import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.fileformat.ColormapSettingsFilter;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.fileformat.TreeMapFilter;
import com.daltevex.util.fileformat.TreeMapSettingsFilter;
import com.daltevex.util.help.HelpAction;
import com.daltevex.util.license.RegisterAction;
import com.daltevex.util.rendering.AntialiasingAction;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.swing.FileChooserManager;
import com.daltevex.util.swing.ModelFrame;
import com.daltevex.util.swing.action.AboutAction;
import com.daltevex.util.swing.action.ExitAction;
import com.daltevex.util.swing.action.LocaleAction;
import com.daltevex.util.swing.print.ComponentHook;
import com.daltevex.util.swing.print.CopyAction;
import com.daltevex.util.update.NoUpdateAction;
import com.daltevex.util.update.UpToDateAction;
import com.daltevex.util.update.UpdateAction;
import com.daltevex.util.update.UpdateFoundAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

/**
 * Builds every Swing action of the treemap application once. Which actions are null depends on
 * whether a root pane, data view and frame were given and whether expert mode is on, so callers
 * must check getters for null.
 */
public class TreeMapActionsModel {

    /**
     * Each of these is final and assigned exactly once in the constructor, several of them to null
     * depending on which of rootPane, treeMapView and frame were passed.
     */
    private final AboutAction aboutAction;
    private final AntialiasingAction antialiasingToggleAction;
    private final CopyAction copyAction;
    private final ExitAction exitAction;
    private final OpenFileAction openAction;
    private final ReloadAction reloadAction;
    private final SaveAction saveAction;
    private final SaveAsAction saveAsAction;
    private final ExportGraphicsAction exportGraphicsAction;
    private final ExportDataAction exportDataAction;
    /**
     * Both receive openAction, so they are null whenever frame is null, and they hold a null open
     * action when a frame but no root pane was given.
     */
    private final com.daltevex.application.treemap.action.OpenDirectoryAction openDirectoryAction;
    private final com.daltevex.application.treemap.action.OpenDatabaseAction openDatabaseAction;
    private final ExportSettingsAction exportSettingsAction;
    private final ImportSettingsAction importSettingsAction;

    /**
     * Seven locale actions in a fixed order. The order decides which action wins when two report
     * the same ISO code, and the constructor marks one of them selected.
     */
    private final LocaleAction[] languageActions;

    /**
     * Unlike its neighbours this field is not final, but it is assigned only in the constructor
     * and never to null, so getHelpAction does not return null.
     */
    private Action helpAction;
    private final RegisterAction registerAction;
    private final CushionToggleAction cushionToggleAction;
    private final ShowLogoToggleAction showLogoToggleAction;


    /**
     * Decides which algorithms are offered, whether paste exists, and is passed to the settings
     * chooser and to both export actions.
     */
    private final boolean expertMode;

    /**
     * Entry i of each array wraps entry i of the matching factory list. The arrays are never null,
     * but one is empty when its factory list is empty.
     */
    private final AlgorithmToggleAction[] algorithmActions;
    private final AggregationToggleAction[] aggregationActions;
    private final NestingToggleAction[] nestingActions;
    private final LabelingToggleAction[] labelingActions;
    private final ScaleToggleAction[] scaleActions;
    private final OrderingToggleAction[] orderingActions;
    private final DepthToggleAction[] depthActions;
    private final RenderingToggleAction[] renderingActions;

    /**
     * Not final because they are assigned inside a try block that may end early. Both stay null
     * when there is no frame, and either may stay null when update classes fail to load.
     */
    private UpdateAction checkForUpdateAction;
    private UpdateAction silentCheckForUpdateAction;

    private final EditVariablesAction editVariablesAction;
    /**
     * The three print actions take only the resources provider, so they exist in every
     * configuration.
     */
    private final PrintAction printAction;
    private final com.daltevex.util.swing.print.PrintAction printTreeMapAction;
    private final PrintTreeTableAction printTreeTableAction;
    private final PasteAction pasteAction;

    /**
     * Null when no data view was given; otherwise it offers only the colormap format.
     */
    private final FileChooserManager colorMapChooserFactory;


    /**
     * Construction order matters only where one action is passed to another: openAction before
     * directory and database opening, saveAction before save-as, the update actions before the
     * background check.
     */
    public TreeMapActionsModel(final String applicationName, final TreeMapDataView treeMapView, final ModelFrame frame, final JRootPane rootPane, final ApplicationModel applicationModel, ExitAction exitAction, final RegisterAction registerAction, final ResourcesProvider resourcesProvider, final RenderingHintsTarget renderingTarget, final boolean isExpertMode) {
        // Only isExpertMode() reads this field; the code below uses the parameter directly.
        expertMode = isExpertMode;

        // For a JRootPane, getRootPane returns the pane itself. The about action therefore gets
        // the passed pane, or null when none was passed.
        aboutAction = new AboutAction(resourcesProvider, "about.jpg", applicationModel, rootPane != null ? rootPane.getRootPane() : null);
        // The properties model is passed to most actions below and supplies their labels.
        Properties2 propertiesModel = resourcesProvider.getPropertiesModel();
        antialiasingToggleAction = new AntialiasingAction(renderingTarget, propertiesModel);
        // Antialiasing starts enabled.
        antialiasingToggleAction.setAntialiasing(true);

        // The hook lets the copy action swap the component it snapshots: configure may return a
        // different component to render, and restore undoes changes made to the live one.
        copyAction = new CopyAction(propertiesModel, "action.copygraphics.label", new ComponentHook() {
            // Shared by configure and restore. It stays null until configure has taken the
            // live-view branch, so restore changes nothing for components whose mode was never
            // captured.
            private TreeMapView.Progressive savedProgressive = null;
            @Override
            public Component configure(Component snapshot) {
                // Components that are not treemap views pass through unchanged, and restore leaves
                // them alone too.
                if (snapshot instanceof TreeMapView) {
                    TreeMapView treeMapView = (TreeMapView) snapshot;
                    TreeMapModel model = treeMapView.getModel();
                    TreeMapSettings settings = model.getSettings();
                    // With a fixed dimension the image is drawn at the settings size, not the
                    // on-screen size, so a separate off-screen view is built and the visible view
                    // is not modified. For example, settings fixed at 800x600 give an 800x600 copy
                    // even while the window shows 400x300.
                    if (settings.getDimensionFixed()) {
                        TreeMapView view = new DefaultMTreeMapView();
                        // Copies the live view's rendering hints so the off-screen copy matches
                        // its antialiasing and other hint settings.
                        view.setRenderingHints(((TreeMapView) snapshot).getRenderingHints());
                        view.setSize(settings.getDimension());
                        view.setModel(model);
                        return view;
                    }
                    else {
                        // The live view is captured with progressive rendering turned off. Its
                        // previous mode is kept in savedProgressive so restore can put it back.
                        savedProgressive = treeMapView.getProgressive();
                        treeMapView.setProgressive(TreeMapView.Progressive.Disabled);
                    }
                }
                return snapshot;
            }

            @Override
            public void restore(Component snapshot) {
                if (snapshot instanceof TreeMapView) {
                    TreeMapView treeMapView = (TreeMapView) snapshot;
                    if (savedProgressive != null) {
                        treeMapView.setProgressive(savedProgressive);
                    }
                }
            }
        });
        // Stored as passed, so getExitAction returns null if the caller passed null.
        this.exitAction = exitAction;

        // openAction exists only with a root pane. reloadAction always exists and gets a null
        // content pane when there is no root pane.
        if (rootPane != null) {
            // Receives this object while it is still being constructed. Fields assigned further
            // down, such as the export and toggle actions, are still null at that moment.
            openAction = new OpenFileAction(applicationName, frame, rootPane.getContentPane(), this, renderingTarget, resourcesProvider);
            reloadAction = new ReloadAction(rootPane.getContentPane(), propertiesModel, resourcesProvider);
        }
        else {
            openAction = null;
            reloadAction = new ReloadAction(null, propertiesModel, resourcesProvider);
        }

        // All settings, colormap and export actions need a data view. Without one they stay null,
        // which is why setTreeMapModel null-checks the settings actions.
        if (treeMapView != null) {
            // The same manager instance serves both settings export and import.
            final FileChooserManager settingsChooserFactory = new SettingsFileChooserFactory(treeMapView, isExpertMode);
            // Only stored here and exposed through getColorMapChooserFactory; no action built in
            // this class uses it.
            colorMapChooserFactory = new ColorMapFileChooserFactory(treeMapView);
            // Each export action gets its own customizer instance rather than a shared one.
            exportGraphicsAction = new ExportGraphicsAction(treeMapView, propertiesModel, resourcesProvider, new TreeMapComponentCustomizer(), isExpertMode);
            exportDataAction = new ExportDataAction(treeMapView, propertiesModel, resourcesProvider, new TreeMapComponentCustomizer(), isExpertMode);
            exportSettingsAction = new ExportSettingsAction(treeMapView, settingsChooserFactory, applicationModel, resourcesProvider);
            importSettingsAction = new ImportSettingsAction(treeMapView, settingsChooserFactory, resourcesProvider);
        }
        else {
            colorMapChooserFactory = null;
            exportGraphicsAction = null;
            exportDataAction = null;
            exportSettingsAction = null;
            importSettingsAction = null;
        }

        // Directory, database, save and save-as actions need a frame. Directory and database
        // opening receive openAction, which is null when no root pane was given. Save-as is given
        // the save action.
        if (frame != null) {
            // Like openAction, both receive this half-built object, so fields assigned later in
            // the constructor are still null at this point.
            openDirectoryAction = new com.daltevex.application.treemap.action.OpenDirectoryAction(openAction, frame, frame.getContentPane(), this, renderingTarget, resourcesProvider);
            openDatabaseAction = new com.daltevex.application.treemap.action.OpenDatabaseAction(openAction, frame, frame.getContentPane(), this, renderingTarget, resourcesProvider);
            saveAction = new SaveAction(frame, applicationModel, propertiesModel, resourcesProvider);
            saveAsAction = new SaveAsAction(frame, saveAction, propertiesModel, resourcesProvider);
        }
        else {
            openDirectoryAction = null;
            openDatabaseAction = null;
            saveAction = null;
            saveAsAction = null;
        }

        // Paste is created only in expert mode and is null otherwise.
        if (isExpertMode) {
            pasteAction = new PasteAction();
        }
        else {
            pasteAction = null;
        }

        // Created regardless of frame, view or mode; its label key is resolved through the
        // properties model.
        helpAction = new HelpAction("http://www.vendor.example/public/products/treemap/documentation/", "action.help.label", propertiesModel);
        this.registerAction = new RegisterAction(applicationModel);
        // setFrame is called even when frame is null. Frame and resources are set after
        // construction rather than passed in.
        this.registerAction.setFrame(frame);
        this.registerAction.setApplication(resourcesProvider);

        final LocaleAction germanAction = new LocaleAction("Deutsch", Locale.GERMAN, resourcesProvider, propertiesModel);
        final LocaleAction englishAction = new LocaleAction("English", Locale.ENGLISH, resourcesProvider, propertiesModel);
        final LocaleAction frenchAction = new LocaleAction("Français", Locale.FRENCH, resourcesProvider, propertiesModel);
        // Spanish and Brazilian Portuguese use explicit language-country locales because Locale
        // defines no constants for them.
        final LocaleAction spanishAction = new LocaleAction("Español", new Locale("es", "ES"), resourcesProvider, propertiesModel);
        final LocaleAction simplifiedChineseAction = new LocaleAction("Chinese (Simplified)", Locale.SIMPLIFIED_CHINESE, resourcesProvider, propertiesModel);
        final LocaleAction traditionalChineseAction = new LocaleAction("Chinese (Traditional)", Locale.TRADITIONAL_CHINESE, resourcesProvider, propertiesModel);
        final LocaleAction portugueseAction = new LocaleAction("Portuguese (Brazil)", new Locale("pt", "BR"), resourcesProvider, propertiesModel);
        languageActions = new LocaleAction[] {
                germanAction,
                englishAction,
                frenchAction,
                spanishAction,
                simplifiedChineseAction,
                traditionalChineseAction,
                portugueseAction
        }   ;
        // Only the language part of the current locale is compared with each action's ISO code.
        // The first match in array order wins, so if two actions report the same code, the earlier
        // one is selected. With no match, for example an Italian locale, English stays selected.
        final String language = resourcesProvider.getLocale().getLanguage();
        LocaleAction selected = englishAction;
        for (int i = 0; i < languageActions.length; i++) {
            LocaleAction languageAction = languageActions[i];
            // Worked case: for a zh_TW locale getLanguage() gives "zh", the same as for
            // Locale.SIMPLIFIED_CHINESE. So if both Chinese actions report "zh", the simplified
            // one is picked. A null ISO code simply never matches.
            if (language.equals(languageAction.getIsoCode())) {
                selected = languageAction;
                break;
            }
        }
        // Only the chosen action is marked selected here; the others are left as they were
        // created.
        selected.setSelected(true);

        // One toggle per factory entry, with array index i matching list index i, so menus keep
        // the factory order. The algorithm list depends on expert mode. Each factory list is read
        // again on every iteration and must return the same list each time.
        algorithmActions = new AlgorithmToggleAction[MAlgorithmFactory.getInstance(isExpertMode, false).getAlgorithms().size()];
        for (int i = 0; i < algorithmActions.length; i++) {
            // getInstance gets the same arguments for the size and for every element, so the array
            // and the list line up. The cast requires every entry to be an Algorithm, or
            // construction fails with a ClassCastException.
            algorithmActions[i] = new AlgorithmToggleAction((Algorithm) MAlgorithmFactory.getInstance(isExpertMode, false).getAlgorithms().get(i));
        }

        // Unlike algorithms, the aggregation, nesting, labeling, scale, ordering, depth and
        // rendering lists do not depend on expert mode.
        aggregationActions = new AggregationToggleAction[MAggregationFactory.getInstance().getAggregations().size()];
        for (int i = 0; i < aggregationActions.length; i++) {
            aggregationActions[i] = new AggregationToggleAction((Aggregation) MAggregationFactory.getInstance().getAggregations().get(i));
        }

        nestingActions = new NestingToggleAction[NestingFactory.getInstance().getNestings().size()];
        for (int i = 0; i < nestingActions.length; i++) {
            nestingActions[i] = new NestingToggleAction((Nesting) NestingFactory.getInstance().getNestings().get(i));
        }

        labelingActions = new LabelingToggleAction[LabelingFactory.getInstance().getLabelings().size()];
        for (int i = 0; i < labelingActions.length; i++) {
            labelingActions[i] = new LabelingToggleAction((Labeling) LabelingFactory.getInstance().getLabelings().get(i));
        }

        scaleActions = new ScaleToggleAction[ScaleFactory.getInstance().getScales().size()];
        for (int i = 0; i < scaleActions.length; i++) {
            scaleActions[i] = new ScaleToggleAction((Scale) ScaleFactory.getInstance().getScales().get(i));
        }

        orderingActions = new OrderingToggleAction[OrderingFactory.getInstance().getOrderings().size()];
        for (int i = 0; i < orderingActions.length; i++) {
            orderingActions[i] = new OrderingToggleAction((Ordering) OrderingFactory.getInstance().getOrderings().get(i));
        }

        depthActions = new DepthToggleAction[DepthFactory.getInstance().getDepths().size()];
        for (int i = 0; i < depthActions.length; i++) {
            // A factory with three depths yields three toggles at indices 0 to 2, in list order.
            depthActions[i] = new DepthToggleAction((Depth) DepthFactory.getInstance().getDepths().get(i));
        }

        renderingActions = new RenderingToggleAction[RenderingFactory.getInstance().getRenderings().size()];
        for (int i = 0; i < renderingActions.length; i++) {
            // getRenderingActions is package-private, but setTreeMapModel still reaches these
            // toggles through it.
            renderingActions[i] = new RenderingToggleAction((Rendering) RenderingFactory.getInstance().getRenderings().get(i));
        }

        // Cushion and logo toggles depend only on the properties model, so they exist in every
        // configuration.
        cushionToggleAction = new CushionToggleAction(propertiesModel);
        showLogoToggleAction = new ShowLogoToggleAction(propertiesModel);

        // Update actions exist only with a frame. A NoClassDefFoundError leaves whichever of the
        // two actions was not yet assigned as null, so both getters may return null. The silent
        // check wraps the same UpdateFoundAction inside a NoUpdateAction.
        if (frame != null) {
            try {
                // The non-silent check passes false as its third argument and has both outcomes
                // set: an update found goes to updateAction, and no update goes to UpToDateAction
                // on the frame.
                checkForUpdateAction = new UpdateAction("http://updates.example/installers/updates.xml", applicationModel.getVersionModel(), false, propertiesModel);
                UpdateFoundAction updateAction = new UpdateFoundAction("699");
                checkForUpdateAction.setUpdateAction(updateAction);
                checkForUpdateAction.setNoUpdateAction(new UpToDateAction(frame));
                // The silent check passes true and sets only an update-found action, which wraps
                // the same UpdateFoundAction. Nothing is set here for the no-update case.
                silentCheckForUpdateAction = new UpdateAction("http://updates.example/installers/updates.xml", applicationModel.getVersionModel(), true, propertiesModel);
                silentCheckForUpdateAction.setUpdateAction(new NoUpdateAction(frame, applicationModel, updateAction));
            } catch (NoClassDefFoundError e) {
                // ignore
            }

            // silently check for updates on a background thread
            if (frame != null) {
                // The thread reads only silentCheckForUpdateAction, which has already been
                // assigned or left null when start is called. The fields assigned after this block
                // are not touched by it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Every Throwable is swallowed, so a failed silent check never reaches the
                        // user. It runs off the calling thread so construction does not wait on
                        // the network. The getter is re-read because the action stays null when
                        // its classes could not be loaded.
                        try {
                            if (getSilentCheckForUpdateAction() != null) {
                                // The event has this Runnable as its source, id 0 and no command
                                // string.
                                getSilentCheckForUpdateAction().actionPerformed(new ActionEvent(this, 0, null));
                            }
                        }
                        catch (NoClassDefFoundError noClassDefFoundError) {
                        }
                        catch (RuntimeException e) {
                        }
                        catch (Error error) {
                        }
                        catch (Exception e) {
                        }
                        catch (Throwable t) {
                            // ignore
                        }
                    }
                }).start();
            }
        }
        else {
            // silentCheckForUpdateAction is left at its default null here as well.
            checkForUpdateAction = null;
        }

        // Takes only the properties model, so it exists without a frame or view and
        // setTreeMapModel can call it directly.
        editVariablesAction = new EditVariablesAction(propertiesModel);

        printAction = new PrintAction(resourcesProvider);
        printTreeMapAction = new com.daltevex.util.swing.print.PrintAction(resourcesProvider, "action.print.label");
        printTreeTableAction = new PrintTreeTableAction(resourcesProvider);
    }

    /**
     * The listener re-applies labels on every locale change. The direct call applies the current
     * locale right away instead of waiting for the first change.
     */
    public static void configureActions(final ActionMap map, final ResourcesProvider resourcesProvider) {
        // Each call registers one more listener. Calling this twice for the same map relabels that
        // map twice per locale change, and the listener keeps both arguments reachable for as long
        // as the provider holds it.
        resourcesProvider.addResourcesListener(new ResourcesListener () {
            public void resourcesLocaleChanged(LocaleChangeEvent event) {
                updateActions(map, resourcesProvider);
            }
        });
        updateActions(map, resourcesProvider);
    }

    /**
     * Only the "export" entry is configured: its label, a Ctrl+C accelerator and the Export16.gif
     * icon. The map must contain "export", because configureAction writes into the action without
     * a null check.
     */
    public static void updateActions(final ActionMap map, final ResourcesProvider resourcesProvider) {
        // The label is looked up again on each call, so after a locale change the text follows the
        // new properties. If getUrl returns null, configureAction leaves the current icon in
        // place.
        configureAction("action.exportgraphics.label", map.get("export"), resourcesProvider.getPropertiesModel(), KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), resourcesProvider.getUrl("Export16.gif"));
    }


    public AboutAction getAboutAction() {
        return aboutAction;
    }

    public AntialiasingAction getAntialiasingToggleAction() {
        return antialiasingToggleAction;
    }

    public CopyAction getCopyAction() {
        return copyAction;
    }

    public ExitAction getExitAction() {
        return exitAction;
    }

    /**
     * Null when the constructor got no root pane.
     */
    public OpenFileAction getOpenAction() {
        return openAction;
    }

    /**
     * Null without a frame, as are getSaveAsAction, getOpenDirectoryAction and
     * getOpenDatabaseAction.
     */
    public SaveAction getSaveAction() {
        return saveAction;
    }

    public SaveAsAction getSaveAsAction() {
        return saveAsAction;
    }

    /**
     * Null without a data view, as are getExportDataAction, getExportSettingsAction,
     * getImportSettingsAction and getColorMapChooserFactory.
     */
    public ExportGraphicsAction getExportGraphicsAction() {
        return exportGraphicsAction;
    }

    public ExportDataAction getExportDataAction() {
        return exportDataAction;
    }

    public com.daltevex.application.treemap.action.OpenDirectoryAction getOpenDirectoryAction() {
        return openDirectoryAction;
    }

    public com.daltevex.application.treemap.action.OpenDatabaseAction getOpenDatabaseAction() {
        return openDatabaseAction;
    }

    /**
     * Never null: both constructor branches create a reload action, with or without a content
     * pane.
     */
    public ReloadAction getReloadAction() {
        return reloadAction;
    }

    public ExportSettingsAction getExportSettingsAction() {
        return exportSettingsAction;
    }

    public ImportSettingsAction getImportSettingsAction() {
        return importSettingsAction;
    }

    /**
     * Returns the internal array itself, not a copy, so a caller writing into it changes what this
     * object holds. The same holds for the toggle-array getters below.
     */
    public LocaleAction[] getLanguageActions() {
        return languageActions;
    }

    public Action getHelpAction() {
        return helpAction;
    }

    public RegisterAction getRegisterAction() {
        return registerAction;
    }

    public AlgorithmToggleAction[] getAlgorithmActions() {
        return algorithmActions;
    }

    public AggregationToggleAction[] getAggregationActions() {
        return aggregationActions;
    }

    public NestingToggleAction[] getNestingActions() {
        return nestingActions;
    }

    public LabelingToggleAction[] getLabelingActions() {
        return labelingActions;
    }

    public ScaleToggleAction[] getScaleActions() {
        return scaleActions;
    }

    public OrderingToggleAction[] getOrderingActions() {
        return orderingActions;
    }

    public DepthToggleAction[] getDepthActions() {
        return depthActions;
    }

    /**
     * Package-private, and read by setTreeMapModel.
     */
    RenderingToggleAction[] getRenderingActions() {
        return renderingActions;
    }

    /**
     * Null without a frame, or when the update classes could not be loaded.
     */
    public UpdateAction getCheckForUpdateAction() {
        return checkForUpdateAction;
    }

    /**
     * Package-private; read by the background update thread started in the constructor.
     */
    UpdateAction getSilentCheckForUpdateAction() {
        return silentCheckForUpdateAction;
    }

    public CushionToggleAction getCushionToggleAction() {
        return cushionToggleAction;
    }

    public ShowLogoToggleAction getShowLogoToggleAction() {
        return showLogoToggleAction;
    }

    public boolean isExpertMode() {
        return expertMode;
    }

    /**
     * Pushes one model into every toggle and every model-aware action. Toggle arrays are never
     * null and may be empty. The null checks cover actions that depend on a frame or data view.
     * editVariablesAction always exists.
     */
    public void setTreeMapModel (CalculatedMTreeMapModel model) {
        // Every toggle of every kind gets the same model object. Nothing here checks it, so a null
        // model is passed through unchanged to each action.
        AlgorithmToggleAction[] algorithmActions = getAlgorithmActions();
        for (AlgorithmToggleAction algorithmAction : algorithmActions) {
            algorithmAction.setModel(model);
        }

        AggregationToggleAction[] aggregationActions = getAggregationActions();
        for (AggregationToggleAction aggregationAction : aggregationActions) {
            aggregationAction.setModel(model);
        }

        NestingToggleAction[] nestingActions = getNestingActions();
        for (NestingToggleAction nestingAction : nestingActions) {
            nestingAction.setModel(model);
        }

        LabelingToggleAction[] labelingActions = getLabelingActions();
        for (LabelingToggleAction labelingAction : labelingActions) {
            labelingAction.setModel(model);
        }

        ScaleToggleAction[] scaleActions = getScaleActions();
        for (ScaleToggleAction scaleAction : scaleActions) {
            scaleAction.setModel(model);
        }

        OrderingToggleAction[] orderingActions = getOrderingActions();
        for (OrderingToggleAction orderingAction : orderingActions) {
            orderingAction.setModel(model);
        }

        DepthToggleAction[] depthActions = getDepthActions();
        for (DepthToggleAction depthAction : depthActions) {
            depthAction.setModel(model);
        }

        RenderingToggleAction[] renderingActions = getRenderingActions();
        for (RenderingToggleAction renderingAction : renderingActions) {
            renderingAction.setModel(model);
        }

        if (reloadAction != null) {
            reloadAction.setTreeMapModel(model);
        }

        // Save and save-as are created together, only when a frame exists.
        if (saveAction != null) {
            saveAction.setTreeMapModel(model);
        }

        if (saveAsAction != null) {
            saveAsAction.setTreeMapModel(model);
        }

        // Settings export and import are created together, only when a data view exists.
        if (exportSettingsAction != null) {
            exportSettingsAction.setTreeMapModel(model);
        }

        if (importSettingsAction != null) {
            importSettingsAction.setTreeMapModel(model);
        }

        editVariablesAction.setTreeMapModel(model);
    }

    public EditVariablesAction getEditVariablesAction() {
        return editVariablesAction;
    }

    public PrintAction getPrintAction() {
        return printAction;
    }

    public com.daltevex.util.swing.print.PrintAction getPrintTreeMapAction() {
        return printTreeMapAction;
    }

    public PrintTreeTableAction getPrintTreeTableAction() {
        return printTreeTableAction;
    }

    public FileChooserManager getColorMapChooserFactory() {
        return colorMapChooserFactory;
    }

    /**
     * Each value is applied only when present. A missing label, keystroke or icon leaves the
     * action's current value in place. The action must be non-null whenever any value is applied.
     */
    public static void configureAction(final String label, final Action action, final Properties2 propertiesProvider, final KeyStroke keyStroke, final URL icon) {
        // With a null properties model the label step is skipped, but the keystroke and icon are
        // still applied.
        if (propertiesProvider != null)  {
            // Cast to String, so a non-string value under this key throws ClassCastException. A
            // missing key yields null and keeps the current name.
            final String name = (String) propertiesProvider.getValue(label);
            if (name != null) {
                action.putValue(Action.NAME, name);
            }
        }
        if (keyStroke != null) {
            action.putValue(Action.ACCELERATOR_KEY, keyStroke);
        }
        if (icon != null) {
            // A new ImageIcon is built on every call, so each locale change replaces the icon
            // object even when the URL is the same.
            action.putValue(Action.SMALL_ICON, new ImageIcon(icon));
        }
    }

    /**
     * Static filters, shared by every instance and every chooser built here.
     */
    static TreeMapSettingsFilter settingsFileFilter = new TreeMapSettingsFilter();
    /**
     * Offered as a second settings format beside the primary filter, but never set as the default.
     */
    static TreeMapFilter secondarySettingsFileFilter = new TreeMapFilter();

    /**
     * Added only to the colormap chooser, where it is both the single choice and the default.
     */
    static ColormapSettingsFilter colorMapFileFilter = new ColormapSettingsFilter();

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing actions model.
     * The constructor builds one instance only when a data view exists.
     */
    private class SettingsFileChooserFactory extends FileChooserManager {
        private final TreeMapDataView treeMapView;
        private final boolean extraFilters;

        /**
         * extraFilters receives the constructor's isExpertMode value.
         */
        public SettingsFileChooserFactory(final TreeMapDataView treeMapView, final boolean extraFilters) {
            super();
            this.treeMapView = treeMapView;
            this.extraFilters = extraFilters;
        }

        @Override
        public JFileChooser getFileChooser() {
            // If the chooser already holds a selection it is returned untouched, so a name the
            // user picked earlier is not overwritten.
            final JFileChooser fileChooser = super.getFileChooser();

            if (fileChooser.getSelectedFile() == null) {
                File file = null;

                // The name is taken from the data model current at the moment the chooser is
                // requested, not from the one present at construction.
                DataModel dataModel = treeMapView.getDataModel();
                if (dataModel != null) {
                    if (dataModel instanceof FileDocument) {
                        file = ((FileDocument) dataModel).getFile();
                    }

                    // Falls back to the model's name as a relative path. For example, a model
                    // without a file and named sales becomes File("sales").
                    if (file == null) {
                        file = new File(dataModel.getName());
                    }
                }

                // The extension follows the chooser's current filter. With the default set in
                // createFileChooser, File("sales") is passed to withExtension with the settings
                // filter's default extension. With no data model, file is still null when it
                // reaches withExtension and setSelectedFile.
                final FileFilter fileFilter = fileChooser.getFileFilter();
                if (fileFilter instanceof FormatFileFilter) {
                    file = FileNameUtil.withExtension(file, ((FormatFileFilter) fileFilter).getDefaultExtension());
                }
                fileChooser.setSelectedFile(file);
            }

            return fileChooser;
        }

        @Override
        protected JFileChooser createFileChooser() {
            final JFileChooser fileChooser = super.createFileChooser();
            // Single selection, files only, and no all-files filter, so the user must pick one of
            // the two settings formats.
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setAcceptAllFileFilterUsed(false);

            // The same static filter objects are added to every chooser this class builds.
            fileChooser.addChoosableFileFilter(settingsFileFilter);
            fileChooser.addChoosableFileFilter(secondarySettingsFileFilter);
            if (extraFilters) {

            }

            // Makes the primary settings format the default. getFileChooser takes its extension
            // from this filter.
            fileChooser.setFileFilter(settingsFileFilter);
            return fileChooser;
        }
    }

    /**
     * Same pre-fill logic as SettingsFileChooserFactory, with its own filter setup; built only
     * when a data view exists.
     */
    private class ColorMapFileChooserFactory extends FileChooserManager {
        private final TreeMapDataView treeMapView;

        public ColorMapFileChooserFactory(final TreeMapDataView treeMapView) {
            super();
            this.treeMapView = treeMapView;
        }

        @Override
        public JFileChooser getFileChooser() {
            final JFileChooser fileChooser = super.getFileChooser();

            // Same pre-fill rule: the data model's file, or else its name, with the colormap
            // filter's default extension, applied only while nothing is selected.
            if (fileChooser.getSelectedFile() == null) {
                File file = null;

                DataModel dataModel = treeMapView.getDataModel();
                if (dataModel != null) {
                    if (dataModel instanceof FileDocument) {
                        file = ((FileDocument) dataModel).getFile();
                    }

                    if (file == null) {
                        file = new File(dataModel.getName());
                    }
                }

                final FileFilter fileFilter = fileChooser.getFileFilter();
                if (fileFilter instanceof FormatFileFilter) {
                    file = FileNameUtil.withExtension(file, ((FormatFileFilter) fileFilter).getDefaultExtension());
                }
                fileChooser.setSelectedFile(file);
            }

            return fileChooser;
        }

        @Override
        protected JFileChooser createFileChooser() {
            // Same setup as the settings chooser, but the only format offered, and the default, is
            // the colormap one.
            final JFileChooser fileChooser = super.createFileChooser();
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // Without the all-files filter, the colormap filter is the single choice, so
            // getFileChooser always finds a FormatFileFilter-derived filter if
            // ColormapSettingsFilter is one.
            fileChooser.setAcceptAllFileFilterUsed(false);

            fileChooser.addChoosableFileFilter(colorMapFileFilter);

            fileChooser.setFileFilter(colorMapFileFilter);
            return fileChooser;
        }
    }
}
