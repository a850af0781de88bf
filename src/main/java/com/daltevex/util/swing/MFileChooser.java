/*
 * File chooser that keeps the typed file name's extension in step with the chosen filter and turns
 * off shell folder use. Every constructor registers the filter listener. updateUI sets the client
 * property before the look and feel is installed.
 */
package com.daltevex.util.swing;

import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.fileformat.FormatFileFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class MFileChooser extends JFileChooser {

	public MFileChooser() {
		super();
        addFileFilterListener();
	}

	public MFileChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
        addFileFilterListener();
	}

	public MFileChooser(File currentDirectory) {
		super(currentDirectory);
        addFileFilterListener();
	}

	public MFileChooser(FileSystemView fsv) {
		super(fsv);
        addFileFilterListener();
	}

	public MFileChooser(File currentDirectory, FileSystemView fsv) {
		super(currentDirectory, fsv);
        addFileFilterListener();
	}

	public MFileChooser(String currentDirectoryPath, FileSystemView fsv) {
		super(currentDirectoryPath, fsv);
        addFileFilterListener();
	}

    private void addFileFilterListener() {
        // When the filter changes to a FormatFileFilter and the name field holds non-blank text,
        // the name and the filter's default extension go to FileNameUtil.withExtension and the
        // result is written back. Other filters, a blank name or a non-Basic UI leave the field
        // unchanged.
        addPropertyChangeListener(FILE_FILTER_CHANGED_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (getUI() instanceof BasicFileChooserUI) {
                    BasicFileChooserUI ui = (BasicFileChooserUI)getUI();
                    String name = ui.getFileName();
                    if (name != null && name.trim().length() > 0) {
                        if (evt.getNewValue() == null || !(evt.getNewValue() instanceof FormatFileFilter)) return;
                        ui.setFileName(FileNameUtil.withExtension(name, ((FormatFileFilter)evt.getNewValue()).getDefaultExtension()));
                    }
                }
            }
        });
    }

	@Override
	public void updateUI() {
		// Set before super.updateUI so the new UI delegate sees it when it installs.
		putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
		super.updateUI();
	}

}
