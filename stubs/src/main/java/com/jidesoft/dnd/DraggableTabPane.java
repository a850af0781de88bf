// Stand-in for the JIDE drag-and-drop tab area of com.jidesoft.dnd (closed JIDE code): groups of tabbed pages side by side whose tabs can be moved between groups and detached into their own windows.
package com.jidesoft.dnd;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class DraggableTabPane extends JPanel implements TabContainer {
    /** Host close mode: closing a detached window puts its tabs back into this pane. */
    public static final int CLOSE_HOST = 0;
    /** Host close mode: closing a detached window only hides it. */
    public static final int HIDE_HOST = 1;

    /** The name of the document to activate once its page is shown; null when none waits. */
    String pendingActivation;
    /** A shared count that look-and-feel classes step and test as a flag; 0 by default. */
    public static int counter;
    /** The page new tabs go to when no other page is named. */
    TabPage defaultTarget;

    private final Map documents = new LinkedHashMap();
    private final Map componentNames = new LinkedHashMap();
    private final List hosts = new ArrayList();
    private final List hiddenHosts = new ArrayList();
    private TabDragListener dragListener;
    private int groupOrientation;
    private int hostCloseMode = CLOSE_HOST;
    private int toggleState;
    private boolean groupAllowed = true;
    private boolean reorderAllowed = true;
    private boolean splitAllowed = true;
    private boolean draggable = true;
    private boolean popupMenuEnabled = true;
    private boolean showDragCursor;
    private boolean outlineIndicator;
    private String title;

    public DraggableTabPane() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        TabbedContentPane first = (TabbedContentPane) createTabPage();
        add(first);
        defaultTarget = first;
    }

    // --- what the drag handling asks ---

    public boolean isGroupAllowed() {
        return groupAllowed;
    }

    public boolean isReorderAllowed() {
        return reorderAllowed;
    }

    public boolean isSplitAllowed() {
        return splitAllowed;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /** Whether a tab can be moved onto a disabled tab's place. */
    public boolean canRearrange() {
        return reorderAllowed;
    }

    public boolean isShowDragCursor() {
        return showDragCursor;
    }

    public boolean isOutlineIndicator() {
        return outlineIndicator;
    }

    public boolean isPopupMenuEnabled() {
        return popupMenuEnabled;
    }

    /** 0 lays the groups out side by side, 1 one above the other. */
    public int getGroupOrientation() {
        return groupOrientation;
    }

    TabDragListener getDragListener() {
        if (dragListener == null) {
            dragListener = new TabDragListener(this);
        }
        return dragListener;
    }

    /** The number of tabs in all groups of this pane. */
    public int getPageCount() {
        int count = 0;
        for (Component c : getComponents()) {
            if (c instanceof TabbedContentPane) {
                count += ((TabbedContentPane) c).getTabCount();
            }
        }
        return count;
    }

    /** A new empty group page that takes part in tab dragging. */
    public TabPage createTabPage() {
        TabbedContentPane page = new TabbedContentPane();
        TabMouseHandler handler = new TabMouseHandler(page);
        page.addMouseListener(handler);
        page.addMouseMotionListener(handler);
        return page;
    }

    /** The default page of this pane. */
    public TabPage getTabPage() {
        return defaultTarget;
    }

    /** The place of the group page (or the group holding the component) among the groups; -1 if none. */
    public int getGroupIndex(Component component) {
        Component page = component;
        while (page != null && !(page instanceof TabbedContentPane)) {
            page = page.getParent();
        }
        int index = 0;
        for (Component c : getComponents()) {
            if (c instanceof TabbedContentPane) {
                if (c == page) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    private TabbedContentPane groupAt(int groupIndex) {
        int index = 0;
        for (Component c : getComponents()) {
            if (c instanceof TabbedContentPane) {
                if (index == groupIndex) {
                    return (TabbedContentPane) c;
                }
                index++;
            }
        }
        return null;
    }

    /** Moves the named tab into the group at the index. */
    public void moveToGroup(String name, int groupIndex) {
        TabbedContentPane target = groupAt(groupIndex);
        Component component = findTab(name);
        if (target == null || component == null) {
            return;
        }
        moveTabTo(component, target, target.getTabCount());
    }

    /** Moves the named tab into a new group made at the index, laid out by the orientation (0 side by side, 1 stacked). */
    public void moveToNewGroup(String name, int groupIndex, int orientation) {
        Component component = findTab(name);
        if (component == null) {
            return;
        }
        groupOrientation = orientation;
        setLayout(new BoxLayout(this, orientation == 0 ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        TabbedContentPane group = (TabbedContentPane) createTabPage();
        int position = 0;
        int index = 0;
        for (Component c : getComponents()) {
            if (c instanceof TabbedContentPane) {
                if (index == groupIndex) {
                    break;
                }
                index++;
            }
            position++;
        }
        add(group, position);
        moveTabTo(component, group, 0);
    }

    private void moveTabTo(Component component, TabbedContentPane target, int index) {
        TabbedContentPane source = pageHolding(component);
        String tabTitle = null;
        if (source != null) {
            int from = source.indexOfComponent(component);
            tabTitle = source.getTitleAt(from);
            source.removeTabAt(from);
            if (source.getTabCount() == 0 && source != defaultTarget && source.getParent() == this) {
                remove(source);
            }
        }
        target.insertTab(tabTitle, null, component, null, Math.min(index, target.getTabCount()));
        target.setSelectedComponent(component);
        FeatureFlags document = flagsOf(getNameOf(component));
        if (document != null) {
            target.attach(document);
        }
        revalidate();
        repaint();
    }

    private static TabbedContentPane pageHolding(Component component) {
        Component parent = component == null ? null : component.getParent();
        return parent instanceof TabbedContentPane ? (TabbedContentPane) parent : null;
    }

    // --- documents and names ---

    /** The name the tab of the component is known by. */
    public String getNameOf(Component component) {
        Object name = componentNames.get(component);
        return name != null ? (String) name : component == null ? null : component.getName();
    }

    public String getTabName(Component component) {
        return getNameOf(component);
    }

    /** The key the document of a tab component is found by (its name). */
    public String pageOf(Component component) {
        return getNameOf(component);
    }

    public FeatureFlags flagsOf(String name) {
        return name == null ? null : (FeatureFlags) documents.get(name);
    }

    /** The component of the named tab, or null. */
    public Component findTab(String name) {
        for (Object e : componentNames.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            if (entry.getValue().equals(name)) {
                return (Component) entry.getKey();
            }
        }
        return null;
    }

    /** The group page that holds the named tab, or null. */
    Component resolvePage(String name) {
        return pageHolding(findTab(name));
    }

    /** Shows the named tab in its group. */
    public void setSelectedTab(Component component) {
        TabbedContentPane page = pageHolding(component);
        if (page != null) {
            page.setSelectedComponent(component);
        }
    }

    public void selectNamedTab(String name) {
        setSelectedTab(findTab(name));
    }

    /** Selects the named tab; with activate its document is also made the active one. */
    public void selectTab(String name, boolean activate) {
        selectNamedTab(name);
        if (activate) {
            activateDocument(this, flagsOf(name), true);
        }
    }

    public void enableNamedTab(String name) {
        enableTab(name, true);
    }

    public void enableTab(String name, boolean enabled) {
        FeatureFlags document = flagsOf(name);
        if (document != null) {
            document.setEnabled(enabled);
        }
        Component component = findTab(name);
        TabbedContentPane page = pageHolding(component);
        if (page != null) {
            page.setEnabledAt(page.indexOfComponent(component), enabled);
        }
    }

    public void removeNamedTab(String name) {
        Component component = findTab(name);
        TabbedContentPane page = pageHolding(component);
        if (page != null) {
            page.remove(component);
        }
        componentNames.remove(component);
        FeatureFlags document = (FeatureFlags) documents.remove(name);
        if (document != null) {
            document.fireDocumentEvent(6001);
        }
    }

    /** Shows or hides the named tab; a hidden tab keeps its document. */
    public void setDocumentVisible(String name, boolean visible) {
        Component component = findTab(name);
        if (component == null) {
            return;
        }
        TabbedContentPane page = pageHolding(component);
        if (!visible && page != null) {
            page.remove(component);
        } else if (visible && page == null) {
            ((TabbedContentPane) defaultTarget).addTab(name, component);
        }
    }

    /** Selects the tab before the selected one in the group that has the focus (or the first group), wrapping round. */
    public void selectPreviousTab() {
        TabbedContentPane page = (TabbedContentPane) defaultTarget;
        int count = page.getTabCount();
        if (count > 0) {
            page.setSelectedIndex((page.getSelectedIndex() - 1 + count) % count);
        }
    }

    /** Shows the page at the index of the group that holds the named tab. */
    public void showPage(String name, int index) {
        TabbedContentPane page = pageHolding(findTab(name));
        if (page != null && index >= 0 && index < page.getTabCount()) {
            page.setSelectedIndex(index);
        }
    }

    /** Like showPage, but an index past either end wraps round; with mode 1 the shown tab's document is activated too. */
    public void navigatePage(String name, int index, int mode) {
        TabbedContentPane page = pageHolding(findTab(name));
        if (page == null || page.getTabCount() == 0) {
            return;
        }
        int count = page.getTabCount();
        page.setSelectedIndex((index % count + count) % count);
        if (mode == 1) {
            activateDocument(this, flagsOf(getNameOf(page.getSelectedComponent())), true);
        }
    }

    /** Selects the tab after the selected one in the default group, wrapping round. */
    public void selectNextTab() {
        TabbedContentPane page = (TabbedContentPane) defaultTarget;
        int count = page.getTabCount();
        if (count > 0) {
            page.setSelectedIndex((page.getSelectedIndex() + 1) % count);
        }
    }

    /** Moves to the tab at the index of the named tab's group, wrapping round; with mode 1 its document is activated. */
    public void navigateTab(String name, int index, int mode) {
        navigatePage(name, index, mode);
    }

    /** The key of the document shown by the tab component (its name). */
    public String getDocumentKey(Component component) {
        return getNameOf(component);
    }

    public FeatureFlags getDocument(String key) {
        return flagsOf(key);
    }

    /** Shows every document's title, icon and state on its tab again. */
    public void refresh() {
        for (Object e : componentNames.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            TabbedContentPane page = pageHolding((Component) entry.getKey());
            FeatureFlags document = flagsOf((String) entry.getValue());
            if (page != null && document != null) {
                page.attach(document);
            }
        }
        revalidate();
        repaint();
    }

    /** Runs when a document's menu item is chosen: its tab is selected. */
    public void handleDocumentAction(String name) {
        selectTab(name, true);
    }

    /** Runs when a title's menu item is chosen: its tab is selected. */
    public void handleTitleAction(String name) {
        selectNamedTab(name);
    }

    public int getToggleState() {
        return toggleState;
    }

    public void setToggleState(int toggleState) {
        int old = this.toggleState;
        this.toggleState = toggleState;
        firePropertyChange("toggleState", old, toggleState);
    }

    /** Sets the title of this pane and of the window it is in. */
    public void refreshTitle(String title) {
        String old = this.title;
        this.title = title;
        firePropertyChange("title", old, title);
    }

    /** The title of the selected tab of the page; null when it has none. */
    public String getTitleFor(TabbedContentPane page) {
        int index = page == null ? -1 : page.getSelectedIndex();
        return index < 0 ? null : page.getTitleAt(index);
    }

    public String getHostTitle(TabbedContentPane page) {
        return getTitleFor(page);
    }

    /** Closes all detached windows and drops the tabs of this pane. */
    public void close() {
        for (Object host : new ArrayList(hosts)) {
            closeHost((TabHost) host);
        }
        for (Component c : getComponents()) {
            if (c instanceof TabbedContentPane) {
                ((TabbedContentPane) c).removeAll();
            }
        }
        componentNames.clear();
        documents.clear();
    }

    // --- the tab work the drag handling hands on later ---

    static void accessAttachPage(DraggableTabPane pane, TabPage page, FeatureFlags document) {
        if (page instanceof TabbedContentPane) {
            ((TabbedContentPane) page).attach(document);
        }
    }

    /** Puts the component as a tab of the page at the index; with select it is selected. */
    static void accessInsertTab(DraggableTabPane pane, FeatureFlags document, TabPage page, int index, String title, Component component, boolean select) {
        TabbedContentPane target = page instanceof TabbedContentPane ? (TabbedContentPane) page : (TabbedContentPane) pane.defaultTarget;
        String name = document != null && document.getName() != null ? document.getName() : title;
        pane.componentNames.put(component, name);
        if (document != null) {
            pane.documents.put(name, document);
        }
        target.insertTab(title, document == null ? null : document.getIcon(), component, null, Math.max(0, Math.min(index, target.getTabCount())));
        if (select) {
            target.setSelectedComponent(component);
        }
        if (document != null) {
            document.fireDocumentEvent(5999);
        }
    }

    /** Moves the document's tab from one place to another within its group. */
    static void accessMoveTab(DraggableTabPane pane, FeatureFlags document, int from, int to) {
        accessReorderTab(pane, document, from, to);
    }

    static void accessReorderTab(DraggableTabPane pane, FeatureFlags document, int from, int to) {
        Component component = document == null ? null : document.getComponent();
        TabbedContentPane page = pageHolding(component);
        if (page == null || from < 0 || from >= page.getTabCount()) {
            return;
        }
        String title = page.getTitleAt(from);
        page.removeTabAt(from);
        page.insertTab(title, document.getIcon(), component, null, Math.max(0, Math.min(to, page.getTabCount())));
        document.fireDocumentEvent(6005);
    }

    /** Selects the named tab in the page (the default page when none is given); with activate its document is activated. */
    static void accessOpenTab(DraggableTabPane pane, String name, TabPage page, boolean activate) {
        Component component = pane.findTab(name);
        if (component == null) {
            return;
        }
        if (page instanceof TabbedContentPane && pageHolding(component) != page) {
            pane.moveTabTo(component, (TabbedContentPane) page, ((TabbedContentPane) page).getTabCount());
        }
        pane.selectTab(name, activate);
    }

    static void accessTransferToHost(DraggableTabPane pane, TabHost host, String name) {
        pane.transferToHost(host, name);
    }

    /** Makes the document the active one (its component gets the focus) or not, and tells its listeners. */
    static void activateDocument(DraggableTabPane pane, FeatureFlags document, boolean activate) {
        if (document == null) {
            return;
        }
        if (activate) {
            pane.pendingActivation = null;
            document.restoreFocus();
            document.fireDocumentEvent(6002);
        } else {
            document.fireDocumentEvent(6003);
        }
    }

    /** Selects the page's selected tab in this pane's terms: its document becomes active. */
    public void activate(TabPage page) {
        if (page instanceof TabbedContentPane) {
            Component selected = ((TabbedContentPane) page).getSelectedComponent();
            activateDocument(this, flagsOf(getNameOf(selected)), true);
        }
    }

    // --- detached windows ---

    /** Moves the named tab into the window's page and shows the window. */
    public void transferToHost(TabHost host, String name) {
        Component component = findTab(name);
        TabPage page = host.getTabPage();
        if (component != null && page instanceof TabbedContentPane) {
            moveTabTo(component, (TabbedContentPane) page, ((TabbedContentPane) page).getTabCount());
        }
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
        hiddenHosts.remove(host);
        host.updateTitle();
        host.setVisible(true);
        host.toFront();
    }

    /** The number of detached windows now shown. */
    public int getDetachedCount() {
        int count = 0;
        for (Object host : hosts) {
            if (!hiddenHosts.contains(host)) {
                count++;
            }
        }
        return count;
    }

    /** 0 (CLOSE_HOST) or 1 (HIDE_HOST): what closing a detached window does. */
    public int getHostCloseMode() {
        return hostCloseMode;
    }

    /** Puts the window's tabs back into this pane and disposes of the window. */
    public void closeHost(TabHost host) {
        TabPage page = host.getTabPage();
        if (page instanceof TabbedContentPane) {
            TabbedContentPane source = (TabbedContentPane) page;
            while (source.getTabCount() > 0) {
                moveTabTo(source.getComponentAt(0), (TabbedContentPane) defaultTarget, ((TabbedContentPane) defaultTarget).getTabCount());
            }
        }
        removeHost(host);
    }

    public void hideHost(TabHost host) {
        if (!hiddenHosts.contains(host)) {
            hiddenHosts.add(host);
        }
        host.setVisible(false);
    }

    /** Forgets the window and disposes of it. */
    public void removeHost(TabHost host) {
        hosts.remove(host);
        hiddenHosts.remove(host);
        host.setVisible(false);
        if (host instanceof Window) {
            ((Window) host).dispose();
        }
    }

    public void handleFrameClosed(TabHost host) {
        hosts.remove(host);
        hiddenHosts.remove(host);
    }

    public void closeTabHost(DetachedTabDialog dialog) {
        closeHost(dialog);
    }

    public void hideTabHost(DetachedTabDialog dialog) {
        hideHost(dialog);
    }

    /** The dialog's last tab went away: the dialog is forgotten and disposed of. */
    public void releaseTabHost(DetachedTabDialog dialog) {
        removeHost(dialog);
    }

    // --- the tab menu ---

    /** Fills the menu for the page's tabs: one item per tab of the page that selects it. */
    public void setupPopupMenu(JPopupMenu menu, Component context, TabbedContentPane pane, TabbedContentPane page, boolean allowGroup) {
        TabbedContentPane source = page != null ? page : pane;
        if (source == null) {
            return;
        }
        for (int i = 0; i < source.getTabCount(); i++) {
            final TabbedContentPane tabs = source;
            final int index = i;
            JMenuItem item = new JMenuItem(source.getTitleAt(i), source.getIconAt(i));
            item.setEnabled(source.isEnabledAt(i));
            item.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    tabs.setSelectedIndex(index);
                }
            });
            menu.add(item);
        }
    }

    /** Hook to change the tab menu before it shows. */
    protected void customizePopupMenu(JPopupMenu menu, String name, TabbedContentPane page, boolean allowGroup) {
    }
}
