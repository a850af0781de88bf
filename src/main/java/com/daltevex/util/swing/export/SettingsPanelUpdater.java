/*
 * Keeps the export dialog's settings panel in step with the selected format.
 */
package com.daltevex.util.swing.export;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import com.daltevex.util.swing.export2.ExportFormat;

class SettingsPanelUpdater implements ListDataListener {
    final ExportDialog dialog;

    SettingsPanelUpdater(ExportDialog dialog) {
        this.dialog = dialog;
    }

    public void intervalAdded(ListDataEvent e) {
    }

    public void intervalRemoved(ListDataEvent e) {
    }

    /**
     * Items being added or removed are ignored; only contents changes, which selection changes
     * produce, clear the panel, insert the format's settings panel if it has one and repack the
     * dialog.
     */
    public void contentsChanged(ListDataEvent e) {
        ExportFormat format = (ExportFormat) dialog.formatComboBox.getSelectedItem();
        dialog.settingsPanel.removeAll();
        if (format.getSettingsPanel() != null) {
            dialog.settingsPanel.add(format.getSettingsPanel());
        }
        dialog.pack();
    }
}
