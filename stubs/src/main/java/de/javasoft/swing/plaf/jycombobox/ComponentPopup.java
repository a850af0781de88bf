// Stand-in for Synthetica's de.javasoft.swing.plaf.jycombobox.ComponentPopup (not served by any registry): combo box popup that shows a JYComboBox's popup component, or else the item list.
package de.javasoft.swing.plaf.jycombobox;

import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

import de.javasoft.swing.JYComboBox;

public class ComponentPopup extends BasicComboPopup {

    private static final long serialVersionUID = 1L;

    /** Name of the combo box property whose new value is the popup to use. */
    public static final String COMBOBOX_POPUP_PROPERTY = "JYComboBox.popup";

    private JComponent shown;

    public ComponentPopup(JComboBox combo) {
        super(combo);
    }

    private JComponent popupComponent() {
        return comboBox instanceof JYComboBox ? ((JYComboBox<?>) comboBox).getPopupComponent() : null;
    }

    /** The popup component is put in place of the list each time, so a component set later is used. */
    @Override
    public void show() {
        JComponent pc = popupComponent();
        if (pc == null) {
            if (shown != null) {
                removeAll();
                add(scroller);
                shown = null;
            }
            super.show();
            return;
        }
        if (shown != pc) {
            removeAll();
            add(pc);
            shown = pc;
        }
        comboBox.firePopupMenuWillBecomeVisible();
        Dimension pref = pc.getPreferredSize();
        setPreferredSize(new Dimension(Math.max(comboBox.getWidth(), pref.width), pref.height + getInsets().top + getInsets().bottom));
        boolean ltr = comboBox.getComponentOrientation().isLeftToRight();
        int x = ltr ? 0 : comboBox.getWidth() - getPreferredSize().width;
        show(comboBox, x, comboBox.getHeight());
    }

    /** Closed after a choice, it gives the menu selection back to the popup menu its combo box lies in. */
    @Override
    public void hide() {
        boolean selected = Arrays.asList(MenuSelectionManager.defaultManager().getSelectedPath()).contains(this);
        super.hide();
        setPreferredSize(null);
        JPopupMenu outer = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, comboBox);
        if (selected && outer != null && outer.isVisible()) {
            MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[] {outer});
        }
    }

    /** Cancelled (Escape, a click elsewhere), it closes the popup menu its combo box lies in too. */
    @Override
    protected void firePopupMenuCanceled() {
        super.firePopupMenuCanceled();
        JPopupMenu outer = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, comboBox);
        if (outer != null) {
            outer.setVisible(false);
        }
    }
}
