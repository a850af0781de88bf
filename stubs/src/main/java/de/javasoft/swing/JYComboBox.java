// Stand-in for Synthetica's de.javasoft.swing.JYComboBox (not served by any registry): a combo box whose popup can be any component (a font list, a colour grid) instead of the item list.
package de.javasoft.swing;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComboBoxUI;

import de.javasoft.swing.plaf.synthetica.SyntheticaJYComboBoxUI;

public class JYComboBox<E> extends JComboBox<E> {

    private static final long serialVersionUID = 1L;

    private JComponent popupComponent;

    public JYComboBox() {
        super();
    }

    /** Uses the UI that shows the popup component, under every look and feel. */
    @Override
    public void updateUI() {
        setUI((ComboBoxUI) SyntheticaJYComboBoxUI.createUI(this));
        if (popupComponent != null) {
            javax.swing.SwingUtilities.updateComponentTreeUI(popupComponent);
        }
    }

    public JComponent getPopupComponent() {
        return popupComponent;
    }

    /** The component shown as popup in place of the item list; null shows the list again. */
    public void setPopupComponent(JComponent popupComponent) {
        JComponent old = this.popupComponent;
        this.popupComponent = popupComponent;
        firePropertyChange("popupComponent", old, popupComponent);
    }

    /** Makes the value the selected item, whether or not the model lists it. */
    public void setItem(Object item) {
        getModel().setSelectedItem(item);
    }
}
