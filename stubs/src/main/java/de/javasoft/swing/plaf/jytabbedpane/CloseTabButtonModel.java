// Stand-in for Synthetica's de.javasoft.swing.plaf.jytabbedpane.CloseTabButtonModel (not served by any registry): a close button is enabled while its tab is.
package de.javasoft.swing.plaf.jytabbedpane;

import javax.swing.DefaultButtonModel;

public class CloseTabButtonModel extends DefaultButtonModel {

    private static final long serialVersionUID = 1L;

    private final Tab tab;

    public CloseTabButtonModel(Tab tab) {
        this.tab = tab;
    }

    @Override
    public boolean isEnabled() {
        if (tab == null) {
            return super.isEnabled();
        }
        int index = tab.getTabIndex();
        return super.isEnabled() && (index < 0 || index >= tab.getTabbedPane().getTabCount() || tab.getTabbedPane().isEnabledAt(index));
    }
}
