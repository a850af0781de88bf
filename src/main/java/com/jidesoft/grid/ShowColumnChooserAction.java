/*
 * Opens a column chooser dialog for the table. The customizer builds it with a localized title,
 * then the required and disabled columns and the customizer's dialog settings are applied, and the
 * packed dialog is centered on the table's top-level window before it is shown.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class ShowColumnChooserAction extends AbstractAction {
    ShowColumnChooserAction(TableColumnChooserPopupMenuCustomizer handler, String name, JTable table, int[] requiredColumns, int[] disabledCoumns) {
        super(name);
        _handler = handler;
        _table = table;
        _requiredColumns = requiredColumns;
        _disabledCoumns = disabledCoumns;
    }

    public void actionPerformed(ActionEvent e) {
        Window window = JideSwingUtilities.getWindowForComponent(_table);
        ColumnChooserDialog dialog = _handler.createColumnChooserDialog(window, ResourceBundles.getResourceBundle(_table.getLocale()).getString("TableColumnChooser.dialogTitle"), _table);
        // A null dialog from the customizer means nothing is shown.
        if (dialog == null) {
            return;
        }

        dialog.setRequiredColumns(_requiredColumns);
        dialog.setDisabledColumns(_disabledCoumns);
        dialog.setDialogSettings(_handler.getDialogSettings());
        // Packing before positioning lets setLocationRelativeTo center the dialog at its final
        // size.
        dialog.pack();

        // Falls back to the table itself when it is not yet inside a top-level container.
        Component centerComp = _table.getTopLevelAncestor();
        dialog.setLocationRelativeTo(centerComp != null ? centerComp : _table);
        dialog.setVisible(true);
    }

    final TableColumnChooserPopupMenuCustomizer _handler;

    final JTable _table;

    final int[] _requiredColumns;

    final int[] _disabledCoumns;
}
