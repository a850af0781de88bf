// Stand-in for the JIDE folder navigation bar (com.jidesoft.plaf.basic.FileChooserCombo): a combo box of the current folder and its
// parents with back, forward, up, home and refresh; the current folder is the "currentFolder" property.
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class FileChooserCombo extends JPanel {
    public static FileSystemView fileSystemView = FileSystemView.getFileSystemView();

    private final JComboBox combo = new JComboBox();
    private final List<File> history = new ArrayList<File>();
    private int position = -1;
    private File currentFolder;
    private boolean updating;

    public FileChooserCombo() {
        super(new BorderLayout());
        combo.setRenderer(new FileCellRenderer(this, new DefaultListCellRenderer()));
        combo.addPopupMenuListener(new ChooserPopupListener(this));
        add(combo, BorderLayout.CENTER);
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(new GoBackAction(this, UIManager.getString("FileChooser.backButtonToolTipText"), null));
        bar.add(new GoForwardAction(this, UIManager.getString("FileChooser.forwardButtonToolTipText"), null));
        bar.add(new GoUpAction(this, UIManager.getString("FileChooser.upFolderToolTipText"), UIManager.getIcon("FileChooser.upFolderIcon")));
        bar.add(new GoHomeAction(this, UIManager.getString("FileChooser.homeFolderToolTipText"), UIManager.getIcon("FileChooser.homeFolderIcon")));
        bar.add(new RefreshAction(this, UIManager.getString("FileChooser.refreshActionLabelText"), null));
        add(bar, BorderLayout.LINE_END);
        goHome();
    }

    /** Goes to the given folder (or the folder of the given file), recording it in the history. */
    public void selectFile(File file) {
        if (updating || file == null) {
            return;
        }
        File folder = file.isDirectory() || !file.exists() ? file : fileSystemView.getParentDirectory(file);
        if (folder == null || folder.equals(currentFolder)) {
            return;
        }
        while (history.size() > position + 1) {
            history.remove(history.size() - 1);
        }
        history.add(folder);
        position = history.size() - 1;
        show(folder);
    }

    public void goUp() {
        if (currentFolder != null) {
            selectFile(fileSystemView.getParentDirectory(currentFolder));
        }
    }

    public void goHome() {
        selectFile(fileSystemView.getHomeDirectory());
    }

    public void goBack() {
        if (position > 0) {
            position--;
            show(history.get(position));
        }
    }

    public void goForward() {
        if (position < history.size() - 1) {
            position++;
            show(history.get(position));
        }
    }

    /** Lists the current folder and its parents again. */
    public void refresh() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (File f = currentFolder; f != null; f = fileSystemView.getParentDirectory(f)) {
            model.insertElementAt(f, 0);
        }
        model.setSelectedItem(currentFolder);
        updating = true;
        try {
            combo.setModel(model);
        }
        finally {
            updating = false;
        }
    }

    private void show(File folder) {
        File old = currentFolder;
        currentFolder = folder;
        refresh();
        firePropertyChange("currentFolder", old, folder);
    }
}
