/*
 * Connects the application's file dialogs and document prompts: it registers itself as its own
 * cache store, listens to dialog events, and turns file checks into message dialogs. When a
 * request with the id "Validating Chooser" shows with request type 1 in a JFileChooser, a property
 * listener is attached to the chooser. When that request validates, type 0 results are filtered.
 * For type 1, the chosen file is resolved against the active format's file types and checked with
 * checkFileState, and the dialog result's code and value are rewritten from that check. Methods
 * such as isHidden, isChanged, matchesName and needsRefresh build a parameter map with
 * createParams and show a message from MessageTemplates through MessageDialogRequest.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application.ApplicationException;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.application.file.CacheStore;
import com.jidesoft.application.file.FileCacheHandler;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.application.file.FileFormatFileFilter;
import com.jidesoft.application.file.FileFormatFilenameFilter;
import com.jidesoft.application.file.FileFormatRegistry;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationContext;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;
import com.jidesoft.application2.DataModelListener;
import com.jidesoft.application2.DialogContext;
import com.jidesoft.application2.DialogOptions;
import com.jidesoft.application2.DialogPresenter;
import com.jidesoft.application2.DialogRequest;
import com.jidesoft.application2.FileDialogRequest;
import com.jidesoft.application2.FileSelectionAction;

import java.awt.FileDialog;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File save and discard dialog helper
 */
public class DialogHelper extends FileCacheHandler implements CacheStore, DataModelListener {

    /**
     * Application whose UI manager, data models, name and map back the dialogs and parameter maps
     * built here.
     */
    GUIApplication application;
    /**
     * Created once in the constructor and shared by every prompt method.
     */
    private MessageTemplates messageTemplates;
    /**
     * Within this class it is only stored and returned, and it starts as false.
     */
    private boolean cancelable;

    /**
     * Creates a DialogHelper
     *
     * @param application
     */
    public DialogHelper(GUIApplication application) {
        // No store can be passed to super() because this instance cannot be referenced before
        // super() returns, so it registers itself on the next line.
        super(null);
        setStore(this);

        this.application = application;
        messageTemplates = new MessageTemplates();
    }

