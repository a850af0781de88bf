/*
 * Callback that receives a table cell renderer whenever the manager hands one out.
 */
package com.jidesoft.grid;

import javax.swing.table.TableCellRenderer;

public interface RendererListener {
    public void rendererChanged(TableCellRenderer newRenderer);
}
