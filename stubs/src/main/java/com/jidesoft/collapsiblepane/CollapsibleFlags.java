// Stand-in for the JIDE Outlook-style tabbed pane that the collapsible-pane classes name CollapsibleFlags: a JTabbedPane
// showing its tabs as a stack of buttons under the selected page, with overflow menu, drag divider and order dialog;
// its static flag is the guard value that the collapsible-pane code tests (0 unless set).
package com.jidesoft.collapsiblepane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideButton;

public class CollapsibleFlags extends JTabbedPane {
    public static int flag;

    /** One button per tab, in tab order. */
    Vector tabButtons = new Vector();
    /** The titles of the tabs, in tab order. */
    Vector tabTitles = new Vector();
    /** The titles of the tabs the user hid. */
    Vector hiddenTabs = new Vector();
    /** The same list as tabButtons, read by the scroll listeners. */
    final Vector items = tabButtons;
    /** The buttons currently shown. */
    Vector visibleItems = new Vector();

    TabOrderDialog orderDialog;
    TabOrderList orderList;
    ListModel orderModel;
    String[] orderNames;
    JButton moveUpButton;
    JButton moveDownButton;

    boolean dragging;
    Point dragOrigin = new Point();
    int margin = 4;

    ThemePainter tabPainter;
    JComponent overflowAnchor;

    private int scrollIndex;
    private final Vector overflowButtons = new Vector();
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private TabDividerComponent divider;
    private TabBackgroundPanel buttonBar;

