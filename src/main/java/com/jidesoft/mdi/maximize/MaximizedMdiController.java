/*
 * Runs an MDI desktop in which child frames share a maximized mode and a button panel for iconify,
 * restore and close. The panel is created once, on the first mapDataView, in the frame's palette
 * layer. Listeners on the layered pane and on each frame's maximum property then keep it aligned
 * and show or hide it. The add, remove and keep-in-bounds overrides repeat the superclass step for
 * the other maximized or iconified frames. They call the superclass method directly so that they
 * do not re-enter themselves. refreshLayout ends by tiling every container over the desktop area.
 */
package com.jidesoft.mdi.maximize;


import com.jidesoft.application.AbstractDataModel;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.InternalFrameWindowsUI;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.mdi.maximize.TileLayout;
import com.jidesoft.utils.SystemInfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

public class MaximizedMdiController extends InternalFrameWindowsUI {

    MaximizedButtonPanel buttonPanel;
    private TileLayout layout;

    public MaximizedMdiController(GUIApplication app) {
        super(app);
        setLayoutEnabled(true);
        // The tiler that refreshLayout runs over the desktop pane's area.
        layout = new TileLayout();
    }

    @Override
    public void onApplicationUIManagerChanged(ApplicationLauncher source) {
        super.onApplicationUIManagerChanged(source);
        getDesktopPane().setBackground(SystemColor.GRAY);
    }

    @Override
    public void showFrame() {
        // Does nothing once the frame is marked visible. Without multiple opens, a root document
        // is created and its first container is maximized. A DataModelException is logged, and the
        // frame is still shown.
        if (isFrameVisible()) return;
        if (!getApplication().isAllowsMultipleOpens()) {
            try {
                markFrameVisible();

                // opens a new root
                getApplication().newData(null);
                //having called newData, maximize itself
                maximizeFrame(getAllContainers()[0]);
            } catch (DataModelException e) {
                com.jidesoft.application.Application2.logError("Error opening Root Window.", e);
            }
        }
        // Make sure the frame is visible
        getFrame().setVisible(true);
        markFrameVisible();
    }

