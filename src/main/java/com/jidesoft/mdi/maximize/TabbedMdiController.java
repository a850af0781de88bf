/*
 * Runs documents as separate top-level frames and turns on multi-document mode when the
 * application style is 16 or 32. It supplies a TabbedDesktopPane as the document manager. Titles
 * are numbered the same way as in the maximized controller. refreshLayout fits each frame to the
 * screen, then tiles all frames over the screen area.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.application.AbstractDataModel;
import com.jidesoft.application.DataModel;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.SDIApplicationWindowsUI;
import com.jidesoft.application2.TabbedDocumentManager;
import com.jidesoft.mdi.maximize.TileLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class TabbedMdiController extends SDIApplicationWindowsUI {

    /**
     * A tiler built with argument 1; refreshLayout runs it over the screen area.
     */
    private TileLayout layout = new TileLayout(1);

    public TabbedMdiController(GUIApplication app) {
        super(app);
        boolean tabbed = false;
        // Multi-document mode is on if either application style 16 or 32 is set.
        tabbed = getApplication().isApplicationStyle(16) || getApplication()
                .isApplicationStyle(32);
        setMultiDocument(tabbed);
    }

    @Override
    public String formatTitle(DataModel model, String source) {
        String defaultName = AbstractDataModel.getDefaultName();
        // Numbering works as in the maximized controller: with 2 models whose names start with
        // "Doc", a new model is named "Doc3", or the next free higher number.
        if (getApplication().getDataModel(source) == null && !source.equals(defaultName))
            return source;
        int i = 1;
        int number = getApplication().getPrimaryDataModelsBeginningWith(source) + 1;
        String modelName = source + (model.isNew() ? Integer.toString(number) : "");
        while (getApplication().getDataModel(modelName) != null) {
            modelName = source + (number + i++);
        }
        return modelName;
    }

    /**
     * The logic for the positioning of the maximized frames is centralized here.
     */
    @Override
    public void refreshLayout() {
        // Without a current container, nothing is laid out. A non-resizable frame ends the method
        // before tiling.
        Container current = getCurrentContainer();
        if (current == null) return;
        addContainer(current);
        Container[] containers = getAllContainers();
        for (Container container : containers) {
            resetUserResize(container);
            // The containers here are top-level JFrames, not internal frames.
            if (!((JFrame) container).isResizable()) return;
            fitToScreen(container);
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The tiling area is the full screen width, with 29 pixels taken off the height, so a
        // 1920×1080 screen gives a 1920×1051 area.
        Rectangle parent = new Rectangle(0, 0, screenSize.width, screenSize.height - 29);
        layout.layout(this, parent);
    }

    @Override
    protected TabbedDocumentManager createDocumentManager() {
        // Each call creates a new TabbedDesktopPane for this controller's application.
        return new TabbedDesktopPane(getApplication());
    }
}
