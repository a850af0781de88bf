package com.jidesoft.app.windowmenu;

import com.jidesoft.application.AbstractDataModel;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataViewTitleProvider;
import com.jidesoft.b.a.d.c.linux.LinuxFrame;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Places each new window in another corner of the screen.
 */
public class WindowCornerPlacer extends LinuxFrame {

    private boolean autoPlace = true;
    /**
     * Starts at 8, upper left. sizeAndPlaceContainer cycles 8, 4, 2, 6 and back to 8, so windows go
     * upper left, lower right, upper right, then lower left.
     */
    private int corner = 8;

    public WindowCornerPlacer(GUIApplication application2) {
        super(application2);
        // The cast holds because createNameFormatter returns a NewItemNameMarker.
        NewItemNameMarker newItemNameMarker = (NewItemNameMarker)getNameFormatter();
        newItemNameMarker.onEventFired(newItemNameMarker.getMainFormatter(AbstractDataModel.class));
        newItemNameMarker.onEventFired(newItemNameMarker.getDataWindowFormatter(AbstractDataModel.class));
    }

    /**
     * Moves the container to the current corner and selects the next one.
     */
    @Override
    protected void sizeAndPlaceContainer(Container container) {
        super.sizeAndPlaceContainer( container);
        // Each placed window advances corner, so the position depends on how many windows were
        // placed before.
        if (autoPlace) {
            // On a 1280x800 screen, a 400x300 window placed in the lower right corner lands at
            // (880, 500).
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension windowSize = container.getSize();
            switch (corner) {
                //upper left
                case 8:
                    container.setLocation(0, 0);
                    corner = 4;
                    break;
                //upper right
                case 2:
                    container.setLocation(screenSize.width - windowSize.width, 0);
                    corner = 6;
                    break;
                //lower left
                case 6:
                    container.setLocation(0, screenSize.height - windowSize.height);
                    corner = 8;
                    break;
                //lower right  
                case 4:
                    container.setLocation(screenSize.width - windowSize.width, screenSize.height - windowSize.height);
                    corner = 2;
                    break;
            }
        }
    }
    
    /**
     * Returns the formatter that the constructor casts to NewItemNameMarker.
     */
    @Override
    protected DataViewTitleProvider createNameFormatter() {
        return new NewItemNameMarker();
    }

}
