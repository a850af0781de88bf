package com.daltevex.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * The look and feel delegate of a tree plot view.
 */
public abstract class TreePlotUI extends ComponentUI {
}
