/*
 * Table that sends edits through its GridCellRenderer owner and adjusts rendering and editing.
 * setValueAt stores the value and then calls owner.setCellValue, so owner must be set before any
 * edit. Each cell gets a fresh AdvancingCellEditor for String. When owner keeps its editor,
 * prepareEditor adds auto-completion built from the column's distinct values, and it always queues
 * a focus request for the editor component. removeEditor commits a pending first-row edit before
 * the editor is taken away, and prepareRenderer decides selection painting for screen and print.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

public class GridTable extends BaseTable {

    GridCellRenderer owner;

    /**
     * Order matters: the table value is stored first, then the owner rebuilds its column state
     * from the same value.
     */
    public void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);
        owner.setCellValue(value, column);
    }


    public TableCellEditor getCellEditor(int row, int column) {
        // A new editor is built on each call, and row and column do not change its String type.
        return new AdvancingCellEditor(this, String.class);
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component;
        Object value = getValueAt(row, column);
        boolean hasFocus = isCellFocused(row, column);
        boolean isSelected = false;
        // Non-contiguous selection shows cell selection only on screen; when printing, or when
        // painting for print is supported and active, cells are drawn unselected.
        if (isNonContiguousCellSelection() && !this.isTablePrinting()) {
            isSelected = isCellSelected(row, column);
        }
        else if (isNonContiguousCellSelection()) {
            isSelected = false;
        }
        else if (com.jidesoft.utils.JideSystemFlags.supportsPaintingForPrint() && isPaintingForPrint()) {
            isSelected = false;
        }
        else {
            isSelected = isCellSelected(row, column);
        }
        component = renderer.getTableCellRendererComponent(this, value, isSelected, hasFocus, row, column);

        if (component != null) {
            // A disabled table disables the renderer component unless enable is ignored.
            if (!isEnableIgnored() && !isEnabled()) {
                component.setEnabled(false);
            }
            // The disabled state is also passed to the component wrapped by a ComponentProvider,
            // which would otherwise still look enabled.
            if (component instanceof ComponentProvider) {
                Component enabledComponent = ((ComponentProvider) component).getComponent();
                if (enabledComponent != null) {
                    if (!component.isEnabled()) {
                        ((ComponentProvider) component).getComponent().setEnabled(false);
                    }
                }
            }
        }

        return component;
    }

    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Component comp = super.prepareEditor(editor, row, column);

        if (comp != null) {
            if (owner.isKeepEditor()) {
                JTextComponent editorComponent = getTextComponentForEditorComponent(comp);
                if (editorComponent instanceof JTextComponent) {

                    ArrayList list = new ArrayList();
                    int modelColumn = convertColumnIndexToModel(column);
                    // The column class picks the comparator used to gather the column's distinct
                    // values.
                    Class c = owner.model.getColumnClass(modelColumn);
                    Comparator comparator = com.jidesoft.comparator.ObjectComparatorManager.getComparator(c);
                    Object[] values = owner.model.getDistinctValues(modelColumn, comparator);
                    for (Object value : values) {
                        // Each distinct value is formatted with row 0 and the model column, so row
                        // 0's converter context applies to all suggestions.
                        list.add(owner.formatValueAt(value, 0, modelColumn));
                    }

                    // The completion list holds the same display strings the renderer would
                    // produce.
                    new com.jidesoft.swing.AutoCompletion((JTextComponent) editorComponent, list);
                }
            }

        }

        if (comp != null) {
            final Component component = comp;
            // Deferred with invokeLater so focus is requested after the current event is handled
            // and the editor is in place.
            SwingUtilities.invokeLater(new FocusRequestTask(this, component));
        }
        return comp;
    }

    @Override
    void configure(Flags listener) {
        super.configure(listener);

        // autoAdvance is turned on by default unless it was set explicitly.
        if (!autoAdvance && !autoAdvanceSet) {
            autoAdvance = true;
        }

        // The synthetic Tab key event is created once and reused on later configure calls.
        if (tabKeyEvent == null) {
            tabKeyEvent = new KeyEvent(this, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_TAB, '\t');
        }
    }

    /**
     * The check needs an active editor on row 0 with a column inside range, so edits on other rows
     * are not committed here.
     */
    public void removeEditor() {
        // commit the pending value of the first row before the editor goes away
        if (getCellEditor() != null && getEditingRow() == 0 && getEditingColumn() >= 0 && getEditingColumn() < getColumnCount())
            setValueAt(getCellEditor().getCellEditorValue(), getEditingRow(), getEditingColumn());
        // The superclass removes the editor only after the commit, because afterwards the editor's
        // value can no longer be read.
        super.removeEditor();
    }
}
