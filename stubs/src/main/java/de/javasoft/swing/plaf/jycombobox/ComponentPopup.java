// Stand-in for Synthetica's de.javasoft.swing.plaf.jycombobox.ComponentPopup (not served by any registry): combo box popup that shows a JYComboBox's popup component, or else the item list.
package de.javasoft.swing.plaf.jycombobox;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;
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

    @Override
    public void hide() {
        super.hide();
        setPreferredSize(null);
    }
}
