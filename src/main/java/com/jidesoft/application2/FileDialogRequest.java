/*
 * Describes a file dialog to be dispatched as a DialogRequest: the request type picks the button
 * labels, title, request id and help topic, while the optional starting file, filters and file
 * view are only stored and returned by getters. Titles come from this class's resources bundle and
 * fall back to look-and-feel text in UIManager when the bundle text is empty. The static
 * chooseFile dispatches a type 5 request and returns the first file of an affirmative result.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

import com.jidesoft.application.ResourceBundleManager;

public class FileDialogRequest extends DialogRequest
{

    public static String FILE_FILTER_KEY = "FileDialogRequest.fileFilter";

    private File selectedFile;
    private FileFilter fileFilters[];
    private FileView fileView;
    private int requestType;
    /**
     * Set only through setMultiSelection; the constructor leaves it false.
     */
    private boolean multiSelection;
    /**
     * Starts false and is changed only by setAccepted.
     */
    private boolean accepted;

    public FileDialogRequest(int requestType)
    {
        this(requestType, null, null, null);
    }

    public FileDialogRequest(int requestType, File selectedFile, FileFilter fileFilters[], FileView fileView )
    {
        // The buttons must exist before the DialogRequest constructor runs, so they are built by
        // the static createButtons from the type alone.
        super(0,null, FileDialogRequest.createButtons(requestType));

        this.requestType = requestType;
        this.selectedFile = selectedFile;
        this.fileFilters = fileFilters;
        this.fileView = fileView;

        String title = null;
        if (requestType == JFileChooser.SAVE_DIALOG)
        {
            title = ResourceBundleManager.getFormattedString(FileDialogRequest.class, "FileDialogRequest.save", "resources", (Object)null);
            // An empty bundle string falls back to the UIManager save title; a null title is left
            // as it is.
            if ("".equals(title)){
                title = UIManager.getDefaults().getString("FileChooser.saveDialogTitleText");
            }
            setRequestId("save");
        }
        else if (requestType == JFileChooser.OPEN_DIALOG)
        {
            title = ResourceBundleManager.getFormattedString(FileDialogRequest.class, "FileDialogRequest.open", "resources", (Object)null);
            if ("".equals(title)){
                title = UIManager.getDefaults().getString("FileChooser.openDialogTitleText");
            }
            setRequestId("open");
        }
        else if (requestType == 5)
        {
            title = ResourceBundleManager.getFormattedString(FileDialogRequest.class, "FileDialogRequest.chooseDirectory", "resources", (Object)null);
            if ("".equals(title)){
                title = UIManager.getDefaults().getString("FileChooser.directoryDescriptionText");
            }
            setRequestId("choose_dir");
        }
        // Any other type leaves title null and sets no request id.
        setTitle( title);
    }

    public int getRequestType()
    {
        return requestType;
    }

    public File getSelectedFile()
    {
        return selectedFile;
    }

    public FileFilter[] getFileFilters()
    {
        return fileFilters;
    }

    public FileView getFileView()
    {
        return fileView;
    }

    public boolean isAccepted()
    {
        return accepted;
    }

    public void setAccepted(boolean accepted)
    {
        this.accepted = accepted;
    }
    public boolean isMultiSelection()
    {
        return multiSelection;
    }
    public void setMultiSelection(boolean multiSelection)
    {
        this.multiSelection = multiSelection;
    }
    /**
     * Open and save get matching affirmative labels; every other type, 5 included, gets ok, and
     * each is paired with cancel.
     */
    public static DialogOptions createButtons(int type)
    {
        if (type == JFileChooser.OPEN_DIALOG)
        {
            return DialogOptions.createCustom(
                    DialogOptions.getLocalizedText("open"), null,
                    DialogOptions.getLocalizedText("cancel"), null);
        }
        else if (type == JFileChooser.SAVE_DIALOG)
        {
            return DialogOptions.createCustom(
                    DialogOptions.getLocalizedText("save"), null,
                    DialogOptions.getLocalizedText("cancel"), null);
        }
        else
        {
            return DialogOptions.createCustom(
                    DialogOptions.getLocalizedText("ok"), null,
                    DialogOptions.getLocalizedText("cancel"), null);
        }
    }
    @Override
    public String getHelpTopic()
    {
        if (requestType == JFileChooser.SAVE_DIALOG)
        {
            return DialogOptions.getLocalizedText("saveAs");
        }
        else if (requestType == JFileChooser.OPEN_DIALOG)
        {
            return DialogOptions.getLocalizedText("open");
        }
        else if (requestType == 5)
        {
            // Uses the FileDialogRequestHandler.chooseDirectory key, not the key used for the
            // title.
            return ResourceBundleManager.getFormattedString(FileDialogRequest.class, "FileDialogRequestHandler.chooseDirectory", "resources", (Object)null);
        }
        else
        {
            return null;
        }
    }
    public static File chooseFile(GUIApplication owner, File initialFile)
    {
        DialogResult result = dispatchRequest(owner,
                                              new FileDialogRequest(5, initialFile, null, null));
        // An affirmative result is expected to carry a File array as its value; only its first
        // entry is returned, and any other result gives null.
        if (result.isAffirmative())
        {
            File[] files = (File[]) result.getValue();
            return files[0];
        }
        else
        {
            return null;
        }
    }
}
