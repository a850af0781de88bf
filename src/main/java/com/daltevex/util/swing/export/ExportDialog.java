/*
 * Shows a modal dialog that lets the user pick one of the given export formats, shows that
 * format's settings panel, then saves the export component to a file or copies it. The constructor
 * fills the format combo with valid formats, and SettingsPanelUpdater swaps the settings panel
 * whenever the combo's model reports a change. Buttons, the window close request and Escape are
 * routed to save, copy and close. setExportComponent should be called before either action, since
 * both pass that component to the selected format; a failing format keeps the dialog open.
 */
package com.daltevex.util.swing.export;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.swing.FileChooserManager;
import com.daltevex.util.swing.export2.ExportFormat;

public class ExportDialog extends JDialog {

    private JPanel contentPanel;
    private JButton cancelButton;
    private JButton saveButton;
    private JButton copyButton;
    JComboBox formatComboBox;
    JPanel settingsPanel;

    /**
     * Stays null until setExportComponent; save and copy hand it to the selected format as is.
     */
    private Component exportComponent;

    /**
     * Its chooser is given the selected format's filter every time save asks for it.
     */
    private FileChooserManager fileChooserConfigurator = new ExportFileChooser(this);

    /**
     * At least one format must be valid, because setSelectedIndex(0) on an empty combo throws
     * IllegalArgumentException.
     */
    public ExportDialog(Window owner, ExportFormat[] formats) {
        super(owner);

        initLayout();
        setTitle("Export");
        setContentPane(contentPanel);
        setModal(true);
        getRootPane().setDefaultButton(saveButton);


        // Registered before items are added: the default model selects the first added item and
        // reports it as a contents change, so the settings panel is filled for that format.
        formatComboBox.getModel().addListDataListener(new SettingsPanelUpdater(this));
        for (ExportFormat format : formats) {
            // Formats that report themselves invalid never appear in the combo.
            if (format.isValid()) {
                formatComboBox.addItem(format);
            }
        }
        formatComboBox.setSelectedIndex(0);

        saveButton.addActionListener(new SaveActionListener(this));
        copyButton.addActionListener(new CopyActionListener(this));
        cancelButton.addActionListener(new CancelActionListener(this));

        // The window's close button does nothing by itself; WindowCloseListener routes it to close
        // instead.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));

        // Escape works while focus is anywhere inside the content panel.
        contentPanel.registerKeyboardAction(new EscapeKeyListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }

    public void setExportComponent(Component c) {
        this.exportComponent = c;
    }

    /**
     * Cancelling the chooser still disposes the dialog because closeDialog stays true.
     * Declining the overwrite returns with the dialog open.
     */
    final void save() {
        boolean closeDialog = true;
        JFileChooser fileChooser = fileChooserConfigurator.getFileChooser();
        // Refreshes the directory listing before the chooser is shown.
        fileChooser.rescanCurrentDirectory();
        int state = fileChooser.showSaveDialog(getOwner());
        File file = fileChooser.getSelectedFile();
        FileFilter selectedFileFilter = fileChooser.getFileFilter();

        if (state == JFileChooser.APPROVE_OPTION) {
            // A name the selected filter rejects, such as one without the format's extension, is
            // passed through FileNameUtil.withExtension with that filter's default extension.
            if (!selectedFileFilter.accept(file) && selectedFileFilter instanceof FormatFileFilter) {
                file = FileNameUtil.withExtension(file, ((FormatFileFilter) selectedFileFilter).getDefaultExtension());
            }
            // Checked after the extension is applied, so the overwrite prompt concerns the name
            // actually written.
            if (file.exists()) {
                // Anything but an explicit "Yes" keeps the existing file
                if (JOptionPane.showConfirmDialog(this, "File " + file.getName() + " already exist! Overwrite?", "File already exist", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            // The previous cursor is restored in the finally block even when the format throws.
            Cursor c = getCursor();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try {
                ExportFormat exportFormat = getSelectedFormat();
                exportFormat.save(exportComponent, file);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handle(this, e);
                closeDialog = false;
            } catch (OutOfMemoryError e) {
                ExceptionHandler.getInstance().handle(this, e);
                closeDialog = false;
            } finally {
                setCursor(c);
            }


        }
        // Also reached when the chooser was cancelled, which disposes the dialog without saving.
        if (closeDialog) {
            dispose();
        }
    }

    /**
     * Same flow as save without a file. The dialog closes only if the copy throws nothing.
     */
    final void copy() {
        boolean closeDialog = true;
        Cursor c = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            ExportFormat exportFormat = getSelectedFormat();
            // The export component and format are read when the button fires, so the current combo
            // selection is used.
            exportFormat.copy(exportComponent);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handle(this, e);
            closeDialog = false;
        } catch (OutOfMemoryError e) {
            ExceptionHandler.getInstance().handle(this, e);
            closeDialog = false;
        } finally {
            setCursor(c);
        }

        if (closeDialog) {
            dispose();
        }
    }

    /**
     * Shared by Cancel, Escape and window closing; it disposes without saving or copying.
     */
    final void close() {
        dispose();
    }

    /**
     * The cast holds because the constructor adds only ExportFormat items; the result is null when
     * the combo is empty.
     */
    final ExportFormat getSelectedFormat() {
        return (ExportFormat) formatComboBox.getSelectedItem();
    }

    /**
     * Creates the components and lays out the dialog.
     */
    private void initLayout() {
        contentPanel = new JPanel();
        // Two rows: row 0 holds the format selector and settings panel, row 1 the button bar.
        contentPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        saveButton = new JButton();
        saveButton.setText("Save...");
        panel2.add(saveButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));
        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        panel2.add(cancelButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));
        copyButton = new JButton();
        copyButton.setText("Copy");
        // Copy takes column 1, between Save (0) and Cancel (2), although it is created after
        // Cancel.
        panel2.add(copyButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1));
        contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        final JLabel label1 = new JLabel();
        label1.setText("Format:");
        panel3.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final Spacer spacer2 = new Spacer();
        panel3.add(spacer2, new GridConstraints(0, 2, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        final Spacer spacer3 = new Spacer();
        panel3.add(spacer3, new GridConstraints(2, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        formatComboBox = new JComboBox();
        panel3.add(formatComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 2, 0, null, null, null, 0, false));
        settingsPanel = new JPanel();
        // BorderLayout lets SettingsPanelUpdater add one settings panel at the centre with a plain
        // add call.
        settingsPanel.setLayout(new BorderLayout(0, 0));
        panel3.add(settingsPanel, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
    }

}
