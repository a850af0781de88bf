package com.daltevex.util.swing;

import javax.swing.JFileChooser;

/**
 * A singleton class that manages the <code>FileChooser</code>.
 */
public class FileChooserManager
{
    /** The single instance of this class. */
    private static FileChooserManager instance = new FileChooserManager();

    /** The <code>FileChoosers</code> that is to be used. */
    private JFileChooser fileChooser = null;


    /**
     * Returns the single instance of this class.
     *
     * @return  The single instance of this class.
     */
    public static FileChooserManager getInstance()
    {
        // The instance is created eagerly at class load, so every caller shares one manager and
        // one chooser.
        return instance;
    }


    /**
     * Creates a new <code>FileChooserManager</code> instance.
     */
    protected FileChooserManager()
    {
    }


    /**
     * Returns the <code>JFileChooser</code> that is to be used by all
     * Look&Feel class.
     *
     * @return The <code>JFileChooser</code> that is to be used by all
     *         Look&Feel class.
     */
    public JFileChooser getFileChooser()
    {
        // Create the file chooser, if it doesn't yet exist.
        if (fileChooser == null)
        {
            // Created on first use and then reused, so all callers share one chooser and its state
            // between dialogs.
            fileChooser = createFileChooser();
        }

        // Return the file chooser.
        return fileChooser;
    }

    /**
     * Creates the <code>JFileChooser</code> UI.
     *
     * @return The <code>JFileChooser</code> that is to be used by all
     *         Look&Feel class.
     */
    protected JFileChooser createFileChooser()
    {
        // Subclasses override this to supply a different chooser. It runs once per manager, on the
        // first getFileChooser call.
        return new MFileChooser();
    }
}