    public CollapsibleFlags() {
        super(BOTTOM);
        tabPainter = (ThemePainter) UIDefaultsLookup.get("Theme.painter");
        divider = new TabDividerComponent(this);
        TabDragHandler dragHandler = new TabDragHandler(this);
        divider.addMouseListener(dragHandler);
        divider.addMouseMotionListener(dragHandler);
        buttonBar = new TabBackgroundPanel(this);
        buttonBar.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.TRAILING, 0, 0));
        TabOverflowButton overflow = new TabOverflowButton(this, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                new OverflowMenuListener(CollapsibleFlags.this).actionPerformed(e);
            }
        });
        overflow.setText("\u00bb");
        overflowButtons.add(overflow);
        overflowAnchor = overflow;
        buttonBar.add(overflow);
        addImpl(divider, null, -1);
        addImpl(buttonBar, null, -1);
        addChangeListener(new SelectionSyncListener(this));
    }

    @Override
    public void updateUI() {
        setUI(new StackUI());
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        int at = indexOfComponent(component);
        JideButton button = new TabButton(new TabSelectAction(this, title, icon));
        buttonGroup.add(button);
        tabButtons.insertElementAt(button, at);
        tabTitles.insertElementAt(title, at);
        addImpl(button, null, -1);
        if (getSelectedIndex() == at) {
            button.setSelected(true);
        }
        updateVisibleItems();
    }

    @Override
    public void removeTabAt(int index) {
        AbstractButton button = (AbstractButton) tabButtons.remove(index);
        hiddenTabs.remove(tabTitles.remove(index));
        buttonGroup.remove(button);
        super.removeTabAt(index);
        super.remove(button);
        updateVisibleItems();
    }

    @Override
    public void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        tabTitles.set(index, title);
        ((AbstractButton) tabButtons.get(index)).setText(title);
    }

    private void updateVisibleItems() {
        visibleItems = new Vector();
        for (int i = 0; i < tabButtons.size(); i++) {
            if (isTabVisible(i)) {
                visibleItems.add(tabButtons.get(i));
            }
        }
        scrollIndex = Math.max(0, Math.min(scrollIndex, visibleItems.size()));
        revalidate();
        repaint();
    }

    public String getString(String key) {
        return PaneResources.getPaneBundle(getLocale()).getString(key);
    }

    public boolean isTabVisible(int index) {
        return index >= 0 && index < tabButtons.size() && !hiddenTabs.contains(tabTitles.get(index));
    }

    public void setTabVisible(int index, boolean visible) {
        if (index < 0 || index >= tabTitles.size() || visible == isTabVisible(index)) {
            return;
        }
        if (visible) {
            hiddenTabs.remove(tabTitles.get(index));
        }
        else {
            hiddenTabs.add(tabTitles.get(index));
        }
        updateVisibleItems();
    }

    /** The indexes of the tabs whose buttons are not hidden. */
    public int[] visibleIndexes() {
        Vector v = new Vector();
        for (int i = 0; i < tabButtons.size(); i++) {
            if (isTabVisible(i)) {
                v.add(i);
            }
        }
        int[] result = new int[v.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Integer) v.get(i);
        }
        return result;
    }

    /** How many of the shown buttons are folded into the overflow menu. */
    public int firstVisibleIndex() {
        return scrollIndex;
    }

    /** Folds the first index shown buttons into the overflow menu. */
    public void moveTab(int index) {
        setScrollIndex(index);
    }

    public int getScrollIndex() {
        return scrollIndex;
    }

    public void setScrollIndex(int index) {
        int value = Math.max(0, Math.min(index, visibleItems.size()));
        if (value != scrollIndex) {
            scrollIndex = value;
            revalidate();
            repaint();
        }
    }

    public Vector getButtons() {
        return tabButtons;
    }

    public Vector overflowButtons() {
        return overflowButtons;
    }

    public void layoutButton(JButton button) {
        button.setSize(button.getPreferredSize());
        button.doLayout();
    }

    /** The height of the header above the page; this pane has none. */
    public int headerHeight() {
        return 0;
    }

    public String[] toArray(Vector v) {
        String[] result = new String[v.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) v.get(i);
        }
        return result;
    }

    /** The menu of the overflow button: the folded tabs, a show/hide item per tab and the order dialog. */
    public JPopupMenu createOverflowMenu() {
        JPopupMenu menu = new JPopupMenu();
        int[] visible = visibleIndexes();
        for (int i = 0; i < scrollIndex && i < visible.length; i++) {
            JMenuItem item = new JMenuItem((String) tabTitles.get(visible[i]), getIconAt(visible[i]));
            item.addActionListener(new MenuItemSelectionListener(this));
            menu.add(item);
        }
        if (menu.getComponentCount() > 0) {
            menu.addSeparator();
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem((String) tabTitles.get(i), isTabVisible(i));
            item.setActionCommand((String) tabTitles.get(i));
            item.addActionListener(new TabSelectionActionListener(this));
            menu.add(item);
        }
        menu.addSeparator();
        JMenuItem order = new JMenuItem(getString("OutlookTabbedPane.display"));
        order.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showOrderDialog();
            }
        });
        menu.add(order);
        return menu;
    }

    void showOrderDialog() {
        Window window = SwingUtilities.getWindowAncestor(this);
        String title = getString("OutlookTabbedPane.display");
        orderDialog = window instanceof Dialog ? new TabOrderDialog(this, (Dialog) window, title) : new TabOrderDialog(this, window instanceof Frame ? (Frame) window : null, title);
        orderDialog.pack();
        orderDialog.setLocationRelativeTo(this);
        orderDialog.setVisible(true);
    }

    /** Rebuilds the buttons from the tabs. */
    public void reload() {
        for (int i = 0; i < tabButtons.size(); i++) {
            AbstractButton button = (AbstractButton) tabButtons.get(i);
            button.setText(getTitleAt(i));
            button.setIcon(getIconAt(i));
            button.setSelected(i == getSelectedIndex());
        }
        updateVisibleItems();
    }

    /** Puts the tabs in the order of names; with applyVisibility the checked rows of the order list are shown, the others hidden. */
    public static void applyOrder(CollapsibleFlags pane, String[] names, boolean applyVisibility) {
        Component selected = pane.getSelectedComponent();
        for (int target = 0; target < names.length; target++) {
            int from = pane.tabTitles.indexOf(names[target]);
            if (from < 0 || from == target) {
                continue;
            }
            String title = pane.getTitleAt(from);
            Icon icon = pane.getIconAt(from);
            String tip = pane.getToolTipTextAt(from);
            Component component = pane.getComponentAt(from);
            boolean hidden = pane.hiddenTabs.contains(title);
            pane.removeTabAt(from);
            pane.insertTab(title, icon, component, tip, target);
            if (hidden) {
                pane.hiddenTabs.add(title);
            }
        }
        if (applyVisibility && pane.orderList != null) {
            for (int i = 0; i < names.length; i++) {
                int index = pane.tabTitles.indexOf(names[i]);
                pane.setTabVisible(index, pane.orderList.getCheckBoxListSelectionModel().isSelectedIndex(i));
            }
        }
        if (selected != null) {
            pane.setSelectedComponent(selected);
        }
        pane.updateVisibleItems();
    }

    private static class TabButton extends JideButton implements UIResource {
        TabButton(javax.swing.Action action) {
            super(action);
            setHorizontalAlignment(LEADING);
        }
    }

    /** Lays out the selected page, the drag divider, the shown buttons and the button bar. */
    private class StackUI extends BasicTabbedPaneUI {
        @Override
        protected LayoutManager createLayoutManager() {
            return new StackLayout();
        }

        @Override
        public void paint(Graphics g, JComponent c) {
        }

        @Override
        public int tabForCoordinate(JTabbedPane pane, int x, int y) {
            return -1;
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            return getLayout().preferredLayoutSize(c);
        }

        @Override
        public Dimension getMinimumSize(JComponent c) {
            return getLayout().minimumLayoutSize(c);
        }
    }

    private class StackLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        private int buttonsHeight() {
            int h = 0;
            for (int i = scrollIndex; i < visibleItems.size(); i++) {
                h += ((Component) visibleItems.get(i)).getPreferredSize().height;
            }
            return h;
        }

        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            int w = 0;
            int h = 0;
            for (int i = 0; i < getTabCount(); i++) {
                Dimension d = getComponentAt(i).getPreferredSize();
                w = Math.max(w, d.width);
                h = Math.max(h, d.height);
            }
            for (Object button : tabButtons) {
                w = Math.max(w, ((Component) button).getPreferredSize().width);
            }
            h += margin + buttonsHeight() + buttonBar.getPreferredSize().height;
            return new Dimension(w + insets.left + insets.right, h + insets.top + insets.bottom);
        }

        public Dimension minimumLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            return new Dimension(insets.left + insets.right, margin + buttonBar.getPreferredSize().height + insets.top + insets.bottom);
        }

        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            int x = insets.left;
            int width = parent.getWidth() - insets.left - insets.right;
            int barHeight = buttonBar.getPreferredSize().height;
            int height = parent.getHeight() - insets.top - insets.bottom;
            int pageHeight = Math.max(0, height - margin - buttonsHeight() - barHeight);
            boolean top = getTabPlacement() == TOP;
            int y = insets.top;
            if (top) {
                buttonBar.setBounds(x, y, width, barHeight);
                y += barHeight;
                y = layoutButtons(x, y, width);
                divider.setBounds(x, y, width, margin);
                y += margin;
                layoutPage(x, y, width, pageHeight);
            }
            else {
                layoutPage(x, y, width, pageHeight);
                y += pageHeight;
                divider.setBounds(x, y, width, margin);
                y += margin;
                y = layoutButtons(x, y, width);
                buttonBar.setBounds(x, y, width, barHeight);
            }
        }

        private void layoutPage(int x, int y, int width, int height) {
            int selected = getSelectedIndex();
            for (int i = 0; i < getTabCount(); i++) {
                Component page = getComponentAt(i);
                if (i == selected) {
                    page.setBounds(x, y, width, height);
                }
            }
        }

        private int layoutButtons(int x, int y, int width) {
            for (int i = 0; i < tabButtons.size(); i++) {
                Component button = (Component) tabButtons.get(i);
                int shownAt = visibleItems.indexOf(button);
                boolean shown = shownAt >= scrollIndex;
                button.setVisible(shown);
                if (shown) {
                    int h = button.getPreferredSize().height;
                    button.setBounds(x, y, width, h);
                    y += h;
                }
            }
            return y;
        }
    }
}
