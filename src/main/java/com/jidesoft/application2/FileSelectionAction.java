/*
 * Shows an open, open-directory or save file dialog for a FileDialogRequest and returns the
 * resulting DialogResult. execute chooses between a native AWT FileDialog, used while the filter
 * flag is on, and the Swing ApproveFileChooser, used when the flag is off or when the request
 * carries more than one filter. The AWT paths build a single FilenameFilter from a file format,
 * while the Swing paths install the request's FileFilters directly. Every path fires dialog events
 * on the application context around the dialog and records the last directory after a successful
 * choice.
 */
package com.jidesoft.application2;

import com.jidesoft.application.file.FileFormat;
import com.jidesoft.application.file.FileFormatFileFilter;
import com.jidesoft.application.file.FileFormatFilenameFilter;
import com.jidesoft.application.file.FileFormatRegistry;
import com.jidesoft.utils.JideSystemFlags;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

public class FileSelectionAction extends DialogPresenter
{
    /**
     * Selects the dialog kind: true routes execute to the AWT FileDialog methods, false to the
     * JFileChooser methods. execute may clear it for one call and always restores it afterwards.
     */
    private boolean filterEnabled = true;

    // Constructors
    public FileSelectionAction(ApplicationContext context)
    {
        super(context);
    }

    // Commands
    @Override
    public DialogResult execute(DialogRequest request)
    {
        // Throws ClassCastException for any other request class. The handled flag is true while
        // the dialog runs and is reset to false in the finally block, as is the filter flag, even
        // when a dialog throws.
        FileDialogRequest fileRequest = (FileDialogRequest) request;

        // remember the filter state
        boolean old = getFilterEnabled();

        fileRequest.setHandled(true);

        try
        {
            // Stays null for request types other than 0, 5 and 1, so such requests return null.
            DialogResult dialogResult = null;
            File selectedFile = fileRequest.getSelectedFile();
            ApplicationContext context = getApplication();

            // request types: 0 = open, 5 = open directory, 1 = save
            if (fileRequest.getRequestType() == 0
                    || fileRequest.getRequestType() == 5)
            {
                // With no selection the last directory stands in, so the filename filter is built
                // from a directory; showAwtOpenDialog still reads the selection from the request
                // itself.
                if (selectedFile == null)
                {
                    selectedFile = context.getApplication().getLastDirectory();
                }

                boolean useNative = JideSystemFlags.useNativeDialogs();
                // Only when native dialogs are requested does a multi-filter open switch to Swing;
                // otherwise the flag's current value decides.
                if (useNative && (fileRequest.getFileFilters() != null)&& fileRequest.getFileFilters().length > 1)
                {
                    // several filters: fall back to the Swing dialog
                    setFilterEnabled(false);
                }

                if (getFilterEnabled())
                {
                    FilenameFilter filenameFilter = createFilenameFilter(context,
                                                        selectedFile, fileRequest.getFileFilters());

                    dialogResult = showAwtOpenDialog(context, fileRequest, filenameFilter);
                }
                else
                {
                    dialogResult = showSwingOpenDialog(context, fileRequest);
                }
            }
            else if (fileRequest.getRequestType() == 1)
            {
                // Unlike the open branch, a save with more than one filter switches to Swing
                // whatever the native-dialog flag says.
                if (fileRequest.getFileFilters() != null && fileRequest.getFileFilters().length > 1) {
                    // several filters: fall back to the Swing dialog
                    setFilterEnabled(false);
                }

                if (getFilterEnabled())
                {
                    File dialogDirectory;
                    // This directory or file only feeds createFilenameFilter; showAwtSaveDialog
                    // reads the request's selected file again on its own.
                    if (selectedFile == null)
                    {
                        dialogDirectory = context.getApplication().getLastDirectory();
                    }
                    else
                    {
                        dialogDirectory = selectedFile;
                    }

                    FilenameFilter filenameFilter = createFilenameFilter(context,
                                                        dialogDirectory, fileRequest.getFileFilters());

                    dialogResult = showAwtSaveDialog(context, fileRequest, filenameFilter);
                }
                else
                {
                    dialogResult = showSwingSaveDialog(context, fileRequest);
                }
            }

            return dialogResult;
        }
        finally
        {
            setFilterEnabled(old);

            request.setHandled(false);
        }
    }

    // Attributes
    public boolean getFilterEnabled()
    {
        return filterEnabled;
    }
    public void setFilterEnabled(boolean value)
    {
       filterEnabled = value;
    }

