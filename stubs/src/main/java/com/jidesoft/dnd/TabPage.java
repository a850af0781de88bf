// Stand-in for the JIDE tab-page type of com.jidesoft.dnd (closed JIDE code): a page of a DraggableTabPane that holds tabs.
package com.jidesoft.dnd;

public interface TabPage {
    int getTabCount();
}
