package com.daltevex.treemap;

/**
 * Turns the user's mouse and keyboard input on a treemap view into probing, selection, tooltips,
 * drill down and zoom on its model.
 */
public interface TreeMapController {

    TreeMapView getView();
}
