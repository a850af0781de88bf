// Stand-in for Synthetica's de.javasoft.swing.JYLabel (not served by any registry): a label whose text the user may be allowed to edit.
package de.javasoft.swing;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JYLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private boolean editable;

    public JYLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        boolean old = this.editable;
        this.editable = editable;
        firePropertyChange("editable", old, editable);
    }
}