    // Operations
    public FilenameFilter createFilenameFilter(ApplicationContext context, File file, FileFilter[] filters)
    {
        // Builds the AWT filter: a format matched from the file itself wins, then the format of
        // the first FileFormatFileFilter in filters; the result is null when neither applies.
        FilenameFilter filenameFilter = null;

        // A directory has no format to match, so it goes straight to the filters.
        if (file.isDirectory() == false)
        {
            // Without a FileFormatRegistry the method returns null at once, ignoring the filters
            // as well.
            if (context == null || context.getApplication() == null ||
                    context.getApplication().getDataModelFactory(FileFormatRegistry.class) == null)
            {
                return null;
            }

            FileFormatRegistry reg = (FileFormatRegistry)
                    context.getApplication().getDataModelFactory(FileFormatRegistry.class);
            FileFormat format = reg.findFormat(file);
            if (format != null)
            {
                filenameFilter = new FileFormatFilenameFilter(format);
            }
        }

        // Reached for a directory or for a file whose format the registry did not find.
        if (filenameFilter == null && filters != null && filters.length > 0)
        {
            // Only the first filter's type is checked; if it is not a FileFormatFileFilter the
            // result stays null.
            if (filters[0] instanceof FileFormatFileFilter)
            {
                if (filters.length > 1)
                {
                    // Slots whose filter is not a FileFormatFileFilter stay null. Example: filters
                    // A and B, both FileFormatFileFilter, give one filter over
                    // FileFormat.combinedFileFormat of A's and B's formats.
                    FileFormat[] formats = new FileFormat[filters.length];

                    for (int i = 0; i < filters.length; i++)
                    {
                        if (filters[i] instanceof FileFormatFileFilter)
                        {
                            formats[i] = ((FileFormatFileFilter) filters[i]).getFormat();
                        }
                    }

                    filenameFilter = new FileFormatFilenameFilter(FileFormat.combinedFileFormat(formats));
                }
                else
                {
                    filenameFilter = new FileFormatFilenameFilter(
                        ((FileFormatFileFilter)filters[0]).getFormat());
                }
            }
        }

        return filenameFilter;
    }

    /**
     * Runs a modal AWT load dialog and returns code 0 with a one-element File array, or code 2
     * with an empty array on cancel. Event 0 fires before showing and event 2 after closing; a
     * veto of event 1 reopens the dialog by a recursive call.
     */
    protected DialogResult showAwtOpenDialog(final ApplicationContext context,
        FileDialogRequest fileRequest, FilenameFilter filenameFilter)
    {
        // On macOS this system property makes FileDialog pick directories; it is set just before
        // the dialog is built and reset once it closes.
        if (fileRequest.getRequestType() == 5 && JideSystemFlags.isMacOs()) {
            System.setProperty("apple.awt.fileDialogForDirectories", "true");
        }

        String title = lookupText(fileRequest, "Title", context.resolveTitle(fileRequest));
        // A fresh hidden Frame owns the dialog and is disposed before returning.
        Frame owner = new Frame();
        FileDialog dialog = new FileDialog(owner, title, FileDialog.LOAD);

        // get the selected file or get the directory of the application
        File selectedFile = fileRequest.getSelectedFile();

        // A directory selection opens in that directory; a file selection opens in its parent with
        // its name filled in; without a selection the last directory is used when one is set.
        if (selectedFile != null)
        {
            if (fileRequest.getSelectedFile().isDirectory() == true)
            {
                dialog.setDirectory(fileRequest.getSelectedFile().toString());
            }
            else
            {
                dialog.setDirectory(fileRequest.getSelectedFile().getParent());
                dialog.setFile(fileRequest.getSelectedFile().getName());
            }
        }
        else
        {
            selectedFile = context.getApplication().getLastDirectory();

            if (selectedFile != null)
            {
                dialog.setDirectory(context.getApplication().getLastDirectory().toString());
            }
        }

        DialogResult dialogResult = new DialogResult();

        // dialog events: 0 = prepare, 1 = approving, 2 = finished
        dialog.setFilenameFilter(filenameFilter);
        // Listeners see the dialog before it is shown; on AWT paths the chooser argument is null.
        context.fireDialogEvent(dialog, null, fileRequest, dialogResult, 0);
        // Blocks until the modal dialog closes.
        dialog.setVisible(true);

        // Reset on every macOS run, whether or not this request set the property.
        if (JideSystemFlags.isMacOs()) {
            System.setProperty("apple.awt.fileDialogForDirectories", "false");
        }

        // getFile returns null when the user cancelled.
        if (dialog.getFile() != null)
        {
            // The last directory is stored before the veto check, so a rejected choice still moves
            // it.
            context.getApplication().setLastDirectory(new File(dialog.getDirectory()));

            File file = new File(dialog.getDirectory(), dialog.getFile());

            dialogResult.setCode(0);
            dialogResult.setValue(new File[]{file});

            // On veto the recursive call's result replaces this one; that call fires its own event
            // 2, and this call then fires event 2 again with the replaced result.
            if (context.fireDialogEvent(dialog, null, fileRequest, dialogResult, 1) == false)
            {
                // vetoed: show the dialog again
                dialogResult = showAwtOpenDialog(context, fileRequest, filenameFilter);
            }
        }
        else
        {
            dialogResult.setCode(2);
            dialogResult.setValue(new File[0]);
        }

        context.fireDialogEvent(dialog, null, fileRequest, dialogResult, 2);
        owner.dispose();

        return dialogResult;
    }

