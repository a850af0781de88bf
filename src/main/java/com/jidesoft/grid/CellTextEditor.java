/*
 * Auto-completion on a text component, drawing candidates from the given filters, that also keeps
 * the table it serves.
 */
package com.jidesoft.grid;

import javax.swing.text.JTextComponent;

import com.jidesoft.swing.AutoCompletion;

class CellTextEditor extends AutoCompletion {
    public CellTextEditor(JideTable table, JTextComponent textComponent, Object[] filters) {
        super(textComponent, filters);
        this.table = table;
    }

    final JideTable table;
}
