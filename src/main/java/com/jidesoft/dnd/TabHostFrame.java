/*
 * JFrame that acts as a TabHost. It holds a tab page created by a DraggableTabPane and keeps the
 * window title in step with that page. Listeners on the page recompute the title when the page's
 * state or its indexForTitle property changes, and a container listener reacts when tabs are
 * removed. Window-close requests go to TabHostWindowListener because the default close operation
 * does nothing. Most TabHost methods are inherited from JFrame.
 */
package com.jidesoft.dnd;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class TabHostFrame extends JFrame implements TabHost {
    DraggableTabPane pane;
    TabPage tabPage;
    private boolean closing;

    public TabHostFrame(DraggableTabPane pane) {
        // 0 is DO_NOTHING_ON_CLOSE. Whether closing closes or hides the host is decided by
        // TabHostWindowListener from the pane's close mode.
        this.setDefaultCloseOperation(0);
        this.setClosing(true);
        this.pane = pane;
        this.addWindowListener(new TabHostWindowListener(this));
        // createTabPage must return an object that is both a TabbedContentPane and a Component, or
        // the casts below throw ClassCastException.
        this.tabPage = this.pane.createTabPage();
        ((TabbedContentPane) this.tabPage).addContainerListener(new TabRemovalAdapter(this));
        ((TabbedContentPane) this.tabPage).addChangeListener(new TabHostChangeListener(this));
        ((TabbedContentPane) this.tabPage).addPropertyChangeListener("indexForTitle", new TabTitleListener(this));
        JPanel contentPanel = new HostContentPanel(this, new BorderLayout());
        contentPanel.add((Component) this.tabPage);
        this.add(contentPanel);
    }

    public void updateTitle() {
        String title = this.pane.getHostTitle((TabbedContentPane) this.tabPage);

        // A null title becomes an empty string unless FeatureFlags.checkFailed is set, in which
        // case null is passed to setTitle.
        if((title == null) && !FeatureFlags.checkFailed) {
            title = "";
        }

        this.setTitle(title);
    }

    public DraggableTabPane getTabPane() {
        return this.pane;
    }

    public TabPage getTabPage() {
        return this.tabPage;
    }

    public Component getPaneComponent() {
        return this.pane;
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    public boolean isClosing() {
        return this.closing;
    }
}
