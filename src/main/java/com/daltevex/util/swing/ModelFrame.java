/*
 * Frame that holds the current document's File and name and builds the window title from them. It
 * applies rendering hints before painting its components and stops a WaitPane on finalization.
 * setFile and setFileName both end in updateTitle, so the title follows each change of document.
 */
package com.daltevex.util.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.swing.wait.WaitPane;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.File;

import javax.swing.JFrame;

/**
 * A frame with member variables from our core classes.
 */
public class ModelFrame extends JFrame {
    private RenderingHintsTarget renderingHintsModel;
    private ApplicationModel applicationModel;
    private WaitPane waitPane;

    private File file;
    private String fileName;
    private boolean modified;

    public void paintComponents(Graphics graphics) {
        Graphics2D g2d = (Graphics2D) graphics;

        if (renderingHintsModel != null)
            g2d.setRenderingHints(renderingHintsModel.getHints());

        super.paintComponents(graphics);
    }

    public void setFileName(String fileName) {
        // Compares references, so an equal but distinct String still updates. The File is dropped
        // because a bare name has none.
        if (this.fileName != fileName) {
            this.fileName = fileName;
            this.file = null;
            updateTitle();
        }
    }

    public void setFile(File file) {
        if (this.file != file) {
            this.file = file;
            if (file != null)
                this.fileName = file.getName();
            else
                this.fileName = null;
            updateTitle();
        }
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    private void updateTitle() {
        // With no application model the title is left as it is.
        if (applicationModel != null) {
            String title = applicationModel.getName();
            if (fileName != null) {
                // E.g. application "Editor", file "a.txt" and modified give "Editor - a.txt*";
                // with no file name the title is just "Editor".
                title = title + " - " + fileName;
                if (modified)
                    title = title + '*';
            }
            setTitle(title);
        }
    }

    protected void finalize() throws Throwable {
        System.gc();

        if(waitPane != null)   waitPane.stop();

        super.finalize();
    }
}
