package com.daltevex.geo.map.plaf;

import javax.swing.plaf.PanelUI;

/**
 * The look and feel delegate of a map panel.
 */
public abstract class MapUI extends PanelUI {
}
