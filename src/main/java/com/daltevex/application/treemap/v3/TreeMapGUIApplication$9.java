/*
 * Data model factory for the given model class that also keeps a reference to the application; it
 * adds no behavior of its own.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.app.framework.BasicDataModelFactory;

class TreeMapGUIApplication$9 extends BasicDataModelFactory {
    final TreeMapGUIApplication application;

    TreeMapGUIApplication$9(TreeMapGUIApplication application, Class modelClass) {
        super(modelClass);
        this.application = application;
    }
}
