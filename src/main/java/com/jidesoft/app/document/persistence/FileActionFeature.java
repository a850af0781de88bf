package com.jidesoft.app.document.persistence;

import com.jidesoft.application.ActionResourcesBinding;

import com.jidesoft.application.ApplicationEvent;
import com.jidesoft.application.ApplicationException;
import com.jidesoft.application.SubstitutionString;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application.PrintSource;
import com.jidesoft.application.Printer;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.framework.PatternVariable;
import com.jidesoft.application.file.FileCacheHandler;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.application.file.FileFormat;
import com.jidesoft.application.file.FileFormatConverter;
import com.jidesoft.application.file.FileFormatFileFilter;
import com.jidesoft.application.file.FileFormatFileView;
import com.jidesoft.application.file.FileFormatRegistry;
import com.jidesoft.application2.DataModelNameFormatter;
import com.jidesoft.application2.AbstractAppPlugin;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationNameVariable;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.application2.DataViewTitleProvider;
import com.jidesoft.application2.DataViewWindowManager;
import com.jidesoft.application2.DefaultWindowTitleFormatter;
import com.jidesoft.application2.FileDialogRequest;
import com.jidesoft.application2.MenuGroupManager;
import com.jidesoft.app.action.NewAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A package of components that provides a file based action menus and toolbars for managing files associated with data
 * models and data views. <p/> The following is a list of actions this feature will add to the application's action map.
 * <p/> <table cellspacing="5" cellpadding="3"> <tr> <td class=columnheader>Id</td>
 * <td class=columnheader>Description</td> </tr> <tr> <td>new</td> <td>Creates a new
 * document for selected file type.</td> </tr> <tr> <td>open</td> <td>Presents an open
 * file dialog and opens a document.</td> </tr> <tr> <td>saveAs</td> <td>Presents save
 * as dialog.</td> </tr> <tr> <td>saveAll</td> <td>Saves all documents.</td> </tr>
 * <tr> <td>revert</td> <td>Reverts the document.</td> </tr> </table>
 */
public class FileActionFeature extends AbstractAppPlugin {

    private FileFormatRegistry dataModelFactory;
    private FileDataViewFactory dataViewFactory;
    DialogHelper chooser;

    private boolean singleFileMode;
    private boolean newEnabled = true;
    private boolean openEnabled = true;

    public FileActionFeature() {
        this(null, null);
    }

    /**
     * Null arguments are replaced by default factories, so both fields are never null after
     * construction.
     */
    public FileActionFeature(FileFormatRegistry dataModelFactory, FileDataViewFactory dataViewFactory) {
        this.dataModelFactory = dataModelFactory;
        if (this.dataModelFactory == null)
            this.dataModelFactory = new FileFormatRegistry();

        this.dataViewFactory = dataViewFactory;
        if (this.dataViewFactory == null)
            this.dataViewFactory = new FileDataViewFactory();
    }

    public static FileActionFeature fromApplication(GUIApplication application2) {
        return (FileActionFeature) application2.getApplicationFeature(FileActionFeature.class);
    }

    @Override
    public void install(GUIApplication application2) {
        final FileActionCustomizer desktopCustomizer = new FileActionCustomizer(this);
        desktopCustomizer.customize(application2);

        ActionResourcesBinding.registerRenderers(ResourceBundleManager.getBundle(FileActionFeature.class, "resources"),
                application2.getApplicationUIManager().getClass());

        // These calls register the default factories with the application, if they are not already
        // there, before any format lookups.
        getDataModelFactory2();
        getDataViewFactory2();
        application2.addPropertyChangeListener(new PropertyListener(this));

        com.jidesoft.converter.ObjectConverterManager.registerConverter(File.class, new FileFormatConverter(), application2.getConverterContext());

        if (!com.jidesoft.utils.SystemInfo.isJdk6Above())
            return;

        // With deferred startup, only a lifecycle listener is added here, and no view listener is
        // attached yet.
        if (application2.getApplicationUIManager().isInitialized() == false) {
            application2.addLifecycleListener(new LifecycleListener(this));
            return;
        }

        if (application2.getApplicationUIManager().isSingleFrame() || application2.getApplicationUIManager().isDocumentHost()) {
            if (application2.getApplicationUIManager().isSingleFrame()) {
                application2.addDataViewListener(new ViewListener(this));
            }
            else {
                application2.addDataViewListener(new ViewListener(this));
            }
        }
    }

