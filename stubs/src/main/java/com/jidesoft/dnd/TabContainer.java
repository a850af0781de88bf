// Stand-in for the JIDE container of tab pages (closed JIDE code): activates one of its pages.
package com.jidesoft.dnd;

public interface TabContainer {
    void activate(TabPage page);
}
