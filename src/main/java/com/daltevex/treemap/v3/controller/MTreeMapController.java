/*
 * Declares a v3 controller type that adds no members to TreeMapController.
 */
package com.daltevex.treemap.v3.controller;

import com.daltevex.treemap.TreeMapController;

public interface MTreeMapController extends TreeMapController {

}
