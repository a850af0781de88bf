package com.jidesoft.grid;

import javax.swing.text.JTextComponent;

import com.jidesoft.swing.TextComponentSupport;

/**
 * Text component support that also keeps the table it works for.
 */
class CellTextEditor extends TextComponentSupport {
    public CellTextEditor(Flags table, JTextComponent textComponent, Object[] filters) {
        super(textComponent, filters);
        this.table = table;
    }

    final Flags table;
}
