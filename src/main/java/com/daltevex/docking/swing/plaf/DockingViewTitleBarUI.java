package com.daltevex.docking.swing.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * The look-and-feel delegate of a docking view's title bar.
 */
public abstract class DockingViewTitleBarUI extends ComponentUI {
}
