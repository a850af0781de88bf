// Stand-in for the JIDE owner of documents (closed JIDE code): supplies the tab-title formatter.
package com.jidesoft.dnd;

import com.jidesoft.swing.StringConverter;

public interface DockableHost {
    StringConverter getTitleFormatter();
}
