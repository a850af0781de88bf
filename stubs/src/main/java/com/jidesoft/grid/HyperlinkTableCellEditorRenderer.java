// Stand-in for JIDE Grids' HyperlinkTableCellEditorRenderer: shows a cell's value as a hyperlink button; clicking it runs the action listener with the button as source.
package com.jidesoft.grid;

import com.jidesoft.swing.ButtonStyle;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class HyperlinkTableCellEditorRenderer extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    private final JideButton rendererButton = createButton();
    private final JideButton editorButton = createButton();
    private ActionListener actionListener;
    private Object value;

    public HyperlinkTableCellEditorRenderer() {
        editorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (actionListener != null) {
                    actionListener.actionPerformed(new ActionEvent(editorButton, e.getID(), e.getActionCommand(), e.getModifiers()));
                }
                stopCellEditing();
            }
        });
    }

    private static JideButton createButton() {
        JideButton button = new JideButton();
        button.setButtonStyle(ButtonStyle.HYPERLINK_STYLE);
        button.setHorizontalAlignment(SwingConstants.LEADING);
        button.setFocusable(false);
        return button;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private static void setUp(JideButton button, JTable table, Object value, boolean isSelected) {
        button.setText(value == null ? "" : value.toString());
        button.setOpaque(true);
        button.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        button.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        button.setFont(table.getFont());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setUp(rendererButton, table, value, isSelected);
        return rendererButton;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        setUp(editorButton, table, value, true);
        return editorButton;
    }

    public Object getCellEditorValue() {
        return value;
    }
}