    /**
     * Sets whether the confirmation dialogs of this helper may be cancelled.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public GUIApplication getApplication() {
        return application;
    }

    public ApplicationContext getApplicationContext() {
        // The context is the action registry of the application's UI manager, the same object
        // isFilterEnabled looks up.
        return application.getApplicationUIManager().getActionRegistry();
    }

    public MessageTemplates getMessageTemplates() {
        return messageTemplates;
    }

    public boolean isFilterEnabled() {
        ApplicationContext ac = application.getApplicationUIManager().getActionRegistry();
        // Filtering counts as enabled only when the presenter registered for FileDialogRequest is
        // a FileSelectionAction that reports it enabled; any other presenter gives false.
        DialogPresenter dp = ac.getPresenter(FileDialogRequest.class);
        if (dp instanceof FileSelectionAction) {
            FileSelectionAction fsa = (FileSelectionAction) dp;
            return fsa.getFilterEnabled();
        }
        else {
            return false;
        }
    }

    public boolean isValidatingChooser(DialogRequest dr) {
        // Both the request class and its id must match, so other file dialogs pass through
        // dialogShowing and dialogValidating untouched.
        return (dr instanceof FileDialogRequest)
            && dr.getRequestId().equals("Validating Chooser");
    }

    public void dialogShowing(DialogContext dc) {
        if (!isValidatingChooser(dc.getRequest())) {
            return;
        }
        if (!(dc.getRequest() instanceof FileDialogRequest)) {
            return;
        }
        FileDialogRequest fdr = (FileDialogRequest) dc.getRequest();
        // Only request type 1 with a JFileChooser component gets the listener; other request types
        // and other components are left as they are.
        if (fdr.getRequestType() != 1) {
            return;
        }
        if (!(dc.getComponent() instanceof JFileChooser)) {
            return;
        }
        final JFileChooser fc = (JFileChooser) dc.getComponent();
        // Each showing adds a new listener bound to this helper and chooser, which retypes the
        // selected file when the chooser's filter changes.
        fc.addPropertyChangeListener(new FileChooserPropertyListener(this, fc));
    }

    public void dialogShown(DialogContext dc) {
        // Does nothing
    }

    public void dialogValidating(DialogContext dc) throws ApplicationException {
        if (!isValidatingChooser(dc.getRequest())) {
            return;
        }
        // The flag is true when hidden files are already included or when filtering is off, e.g.
        // includeHidden false with filtering enabled gives false; this value is what
        // setIncludeHidden receives around checkFileState.
        boolean hideFilteredOut = false;
        if (isIncludeHidden()) {
            hideFilteredOut = true;
        }
        else if (!isFilterEnabled()) {
            hideFilteredOut = true;
        }
        final boolean restoreIncludeHidden = hideFilteredOut;

        if (!(dc.getRequest() instanceof FileDialogRequest)) {
            return;
        }
        FileDialogRequest fdr = (FileDialogRequest) dc.getRequest();

        // A result that is not affirmative is left as it is.
        if (!dc.getResult().isAffirmative()) {
            return;
        }
        // Request type 0 carries an array of files, which is replaced by filterFiles' result with
        // no further check.
        if (fdr.getRequestType() == 0) {
            File[] files = (File[]) dc.getResult().getValue();
            dc.getResult().setValue(filterFiles(files));
            return;
        }
        if (fdr.getRequestType() != 1) {
            return;
        }
        // A type 1 result must hold one File; without one, validation fails with an
        // ApplicationException.
        File file = (File) dc.getResult().getValue();
        if (file == null) {
            throw new ApplicationException();
        }
        File outFile;
        // With filtering enabled the dialog is cast to an AWT FileDialog and the format comes from
        // its FilenameFilter; otherwise the format comes from the JFileChooser's FileFilter.
        if (isFilterEnabled()) {
            FileDialog ad = (FileDialog) dc.getDialog();
            FilenameFilter ff = ad.getFilenameFilter();
            if (ff instanceof FileFormatFilenameFilter) {
                FileFormatFilenameFilter ffnf = (FileFormatFilenameFilter) ff;
                // resolveOutputFile gets the request's selected file, the chosen file and the
                // format's file types, or null file types when the filter carries no format.
                outFile = resolveOutputFile(fdr.getSelectedFile(), file, ffnf.getFormat().getFileTypes());
            }
            else {
                outFile = resolveOutputFile(fdr.getSelectedFile(), file, null);
            }
            // Here an unresolvable name clears the result with code 2 instead of throwing, unlike
            // the chooser branch below.
            if (outFile == null) {
                dc.getResult().setCode(2);
                dc.getResult().setValue(null);
                return;
            }
            int code;
            try {
                // The include-hidden flag is set before the check and set again in the finally
                // block, so it holds that value whether checkFileState returns or throws.
                setIncludeHidden(restoreIncludeHidden);
                code = checkFileState(fdr.isMultiSelection(), fdr.getSelectedFile(), outFile);
            }
            finally {
                setIncludeHidden(restoreIncludeHidden);
            }
            // Code 0 accepts the resolved file; a refusal (code 1) or code 2 clears the result,
            // as a cancelled dialog does.
            if (code == 0) {
                dc.getResult().setCode(0);
                dc.getResult().setValue(outFile);
                return;
            }
            else if (code == 1 || code == 2) {
                dc.getResult().setCode(2);
                dc.getResult().setValue(null);
                return;
            }
        }
        else {
            FileFilter fileFilter = ((JFileChooser) dc.getComponent()).getFileFilter();
            if (!(fileFilter instanceof FileFormatFileFilter)) {
                outFile = resolveOutputFile(fdr.getSelectedFile(), file, null);
            }
            else {
                FileFormatFileFilter ffnf = (FileFormatFileFilter) fileFilter;
                outFile = resolveOutputFile(fdr.getSelectedFile(), file, ffnf.getFormat().getFileTypes());
            }
            // In the chooser branch an unresolved name aborts validation by throwing.
            if (outFile == null) {
                throw new ApplicationException();
            }
            int code;
            try {
                setIncludeHidden(restoreIncludeHidden);
                code = checkFileState(fdr.isMultiSelection(), fdr.getSelectedFile(), outFile);
            }
            finally {
                setIncludeHidden(restoreIncludeHidden);
            }
            // Code 0 stores the resolved file, code 1 clears the value and throws, and any other
            // code leaves the result untouched.
            if (code == 0) {
                dc.getResult().setValue(outFile);
                return;
            }
            else if (code == 1) {
                dc.getResult().setValue(null);
                throw new ApplicationException();
            }
        }
    }

    /**
     * Gets the document for a file.
     *
     * @param searchFile - the file to look up.
     * @return the document for the searchFile, or null if no registry is available.
     */
    public FileDocument getEntry(File searchFile) {
        // The registry is the application's data model factory for FileFormatRegistry; when none
        // is registered there is nothing to search.
        FileFormatRegistry registry = (FileFormatRegistry)getApplication().getDataModelFactory(FileFormatRegistry.class);
        if (registry == null)
            return null;
        return registry.findDataModel(searchFile, getApplication());
    }