    @Override
    public String formatTitle(DataModel model, String source) {
        String defaultName = AbstractDataModel.getDefaultName();
        // A name with no existing model that differs from the default name is returned unchanged.
        // Otherwise a new model gets "source" plus (count of models starting with source + 1). For
        // example, with 2 existing models this gives "Doc3". If "Doc3" is taken, the loop tries
        // "Doc4", then "Doc5". A model that is not new starts from the bare source name.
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

    @Override
    protected void mapDataView(Container container, DataModelView view) {
        // The first call lazily builds the panel, hidden, and registers the realigning listeners.
        // Later calls reuse it, so alignButtonPanel does nothing until this has run.
        if (buttonPanel == null) {
            buttonPanel = new MaximizedButtonPanel(this);
            buttonPanel.setVisible(false);
            getFrame().getLayeredPane().add(buttonPanel, JLayeredPane.PALETTE_LAYER);
            getFrame().getLayeredPane().addContainerListener(new LayeredPaneContainerListener(this));
            getFrame().getLayeredPane().addComponentListener(new LayeredPaneComponentListener(this));
        }
        // Every mapped frame gets its own listener, which strips or restores its decorations when
        // it is maximized or restored.
        container.addPropertyChangeListener("maximum", new MaximumPropertyListener(this));
        super.mapDataView(container, view);
        // While the controller is in maximized mode, a newly mapped frame is maximized too, so all
        // frames share the mode.
        if (isMaximized() && !((JInternalFrame) container).isMaximum()) {
            maximizeFrame(container);
        }
        boolean maximum = ((JInternalFrame) container).isMaximum();
        if (maximum) {
            buttonPanel.setVisible(getApplication().isAllowsMultipleOpens());
        }
    }

    /**
     * The logic for the positioning of the maximized frames is centralized here.
     */
    @Override
    public void refreshLayout() {
        // Without a current container, nothing is laid out. A non-resizable container ends the
        // method inside the loop, before the tiling step runs.
        Container current = getCurrentContainer();
        if (current == null) return;
        addContainer(current);
        Container[] containers = getAllContainers();
        for (Container container : containers) {
            resetUserResize(container);
            if (!((JInternalFrame) container).isResizable()) return;
            keepFrameInBounds(container);
        }
        // The tiling area is the desktop pane's full size with its origin at (0, 0).
        Rectangle parent = new Rectangle(0, 0, getDesktopPane().getSize().width, getDesktopPane().getSize().height);
        layout.layout(this, parent);
    }

    @Override
    public void maximizeFrame(Container container) {
        super.maximizeFrame(container);
        setMaximized(true);
        // On JDK 1.5 or later, the other frames are left as they are; only older runtimes go on to
        // maximize them.
        if (SystemInfo.isJdk15Above()) return;
        restoreOthers(container);
    }

    public void restoreOthers(Container container) {
        Container[] containers = getAllContainers();
        for (Container otherContainer : containers) {
            JInternalFrame otherFrame = (JInternalFrame) otherContainer;
            if (otherFrame != container && !otherFrame.isMaximum()) {
                // The superclass method is called here because this class's maximizeFrame would
                // call restoreOthers again.
                super.maximizeFrame(otherFrame);
            }
        }
        attachDataView((DataModelView) null, container);
        setMaximized(true);
    }

    public void unmaximizeOthers(Container container) {
        Container[] containers = getAllContainers();
        for (Container otherContainer : containers) {
            JInternalFrame otherFrame = (JInternalFrame) otherContainer;
            if (otherFrame != container && otherFrame.isMaximum()) {
                // The superclass removal is used because the override calls back into
                // unmaximizeOthers.
                super.removeContainer(otherFrame);
            }
        }
        attachDataView((DataModelView) null, container);
        setMaximized(false);
    }

    @Override
    public void removeContainer(Container container) {
        super.removeContainer(container);
        setMaximized(false);
        // This assumes mapDataView has already created the panel.
        buttonPanel.setVisible(false);
        unmaximizeOthers(container);
    }

    @Override
    public void addContainer(Container container) {
        super.addContainer(container);
        setMaximized(false);
        Container[] containers = getAllContainers();
        for (Container otherContainer : containers) {
            JInternalFrame otherFrame = (JInternalFrame) otherContainer;
            if (otherFrame != container) {
                if (otherFrame.isMaximum()) {
                    // Only the other frames that are maximized or iconified get the superclass add
                    // step; normal frames are skipped.
                    super.addContainer(otherFrame);
                } else if (otherFrame.isIcon()) {
                    super.addContainer(otherFrame);
                }
            }
        }
        attachDataView((DataModelView) null, container);
    }

    @Override
    public void keepFrameInBounds(Container container) {
        super.keepFrameInBounds(container);
        setMaximized(false);
        Container[] containers = getAllContainers();
        for (Container otherContainer : containers) {
            JInternalFrame otherFrame = (JInternalFrame) otherContainer;
            if (otherFrame != container) {
                if (otherFrame.isMaximum()) {
                    // The same maximized-or-iconified filter as addContainer applies here, for the
                    // bounds check.
                    super.keepFrameInBounds(otherFrame);
                } else if (otherFrame.isIcon()) {
                    super.keepFrameInBounds(otherFrame);
                }
            }
        }
        attachDataView((DataModelView) null, container);
    }


    @Override
    public void dataViewActivated(DataViewEvent e) {
        super.dataViewActivated(e);
        // The buttons are refreshed for the newly active frame before re-aligning, because their
        // visibility changes the panel's width.
        buttonPanel.updateForFrame((JInternalFrame) e.getContainer());
        alignButtonPanel();
    }

    @Override
    public void dataViewClosed(DataViewEvent e) {
        super.dataViewClosed(e);
        // The panel is hidden only when the last open view has closed.
        if (getOpenCount() != 0)
            return;
        buttonPanel.setVisible(false);
    }

    final void alignButtonPanel() {
        if (buttonPanel == null)
            return;
        Dimension parentSize = getFrame().getLayeredPane().getSize();
        // The panel is placed flush with the top-right corner: for an 800-pixel-wide pane and a
        // 54-pixel-wide panel, it lands at x = 746, y = 0.
        Point location = new Point(parentSize.width - buttonPanel.getSize().width, 0);
        buttonPanel.setLocation(location);
        getFrame().validate();
    }

}
