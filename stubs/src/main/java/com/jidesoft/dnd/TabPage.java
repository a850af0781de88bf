// Stand-in for the JIDE tab-page type of com.jidesoft.dnd (closed JIDE code): a page shown in a DraggableTabPane.
package com.jidesoft.dnd;

public interface TabPage {
}