    /**
     * Gets the documents of the application.
     *
     * @return the documents.
     */
    public FileDocument[] getAllEntries() {
        // Returns the application's FileDocument models as a FileDocument array, going through a
        // list to get the typed array.
        return Arrays.asList(getApplication().getDataModels(FileDocument.class)).toArray(new FileDocument[0]);
    }


    public void reportError(String title, String message, int messageType) {
        MessageDialogRequest.showMessage(getApplication(), message, title, 0);
    }

    /**
     * Shows the revert prompt from formatRevertMessage for the file and the focused model,
     * returning the dialog's code.
     */
    public int isHidden(File file) {
        Map params = createParams(null, file);
        return askUnsaved(params);
    }

    /**
     * Shows the save-failure message for the file; nothing is returned.
     */
    public void markReadOnly(File file) {
        Map params = createParams(null, file);
        showSaveFailure(params);
    }

    /**
     * Delegates to confirmOverwrite, so a dialog result of 2 comes back as 1.
     */
    public int isChanged(File file) {
        Map params = createParams(null, file);
        return confirmOverwrite(params);
    }

    public void saveEntry(FileDocument fileDocument) throws DataModelException {
        // The application resets the document's data, and any DataModelException goes to the
        // caller.
        getApplication().resetData(fileDocument);
    }

    public void attachEntry(File file, FileDocument fileDocument) {
        // The given document, not the focused one, goes into the map together with the file before
        // the saved message is shown.
        Map params = createParams(fileDocument, file);
        showSaveMessage(params);
    }

    public int matchesName(File file, String character) {
        Map params = createParams(null, file);
        // askCharacter reads this entry to choose between the dot message and the general
        // character message.
        params.put("character", character);
        return askCharacter(params);
    }

    public int confirmSave(Map params, boolean status) {
        String message = messageTemplates.formatUnsavedChangesMessage(params);
        int type;
        // status picks the dialog type, with true giving 1 and false giving 0; the last argument
        // is 2 in both cases.
        if (status)
            type = 1;
        else
            type = 0;
        return MessageDialogRequest.showMessageCode(getApplication(), message, type, 2);
    }

    /**
     * Asks once about all unsaved documents. This helper has no combined prompt and returns 0, so each
     * document is asked about as it closes.
     */
    public int confirmSaveAll(DataModel[] dataModels, boolean allowNo) {
        return 0;
    }

