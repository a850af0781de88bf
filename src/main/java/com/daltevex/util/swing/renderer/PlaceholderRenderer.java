package com.daltevex.util.swing.renderer;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * An empty cell, shown where there is nothing to render.
 */
public class PlaceholderRenderer extends DefaultTableCellRenderer {
}
