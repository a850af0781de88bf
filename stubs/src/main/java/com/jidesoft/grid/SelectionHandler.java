// Stand-in for the JIDE listener of cell-selection changes of a SelectionModelAware (com.jidesoft.grid table selection listener), which no registry serves.
package com.jidesoft.grid;

import java.util.EventListener;

public interface SelectionHandler extends EventListener {
    void valueChanged(SelectionEvent e);
}
