/*
 * Callback interface that receives a JideTabbedPane so the implementer can adjust it.
 */
package com.jidesoft.dnd;

import com.jidesoft.swing.JideTabbedPane;

public interface TabPaneCustomizer {
    void customize(JideTabbedPane tabbedPane);
}