    @Override
    public void uninstall(GUIApplication application2) {
    }

    public boolean isOpenEnabled() {
        return openEnabled;
    }

    public DialogHelper getChooser() {
        return chooser;
    }

    /**
     * Counts the local factory's formats, so an empty registry gives 0.
     */
    public int countCreatableFormats() {
        int count = 0;
        for (FileFormat format : dataModelFactory.getFormats()) {
            if (format.isCanCreate()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Per-format new actions already in the map are kept, so reopening adds no duplicates. The
     * open, saveAs, saveAll and revert actions are replaced on every call.
     */
    @Override
    public void applicationOpening(ApplicationEvent event) {
        ActionMap actionMap = getApplication().getActionMap();
        FileFormat[] formats = getFileFormats();
        for (FileFormat format : formats) {
            if (format.isCanCreate()) {
                final String name = NewFileAction.getNewActionKey(format);
                if (actionMap.get(name) == null) {
                    addNewAction(format);
                }
            }
        }

        actionMap.put("open", new OpenFileAction());
        actionMap.put("saveAs", new SaveAsAction());
        actionMap.put("saveAll", new SaveAllAction());
        actionMap.put("revert", new RevertAction());

        // With no registered formats, "new" and "open" are disabled when present.
        if (formats.length == 0) {
            Action action = getApplication().getActionMap().get("new");
            if (action != null)
                getApplication().getActionMap().get("new").setEnabled(false);
            action = getApplication().getActionMap().get("open");
            if (action != null)
                getApplication().getActionMap().get("open").setEnabled(false);
        }
    }

    /**
     * A file that fails to open is skipped silently. When multiple opens are not allowed, the loop
     * stops after the first attempt, even if that attempt failed.
     */
    @Override
    public void applicationOpened(ApplicationEvent event) {
        File[] files = FileFormatRegistry.getFilesFrom(getApplication(), true);

        for (File file : files) {
            try {
                getApplication().openData(file);
            } catch (DataModelException e) {
            }

            //Don't allow a second file to open.
            if (!getApplication().isAllowsMultipleOpens())
                break;
        }
    }

    /**
     * The old chooser's handler is removed before the new one is added. Without an attached
     * application, the handler is not registered at all.
     */
    public void setChooser(DialogHelper chooser) {
        if (this.chooser != null && getApplication() != null)
            getApplication().getApplicationUIManager().getActionRegistry().removeDataModelListener(this.chooser);
        this.chooser = chooser;
        if (getApplication() != null)
            getApplication().getApplicationUIManager().getActionRegistry().addDataModelListener(chooser);

        // The chooser becomes the data model manager only when none is set, or when the current
        // one is exactly a DialogHelper. A manager of a subclass is left in place.
        if (getDataModelFactory2().getDataModelManager() == null
                || getDataModelFactory2().getDataModelManager().getClass() == DialogHelper.class)
            getDataModelFactory2().setDataModelManager(this.chooser);
    }

    /**
     * Only activation events change print state. A view without a print source makes the printer
     * non-printable.
     */
    @Override
    public void dataViewActivated(DataViewEvent event) {
        if (event.isActive()) {
            Printer printer = getApplication().getPrinter();
            if (printer != null) {
                PrintSource source = getApplication().getPrintSource(getApplication().getDataModel(event.getDataView()));
                if (source != null) {
                    printer.setEnabled(source.isPrintable());
                }
                else {
                    printer.setEnabled(false);
                }
            }
        }
    }

    public boolean isNewEnabled() {
        return newEnabled;
    }

    /**
     * Prefers the application's factory of the same class. Otherwise this one is inserted at index
     * 0, so the first call with an application registers it. Before an application exists, the
     * local factory is returned.
     */
    public FileFormatRegistry getDataModelFactory2() {
        // only use application2's factory after it is configured.
        if (getApplication() != null) {
            FileFormatRegistry registry = (FileFormatRegistry) getApplication().getDataModelFactory(dataModelFactory.getClass());
            if (registry != null) {
                return registry;
            }
            else {
                getApplication().addDataModelFactory(0, dataModelFactory);
                return dataModelFactory;
            }
        }
        return dataModelFactory;
    }

    public FileDataViewFactory getDataViewFactory2() {
        // only use application2's factory after it is configured.
        if (getApplication() != null) {
            FileDataViewFactory viewRegistry = (FileDataViewFactory) getApplication().getDataViewFactory(dataViewFactory.getClass());
            if (viewRegistry != null) {
                return viewRegistry;
            }
            else {
                getApplication().addDataViewFactory(0, dataViewFactory);
                return dataViewFactory;
            }
        }
        return dataViewFactory;
    }

    /**
     * Registers a file format. This method registers the file format with this viewer's data model and view factories.
     * <p/> If the file format can be created then a new menu item is also added to the standard new menu. The
     * dataViewClass specifies the DataView class to be used for viewing and editing a file for the format.
     */
    public void registerFormat(FileFormat fileFormat, Class dataViewClass) {
        // Without an application, only the factories are updated. Creatable formats then get their
        // new actions in applicationOpening.
        if (fileFormat == null)
            throw new IllegalArgumentException("The fileFormat arg cannot not be null.");
        if (dataViewClass == null)
            throw new IllegalArgumentException("The dataViewClass arg cannot not be null.");

        getDataModelFactory2().registerFormat(fileFormat);
        getDataViewFactory2().registerFormat(fileFormat, dataViewClass);
        //if there is no application yet we're done.
        if (getApplication() == null)
            return;

        if (fileFormat.isCanCreate()) {
            addNewAction(fileFormat);
        }
    }

    /**
     * The outcome depends on how many creatable formats exist at this point. With the first
     * creatable format the count is 1: the shared "new" action is bound to that format, and the
     * per-format action copies its accelerator. With a second one the count is 2, so only a
     * per-format action is added. Expects "new" to already hold a NewAction.
     */
    protected void addNewAction(FileFormat fileFormat) {
        ActionMap actionMap = getApplication().getActionMap();
        FileFormat[] formats = getFileFormats();
        // add the format to the new groups
        MenuGroupManager newMenu = getApplication().getApplicationUIManager().getMenuManager().getMenuGroup("newMenu");
        if (countCreatableFormats() > 1) {
            NewFileAction action = new NewFileAction(fileFormat);
            actionMap.put(NewFileAction.getNewActionKey(fileFormat), action);
            // Menu items are added only while the application runs. Before that, only the action
            // map is updated.
            if (getApplication().isRunning() && newMenu != null)
                newMenu.getOrAddMenuItems(action);
        }

        if (countCreatableFormats() == 1) {
            NewAction newAction = (NewAction) actionMap.get("new");
            newAction.setData(fileFormat);

            NewFileAction action = new NewFileAction(fileFormat);
            action.putValue(
                    Action.ACCELERATOR_KEY, newAction.getValue(Action.ACCELERATOR_KEY));

            actionMap.put(NewFileAction.getNewActionKey(fileFormat), action);

            if (getApplication().isRunning() && newMenu != null)
                newMenu.getOrAddMenuItems(action);
        }
    }

    /**
     * Unregisters a fileFormat from this viewer. The method removes the file format from the data model and view
     * factories.
     */
    public void unregisterFormat(FileFormat fileFormat) {
        getDataModelFactory2().unregisterFormat(fileFormat);
        getDataViewFactory2().unregisterFormat(fileFormat);

        //If there is no application yet we're done.
        if (getApplication() == null)
            return;

        if (fileFormat.isCanCreate()) {
            removeNewAction(fileFormat);
        }
    }

    /**
     * Only a DefaultWindowTitleFormatter is extended. Each of the three title patterns gets its
     * own variable array. The tab title uses DataModelTitleProvider instead of FileNameResolver.
     */
    void addSubstitutionLocales(DataViewWindowManager dwm) {
        DataViewTitleProvider formatter = dwm.getNameFormatter();
        if (formatter == null)
            return;
        if (!(formatter instanceof DefaultWindowTitleFormatter))
            return;
        DefaultWindowTitleFormatter titleFormatter = (DefaultWindowTitleFormatter) formatter;

        //Install main window title pattern.
        PatternVariable[] seq = new PatternVariable[]{new ApplicationNameVariable(),
                                                                new FileNameResolver("${DATA_MODEL_NAME}", titleFormatter.getDirtyMark())};
        titleFormatter.registerMainFormatter(FileDocument.class, new SubstitutionString(titleFormatter.getMainWindowTitlePattern(), seq));

        //Install data window title pattern
        seq = new PatternVariable[]{new ApplicationNameVariable(),
                                         new FileNameResolver("${DATA_MODEL_NAME}", titleFormatter.getDirtyMark())};
        titleFormatter.registerDataWindowFormatter(FileDocument.class, new SubstitutionString(titleFormatter.getDataWindowTitlePattern(), seq));

        //Install data tab title pattern.
        seq = new PatternVariable[]{new ApplicationNameVariable(),
                                         new DataModelNameFormatter("${DATA_MODEL_NAME}", titleFormatter.getDirtyMark())};
        titleFormatter.registerDataTabFormatter(FileDocument.class, new SubstitutionString(titleFormatter.getDataTabTitlePattern(), seq));
    }

    protected void removeNewAction(FileFormat fileFormat) {
        Action action = getApplication().getActionMap().get(NewFileAction.getNewActionKey(fileFormat));
        if (action == null)
            return;

        getApplication().getActionMap().remove(NewFileAction.getNewActionKey(fileFormat));

        if (getApplication().isRunning() && action != null) {
            MenuGroupManager newMenu = getApplication().getApplicationUIManager().getMenuManager().getMenuGroup("newMenu");
            if (newMenu == null)
                return;

            // A new menu with one item or fewer keeps its item, even though its action has left
            // the map.
            if (newMenu.getItemCount() <= 1)
                return;

            newMenu.removeMenuItems(action);
        }
    }

    /**
     * Gets the registered file formats. This method returns the same array as that returned by:
     * <PRE> FileFormatRegistry factory = (FileFormatRegistry)application2.getDataModelFactory(FileFormatRegistry.class);
     * FileFormat[ ] formats = factory.getFormats ( ); </PRE>
     */
    public FileFormat[] getFileFormats() {
        // Requires an attached application with a FileFormatRegistry registered as a data model
        // factory.
        FileFormatRegistry formatRegistry = (FileFormatRegistry) getApplication().getDataModelFactory(FileFormatRegistry.class);
        return formatRegistry.getFormats();
    }

    public void setSingleFileMode(boolean singleFileMode) {
        this.singleFileMode = singleFileMode;
    }

    /**
     * Resolves a set of files from the specified in object. The return value may be non-null but zero length indicating
     * that no files were found.
     *
     * @param in the object used to resolve files.
     */
    public File[] resolveFiles(Object in) {
        FileFormatRegistry formatRegistry = (FileFormatRegistry) getApplication().getDataModelFactory(FileFormatRegistry.class);

        FileCacheHandler fileCacheHandler = ((FileActionFeature) getApplication().getApplicationFeature(FileActionFeature.class)).getChooser();
        File file = null;

        if (in != null) {
            file = formatRegistry.toFile(in);
        }

        // When the input maps to no file, a string containing a dot, such as "report.txt", is
        // discarded from the chooser's store. That input yields no files and no dialog.
        if (file == null) {
            // a string with an extension is discarded from the store instead of being opened
            if (in instanceof String && in.toString().indexOf(".") != -1) {
                File empty = new File(in.toString());
                fileCacheHandler.getStore().discardEntry(empty);
                return new File[0];
            }
        }

        else if (file != null && file.isFile()) {
            return fileCacheHandler.filterFiles(new File[]{file});
        }

        FileFormat format = formatRegistry.getFormat(in);

        FileFilter[] filters;
        // An input with no known format offers one filter per registered format. Otherwise the
        // dialog is limited to that one format.
        if (format == null) {
            FileFormat[] fileFormats = formatRegistry.getFormats();
            filters = new FileFilter[fileFormats.length];
            for (int i = 0; i < fileFormats.length; i++) {
                filters[i] = new FileFormatFileFilter(fileFormats[i]);
            }
        }
        else {
            filters = new FileFilter[]{new FileFormatFileFilter(format)};
        }
        FileDialogRequest request = new FileDialogRequest(JFileChooser.OPEN_DIALOG, file, filters, new FileFormatFileView(formatRegistry));
        request.setAccepted(getApplication().isAllowsMultipleOpens());
        request.setRequestId("Validating Chooser");

        File[] files = (File[]) getApplication().getApplicationUIManager().getActionRegistry().executeRequest(
                request).getValue();
        // A cancelled dialog yields null, which is turned into an empty array.
        if (files == null) {
            files = new File[0];
        }
        return files;
    }

    /**
     * Opens the data models from a the specified object. A file or files are resolved using the in arg. If a file
     * exists for a document that is open then the document is made active.
     */
    public DataModel[] openFiles(Object in) throws DataModelException {
        // Files already open in a document reactivate that document's view. They are left out of
        // the result, so only newly opened models are returned.
        File[] files = resolveFiles(in);
        if (files == null || files.length == 0)
            return new DataModel[0];
        DataModel[] models = getApplication().getDataModels(FileDocument.class);
        List<DataModel> added = new ArrayList<DataModel>();
        if (files != null) {
            for (File file : files) {
                FileDocument matchingDataModel = dataModelFactory.matchDataModel(models, file);
                DataModel model;
                if (matchingDataModel != null) {
                    DataModelView dataView = getApplication().getDataView(matchingDataModel);

                    // activate view
                    DataViewWindowManager host = getApplication().getApplicationUIManager().getHost();
                    host.attachDataView(dataView, host.getContainerForView(dataView));
                    model = null;
                }
                else {
                    model = getApplication().openData(file);
                }

                if (model != null) {
                    added.add(model);
                }
            }
        }
        return (DataModel[]) added.toArray(new DataModel[added.size()]);
    }

    /**
     * Nothing is saved when the file prompt is declined, and no exception is thrown.
     */
    public void saveFile(FileDocument document) throws DataModelException {
        if (promptForFile(document)) {
            if (document.getFile() == null) {
                final FileActionFeature actionFeature = ((FileActionFeature) getApplication().getApplicationFeature(FileActionFeature.class));
                int result = actionFeature.getChooser().checkFileState(document.isNew(), document.getFile(), document.getFile());
                if (result == 0) {
                    getApplication().saveData(document);
                }
            }
            else {
                getApplication().saveData(document);
            }
        }
    }

    /**
     * Returns false when the dialog is cancelled, leaving the document's file and format
     * unchanged. On success it updates the last directory and the document's file.
     */
    public boolean promptForFile(FileDocument document) throws DataModelException {
        GUIApplication application2 = getApplication();
        FileFormatRegistry formatRegistry = (FileFormatRegistry) application2.getDataModelFactory(FileFormatRegistry.class);
        DataModelView dataView = application2.getDataView(document);
        File defaultFileName = application2.getLastDirectory();
        FileFormat writeFormat = document.getFileFormat();

        ArrayList<FileFilter> fileFilters = new ArrayList<FileFilter>();
        // Outside single-file mode only the document's own format is offered. In single-file mode,
        // every writable format it converts to is offered.
        if (!singleFileMode) {
            fileFilters.add(new FileFormatFileFilter(document.getFileFormat()));
        }
        else {
            fileFilters = new ArrayList<FileFilter>();
            FileFormat[] convertibleFormats = formatRegistry.getConvertibleFormats(document.getFileFormat());
            for (FileFormat convertibleFormat : convertibleFormats) {
                if (!convertibleFormat.isReadOnly()) {
                    fileFilters.add(new FileFormatFileFilter(convertibleFormat));
                }
            }
        }

        File selectedFile;
        // With exactly one filter, the suggested name gets that format's first file type. For
        // example, "Untitled" with type "txt" becomes "Untitled.txt".
        if (fileFilters.size() == 1) {
            selectedFile = new File(defaultFileName, document.getName() + "." + ((FileFormatFileFilter) fileFilters.get(0)).getFormat().getFileTypes()[0]);
        }
        else {
            selectedFile = new File(defaultFileName, document.getName());
        }
        FileDialogRequest request = new FileDialogRequest(JFileChooser.SAVE_DIALOG, selectedFile, (FileFilter[]) fileFilters.toArray(
                new FileFilter[0]), new FileFormatFileView(formatRegistry));
        request.setMultiSelection(true);
        request.setRequestId("Validating Chooser");

        File file = (File) FileDialogRequest.dispatchRequest(application2, request).getValue();
        if (file == null)
            return false;

        application2.setLastDirectory(file.getParentFile());
        document.setFile(file);

        // A chosen file of another known format switches the document to that format and refreshes
        // its view. An unrecognised extension keeps the current format.
        FileFormat selected = formatRegistry.getFormat(file);
        if (selected == null)
            return true;
        if (!selected.equals(writeFormat)) {
            document.setFileFormat(selected);
            dataView.updateView(document);
        }
        return true;
    }

    /**
     * A read-only existing file is reported and the save is vetoed before any prompt. Only a new
     * document without a file reaches the prompt: a non-new document with no file returns at the
     * second check, because its null file satisfies the condition. Cancelling the prompt also
     * vetoes the save.
     */
    @Override
    public void dataModelSaving(DataModelEvent event) throws ApplicationException {
        if (event.getDataModel() instanceof FileDocument) {
            FileDocument file = (FileDocument) event.getDataModel();
            if (file.getFile() != null && file.getFile().exists() && !file.getFile().canWrite()) {
                chooser.getStore().markReadOnly(file.getFile());
                throw new ApplicationException();
            }
        }

        if (!(event.getDataModel() instanceof FileDocument))
            return;
        FileDocument document = (FileDocument) event.getDataModel();

        // a document that already has a file is not prompted for
        if (document.getFile() != null) return;

        // if not a new document, ignore unless it can be written and is dirty
        if (!document.isNew() && (document.getFile() == null || !document.getFile().canWrite() || !document.isDirty())) return;

        try {
            boolean promptForFile = promptForFile(document);
            if (!promptForFile)
                throw new ApplicationException();
        }
        catch (DataModelException e) {
            com.jidesoft.application.Application2.logError("Error saving data in SaveAsAction.", e);
            throw new ApplicationException();
        }
    }

    /**
     * A close asks about saving only for a dirty document that is new, has a file, or has a
     * writable file. A dialog result of 2 vetoes the close and any closing of all views. Any other
     * non-zero result discards the changes by clearing the dirty flag. Zero saves the document.
     */
    @Override
    public void dataModelClosing(DataModelEvent event) throws ApplicationException {
        try {
            if (!(event.getDataModel() instanceof FileDocument)) {
                return;
            }

            FileDocument document = (FileDocument) event.getDataModel();
            if (!((document.isNew() || document.getFile() != null) && document.isDirty())
                    && !(document.isDirty() && document.getFile() != null && document.getFile().canWrite())) {
                return;
            }

            FileActionFeature dataModelSupport = (FileActionFeature) getApplication().getApplicationFeature(
                    FileActionFeature.class);

            Map map = dataModelSupport.getChooser().createParams(document, null);

            int result = dataModelSupport.getChooser().confirmSave(map, !getApplication().isExiting());
            if (result == 2) {
                DataViewWindowManager host = getApplication().getApplicationUIManager().getHost();
                if (host.isClosingInProgress()) {
                    host.setPendingClose(true);
                }
                throw new ApplicationException();
            }
            else if (result != 0) {
                document.setDirty(false);
                return;
            }

            // An existing document with a file is saved in place without a file dialog.
            if (!document.isNew() && document.getFile() != null) {
                getApplication().saveData(document);
                return;
            }

            // New documents, or documents without a file, need a target first. Declining the
            // prompt vetoes the close.
            boolean saved = promptForFile(document);
            if (saved) {
                // The dirty and new flags are cleared only after saveData succeeds.
                getApplication().saveData(document);

                document.setDirty(false);
                document.setNew(false);
            }
            else {
                throw new ApplicationException();
            }
        }
        catch (DataModelException e) {
            com.jidesoft.application.Application2.logError("Error saving data on close in SaveAsAction.", e);
            throw new ApplicationException();
        }
    }
}
