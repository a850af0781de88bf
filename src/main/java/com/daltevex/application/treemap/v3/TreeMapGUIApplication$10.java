/*
 * Lifecycle adapter that stores the application and a tree map, each set once in the constructor;
 * it overrides no callbacks here and only carries those two references.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.app.framework.ApplicationLifecycleAdapter;

class TreeMapGUIApplication$10 extends ApplicationLifecycleAdapter {
    final TreeMap map;
    final TreeMapGUIApplication application;

    TreeMapGUIApplication$10(TreeMapGUIApplication application, TreeMap map) {
        super();
        this.application = application;
        this.map = map;
    }
}