    public int confirmOverwrite(Map params) {
        String message = messageTemplates.formatReplaceMessage(params);
        // A result of 2 is folded into 1, so 0 stays 0 and 2 becomes 1 for the caller.
        int res = MessageDialogRequest.showMessageCode(getApplication(), message, null, 0, 2);
        if (res == 2)
            return 1;
        return res;
    }

    public int confirmDiscard(Map params) {
        String message = messageTemplates.formatPossibleDataLossMessage(params);
        return MessageDialogRequest.showMessageCode(getApplication(), message, 0, 2);
    }

    public int askUnsaved(Map params) {
        String message = messageTemplates.formatRevertMessage(params);
        return MessageDialogRequest.showMessageCode(getApplication(), message, 0, 2);
    }

    public int askCharacter(Map params) {
        // params must hold a non-null value under "character", because equals is called on it
        // directly.
        if (params.get("character").equals(".")) {
            String message = messageTemplates.formatDotCharacterMessage(params);
            return MessageDialogRequest.showMessageCode(getApplication(), message, 0, 2);
        }
        else {
            String message = messageTemplates.formatCharacterMessage(params);
            return MessageDialogRequest.showMessageCode(getApplication(), message, 0, 2);
        }
    }

    public void showSaveFailure(Map params) {
        String message = messageTemplates.getSaveFailureMessage(params);
        MessageDialogRequest.showMessage(getApplication(), message, 2);
    }

    public void showSaveMessage(Map params) {
        String message = messageTemplates.formatSavedMessage(params);
        MessageDialogRequest.showMessage(getApplication(), message, 2);
    }


    public int needsRefresh(File file) {
        Map params = createParams(null, file);
        return askSaveOrDiscard(params);
    }

    public int askSaveOrDiscard(Map params) {
        String message = messageTemplates.getSaveOrDiscardMessage(params);

        // The dialog has the application name as its title, a localized save button and a
        // don't-save button read through getDialogText; the code of the returned result is the
        // answer.
        return MessageDialogRequest.showMessageWithIcon(getApplication(), message, getApplication().getName(), 2, null,
                                              DialogOptions.createOkCancel(DialogOptions.getLocalizedText("save"),
                                                                           getDialogText("dontSaveButtonText")),
                                              null).getCode();
    }

    protected String getDialogText(String key) {
        // Keys without a dot are read from this class's bundle with the "FileDialogValidator."
        // prefix, e.g. "dontSaveButtonText" becomes "FileDialogValidator.dontSaveButtonText"; keys
        // with a dot are read unchanged from the ApplicationContext bundle.
        if (key.indexOf(".") == -1) {
            return ResourceBundleManager.getBundle(DialogHelper.class, "resources").getString("FileDialogValidator." + key);
        }
        return ResourceBundleManager.getBundle(ApplicationContext.class, "resources").getString(key);
    }

    public Map createParams(DataModel fileDocument, File file) {
        // The "dataModel" and "file" entries are put into whatever map application.asMap()
        // returns.
        Map map = application.asMap();
        if (fileDocument != null) {
            map.put("dataModel", fileDocument);
        }
        else {
            // With no document given, the application's focused model is stored instead and is
            // also the source of the file below.
            fileDocument = application.getFocusedModel();
            map.put("dataModel", fileDocument);
        }
        if (file != null) {
            map.put("file", file);
        }
        else {
            // When no file is given, one is taken from the model only if that model is a
            // FileDocument; otherwise no file is put.
            if (fileDocument instanceof FileDocument) {
                FileDocument fd = (FileDocument) fileDocument;
                map.put("file", fd.getFile());
            }
        }
        return map;
    }

    /**
     * Tells the user that a file does not exist.
     *
     * @param file
     */
    public void discardEntry(File file) {
        // The title comes from the doesNotExistTitle resource and the text from the missing-file
        // template built for the file.
        Map params = createParams(null, file);
        reportError(ResourceBundleManager.getStringFor(getClass(), "FileDialogValidator.doesNotExistTitle"),
                    messageTemplates.getMissingFileMessage(params),
                    0);
    }
}
