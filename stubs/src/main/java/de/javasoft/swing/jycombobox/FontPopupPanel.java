// Stand-in for Synthetica's de.javasoft.swing.jycombobox.FontPopupPanel (not served by any registry): popup listing the font families; a click selects that family in the combo box.
package de.javasoft.swing.jycombobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import de.javasoft.swing.JYComboBox;

/**
 * The new font keeps the style and size of the combo box's current font (plain 12 pt if it has
 * none).
 */
public class FontPopupPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JYComboBox<?> comboBox;
    private final JList<String> list;

    public FontPopupPanel(JYComboBox<?> comboBox) {
        super(new BorderLayout());
        this.comboBox = comboBox;
        list = new JList<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // not focusable, as the colour popup's buttons: a press that took the focus from the combo box would hide the popup before the release picks
        list.setFocusable(false);
        list.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
                setFont(new Font((String) value, Font.PLAIN, l.getFont().getSize()));
                return this;
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                if (index >= 0) {
                    select(list.getModel().getElementAt(index));
                }
            }
        });
        JScrollPane scroller = new JScrollPane(list);
        scroller.setPreferredSize(new Dimension(220, 240));
        add(scroller);
    }

    private void select(String family) {
        Object current = comboBox.getSelectedItem();
        Font base = current instanceof Font ? (Font) current : new Font(Font.DIALOG, Font.PLAIN, 12);
        comboBox.setItem(new Font(family, base.getStyle(), base.getSize()));
        comboBox.hidePopup();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        Object current = comboBox.getSelectedItem();
        if (current instanceof Font) {
            list.setSelectedValue(((Font) current).getFamily(), true);
        }
    }
}
