/*
 * Selects the tab whose mnemonic matches the first character of the action command, on tabbed
 * panes that use BasicJideTabbedPaneUI.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class TabMnemonicAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
        JTabbedPane tabbedPane;
        BasicJideTabbedPaneUI jidetabbedpaneui;
        tabbedPane = (JTabbedPane) e.getSource();
        if (tabbedPane == null
                || !(tabbedPane.getUI() instanceof BasicJideTabbedPaneUI))
            return;
        String s;
        jidetabbedpaneui = (BasicJideTabbedPaneUI) tabbedPane.getUI();
        s = e.getActionCommand();
        if (s == null || s.length() <= 0)
            return;
        // For example, the command "f" gives 102, which is compared as 70, the key code of F.
        int i = e.getActionCommand().charAt(0);
        // lower-case ASCII letters are looked up by their upper-case form
        if (i >= 97 && i <= 122)
            i -= 32;
        Integer integer = null;
        // Scanning from the last tab down leaves the lowest matching index, so if tabs 1 and 3
        // both use F, tab 1 wins.
        for (int k = tabbedPane.getTabCount() - 1; k >= 0; k--)
            if (tabbedPane.getMnemonicAt(k) == i) integer = k;
        // A disabled match is not selected, and no other tab is tried.
        if (integer != null && tabbedPane.isEnabledAt(integer.intValue()))
            tabbedPane.setSelectedIndex(integer.intValue());
    }
}