    /**
     * Runs the Swing open dialog; the chooser's approve and cancel handlers fill dialogResult, so
     * this method only configures the chooser, shows it and records the directory.
     */
    protected DialogResult showSwingOpenDialog(
            ApplicationContext context, FileDialogRequest fileRequest)
    {
        // get the selected file or get the directory of the application
        File file = fileRequest.getSelectedFile();

        // get file filters and file view
        FileFilter[] filters = fileRequest.getFileFilters();

        // After this, filters is never null; an empty array turns the accept-all filter on below.
        if (filters == null)
        {
            filters = new FileFilter[]{};
        }

        FileView fileView = fileRequest.getFileView();
        // isAccepted turns multiple selection on, and with it approveSelection stores every
        // selected file.
        boolean multipleSelection = fileRequest.isAccepted();
        DialogResult dialogResult = new DialogResult();

        // create dialog
        ApproveFileChooser fileChooser = createChooser(context, fileRequest, dialogResult);

        fileChooser.setMultiSelectionEnabled(multipleSelection);
        // Starts in the last directory; the request's selected file is used only to pick the
        // initial filter.
        fileChooser.setCurrentDirectory(context.getApplication().getLastDirectory());
        if (fileRequest.getRequestType() == 5) {
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        else {
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }

        // No filters offer accept-all. Otherwise only the request's filters are offered, and the
        // first one accepting the selected file becomes current, else the first filter.
        if (filters.length == 0)
        {
            fileChooser.setAcceptAllFileFilterUsed(true);
        }
        else
        {
            fileChooser.setAcceptAllFileFilterUsed(false);

            for (FileFilter element : filters)
            {
                fileChooser.addChoosableFileFilter(element);
            }

            boolean foundFilter = false;

            for (FileFilter filter : filters)
            {
                // A null selection matches no filter here, so filters[0] is picked below.
                if (file != null && filter.accept(file) == true)
                {
                    fileChooser.setFileFilter(filter);
                    foundFilter = true;

                    break;
                }
            }

            if (foundFilter == false && filters.length > 0)
            {
                fileChooser.setFileFilter(filters[0]);
            }
        }

        fileChooser.setFileView(fileView);

        int result = fileChooser.showOpenDialog(
             context.getParentWindow(fileRequest));

        // Only an approval updates the last directory, using the folder the chooser ended in.
        if (result == JFileChooser.APPROVE_OPTION)
        {
            context.getApplication().setLastDirectory(fileChooser.getCurrentDirectory());
        }

        // getDialog returns the dialog created for this show call, and event 2 reports the result
        // the chooser filled in.
        context.fireDialogEvent(fileChooser.getDialog(), fileChooser,
            fileRequest, dialogResult, 2);

        return dialogResult;
    }

    /**
     * Same flow as showAwtOpenDialog for a SAVE dialog, except that the value is a single File
     * rather than an array, a cancel leaves it null, and no macOS property is touched.
     */
    protected DialogResult showAwtSaveDialog(
            ApplicationContext context,
            FileDialogRequest fileRequest,
            FilenameFilter filenameFilter)
    {
        // Event 0 sees this initial result, before either branch below sets a code.
        DialogResult dialogResult = new DialogResult(2);
        File file = fileRequest.getSelectedFile();
        String title = lookupText(fileRequest, "Title", context.resolveTitle(fileRequest));
        Frame owner = new Frame();
        FileDialog dialog = new FileDialog(owner, title, FileDialog.SAVE);

        // Without a selection the dialog opens in the last directory; a directory opens as is; a
        // file opens in its parent with its name filled in.
        if (file == null)
        {
            dialog.setDirectory(context.getApplication().getLastDirectory().toString());
        }
        else if (file.isDirectory())
        {
            dialog.setDirectory(file.toString());
        }
        else
        {
            dialog.setDirectory(file.getParent());
            dialog.setFile(file.getName());
        }

        dialog.setFilenameFilter(filenameFilter);
        context.fireDialogEvent(dialog, null, fileRequest, dialogResult, 0);
        dialog.setVisible(true);

        if (dialog.getFile() != null)
        {
            // As on open, the directory is remembered even if event 1 later vetoes the choice.
            context.getApplication().setLastDirectory(new File(dialog.getDirectory()));

            file = new File(dialog.getDirectory(), dialog.getFile());
            dialogResult.setCode(0);
            dialogResult.setValue(file);

            // A veto replaces this result with the recursive call's, and event 2 then fires once
            // more for this dialog.
            if (context.fireDialogEvent(dialog, null, fileRequest, dialogResult, 1) == false)
            {
                // vetoed: show the dialog again
                dialogResult = showAwtSaveDialog(context, fileRequest, filenameFilter);
            }
        }
        else
        {
            dialogResult.setCode(2);
            dialogResult.setValue((Object) null);
        }

        context.fireDialogEvent(dialog, null, fileRequest, dialogResult, 2);
        owner.dispose();

        return dialogResult;
    }

    /**
     * Swing save path: the request's file is preselected, and approveSelection stores a single
     * File in dialogResult because the request type is 1.
     */
    protected DialogResult showSwingSaveDialog(
            ApplicationContext context,
            FileDialogRequest fileRequest)
    {
        // get the selected file or get the directory of the application
        File file = fileRequest.getSelectedFile();

        // get file filters and file view
        FileFilter[] filters = fileRequest.getFileFilters();
        FileView fileView = fileRequest.getFileView();
        DialogResult dialogResult = new DialogResult();

        // create dialog
        ApproveFileChooser fileChooser = createChooser(context, fileRequest, dialogResult);

        // initialize file choose, file view, file filters and current directory
        boolean filterFound = false;

        // A null array offers accept-all; an empty array offers no filter at all, since accept-all
        // is turned off and nothing is added.
        if (filters == null)
        {
            fileChooser.setAcceptAllFileFilterUsed(true);
        }
        else
        {
            for (FileFilter element : filters)
            {
                fileChooser.addChoosableFileFilter(element);
            }

            fileChooser.setAcceptAllFileFilterUsed(false);

            for (FileFilter filter : filters)
            {
                // Each filter is asked about the request's file, which may be null; the first to
                // accept it becomes current.
                if (filter.accept(file) == true)
                {
                    fileChooser.setFileFilter(filter);
                    filterFound = true;

                    break;
                }
            }

            if (filterFound == false && filters.length > 0)
            {
                fileChooser.setFileFilter(filters[0]);
            }
        }

        fileChooser.setFileView(fileView);
        // Fills in the name field; an absolute file outside the current directory also moves the
        // chooser to its parent folder.
        fileChooser.setSelectedFile(file);

        // show dialog
        int result = fileChooser.showSaveDialog(context.getParentWindow(fileRequest));

        // remember the last directory if the result was successful
        if (result == JFileChooser.APPROVE_OPTION)
        {
            context.getApplication().setLastDirectory(fileChooser.getCurrentDirectory());
        }

        context.fireDialogEvent(fileChooser.getDialog(),
                fileChooser, fileRequest, dialogResult, 2);

        return dialogResult;
    }

     /**
      * Creates the chooser wired to this presenter, the context and the shared result, then sets
      * its approve button text. In both branches that text is the request options' AFFIRMATIVE
      * entry, so localized open and save labels are shown as given.
      */
     protected ApproveFileChooser createChooser(
             ApplicationContext context,
             FileDialogRequest fileRequest,
             DialogResult dialogResult)
     {
        ApproveFileChooser fileChooser = new ApproveFileChooser(this, context, fileRequest, dialogResult);

        String approveText = fileRequest.getOptions().getOptionText("AFFIRMATIVE");
        if (approveText.equals(DialogOptions.getLocalizedText("open")) ||
                approveText.equals(DialogOptions.getLocalizedText("save")))
            fileChooser.setApproveButtonText(fileRequest.getOptions().getOptionText("AFFIRMATIVE"));
        else
            fileChooser.setApproveButtonText(approveText);

        return fileChooser;
     }
}
