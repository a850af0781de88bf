/*
 * Holds a tab page taken from a DraggableTabPane in a dialog owned by the pane's top-level
 * ancestor. The constructor wires the page's events to this dialog: window closing goes to
 * DialogWindowListener, removed components go to TabContainerListener, and change events and
 * "indexForTitle" property changes both call updateTitle. The page sits inside a KeyDispatchPanel,
 * which reads isKeyBindingForwarding for each key stroke it leaves unhandled.
 */
package com.jidesoft.dnd;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class DetachedTabDialog extends JDialog implements TabHost {

    DraggableTabPane tabPane;
    TabPage tabContent;

    private boolean forwardKeyBindings;

    public DetachedTabDialog(DraggableTabPane tabPane) {
        super(((Window) tabPane.getTopLevelAncestor()));
        // Closing is left to DialogWindowListener, which closes or hides this host through the
        // pane.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setKeyBindingForwarding(true);
        this.tabPane = tabPane;
        addWindowListener(new DialogWindowListener(this));

        // The page is read from the pane once; the casts below require it to be a
        // TabbedContentPane.
        tabContent = this.tabPane.getTabPage();
        ((TabbedContentPane) tabContent).addContainerListener(new TabContainerListener(this));
        ((TabbedContentPane) tabContent).addChangeListener(new TitleUpdateListener(this));
        ((TabbedContentPane) tabContent).addPropertyChangeListener("indexForTitle",
                new IndexChangeListener(this));

        JPanel contentPanel = new KeyDispatchPanel(this, new BorderLayout());
        contentPanel.add((Component) tabContent);
        add(contentPanel);
    }

    public void updateTitle() {
        // A null title from the pane becomes an empty string.
        String title = tabPane.getTitleFor(((TabbedContentPane) tabContent));
        if (title == null) {
            title = "";
        }
        setTitle(title);
    }

    public DraggableTabPane getTabPane() {
        return tabPane;
    }

    public TabPage getTabPage() {
        return tabContent;
    }

    public Component getPaneComponent() {
        return tabPane;
    }

    public void setKeyBindingForwarding(boolean forwardKeyBindings) {
        this.forwardKeyBindings = forwardKeyBindings;
    }

    public boolean isKeyBindingForwarding() {
        return forwardKeyBindings;
    }
}
