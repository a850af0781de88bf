package com.jidesoft.mdi.maximize;


import com.jidesoft.application.AbstractDataModel;
import com.jidesoft.application.DataModel2;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.app.core.desktop.Application2;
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

/**
 * Shows one shared button panel in the top-right of the layered pane, in place of the title bars
 * that MaximumPropertyListener removes from maximized frames.
 */
public class MaximizedMdiController extends InternalFrameWindowsUI {

    MaximizedButtonPanel buttonPanel;
    private TileLayout layout;

    public MaximizedMdiController(Application2 app) {
        super(app);
        e(true);
        layout = new TileLayout();
    }

    @Override
    public void a(ApplicationLauncher source) {
        super.a(source);
        O().setBackground(SystemColor.GRAY);
    }

    @Override
    public void y() {
        if (M()) return;
        // When only one open is allowed, a single root is created and its first container is
        // passed to w before the window is shown. A v failure is logged and the window still
        // shows.
        if (!getApplication().isAllowsMultipleOpens()) {
            try {
                SystemInfo();

                // opens a new root
                getApplication().newData(null);
                //having called newData, maximize itself
                w(m()[0]);
            } catch (DataModelException e) {
                com.jidesoft.application.Application2.logError("Error opening Root Window.", e);
            }
        }
        // Make sure the frame is visible
        x().setVisible(true);
        SystemInfo();
    }

    /**
     * Returns source unchanged when no model has that name and it is not the default name.
     * Otherwise a number is added: with "Doc" and two models beginning with it, a new model gets
     * "Doc3", then "Doc4", "Doc5" while those are taken.
     */
    @Override
    public String a(DataModel2 model, String source) {
        String defaultName = AbstractDataModel.getDefaultName();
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
    protected void b(Container container, DataModelView view) {
        // The panel and the layered-pane listeners are created once, on the first container, so
        // later calls add no duplicates. PALETTE_LAYER keeps the panel above frames in the default
        // layer.
        if (buttonPanel == null) {
            buttonPanel = new MaximizedButtonPanel(this);
            buttonPanel.setVisible(false);
            x().getLayeredPane().add(buttonPanel, JLayeredPane.PALETTE_LAYER);
            x().getLayeredPane().addContainerListener(new LayeredPaneContainerListener(this));
            x().getLayeredPane().addComponentListener(new LayeredPaneComponentListener(this));
        }
        // Each container gets its own listener, so a "maximum" change on any frame updates the
        // title bar and the panel.
        container.addPropertyChangeListener("maximum", new MaximumPropertyListener(this));
        super.b(container, view);
        if (H() && !((JInternalFrame) container).isMaximum()) {
            w(container);
        }
        boolean maximum = ((JInternalFrame) container).isMaximum();
        if (maximum) {
            // The panel is shown only when multiple opens are allowed.
            buttonPanel.setVisible(getApplication().isAllowsMultipleOpens());
        }
    }

    /**
     * The logic for the positioning of the maximized frames is centralized here.
     */
    @Override
    public void n() {
        Container current = e();
        if (current == null) return;
        j(current);
        Container[] containers = m();
        for (Container container : containers) {
            q(container);
            // The first non-resizable container ends the method, so the layout below is not
            // applied.
            if (!((JInternalFrame) container).isResizable()) return;
            k(container);
        }
        // Layout bounds are O()'s full size, placed at the origin.
        Rectangle parent = new Rectangle(0, 0, O().getSize().width, O().getSize().height);
        layout.a(this, parent);
    }

    @Override
    public void w(Container container) {
        super.w(container);
        d(true);
        if (SystemInfo.isJdk15Above()) return;
        restoreOthers(container);
    }

    /**
     * Uses super.w rather than this override on every other non-maximized frame, so the
     * restoreOthers call in w is not re-entered for each one.
     */
    public void restoreOthers(Container container) {
        Container[] containers = m();
        for (Container otherContainer : containers) {
            JInternalFrame otherFrame = (JInternalFrame) otherContainer;
            if (otherFrame != container && !otherFrame.isMaximum()) {
                super.w(otherFrame);
            }
        }
        a((DataModelView) null, container);
        d(true);
    }

    public void unmaximizeOthers(Container container) {
        Container[] containers = m();
        for (Container otherContainer : containers) {
            JInternalFrame otherFrame = (JInternalFrame) otherContainer;
            if (otherFrame != container && otherFrame.isMaximum()) {
                // super.i keeps the unmaximizeOthers call in i from re-entering.
                super.i(otherFrame);
            }
        }
        a((DataModelView) null, container);
        d(false);
    }

    @Override
    public void i(Container container) {
        super.i(container);
        d(false);
        // Requires b to have run first, since buttonPanel is null until then.
        buttonPanel.setVisible(false);
        unmaximizeOthers(container);
    }

    @Override
    public void j(Container container) {
        super.j(container);
        d(false);
        Container[] containers = m();
        for (Container otherContainer : containers) {
            JInternalFrame otherFrame = (JInternalFrame) otherContainer;
            if (otherFrame != container) {
                if (otherFrame.isMaximum()) {
                    // super.j keeps this loop from running again for each other frame.
                    super.j(otherFrame);
                } else if (otherFrame.isIcon()) {
                    super.j(otherFrame);
                }
            }
        }
        a((DataModelView) null, container);
    }

    @Override
    public void k(Container container) {
        super.k(container);
        d(false);
        Container[] containers = m();
        for (Container otherContainer : containers) {
            JInternalFrame otherFrame = (JInternalFrame) otherContainer;
            if (otherFrame != container) {
                if (otherFrame.isMaximum()) {
                    // super.k keeps this loop from running again for each other frame.
                    super.k(otherFrame);
                } else if (otherFrame.isIcon()) {
                    super.k(otherFrame);
                }
            }
        }
        a((DataModelView) null, container);
    }


    @Override
    public void dataViewActivated(DataViewEvent e) {
        super.dataViewActivated(e);
        // The activated view's container must be a JInternalFrame, and the panel shows only the
        // buttons that frame allows.
        buttonPanel.updateForFrame((JInternalFrame) e.getContainer());
        alignButtonPanel();
    }

    @Override
    public void dataViewClosed(DataViewEvent e) {
        super.dataViewClosed(e);
        // The panel is hidden only once A() returns zero.
        if (A() != 0)
            return;
        buttonPanel.setVisible(false);
    }

    final void alignButtonPanel() {
        // Has no effect until b has created the panel.
        if (buttonPanel == null)
            return;
        Dimension parentSize = x().getLayeredPane().getSize();
        // Pins the panel to the top-right. A pane 800 wide and a panel 54 wide give x = 746.
        Point location = new Point(parentSize.width - buttonPanel.getSize().width, 0);
        buttonPanel.setLocation(location);
        x().validate();
    }

}
