package com.daltevex.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * The look and feel delegate of a treemap view.
 */
public abstract class TreeMapUI extends ComponentUI {
}
