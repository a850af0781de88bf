// Stand-in for Synthetica's de.javasoft.swing.jycombobox.FontComboBoxRenderer (not served by any registry): shows a Font value by its family name, drawn in that family.
package de.javasoft.swing.jycombobox;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class FontComboBoxRenderer implements ListCellRenderer<Object> {

    private final ListCellRenderer<Object> delegate;

    @SuppressWarnings("unchecked")
    public FontComboBoxRenderer(ListCellRenderer<?> delegate) {
        this.delegate = (ListCellRenderer<Object>) delegate;
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object shown = value instanceof Font ? ((Font) value).getFamily() : value;
        Component c = delegate.getListCellRendererComponent((JList<Object>) list, shown, index, isSelected, cellHasFocus);
        if (c instanceof JLabel) {
            JLabel label = (JLabel) c;
            Font base = list.getFont();
            label.setFont(value instanceof Font && base != null
                    ? new Font(((Font) value).getFamily(), Font.PLAIN, base.getSize()) : base);
        }
        return c;
    }
}
