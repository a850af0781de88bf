/*
 * Synthetica table header UI with auto-filter support. Its delegate is a
 * SyntheticaAutoFilterTableHeaderUIDelegate that receives this UI, the header and the renderer
 * pane.
 */
package com.jidesoft.plaf.synthetica;

import com.jidesoft.plaf.TableHeaderUIDelegate;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SyntheticaAutoFilterTableHeaderUI extends SyntheticaEditableTableHeaderUI {
    public static ComponentUI createUI(JComponent h) {
        return new SyntheticaAutoFilterTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createUIDelegate() {
        return new SyntheticaAutoFilterTableHeaderUIDelegate(this, header, rendererPane);
    }
}
