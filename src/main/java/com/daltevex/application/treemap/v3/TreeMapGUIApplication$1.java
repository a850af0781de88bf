/*
 * Tree map file format whose dialogs open over the application's root window. The root window is
 * fetched on each call, while the data format and model pass straight to the base format.
 */
package com.daltevex.application.treemap.v3;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.treemap.v3.file.TreeMapFileFormat;
import com.daltevex.data.format.FileURLDataFormat;

import java.awt.Component;

class TreeMapGUIApplication$1 extends TreeMapFileFormat {
    final TreeMapGUIApplication application;

    TreeMapGUIApplication$1(TreeMapGUIApplication application, FileURLDataFormat format, ApplicationModel model) {
        super(format, model);
        this.application = application;
    }

    @Override
    protected Component getDialogParent() {
        return this.application.getRootWindow();
    }
}
