/*
 * Import format wrapping the given data format, whose dialogs open over the application's root
 * window. The window is looked up when the dialog is created, so it is the one current at that
 * moment.
 */
package com.daltevex.application.treemap.v3;

import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.data.format.FileURLDataFormat;

import java.awt.Component;

class TreeMapGUIApplication$8 extends ImportFileFormat {
    final TreeMapGUIApplication application;

    TreeMapGUIApplication$8(TreeMapGUIApplication application, FileURLDataFormat format) {
        super(format);
        this.application = application;
    }

    @Override
    protected Component getDialogParent() {
        return this.application.getRootWindow();
    }
}
