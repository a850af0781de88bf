package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class TabMnemonicAction extends AbstractAction {
    /**
     * Selects the tab whose mnemonic matches the action command. For example, the command "b"
     * looks up key 66 ('B').
     */
    public void actionPerformed(ActionEvent actionevent) {
        JTabbedPane jtabbedpane;
        BasicJideTabbedPaneUI jidetabbedpaneui;
        jtabbedpane = (JTabbedPane) actionevent.getSource();
        if (jtabbedpane == null
                || !(jtabbedpane.getUI() instanceof BasicJideTabbedPaneUI))
            return;
        String s;
        jidetabbedpaneui = (BasicJideTabbedPaneUI) jtabbedpane.getUI();
        s = actionevent.getActionCommand();
        if (s == null || s.length() <= 0)
            return;
        // Only the first character of the action command is used.
        int i = actionevent.getActionCommand().charAt(0);
        // lower-case ASCII letters are looked up by their upper-case form
        if (i >= 97 && i <= 122)
            i -= 32;
        // Unmapped keys and disabled tabs leave the selection unchanged.
        Integer integer = null;
        for (int k = jtabbedpane.getTabCount() - 1; k >= 0; k--)
            if (jtabbedpane.getMnemonicAt(k) == i) integer = k;
        if (integer != null && jtabbedpane.isEnabledAt(integer.intValue()))
            jtabbedpane.setSelectedIndex(integer.intValue());
    }
}
