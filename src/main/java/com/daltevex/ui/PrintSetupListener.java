/*
 * Keeps page setup across sessions in a "print" child of the application's preferences node. When
 * the application opens, the stored orientation, paper size and imageable area override the
 * printer's default page format, and the result is installed on the printer. When it closes, those
 * seven values are read from the printer's default page format, written back and synced.
 */
package com.daltevex.ui;

import com.jidesoft.application2.DataViewStateAdapter;
import com.jidesoft.application2.DataViewStateEvent;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

class PrintSetupListener extends DataViewStateAdapter {
    final BaseApplication owner;

    PrintSetupListener(BaseApplication application) {
        owner = application;
    }

    @Override
    public void applicationOpening(com.jidesoft.application.ApplicationEvent event) {
        Preferences preferences = owner.getPreferences();
        PageFormat pageFormat = owner.getPrinter().defaultPageFormat();
        Paper paper = pageFormat.getPaper();

        try {
            // Checked first because node() would create the node; on a first run nothing is stored
            // and the printer keeps its default format.
            if (!preferences.nodeExists("print")) {
                return;
            }

            Preferences printPreferences = preferences.node("print");

            // Each key falls back to the default format's value, so a partly written node still
            // yields a complete page; for example, if only orientation is stored, the paper size
            // and margins come from the default.
            int orientation = printPreferences.getInt("orientation", pageFormat.getOrientation());
            double width = printPreferences.getDouble("width", paper.getWidth());
            double height = printPreferences.getDouble("height", paper.getHeight());
            double imageableX = printPreferences.getDouble("imageableX", paper.getImageableX());
            double imageableY = printPreferences.getDouble("imageableY", paper.getImageableY());
            double imageableWidth = printPreferences.getDouble("imageableWidth", paper.getImageableWidth());
            double imageableHeight = printPreferences.getDouble("imageableHeight", paper.getImageableHeight());

            // A new PageFormat and Paper are built from the merged values; Paper measures in 1/72
            // inch, so US Letter is 612 by 792.
            pageFormat = new PageFormat();
            pageFormat.setOrientation(orientation);
            paper = new Paper();
            paper.setSize(width, height);
            paper.setImageableArea(imageableX, imageableY, imageableWidth, imageableHeight);
            pageFormat.setPaper(paper);
            owner.getPrinter().setPageFormat(pageFormat);
        } catch (BackingStoreException e) {
            // When the preference store cannot be read, the trace is printed and the printer keeps
            // its default format.
            e.printStackTrace();
        }
    }

    @Override
    public void applicationClosing(com.jidesoft.application.ApplicationEvent event) {
        Preferences preferences = owner.getPreferences();
        PageFormat pageFormat = owner.getPrinter().defaultPageFormat();
        Paper paper = pageFormat.getPaper();

        try {
            // node() creates the "print" node when it is missing, so the first close is what
            // writes it.
            Preferences printPreferences = preferences.node("print");
            printPreferences.putInt("orientation", pageFormat.getOrientation());
            printPreferences.putDouble("width", paper.getWidth());
            printPreferences.putDouble("height", paper.getHeight());
            printPreferences.putDouble("imageableX", paper.getImageableX());
            printPreferences.putDouble("imageableY", paper.getImageableY());
            printPreferences.putDouble("imageableWidth", paper.getImageableWidth());
            printPreferences.putDouble("imageableHeight", paper.getImageableHeight());
            // Flushes to the backing store before shutdown so that the next applicationOpening
            // finds the values.
            printPreferences.sync();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataViewEntered(DataViewStateEvent event) {
    }
}
