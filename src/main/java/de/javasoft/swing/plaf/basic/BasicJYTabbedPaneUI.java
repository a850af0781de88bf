// Stand-in for Synthetica's de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI (not served by any registry): the basic UI of JYTabbedPane, with tabs as components in a scrolling tab area. It holds the project's own pieces of this class (formerly the BasicJYTabbedPaneUI$... files) as nested classes.
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;
import de.javasoft.swing.IRotatableComponent;
import de.javasoft.swing.JYLabel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.OverlapBoxLayout;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.jytabbedpane.ButtonFactory;
import de.javasoft.swing.plaf.jytabbedpane.IButtonFactory;
import de.javasoft.swing.plaf.jytabbedpane.Tab;
import de.javasoft.swing.plaf.jytabbedpane.TabOverviewDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.ViewportLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.plaf.synth.SynthContext;

/**
 * The tab area (TabAreaPanel) holds, along the tab side of the pane: the leading controls, the
 * leading tab area components, a viewport on the row of tabs (TabsPanel), the trailing tab area
 * components and the trailing controls (scroll, popup and overview buttons). Pages fill the rest;
 * only the selected page is visible.
 */
public class BasicJYTabbedPaneUI extends BasicTabbedPaneUI {

    /** UIs of subclasses that share one UI per component. */
    protected static final Map<JComponent, Object> uis = new WeakHashMap<JComponent, Object>();

    IButtonFactory buttonFactory;
    TabAreaPanel tabAreaPanel;
    TabsPanel tabsPanel;
    TabsPanelViewport tabsPanelViewport;
    JPanel leadingTabsPanel;
    JPanel trailingTabsPanel;
    JPanel leadingTabControlsPanel;
    JPanel trailingTabControlsPanel;
    TabPreviewHandler tabPreviewHandler;
    boolean reversedCloseButtonPlacement;
    boolean avoidLeadingCroppedTabs;
    boolean avoidTrailingCroppedTabs;
    int closeButtonGap;
    int croppedEdgeSize;

    private JButton scrollForwardButton;
    private JButton scrollBackwardButton;
    private SimpleDropDownButton popupButton;
    private JButton tabOverviewButton;
    private ChangeListener selectionHandler;
    private PropertyChangeListener propertyHandler;
    private MouseAdapter tabMouseHandler;
    private JTextField tabEditor;

    public static ComponentUI createUI(JComponent c) {
        return new BasicJYTabbedPaneUI();
    }

    public JYTabbedPane getTabbedPane() {
        return (JYTabbedPane) tabPane;
    }

    public IButtonFactory getButtonFactory() {
        return buttonFactory;
    }

    public TabsPanel getTabsPanel() {
        return tabsPanel;
    }

    /** The parts are made by BasicJYTabbedPaneUI itself, not by BasicTabbedPaneUI. */
    @Override
    protected void installComponents() {
    }

    @Override
    protected void uninstallComponents() {
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new JYTabbedLayout();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        JYTabbedPane pane = (JYTabbedPane) c;
        buttonFactory = new ButtonFactory();
        tabMouseHandler = new TabMouseHandler();
        installDefaults(c);
        leadingTabsPanel = createBoxPanel();
        trailingTabsPanel = createBoxPanel();
        leadingTabControlsPanel = createBoxPanel();
        trailingTabControlsPanel = createBoxPanel();
        tabsPanel = new TabsPanel(this);
        tabsPanelViewport = new TabsPanelViewport(this);
        tabsPanelViewport.setView(tabsPanel);
        tabAreaPanel = new TabAreaPanel(this);
        tabPane.add(tabAreaPanel);
        scrollForwardButton = buttonFactory.createScrollForwardButton(pane, new ScrollAction(true));
        scrollBackwardButton = buttonFactory.createScrollBackwardButton(pane, new ScrollAction(false));
        popupButton = buttonFactory.createPopupButton(pane);
        tabOverviewButton = buttonFactory.createTabOverviewButton(pane, new TabOverviewAction(this));
        assureRectsCreated(tabPane.getTabCount());
        updateLayout(tabPane, SwingConstants.TOP, tabPane.getTabPlacement());
        for (int i = 0; i < tabPane.getTabCount(); i++) {
            addTab(pane, i);
        }
        updateTabControls(pane.getTabControlsPosition(), pane.getShowScrollButtons(), pane.getShowPopupButton(),
                pane.getTabOverviewEnabled());
        updateTabbedPaneBorder();
        updateAllTabBorders();
        selectionHandler = new SelectionHandler(this);
        propertyHandler = new PropertyHandler(this);
        tabPane.addChangeListener(selectionHandler);
        tabPane.addPropertyChangeListener(propertyHandler);
        if (pane.getTabPreviewOnHoverEnabled()) {
            tabPreviewHandler = new TabPreviewHandler(this);
            tabPreviewHandler.install();
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        cancelTabEdit();
        if (tabPreviewHandler != null) {
            tabPreviewHandler.uninstall();
            tabPreviewHandler = null;
        }
        tabPane.removeChangeListener(selectionHandler);
        tabPane.removePropertyChangeListener(propertyHandler);
        tabPane.remove(tabAreaPanel);
        super.uninstallUI(c);
    }

    private static JPanel createBoxPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
        p.setOpaque(false);
        return p;
    }

    /** Reads the look and feel values of the JY tabbed pane. */
    protected void installDefaults(JComponent c) {
        closeButtonGap = SyntheticaLookAndFeel.getInt("JYTabbedPane.tab.closeButtonGap", c, 4);
        croppedEdgeSize = SyntheticaLookAndFeel.getInt("JYTabbedPane.croppedEdgeSize", c, 0);
        reversedCloseButtonPlacement = SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tab.reversedCloseButtonPlacement", c, false);
        avoidLeadingCroppedTabs = SyntheticaLookAndFeel.getBoolean("JYTabbedPane.avoidLeadingCroppedTabs", c, false);
        avoidTrailingCroppedTabs = SyntheticaLookAndFeel.getBoolean("JYTabbedPane.avoidTrailingCroppedTabs", c, false);
        JYTabbedPane pane = (JYTabbedPane) c;
        if (pane.paintSelectedTabBoldIsUIResource()) {
            pane.setPaintSelectedTabBold(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tab.selectedBold", c, false), true);
        }
    }

    /** The basic pane has no border of its own. */
    protected void updateTabbedPaneBorder() {
    }

    /** Tabs are components that paint themselves; the pane paints nothing more. */
    @Override
    public void paint(Graphics g, JComponent c) {
    }

    boolean isVerticalTabPlacement() {
        int p = tabPane.getTabPlacement();
        return p == SwingConstants.LEFT || p == SwingConstants.RIGHT;
    }

    /** The tab under the mouse, kept in the pane's "Synthetica.MOUSE_OVER" property; -1 for none. */
    @Override
    protected int getRolloverTab() {
        Object o = tabPane.getClientProperty("Synthetica.MOUSE_OVER");
        return o instanceof Integer ? (Integer) o : -1;
    }

    public IRotatableComponent.Rotation placementToRotation(int tabPlacement) {
        if (!getTabbedPane().getTabRotationEnabled()) {
            return IRotatableComponent.Rotation.NONE;
        }
        return tabPlacement == SwingConstants.LEFT ? IRotatableComponent.Rotation.COUNTER_CLOCKWISE
                : tabPlacement == SwingConstants.RIGHT ? IRotatableComponent.Rotation.CLOCKWISE : IRotatableComponent.Rotation.NONE;
    }

    /** Controls are centred across the tab row. */
    public float getTabControlsAlignment(boolean x) {
        return 0.5f;
    }

    JButton getScrollButton(boolean forward) {
        return forward ? scrollForwardButton : scrollBackwardButton;
    }

    SimpleDropDownButton getPopupButton() {
        return popupButton;
    }

    JComponent createPlusButton() {
        return buttonFactory.createPlusButton(getTabbedPane(), new PlusAction(this));
    }

    protected Insets getTabAreaPanelInsets() {
        return tabAreaInsets == null ? new Insets(0, 0, 0, 0) : (Insets) tabAreaInsets.clone();
    }

    /**
     * Turns insets given for tabs on top to the placement: bottom swaps top and bottom, left and
     * right turn them by a quarter. With orientationAware, left and right swap in right-to-left panes.
     */
    Insets getTabAreaPanelInsets(Insets insets, int tabPlacement, boolean orientationAware) {
        Insets r;
        switch (tabPlacement) {
        case SwingConstants.BOTTOM:
            r = new Insets(insets.bottom, insets.left, insets.top, insets.right);
            break;
        case SwingConstants.LEFT:
            r = new Insets(insets.left, insets.top, insets.right, insets.bottom);
            break;
        case SwingConstants.RIGHT:
            r = new Insets(insets.left, insets.bottom, insets.right, insets.top);
            break;
        default:
            r = new Insets(insets.top, insets.left, insets.bottom, insets.right);
        }
        if (orientationAware && !tabPane.getComponentOrientation().isLeftToRight()
                && (tabPlacement == SwingConstants.TOP || tabPlacement == SwingConstants.BOTTOM)) {
            r = new Insets(r.top, r.right, r.bottom, r.left);
        }
        return r;
    }

    protected Insets getTabInsets(boolean selected) {
        Insets i = UIManager.getInsets("TabbedPane.tabInsets");
        return i == null ? new Insets(2, 6, 2, 6) : (Insets) i.clone();
    }

    protected Color getDefaultTabForeground(int tabIndex) {
        if (tabIndex >= 0 && tabIndex < tabPane.getTabCount() && !tabPane.isEnabledAt(tabIndex)) {
            Color c = UIManager.getColor("TabbedPane.disabledForeground");
            return c != null ? c : UIManager.getColor("Label.disabledForeground");
        }
        return tabIndex >= 0 && tabIndex < tabPane.getTabCount() ? tabPane.getForegroundAt(tabIndex) : tabPane.getForeground();
    }

    /** Makes the Tab for the pane's tab at the index, or replaces the one there when it exists. */
    void addTab(JYTabbedPane pane, int index) {
        Component custom = pane.getTabComponentAt(index);
        JComponent title;
        if (custom instanceof JComponent) {
            title = (JComponent) custom;
        } else {
            JYLabel label = new JYLabel(pane.getTitleAt(index), getIconForTab(index), SwingConstants.LEADING);
            label.setEditable(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabsEditable", pane, false));
            label.setBorder(new CloseButtonGapBorder(this));
            label.addMouseListener(tabMouseHandler);
            title = label;
        }
        Tab tab = new Tab(pane, title);
        tab.setCloseButton(buttonFactory.createCloseTabButton(pane, tab, new CloseAction(tab)), reversedCloseButtonPlacement);
        tab.addMouseListener(tabMouseHandler);
        tab.setToolTipText(pane.getToolTipTextAt(index));
        if (tabsPanel.getTabCount() >= pane.getTabCount()) {
            tabsPanel.removeTab(index);
        }
        tabsPanel.add(tab, index);
        if (isVerticalTabPlacement() && getTabbedPane().getTabRotationEnabled()) {
            updateLayout(tab, SwingConstants.TOP, tabPane.getTabPlacement());
        }
        updateAllTabBorders();
        tabsPanel.revalidate();
        tabsPanel.repaint();
    }

    /**
     * Brings every tab up to date: insets, foreground and boldness of its title, and whether its
     * close button shows. While a tab is being removed the pane has one tab less than the tabs
     * panel; the surplus tab is left until its removal.
     */
    void updateAllTabBorders() {
        if (tabsPanel == null) {
            return;
        }
        List<Tab> tabs = tabsPanel.getTabs();
        JYTabbedPane pane = getTabbedPane();
        for (int i = 0; i < Math.min(tabs.size(), tabPane.getTabCount()); i++) {
            Tab tab = tabs.get(i);
            boolean selected = i == tabPane.getSelectedIndex();
            tab.setBorder(new EmptyBorder(getTabAreaPanelInsets(getTabInsets(selected), tabPane.getTabPlacement(), true)));
            tab.getCloseButton().setVisible(pane.getCloseButtonStrategy().isButtonVisible(pane, tab));
            JComponent c = tab.getComponent();
            if (c instanceof JLabel) {
                c.setForeground(getDefaultTabForeground(i));
                Font f = tabPane.getFont();
                if (f != null) {
                    c.setFont(selected && pane.getPaintSelectedTabBold() ? f.deriveFont(Font.BOLD) : f);
                }
            }
            tab.revalidate();
            tab.repaint();
        }
    }

    /**
     * Turns a container laid out for one placement to another: when one is a side placement and
     * the other is not, row and column layouts swap their axis, down through the children. For
     * the tabbed pane itself only its tab area is turned.
     */
    void updateLayout(Container c, int oldPlacement, int newPlacement) {
        if (c == tabPane) {
            if (tabAreaPanel != null) {
                updateLayout(tabAreaPanel, oldPlacement, newPlacement);
            }
            tabPane.revalidate();
            return;
        }
        boolean oldVertical = oldPlacement == SwingConstants.LEFT || oldPlacement == SwingConstants.RIGHT;
        boolean newVertical = newPlacement == SwingConstants.LEFT || newPlacement == SwingConstants.RIGHT;
        if (oldVertical == newVertical) {
            return;
        }
        LayoutManager lm = c.getLayout();
        if (lm instanceof OverlapBoxLayout) {
            ((OverlapBoxLayout) lm).setVertical(newVertical);
        } else if (lm instanceof BoxLayout) {
            int axis = ((BoxLayout) lm).getAxis();
            int turned = axis == BoxLayout.X_AXIS ? BoxLayout.Y_AXIS : axis == BoxLayout.Y_AXIS ? BoxLayout.X_AXIS
                    : axis == BoxLayout.LINE_AXIS ? BoxLayout.PAGE_AXIS : BoxLayout.LINE_AXIS;
            c.setLayout(new BoxLayout(c, turned));
        }
        for (Component child : c.getComponents()) {
            if (child instanceof Container && !(child instanceof JLabel) && !(child instanceof AbstractButton)) {
                updateLayout((Container) child, oldPlacement, newPlacement);
            }
        }
        c.revalidate();
    }

    /** Puts the scroll, popup and overview buttons that are shown on the chosen side of the tabs. */
    void updateTabControls(JYTabbedPane.TabControlsPosition position, boolean showScrollButtons, boolean showPopupButton,
            boolean tabOverviewEnabled) {
        leadingTabControlsPanel.removeAll();
        trailingTabControlsPanel.removeAll();
        JPanel target = position == JYTabbedPane.TabControlsPosition.LEADING ? leadingTabControlsPanel : trailingTabControlsPanel;
        if (showScrollButtons) {
            target.add(scrollBackwardButton);
            target.add(scrollForwardButton);
        }
        if (showPopupButton) {
            target.add(popupButton);
        }
        if (tabOverviewEnabled) {
            target.add(tabOverviewButton);
        }
        leadingTabControlsPanel.revalidate();
        trailingTabControlsPanel.revalidate();
    }

    /** Ends a running edit of a tab title without taking the typed text. */
    void cancelTabEdit() {
        if (tabEditor != null) {
            Container parent = tabEditor.getParent();
            JTextField editor = tabEditor;
            tabEditor = null;
            if (parent != null) {
                Component label = (Component) editor.getClientProperty("JYTabbedPane.editedLabel");
                parent.remove(editor);
                parent.add(label);
                label.setVisible(true);
                parent.revalidate();
                parent.repaint();
            }
        }
    }

    /** Shows a text field in place of the tab's title label; Enter sets the title, Escape cancels. */
    private void startTabEdit(final Tab tab, final JLabel label) {
        cancelTabEdit();
        final JTextField editor = new JTextField(label.getText());
        editor.putClientProperty("JYTabbedPane.editedLabel", label);
        editor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = tab.getTabIndex();
                cancelTabEdit();
                if (index >= 0) {
                    tabPane.setTitleAt(index, editor.getText());
                }
            }
        });
        editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelTabEdit");
        editor.getActionMap().put("cancelTabEdit", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                cancelTabEdit();
            }
        });
        tabEditor = editor;
        Container holder = label.getParent();
        label.setVisible(false);
        holder.add(editor);
        holder.revalidate();
        editor.requestFocusInWindow();
        editor.selectAll();
    }

    /** Selects a tab on press, tracks the tab under the mouse and starts title edits on double click. */
    private class TabMouseHandler extends MouseAdapter {
        private Tab tabOf(MouseEvent e) {
            Component c = e.getComponent();
            return c instanceof Tab ? (Tab) c : (Tab) SwingUtilities.getAncestorOfClass(Tab.class, c);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            Tab tab = tabOf(e);
            int index = tab == null ? -1 : tab.getTabIndex();
            if (index >= 0 && tabPane.isEnabledAt(index) && SwingUtilities.isLeftMouseButton(e)) {
                tabPane.setSelectedIndex(index);
                if (tabPane.isRequestFocusEnabled()) {
                    tabPane.requestFocusInWindow();
                }
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            Tab tab = tabOf(e);
            if (tab != null && e.getClickCount() == 2 && e.getComponent() instanceof JYLabel
                    && ((JYLabel) e.getComponent()).isEditable()) {
                startTabEdit(tab, (JLabel) e.getComponent());
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            Tab tab = tabOf(e);
            setRollover(tab == null ? -1 : tab.getTabIndex());
        }

        @Override
        public void mouseExited(MouseEvent e) {
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), tabsPanel);
            Component over = tabsPanel.getComponentAt(p);
            if (!(over instanceof Tab)) {
                setRollover(-1);
            }
        }

        private void setRollover(int index) {
            tabPane.putClientProperty("Synthetica.MOUSE_OVER", index);
            updateAllTabBorders();
        }
    }

    /** Closes the tab it belongs to. */
    private class CloseAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        private final Tab tab;

        CloseAction(Tab tab) {
            this.tab = tab;
            putValue(Action.SHORT_DESCRIPTION, UIManager.getString("JYTabbedPane.closeButton.toolTip"));
        }

        public void actionPerformed(ActionEvent e) {
            int index = tab.getTabIndex();
            if (index >= 0 && tabPane.isEnabledAt(index)) {
                tabPane.removeTabAt(index);
            }
        }
    }

    /** Scrolls the tab row by one tab. */
    private class ScrollAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        private final boolean forward;

        ScrollAction(boolean forward) {
            this.forward = forward;
        }

        public void actionPerformed(ActionEvent e) {
            tabsPanelViewport.scrollTabs(forward);
        }
    }

    /** Runs the pane's "plusAction" from its action map, if it has one. */
    private static class PlusAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        private final BasicJYTabbedPaneUI ui;

        PlusAction(BasicJYTabbedPaneUI ui) {
            this.ui = ui;
        }

        public void actionPerformed(ActionEvent e) {
            Action a = ui.tabPane.getActionMap().get("plusAction");
            if (a != null && a.isEnabled()) {
                a.actionPerformed(new ActionEvent(ui.tabPane, ActionEvent.ACTION_PERFORMED, "plus"));
            }
        }
    }

    /** Lays out the tab area on the placement side and the selected page in the rest. */
    class JYTabbedLayout extends TabbedPaneLayout {

        private Dimension size(boolean minimum) {
            Insets in = tabPane.getInsets();
            Dimension area = tabAreaPanel == null ? new Dimension() : minimum ? tabAreaPanel.getMinimumSize() : tabAreaPanel.getPreferredSize();
            int w = 0;
            int h = 0;
            for (int i = 0; i < tabPane.getTabCount(); i++) {
                Component page = tabPane.getComponentAt(i);
                if (page != null) {
                    Dimension d = minimum ? page.getMinimumSize() : page.getPreferredSize();
                    w = Math.max(w, d.width);
                    h = Math.max(h, d.height);
                }
            }
            if (isVerticalTabPlacement()) {
                return new Dimension(w + area.width + in.left + in.right, Math.max(h, area.height) + in.top + in.bottom);
            }
            return new Dimension(Math.max(w, area.width) + in.left + in.right, h + area.height + in.top + in.bottom);
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return size(false);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return size(true);
        }

        @Override
        public void calculateLayoutInfo() {
            if (tabsPanel != null) {
                tabsPanel.updateTabRects();
            }
        }

        @Override
        public void layoutContainer(Container parent) {
            if (tabAreaPanel == null) {
                return;
            }
            Insets in = tabPane.getInsets();
            int x = in.left;
            int y = in.top;
            int w = tabPane.getWidth() - in.left - in.right;
            int h = tabPane.getHeight() - in.top - in.bottom;
            Dimension area = tabAreaPanel.getPreferredSize();
            Rectangle content;
            switch (tabPane.getTabPlacement()) {
            case SwingConstants.BOTTOM:
                tabAreaPanel.setBounds(x, y + h - area.height, w, area.height);
                content = new Rectangle(x, y, w, h - area.height);
                break;
            case SwingConstants.LEFT:
                tabAreaPanel.setBounds(x, y, area.width, h);
                content = new Rectangle(x + area.width, y, w - area.width, h);
                break;
            case SwingConstants.RIGHT:
                tabAreaPanel.setBounds(x + w - area.width, y, area.width, h);
                content = new Rectangle(x, y, w - area.width, h);
                break;
            default:
                tabAreaPanel.setBounds(x, y, w, area.height);
                content = new Rectangle(x, y + area.height, w, h - area.height);
            }
            int selected = tabPane.getSelectedIndex();
            for (int i = 0; i < tabPane.getTabCount(); i++) {
                Component page = tabPane.getComponentAt(i);
                if (page != null) {
                    if (i == selected) {
                        page.setBounds(content);
                        page.setVisible(true);
                    } else {
                        page.setVisible(false);
                    }
                }
            }
            tabAreaPanel.validate();
            calculateLayoutInfo();
        }
    }

    /** The strip holding controls, tab area components and the tab viewport. */
    static class TabAreaPanel extends JPanel implements UIResource {
        private static final long serialVersionUID = 1L;
        final BasicJYTabbedPaneUI ui;

        TabAreaPanel(BasicJYTabbedPaneUI ui) {
            this.ui = ui;
            setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
            setOpaque(false);
            ui.tabsPanel.leadingCroppedEdge = new CroppedEdge(ui, true);
            ui.tabsPanel.trailingCroppedEdge = new CroppedEdge(ui, false);
            add(ui.leadingTabControlsPanel);
            add(ui.leadingTabsPanel);
            add(ui.tabsPanel.leadingCroppedEdge);
            add(ui.tabsPanelViewport);
            add(ui.tabsPanel.trailingCroppedEdge);
            add(ui.trailingTabsPanel);
            add(ui.trailingTabControlsPanel);
            setBorder(new TabAreaBorder(this));
        }
static class TabAreaBorder implements Border {
	final TabAreaPanel panel;
	
	TabAreaBorder(TabAreaPanel tabAreaPanel) {
		this.panel = tabAreaPanel;
	}

	public void paintBorder(Component c, Graphics g, int x, int y,
			int width, int height) {
	}
	
	public Insets getBorderInsets(Component c) {
		// Insets are computed on each call, so placement changes apply without replacing the
		// border. It paints nothing.
		return panel.ui.getTabAreaPanelInsets(panel.ui.getTabAreaPanelInsets(), panel.ui.tabPane.getTabPlacement(),
				true);
	}

	public boolean isBorderOpaque() {
		return false;
	}
}
    }

    /** The row (or column) of tabs, followed by the plus button when shown. */
    public static class TabsPanel extends JPanel {
        private static final long serialVersionUID = 1L;
        final BasicJYTabbedPaneUI ui;
        PlusComponentPanel plusComponentPanel;
        JPanel leadingCroppedEdge;
        JPanel trailingCroppedEdge;

        TabsPanel(BasicJYTabbedPaneUI ui) {
            this.ui = ui;
            setLayout(new OverlapBoxLayout(false, ((JYTabbedPane) ui.tabPane).getTabGap()));
            setOpaque(false);
        }

        public List getTabs() {
            List<Tab> tabs = new ArrayList<Tab>();
            for (Component c : getComponents()) {
                if (c instanceof Tab) {
                    tabs.add((Tab) c);
                }
            }
            return tabs;
        }

        public Tab getTab(int index) {
            List<Tab> tabs = getTabs();
            return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
        }

        public int getTabCount() {
            return getTabs().size();
        }

        void removeTab(int index) {
            Tab tab = getTab(index);
            if (tab != null) {
                remove(tab);
            }
        }

        boolean getShowPlusButton() {
            return plusComponentPanel != null;
        }

        void setShowPlusButton(boolean show) {
            if (show && plusComponentPanel == null) {
                plusComponentPanel = new PlusComponentPanel(ui);
                add(plusComponentPanel);
            } else if (!show && plusComponentPanel != null) {
                remove(plusComponentPanel);
                plusComponentPanel = null;
            }
        }

        /** Stores the bounds of the tabs, in the pane's coordinates, as BasicTabbedPaneUI's tab rectangles. */
        void updateTabRects() {
            List<Tab> tabs = getTabs();
            ui.assureRectsCreated(tabs.size());
            for (int i = 0; i < tabs.size(); i++) {
                Tab tab = tabs.get(i);
                ui.rects[i].setBounds(tab.isShowing() || tab.getParent() != null
                        ? SwingUtilities.convertRectangle(this, tab.getBounds(), ui.tabPane) : new Rectangle());
            }
        }
    }

    /** A strip marking that tabs are cut off on its side. */
    static class CroppedEdge extends JPanel {
        private static final long serialVersionUID = 1L;
        final BasicJYTabbedPaneUI ui;
        final boolean leading;

        CroppedEdge(BasicJYTabbedPaneUI ui, boolean leading) {
            this.ui = ui;
            this.leading = leading;
            setOpaque(false);
            setVisible(false);
        }

        @Override
        public Dimension getPreferredSize() {
            int size = Math.max(0, ui.croppedEdgeSize);
            return ui.isVerticalTabPlacement() ? new Dimension(0, size) : new Dimension(size, 0);
        }

        @Override
        public Dimension getMaximumSize() {
            Dimension d = getPreferredSize();
            return ui.isVerticalTabPlacement() ? new Dimension(Short.MAX_VALUE, d.height) : new Dimension(d.width, Short.MAX_VALUE);
        }

        /** A fade from clear to the panel colour towards the cut side. */
        @Override
        protected void paintComponent(Graphics g) {
            Color bg = SyntheticaLookAndFeel.getColor("JYTabbedPane.tabsPanel.croppedEdge.background", ui.tabPane);
            if (bg == null) {
                bg = ui.tabPane.getBackground();
            }
            Color clear = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 0);
            boolean vertical = ui.isVerticalTabPlacement();
            boolean towardsStart = leading == (vertical || getComponentOrientation().isLeftToRight());
            Graphics2D g2 = (Graphics2D) g.create();
            float w = getWidth();
            float h = getHeight();
            g2.setPaint(vertical ? new GradientPaint(0, 0, towardsStart ? bg : clear, 0, h, towardsStart ? clear : bg)
                    : new GradientPaint(0, 0, towardsStart ? bg : clear, w, 0, towardsStart ? clear : bg));
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.dispose();
        }
    }

    /** The viewport on the tabs; it scrolls by whole tabs, from the leading tab index. */
    static class TabsPanelViewport extends JViewport {
        private static final long serialVersionUID = 1L;
        final BasicJYTabbedPaneUI ui;
        int leadingTabIndex;
        Thread scrollAnimator = new Thread();

        TabsPanelViewport(BasicJYTabbedPaneUI ui) {
            this.ui = ui;
            setOpaque(false);
            addMouseWheelListener(new WheelForwarder(this));
        }

        @Override
        protected LayoutManager createLayoutManager() {
            return new TabsLayout(this);
        }

        @Override
        public Dimension getPreferredSize() {
            Component view = getView();
            return view == null ? new Dimension() : view.getPreferredSize();
        }

        @Override
        public Dimension getMinimumSize() {
            return new Dimension(0, 0);
        }

        private int tabStart(Rectangle r) {
            return ui.isVerticalTabPlacement() ? r.y : getComponentOrientation().isLeftToRight() ? r.x : getViewSize().width - r.x - r.width;
        }

        private int tabEnd(Rectangle r) {
            return tabStart(r) + (ui.isVerticalTabPlacement() ? r.height : r.width);
        }

        /** Start and end of the visible part of the row, measured from the row's leading end. */
        private int[] visibleRange() {
            Rectangle v = getViewRect();
            if (ui.isVerticalTabPlacement()) {
                return new int[] {v.y, v.y + v.height};
            }
            if (getComponentOrientation().isLeftToRight()) {
                return new int[] {v.x, v.x + v.width};
            }
            int start = getViewSize().width - v.x - v.width;
            return new int[] {start, start + v.width};
        }

        boolean isViewCompletelyVisible() {
            Component view = getView();
            if (view == null) {
                return true;
            }
            Dimension pref = view.getPreferredSize();
            return ui.isVerticalTabPlacement() ? pref.height <= getHeight() : pref.width <= getWidth();
        }

        boolean isScrollStartReached() {
            return visibleRange()[0] <= 0;
        }

        boolean isScrollEndReached() {
            Dimension size = getViewSize();
            return visibleRange()[1] >= (ui.isVerticalTabPlacement() ? size.height : size.width);
        }

        /** The first tab shown whole, or -1. */
        int getLeadingViewTabIndex() {
            int[] range = visibleRange();
            List<Tab> tabs = ui.tabsPanel.getTabs();
            for (int i = 0; i < tabs.size(); i++) {
                Rectangle r = tabs.get(i).getBounds();
                if (tabStart(r) >= range[0] && tabEnd(r) <= range[1]) {
                    return i;
                }
            }
            return -1;
        }

        /** The first tab after the leading one that is not shown whole, or -1 when all the rest are. */
        int getTrailingViewTabIndex() {
            int[] range = visibleRange();
            List<Tab> tabs = ui.tabsPanel.getTabs();
            for (int i = Math.max(0, getLeadingViewTabIndex()); i < tabs.size(); i++) {
                if (tabEnd(tabs.get(i).getBounds()) > range[1]) {
                    return i;
                }
            }
            return -1;
        }

        /** The view position that puts the leading tab index at the start of the viewport. */
        Point getViewPositionForLeadingTabIndex() {
            Tab tab = ui.tabsPanel.getTab(leadingTabIndex);
            if (tab == null) {
                return new Point();
            }
            Rectangle r = tab.getBounds();
            if (ui.isVerticalTabPlacement()) {
                return new Point(0, r.y);
            }
            if (getComponentOrientation().isLeftToRight()) {
                return new Point(r.x, 0);
            }
            return new Point(Math.max(0, r.x + r.width - getWidth()), 0);
        }

        /** Sets the leading tab index to the first tab that starts in view. */
        void updateLeadingTabIndex() {
            int[] range = visibleRange();
            List<Tab> tabs = ui.tabsPanel.getTabs();
            for (int i = 0; i < tabs.size(); i++) {
                if (tabEnd(tabs.get(i).getBounds()) > range[0]) {
                    leadingTabIndex = i;
                    return;
                }
            }
        }

        /** Fills the popup button's menu with an item for each tab, selecting that tab. */
        void updatePopupItems() {
            JPopupMenu menu = ui.popupButton.getPopupMenu();
            menu.removeAll();
            for (int i = 0; i < ui.tabPane.getTabCount(); i++) {
                final int index = i;
                JMenuItem item = new JMenuItem(ui.tabPane.getTitleAt(i), ui.tabPane.getIconAt(i));
                item.setEnabled(ui.tabPane.isEnabledAt(i));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ui.tabPane.setSelectedIndex(index);
                        scrollToTab(index);
                    }
                });
                menu.add(item);
            }
        }

        /** Moves the leading tab index by one and scrolls there. */
        void scrollTabs(boolean forward) {
            int count = ui.tabPane.getTabCount();
            leadingTabIndex = Math.max(0, Math.min(count - 1, leadingTabIndex + (forward ? 1 : -1)));
            scrollToLeadingTab();
        }

        void scrollToTab(int index) {
            Tab tab = ui.tabsPanel.getTab(index);
            if (tab != null) {
                ((JComponent) getView()).scrollRectToVisible(tab.getBounds());
                updateLeadingTabIndex();
            }
        }

        private void scrollToLeadingTab() {
            Point target = getViewPositionForLeadingTabIndex();
            Dimension size = getViewSize();
            target.x = Math.max(0, Math.min(target.x, size.width - getWidth()));
            target.y = Math.max(0, Math.min(target.y, size.height - getHeight()));
            setViewPosition(target);
            revalidate();
            repaint();
        }

        /**
         * Wheel turns scroll the tabs while they do not all fit; otherwise the event goes on to
         * the tabbed pane's parent, so an enclosing scroll pane can use it.
         */
        void dispatchMouseEvent(MouseEvent e) {
            if (e instanceof MouseWheelEvent && !isViewCompletelyVisible()) {
                scrollTabs(((MouseWheelEvent) e).getWheelRotation() > 0);
            } else {
                Container parent = ui.tabPane.getParent();
                if (parent != null) {
                    parent.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, parent));
                }
            }
        }
/**
 * Forwards every wheel event unchanged to the viewport's own dispatch.
 */
static class WheelForwarder implements MouseWheelListener {
        final TabsPanelViewport viewport;

        WheelForwarder(TabsPanelViewport viewport) {
            this.viewport = viewport;
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
            viewport.dispatchMouseEvent(e);
        }
    }

/**
 * Implements a custom ViewPort layout for viewports with a tabsPanel view. The view
 * position of the viewport is calculated based on the leadingTabIndex.
 * <p>
 * If cropped tabs are to be avoided, the view position is aligned to whole tabs and
 * tabs which would be clipped at the borders of the viewport are hidden.
 */
    static class TabsLayout extends ViewportLayout {
        private static final long serialVersionUID = 6666117029720189745L;
        final TabsPanelViewport panelViewport;

        TabsLayout(TabsPanelViewport panelViewport) {
            super();
            this.panelViewport = panelViewport;
        }

        /**
         * Positions the view from leadingTabIndex, stretches it to the viewport, and hides cropped
         * tabs if required. The remaining button updates are deferred until this layout has
         * finished.
         */
        @Override
        public void layoutContainer(Container parent) {
            // Get the relevant sizes and dimensions
            JViewport viewport = (JViewport)parent;
            Component view = viewport.getView();
            if (view == null) { return; }

            boolean ltr = panelViewport.getComponentOrientation().isLeftToRight();
            boolean isVertical = panelViewport.ui.isVerticalTabPlacement();
            Dimension vpSize = viewport.getSize();

            // This is a copy, so the view's own preferred size is not changed. The cross axis is
            // forced to the viewport size.
            Dimension viewPrefSize = new Dimension(view.getPreferredSize());
            if (isVertical) {
                viewPrefSize.width = vpSize.width;
            } else {
                viewPrefSize.height = vpSize.height;
            }

            // Clamps to [0, tabCount-1]. With no tabs this yields -1.
            panelViewport.leadingTabIndex = Math.min(Math.max(0, panelViewport.leadingTabIndex), panelViewport.ui.tabPane.getTabCount() - 1);
            // If the viewport is larger than the view, all tabs fit, so scrolling restarts at the
            // first tab.
            if (vpSize.width > viewPrefSize.width || vpSize.height > viewPrefSize.height) { panelViewport.leadingTabIndex = 0; }

            Point viewPosition = viewport.getViewPosition().getLocation();
            if (isVertical) {
                viewPosition.x = 0;
                if (vpSize.height >= viewPrefSize.height) {
                    viewPosition.y = 0;
                } else {
                    if (!panelViewport.ui.avoidLeadingCroppedTabs) {
                        // Keeps the view from scrolling past its end.
                        viewPosition.y = Math.min(viewPrefSize.height - vpSize.height, viewPosition.y);
                    } else {
                        viewPosition.y = Math.min(panelViewport.getViewPositionForLeadingTabIndex().y, viewPosition.y);
                    }
                }

            } else {
                viewPosition.y = 0;
                if (!ltr) {
                    // Right-to-left tabs start at the view's right edge. xOffset is the width,
                    // plus gap, of the tabs before the leading one. For example, widths 80 and 100
                    // with gap 2 give 184.
                    int xOffset = 0;
                    int tabGap = ((JYTabbedPane)panelViewport.ui.tabPane).getTabGap();
                    for (int i = 0; i < panelViewport.leadingTabIndex; i++) {
                        xOffset += panelViewport.ui.rects[i].width + tabGap;
                    }

                    if (vpSize.width >= viewPrefSize.width) {
                        viewPosition.x = viewPrefSize.width - vpSize.width;
                    } else {
                        if (!panelViewport.ui.avoidLeadingCroppedTabs) {
                            // Puts the leading tab at the viewport's right edge. For example, a
                            // 500 wide view, a 300 wide viewport and an offset of 184 give x = 16.
                            viewPosition.x = Math.max(0, viewPrefSize.width - vpSize.width - xOffset);
                        } else {
                            viewPosition.x = Math.max(panelViewport.getViewPositionForLeadingTabIndex().x, viewPrefSize.width - vpSize.width - xOffset);
                        }
                    }

                } else {
                    if (vpSize.width >= viewPrefSize.width) {
                        viewPosition.x = 0;
                    } else {
                        if (!panelViewport.ui.avoidLeadingCroppedTabs) {
                            viewPosition.x = Math.min(viewPrefSize.width - vpSize.width, viewPosition.x);
                        } else {
                            viewPosition.x = Math.min(panelViewport.getViewPositionForLeadingTabIndex().x, viewPosition.x);
                        }
                    }
                }
            }

            // A view smaller than the viewport is stretched to fill it and shown from its origin.
            if (vpSize.width > viewPrefSize.width) {
                viewPosition.x = 0;
                viewPrefSize.width = vpSize.width;
            }
            if (vpSize.height > viewPrefSize.height) {
                viewPosition.y = 0;
                viewPrefSize.height = vpSize.height;
            }

            // While the scroll animation runs, it owns the view position, and only the size is
            // applied here.
            if (!panelViewport.scrollAnimator.isAlive()) { viewport.setViewPosition(viewPosition); }
            viewport.setViewSize(viewPrefSize);
            // Tab rectangles depend on the view size and position just set.
            panelViewport.ui.tabsPanel.updateTabRects();
            if (!panelViewport.isViewCompletelyVisible()) {
                panelViewport.ui.tabsPanel.leadingCroppedEdge.revalidate();
                panelViewport.ui.tabsPanel.trailingCroppedEdge.revalidate();
            }

            if (panelViewport.ui.avoidTrailingCroppedTabs) {
                int firstIndex = panelViewport.getLeadingViewTabIndex();
                int lastIndex = panelViewport.getTrailingViewTabIndex();
                for (int i = 0; i < panelViewport.ui.tabsPanel.getTabs().size(); i++) {
                    // Tabs before the first fully visible one are hidden, and so are tabs from
                    // lastIndex on. A lastIndex of -1 means nothing is cropped at the trailing
                    // end.
                    boolean visible = i >= firstIndex && (i < lastIndex | (lastIndex < 0));
                    panelViewport.ui.tabsPanel.getTab(i).setVisible(visible);
                }
            }

            // to be performed after layouting is complete
            EventQueue.invokeLater(new ControlsUpdater(this));
        }
    
/**
 * Updates scroll buttons, popup button, cropped edges and plus button after layouting is complete.
 */
static class ControlsUpdater implements Runnable {
        final TabsLayout layout;

        ControlsUpdater(TabsLayout layout) {
            this.layout = layout;
        }

        public void run() {
            if (layout.panelViewport.ui.tabPane == null) {
                return; // the UI was uninstalled (look and feel change) after this was scheduled
            }
            layout.panelViewport.updateLeadingTabIndex(); // update leadingTabIndex after scrolling has changed its position
            layout.panelViewport.updatePopupItems();
            boolean isCompletelyVisible = layout.panelViewport.isViewCompletelyVisible();

            // The button fetched with true is driven by end-of-scroll state. The one fetched with
            // false is driven by start state.
            JButton scrollBtn = layout.panelViewport.ui.getScrollButton(true);
            if (!layout.panelViewport.ui.avoidTrailingCroppedTabs) {
                // Disabled when the end is reached, when all tabs are visible, or when the leading
                // tab is the last one. The non-short-circuit | evaluates all three.
                scrollBtn.setEnabled(!(layout.panelViewport.isScrollEndReached() | isCompletelyVisible | layout.panelViewport.leadingTabIndex == layout.panelViewport.ui.tabPane.getTabCount()-1));
            } else {
                // -1 means no trailing tab is hidden, so there is nothing to scroll to.
                scrollBtn.setEnabled(layout.panelViewport.getTrailingViewTabIndex() != -1);
            }
            if (!scrollBtn.isEnabled() && scrollBtn.hasFocus()) { // fix focus when scroll button is disabled
                FocusManager.getCurrentManager().focusNextComponent();
            }

            scrollBtn = layout.panelViewport.ui.getScrollButton(false);
            if (!layout.panelViewport.ui.avoidLeadingCroppedTabs) {
                // Enabled whenever the leading tab is not the first one.
                scrollBtn.setEnabled(layout.panelViewport.leadingTabIndex != 0);
            } else {
                scrollBtn.setEnabled(layout.panelViewport.getLeadingViewTabIndex() > 0);
            }
            if (!scrollBtn.isEnabled() && scrollBtn.hasFocus()) { // fix focus when scroll button is disabled
                FocusManager.getCurrentManager().focusNextComponent();
            }

            // The popup button is only enabled while some tabs are out of view.
            layout.panelViewport.ui.getPopupButton().setEnabled(!isCompletelyVisible);
            // Cropped edges are shown only when croppedEdgeSize is positive. The trailing edge is
            // never shown together with the plus button.
            if (layout.panelViewport.ui.croppedEdgeSize > 0) {
                layout.panelViewport.ui.tabsPanel.leadingCroppedEdge.setVisible(!isCompletelyVisible && !layout.panelViewport.isScrollStartReached() && !layout.panelViewport.ui.avoidLeadingCroppedTabs);
                layout.panelViewport.ui.tabsPanel.trailingCroppedEdge.setVisible(!isCompletelyVisible && !layout.panelViewport.isScrollEndReached() && !layout.panelViewport.ui.avoidTrailingCroppedTabs && !layout.panelViewport.ui.tabsPanel.getShowPlusButton());
            }

            if (layout.panelViewport.ui.tabsPanel.getShowPlusButton()) {
                layout.panelViewport.ui.tabsPanel.plusComponentPanel.updateAppearance(isCompletelyVisible, layout.panelViewport.isScrollEndReached());
            }
        }
    }
}

/** Simple up arrow icon with circle frame, which is used if no drag image is available. */
    static class FallbackDragArrowIcon extends SyntheticaBasicIconPainter {
        final TabsPanelViewport viewport;

        public FallbackDragArrowIcon(TabsPanelViewport viewport) {
            // The icon is 20x20.
            super(null, 20, 20);
            this.viewport = viewport;
        }

        @Override
        public void paint2D(SynthContext context, Graphics2D g, float x, float y, float width, float height) {
            // The passed x and y are ignored, so drawing always starts 2 px in. Width-4 leaves a 2
            // px margin on each side: a 16x16 circle for a 20x20 icon.
            x = y = 2;
            // paint circle
            Shape shape = new Ellipse2D.Float(x, y, width-4, height-4);
            // The high byte of each color is alpha, so the fill is translucent.
            g.setPaint(new Color(0xaae0e0e0, true));
            g.fill(shape);
            g.setPaint(new Color(0xcc808080, true));
            g.draw(shape);
            // paint rotated up arrow
            int angle = 0;
            int tabPlacement = viewport.ui.tabPane.getTabPlacement();
            // The arrow is built pointing up and rotated about the icon center: 180 for bottom,
            // 270 for left and 90 for right.
            if ( tabPlacement != SwingConstants.TOP ) { // rotate
                angle = tabPlacement == SwingConstants.BOTTOM ? 180 :( tabPlacement == SwingConstants.LEFT ? 270 : 90);
                 AffineTransform transform = new AffineTransform(g.getTransform());
                 transform.rotate(Math.toRadians(angle), width/2, height/2);
                 g.setTransform(transform);
            }
            // For a 20x20 icon, the arrow box starts at (5,5) and is 10x9.
            shape = createArrowUpShape(x + 3, y + 3, width - 10, height - 11);
            g.setPaint(new Color(0xe0404040, true));
            g.fill(shape);
            g.draw(shape);
        }

        /**
         * The tip sits at top center and the head spans the full width at half height. The stem is
         * inset 2 px on each side.
         */
        private Shape createArrowUpShape(float x, float y, float w, float h) {
            GeneralPath path = new GeneralPath();
            path.moveTo(x + w/2, y + 0);
            path.lineTo(x + w, y + h/2);
            path.lineTo(x + w - 2, y + h/2);
            path.lineTo(x + w - 2, y + h);
            path.lineTo(x + 2, y + h);
            path.lineTo(x + 2, y + h/2);
            path.lineTo(x + 0, y + h/2);
            path.closePath();
            return path;
        }
    }
    }
static class TabOverviewAction extends AbstractAction {
	private static final long serialVersionUID = -1692512757990693052L;
	
	final BasicJYTabbedPaneUI ui;
	
	TabOverviewAction(BasicJYTabbedPaneUI ui) {
		this.ui = ui;
	}

	public void actionPerformed(ActionEvent e) {
		TabOverviewDialog dlg = new TabOverviewDialog(ui.getTabbedPane(), ui.buttonFactory);
		dlg.setVisible(true);
	}
  }

static class SelectionHandler implements ChangeListener {
	final BasicJYTabbedPaneUI ui;
	
	SelectionHandler(BasicJYTabbedPaneUI ui) {
		this.ui = ui;
	};

	public void stateChanged(ChangeEvent e) {
		// Any selection change ends a running title edit and updates the borders of all tabs.
		ui.cancelTabEdit();
		ui.updateAllTabBorders();
		final JYTabbedPane extTabbedPane = (JYTabbedPane)e.getSource();
		final int index = extTabbedPane.getSelectedIndex();
		// Focus moves to the new tab only if the pane already had focus. An index of -1 means no
		// tab is selected.
		if(extTabbedPane.hasFocus() && index >= 0) {
			if(extTabbedPane.isEnabledAt(index) 
					&& ui.tabsPanel.getTab(index) != null) {
				ui.tabsPanel.getTab(index).requestFocus();
			}
		}
	}

  }

static class PropertyHandler implements PropertyChangeListener {

	final BasicJYTabbedPaneUI ui;
	
	PropertyHandler(BasicJYTabbedPaneUI ui) {
		this.ui = ui;
	}

	//------------------------------------------------------------------------
	// Implementation of interface PropertyChangeListener
	//------------------------------------------------------------------------
	public void propertyChange(PropertyChangeEvent e) {
		final JYTabbedPane extTabbedPane = (JYTabbedPane) e.getSource();
		final String       propertyName  = e.getPropertyName();
		
		// This check is separate from the chain below, so a style update reinstalls defaults and
		// is then also handled by name.
		if(WidgetUtils.shouldUpdateStyle(e)) {
			ui.installDefaults(extTabbedPane);
		}
		if ("insertTab".equals(propertyName)) {
			ui.cancelTabEdit();
			int tabCount = ui.tabPane.getTabCount();
			// Runs before addTab and is sized by the pane's current tab count.
			ui.assureRectsCreated(tabCount);
			// For this and the other per-tab events, the new value holds the tab index. A null
			// value would fail on unboxing.
			int index = (Integer)e.getNewValue();
			ui.addTab(extTabbedPane, index);
		} else if ("removeTab".equals(propertyName)) {	
			ui.cancelTabEdit();
			int index = (Integer)e.getNewValue();
			ui.tabsPanel.removeTab(index);
			ui.updateAllTabBorders();
		} else if ("title".equals(propertyName)) {
			int index = (Integer)e.getNewValue();
			// Expects a tab at the index. Unlike the selection listener, this does not check for
			// null.
			JComponent c = ui.tabsPanel.getTab(index).getComponent();
			if (c instanceof JLabel) {
				((JLabel)c).setText(extTabbedPane.getTitleAt(index));
			}
		} else if ("icon".equals(propertyName)) {
			int index = (Integer)e.getNewValue();
			JComponent c = ui.tabsPanel.getTab(index).getComponent();
			if (c instanceof JLabel) {
				((JLabel)c).setIcon(ui.getIconForTab(index));
			}
		} else if ("toolTipText".equals(propertyName)) {
			// A non-null tooltip keeps the viewport registered with the ToolTipManager.
			ui.tabsPanelViewport.setToolTipText("");
		} else if ("tabPlacement".equals(propertyName)) {
			int oldPlacement = (Integer)e.getOldValue();
			int newPlacement = (Integer)e.getNewValue();
			ui.updateAllTabBorders();
			// The pane and its controls move from the old placement to the new one.
			ui.updateLayout(extTabbedPane, oldPlacement, newPlacement);
			if(!(extTabbedPane).getTabRotationEnabled())	{
				// The arguments are swapped on purpose: with rotation off, each tab gets the
				// new-to-old transition.
				for(Tab tab: (List<Tab>) ui.tabsPanel.getTabs()) {
					ui.updateLayout(tab, newPlacement, oldPlacement);
				}
				// Borders are updated again because the tab layouts have just changed.
				ui.updateAllTabBorders();
			}
			ui.trailingTabControlsPanel.revalidate();
			ui.leadingTabControlsPanel.revalidate();
			if(ui.tabsPanel.getShowPlusButton()) {
				ui.tabsPanel.plusComponentPanel.updatePlusButtonMargin();
				ui.tabsPanel.plusComponentPanel.revalidate();
			}
		} else if ("indexForTabComponent".equals(propertyName)) {
			int index = (Integer)e.getNewValue();
			// Only a tab component that is set causes the tab to be added again. A cleared one is
			// ignored.
			if (extTabbedPane.getTabComponentAt(index)!=null){
				ui.addTab(extTabbedPane, index);
			}
		} else if ("leadingTabAreaComponent".equals(propertyName)) {
			Component oldComp = (Component)e.getOldValue();
			if(oldComp != null) ui.leadingTabsPanel.remove(oldComp);
			JComponent newComp = (JComponent)e.getNewValue();
			if(newComp != null) {
				ui.leadingTabsPanel.add(newComp);
				int tabPlacement = ui.tabPane.getTabPlacement();
				// Area components are treated as built for TOP and turned to the current
				// placement. Both area handlers follow this rule.
				ui.updateLayout((Container)newComp, SwingConstants.TOP, tabPlacement);
			}
			ui.tabsPanel.revalidate();
			ui.tabsPanel.repaint();
		} else if ("trailingTabAreaComponent".equals(propertyName)) {
			Component oldComp = (Component)e.getOldValue();
			if(oldComp != null) ui.trailingTabsPanel.remove(oldComp);
			JComponent newComp = (JComponent)e.getNewValue();
			if(newComp != null) {
				ui.trailingTabsPanel.add(newComp);
				int tabPlacement = ui.tabPane.getTabPlacement();
				ui.updateLayout((Container)newComp, SwingConstants.TOP, tabPlacement);
			}
			ui.tabsPanel.revalidate();
			ui.tabsPanel.repaint();
		} else if ("componentOrientation".equals(propertyName)) {
			ui.updateAllTabBorders();
			if(ui.tabsPanel.getShowPlusButton()) 	{			
				ui.tabsPanel.plusComponentPanel.updatePlusButtonMargin();
			}
		} else if("paintSelectedTabBold".equals(propertyName)) {
			ui.updateAllTabBorders();
		} else if("tabGap".equals(propertyName)) {
			((OverlapBoxLayout)ui.tabsPanel.getLayout()).setOverlapSize((Integer)e.getNewValue());
			ui.tabsPanel.revalidate();
			ui.tabsPanel.repaint();
		} else if("horizontalTabAlignment".equals(propertyName)) {
			((OverlapBoxLayout)ui.tabsPanel.getLayout()).
				setHorizontalAlignment((Integer)e.getNewValue());
			ui.tabsPanel.revalidate();
			ui.tabsPanel.repaint();
		} else if("verticalTabAlignment".equals(propertyName)) {
			((OverlapBoxLayout)ui.tabsPanel.getLayout()).
				setVerticalAlignment((Integer)e.getNewValue());
			ui.tabsPanel.revalidate();
			ui.tabsPanel.repaint();
		} else if("tabControlsPosition".equals(propertyName) 
				|| "showScrollButtons".equals(propertyName)
				|| "showPopupButton".equals(propertyName) 
				|| "tabOverviewEnabled".equals(propertyName)) {
			// The four properties share one rebuild, which reads all current values from the pane
			// rather than from the event.
			ui.updateTabControls(extTabbedPane.getTabControlsPosition(), 
					extTabbedPane.getShowScrollButtons(), 
					extTabbedPane.getShowPopupButton(), 
					extTabbedPane.getTabOverviewEnabled());
			ui.tabsPanel.revalidate();
			ui.tabsPanel.repaint();
		} else if("tabPreviewOnHoverEnabled".equals(propertyName)) {
			if (extTabbedPane.getTabPreviewOnHoverEnabled() && ui.tabPreviewHandler == null) {
				ui.tabPreviewHandler = new TabPreviewHandler(ui);
				ui.tabPreviewHandler.install();
			} else if(ui.tabPreviewHandler != null) {
				//uninstall current handler
				ui.tabPreviewHandler.uninstall();
				// The field is null whenever no preview handler is installed.
				ui.tabPreviewHandler = null;
			}
		} else if("minimumTabSize".equals(propertyName) 
				|| "maximumTabSize".equals(propertyName)) {
			ui.tabsPanel.revalidate();
			ui.tabsPanel.repaint();
		} else if("tabsStretchedEnabled".equals(propertyName)) {
			ui.tabsPanel.revalidate();
			ui.tabsPanel.repaint();
		} else if("tabRotationEnabled".equals(propertyName)) {
			ui.updateAllTabBorders();
			// A null old value counts as rotation enabled. Placement is used only while rotation
			// is on, otherwise TOP. Example: placement LEFT with rotation turned off gives old
			// LEFT and new TOP.
			boolean oldRotationEnabled = e.getOldValue() == null ? true 
				: ((Boolean)e.getOldValue()).booleanValue();
			boolean newRotationEnabled = ((Boolean)e.getNewValue()).booleanValue();
			int oldLayout = oldRotationEnabled ? 
				extTabbedPane.getTabPlacement() : SwingConstants.TOP;
			int newLayout = newRotationEnabled ? 
				extTabbedPane.getTabPlacement() : SwingConstants.TOP;
			for(Component tab: ui.tabsPanel.getComponents()) {
				// The plus panel itself is not turned; only its button pane is re-laid out.
				if(tab instanceof PlusComponentPanel) {
					ui.updateLayout(((PlusComponentPanel)tab).buttonPane, 
							oldLayout, newLayout);
				} else {
					// Every other child of the tabs panel is taken to be a Container.
					ui.updateLayout((Container)tab, oldLayout, newLayout);
				}
			}
			ui.tabsPanel.revalidate();
			ui.tabsPanel.repaint();
		} else if("tabsEditable".equals(propertyName)) {
			final boolean newEditable = ((Boolean)e.getNewValue()).booleanValue();
			for(Tab tab: (List<Tab>) ui.tabsPanel.getTabs()) {
				final JComponent c = tab.getComponent();
				if(c instanceof JYLabel) {
					((JYLabel)c).setEditable(newEditable);
				}
			}
		} else if("showPlusButton".equals(propertyName)) {
			ui.tabsPanel.setShowPlusButton(((Boolean)e.getNewValue()).booleanValue());
			ui.tabsPanel.revalidate();
			ui.tabsPanel.repaint();
		} else if("tabControlsShowStrategy".equals(propertyName)
				|| "closeButtonStrategy".equals(propertyName)) {
			ui.updateAllTabBorders();
		} else if( "mnemonicAt" == propertyName ) {
			// nothing to update
		} else if( "displayedMnemonicIndexAt" == propertyName ) {
			// Only a repaint is needed to show the moved mnemonic underline.
			extTabbedPane.repaint();
		}
	}
  }

/**
 * Empty border that reserves a gap on one side of a tab component, next to the close button.
 */
static class CloseButtonGapBorder implements Border {

	final BasicJYTabbedPaneUI ui;
	
	CloseButtonGapBorder(BasicJYTabbedPaneUI ui) {
		this.ui = ui;
	}

	//------------------------------------------------------------------------
	// Implementation of interface Border
	//------------------------------------------------------------------------
	public boolean isBorderOpaque() {
		return false;
	}

	public Insets getBorderInsets(Component c) {
		// A new Insets object is returned on each call. It stays all zero when the tab's close
		// button is hidden.
		final Insets insets = new Insets(0, 0, 0, 0);
		final Container parent = c.getParent();
		// The owning tab is the component's grandparent. Without a parent, the gap is always
		// applied.
		final Tab tab = parent == null ? null : (Tab)parent.getParent();
		if(tab == null || tab.getCloseButton().isVisible()) {
			int tabPlacement = ui.tabPane.getTabPlacement();
			// With rotation off, every placement except BOTTOM is handled as TOP, so the LEFT and
			// RIGHT gaps only apply to rotated tabs.
			if(!((JYTabbedPane)ui.tabPane).getTabRotationEnabled() && tabPlacement != SwingConstants.BOTTOM) {
				tabPlacement = SwingConstants.TOP;
			}
			// Reversed placement puts the gap on the opposite side. Example: TOP, left-to-right,
			// gap 4 gives right=4 normally and left=4 when reversed.
			if(ui.reversedCloseButtonPlacement) {
				//reversed positioning of close button
				if(tabPlacement == SwingConstants.LEFT) {
					//vertical gap on bottom
					insets.bottom = ui.closeButtonGap;			
				} else if(tabPlacement == SwingConstants.RIGHT) {
					insets.top = ui.closeButtonGap;
				} else if(c.getComponentOrientation().isLeftToRight()) {
					//horizontal gap on left (normal tab placement)
					insets.left = ui.closeButtonGap;
				} else {
					insets.right = ui.closeButtonGap;
				}
			} else { //normal behavior
				if(tabPlacement == SwingConstants.LEFT) {
					//vertical gap on top
					insets.top = ui.closeButtonGap;			
				} else if(tabPlacement == SwingConstants.RIGHT) {
					insets.bottom = ui.closeButtonGap;
				} else if(c.getComponentOrientation().isLeftToRight()) {
					//horizontal gap on right (normal tab placement)
					insets.right = ui.closeButtonGap;
				} else {
					insets.left = ui.closeButtonGap;
				}
			}
		}
		return insets;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
	}

  }

/**
 * Holds the cropped edge, gap and plus button in a row. It is kept just after the last visible tab
 * while the tabs overflow.
 */
static class PlusComponentPanel extends JPanel {
	
	private static final long serialVersionUID = -9038268180426245492L;

	JPanel buttonPane;
	
	private JPanel croppedEdgePane;
	
	private JPanel gapPane;
	
	int plusButtonGap;

	final BasicJYTabbedPaneUI ui;
	
	public PlusComponentPanel(BasicJYTabbedPaneUI ui) {
		
		this.ui = ui;
		// the implicit super() call ran updateUI() before the field was set
		plusButtonGap = SyntheticaLookAndFeel.getInt("JYTabbedPane.plusButtonGap", ui.tabPane, 4);
		
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		setOpaque(false);
		
		croppedEdgePane = new CroppedEdge(ui, false);
		add(croppedEdgePane);
		
		Color croppedEdgeBackground = SyntheticaLookAndFeel.getColor(
				"JYTabbedPane.tabsPanel.croppedEdge.background", ui.tabPane);
		// Falls back to the panel background when no cropped-edge color is defined.
		if(croppedEdgeBackground == null) {
			croppedEdgeBackground = SyntheticaLookAndFeel.getColor(
				"Panel.background", ui.tabPane);;
		}
		
		gapPane = new JPanel(null) {
			private static final long serialVersionUID = 1L;
			public Dimension getPreferredSize() {
				return PlusComponentPanel.this.ui.isVerticalTabPlacement() ? new Dimension(0, plusButtonGap) : new Dimension(plusButtonGap, 0);
			}
		};
		gapPane.putClientProperty("Synthetica.panel.paintViewportAware", Boolean.FALSE);
		gapPane.setBackground(croppedEdgeBackground);
		add(gapPane);

		buttonPane = new JPanel(new BorderLayout());
		buttonPane.setBackground(croppedEdgeBackground);
		buttonPane.putClientProperty("Synthetica.panel.paintViewportAware", Boolean.FALSE);
		buttonPane.add(ui.createPlusButton());
		// Must run after buttonPane exists, because updatePlusButtonMargin reads it.
		updatePlusButtonMargin();
		add(buttonPane);
		
		applyComponentOrientation(ui.tabPane.getComponentOrientation());

		// Built for TOP, then turned to the current placement.
		ui.updateLayout(this, SwingConstants.TOP, ui.tabPane.getTabPlacement());
		
		updateAppearance(
				ui.tabsPanelViewport.isViewCompletelyVisible(), 
				ui.tabsPanelViewport.isScrollEndReached());
		
	}
	
	void updatePlusButtonMargin() {
		Insets margin = SyntheticaLookAndFeel.getInsets("JYTabbedPane.plusButton.margin", ui.tabPane, false);
		int tabPlacement = ui.tabPane.getTabPlacement();
		if(tabPlacement == SwingConstants.LEFT) {
			// For LEFT, the left and right margins trade places. Example: (1,2,3,4) becomes
			// (1,4,3,2).
			margin = new Insets(margin.top, margin.right, margin.bottom, margin.left);
		}
		margin = ui.getTabAreaPanelInsets(margin, tabPlacement, true);
		buttonPane.setBorder(new EmptyBorder(margin));
	}
	
	public void updateUI() {
		super.updateUI();
		// JPanel's constructor calls updateUI before ui is set, so this must return early.
		if(ui == null) {
			return;
		}
		plusButtonGap = SyntheticaLookAndFeel.getInt("JYTabbedPane.plusButtonGap", ui.tabPane, 4);
		if(buttonPane != null) {
			updatePlusButtonMargin();
		}
	}
	
	public void updateAppearance(boolean isViewCompletelyVisible, boolean isScrollEndReached) {
		// The cropped edge shows only while tabs overflow and the scroll end isn't reached, and
		// never when avoidTrailingCroppedTabs is set.
		croppedEdgePane.setVisible(ui.avoidTrailingCroppedTabs ? false : !isViewCompletelyVisible && !isScrollEndReached);
		// The gap and button panes paint their background only together with the cropped edge.
		gapPane.setOpaque(croppedEdgePane.isVisible());
		buttonPane.setOpaque(croppedEdgePane.isVisible());
	}
	
	/**
	 * Stretched to the largest tab across the tab row so it lines up with the tabs.
	 */
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		if(ui.tabsPanel == null) {
			return dim;
		} else if(ui.isVerticalTabPlacement()) {
			for(Component tab: (List<Component>) ui.tabsPanel.getTabs()) {
				dim.width = Math.max(dim.width, tab.getPreferredSize().width);
			}
		} else {
			for(Component tab: (List<Component>) ui.tabsPanel.getTabs()) {
				dim.height = Math.max(dim.height, tab.getPreferredSize().height);
			}
		}
		return dim;
	}

	/**
	 * A maximum equal to the preferred size stops BoxLayout from stretching the panel.
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	
	/**
	 * Aligns to the far edge for LEFT in left-to-right and for RIGHT in right-to-left.
	 */
	public float getAlignmentX() {
		int tabPlacement = ui.tabPane.getTabPlacement();
		boolean ltr = ui.tabPane.getComponentOrientation().isLeftToRight();
		return 
				tabPlacement == SwingConstants.LEFT && ltr || 
				tabPlacement == SwingConstants.RIGHT && !ltr ? 1 : 0;
	}

	public float getAlignmentY() {
		return ui.tabPane.getTabPlacement() == SwingConstants.TOP ? 1 : 0;
	}
	
	public void setBounds(int x, int y, int width, int height) {
		// While tabs overflow, the given bounds are replaced: the panel sits just after the last
		// visible tab, clamped inside the visible area. Example: view x 0, width 300, panel width
		// 30, last tab ending at 320, gap 2 gives x = min(270, 322) = 270.
		if(!ui.tabsPanelViewport.isViewCompletelyVisible()) {
			int gap = ((JYTabbedPane)ui.tabPane).getTabGap();
			final Rectangle lastTab = new Rectangle();

			// If no tab is visible, lastTab stays at 0,0,0,0.
			for(int cnt=ui.tabsPanel.getTabCount()-1; cnt >= 0; cnt--) {
				Tab tab = ui.tabsPanel.getTab(cnt);
				if(tab.isVisible()) {
					lastTab.setBounds(tab.getBounds());
					break;
				}
			}
			
			width = getPreferredSize().width;
			height = getPreferredSize().height;
			final Rectangle tabAreaVisibleRect = ui.tabsPanelViewport.getViewRect();
			if(ui.isVerticalTabPlacement()) {
				y = Math.min(
						tabAreaVisibleRect.y + tabAreaVisibleRect.height - height, 
						lastTab.y + lastTab.height + gap);
			} else {
				x = getComponentOrientation().isLeftToRight() ? Math.min(
						tabAreaVisibleRect.x + tabAreaVisibleRect.width - width, 
						lastTab.x + lastTab.width + gap) : Math.max(
								tabAreaVisibleRect.x, 
								lastTab.x - (width + gap));
			}
		}
		
		super.setBounds(x, y, width, height);
	}

}

/**
 * Handles preview images of JYTabbedPanes tabs. Shows preview after mouse hovers over a tab
 * after a default time of 1500ms.
 */
static class TabPreviewHandler implements ActionListener, MouseListener, MouseMotionListener, MouseWheelListener, PropertyChangeListener{
    /**
     * -1 means no preview is pending or shown; cancelPreview always resets it to -1.
     */
    private int oldIndex = -1;
    private Timer timer;
    private TabPreviewPopup tabPreviewPopup;
    final BasicJYTabbedPaneUI ui;

    /**
     * Initializes the TabPreviewHandler.
     */
    TabPreviewHandler(BasicJYTabbedPaneUI ui) {
        this.ui = ui;
    }

    /**
     * Installs this handler to the UI. The handler is added as a mouse, mouse motion,
     * mouse wheel and property change listener to the tab pane.
     */
    public void install() {
        ui.tabPane.addMouseListener(this);
        ui.tabPane.addMouseMotionListener(this);
        ui.tabPane.addMouseWheelListener(this);
        ui.tabPane.addPropertyChangeListener(this);
    }

    /**
     * Uninstalls this handler from the UI. The handler is removed from the mouse, mouse motion,
     * mouse wheel and property change listeners.
     */
    public void uninstall() {
        cancelPreview();
        ui.tabPane.removeMouseListener(this);
        ui.tabPane.removeMouseMotionListener(this);
        ui.tabPane.removeMouseWheelListener(this);
        ui.tabPane.removePropertyChangeListener(this);
    }

    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {
        cancelPreview();
    }

    public void mouseMoved(MouseEvent e) {
        update(ui.getRolloverTab());
    }

    public void mouseDragged(MouseEvent e) {}

    /**
     * Scrolling the wheel can move a different tab under the cursor, so any pending preview is
     * dropped before the rollover tab is checked again.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (oldIndex >= 0) {
            cancelPreview();
        }
        update(ui.getRolloverTab());
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // The new value is unboxed to int, so this property must carry a non-null Integer. A
        // rollover index of -1 is ignored by update.
        if ("Synthetica.MOUSE_OVER".equals(evt.getPropertyName())) {
            update((Integer)evt.getNewValue());
        }
    }

    public void actionPerformed(ActionEvent e) {
        // The timer does not repeat, so this runs at most once per startPreview. After
        // cancelPreview has cleared the popup, nothing is shown.
        if (tabPreviewPopup == null) { return; }

        tabPreviewPopup.preparePreview();
        Tab tab = ui.tabsPanel.getTab(tabPreviewPopup.getTabIndex());
        boolean tabRotationEnabled = ui.getTabbedPane().getTabRotationEnabled();
        boolean leftToRight = ui.tabPane.getComponentOrientation().isLeftToRight();
        int tabPlacement = ui.tabPane.getTabPlacement();
        // With rotated tabs on the leading side, the popup is placed to the right of the tab. On
        // the trailing side it is shifted left by its own width. Otherwise it starts at the tab's
        // x.
        int offsetX = tabPlacement == (leftToRight ? SwingConstants.LEFT : SwingConstants.RIGHT) && tabRotationEnabled ? tab.getWidth() : tabPlacement == (leftToRight ? SwingConstants.RIGHT : SwingConstants.LEFT) && tabRotationEnabled ? -tabPreviewPopup.getPreferredSize().width : 0;
        // Rotated vertical tabs align the popup with the tab's top. Bottom placement puts it above
        // the tab, by its height. All other placements put it below the tab.
        int offsetY = ui.isVerticalTabPlacement() && tabRotationEnabled ? 0 : tabPlacement == SwingConstants.BOTTOM ? -tabPreviewPopup.getPreferredSize().height : tab.getHeight();
        tabPreviewPopup.show(tab, offsetX, offsetY);
    }

    /** Update tab preview state. */
    private void update(int index) {
        // Out-of-range indices and disabled tabs return without touching state, so a preview
        // already pending keeps running.
        if (index < 0 || index >= ui.tabPane.getTabCount() || !ui.tabPane.isEnabledAt(index)) { return; }

        // Hovering the selected tab never shows a preview.
        if (index == ui.tabPane.getSelectedIndex()){
            cancelPreview();
        } else if (index != oldIndex) {
            if (oldIndex >= 0){
                cancelPreview();
            }
            startPreview(index);
            oldIndex = index;
        }
    }

    /** Creates the preview popup and starts the delay timer which shows it. */
    private void startPreview(int index) {
        if (timer != null) {
            cancelPreview();
        }

        tabPreviewPopup = new TabPreviewPopup(ui.getTabbedPane(), index);
        tabPreviewPopup.addPopupMenuListener(new PopupCanceler(this));
        // The delay is read from the look and feel, with 1500 ms as the default. It fires once.
        timer = new Timer(SyntheticaLookAndFeel.getInt("JYTabbedPane.tabPreviewOnHover.delay", ui.tabPane, 1500), this);
        timer.setRepeats(false);
        timer.start();
    }

    /** Cancels the preview and hides the preview popup. */
    final void cancelPreview() {
        // Only a running timer is stopped and cleared. A timer that has already fired stays
        // referenced until the next startPreview.
        if (timer != null && timer.isRunning()) {
            timer.stop();
            timer = null;
        }
        if (tabPreviewPopup != null) {
            tabPreviewPopup.setVisible(false);
        }
        tabPreviewPopup = null;
        oldIndex = -1;
    }
    

static class PopupCanceler implements PopupMenuListener {
	final TabPreviewHandler handler;
	
	PopupCanceler(TabPreviewHandler handler) {
		this.handler = handler;
	}

	/**
	 * Only a canceled popup cancels the preview. Closing the popup normally leaves it alone.
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
		handler.cancelPreview();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	

  };
}

/**
 * Tab preview popup for JYTabbedPane. Contains a tab content preview image. Default size
 * of image is width 300 and height 200.
 */
static class TabPreviewPopup extends JPopupMenu {
        BufferedImage previewImage;
        private JYTabbedPane tabPane;
        private int tabIndex;

        /**
         * Initializes popup with tab pane and tab index whose content image should be
         * created as preview image.
         * @param tabPane Tab pane with tab.
         * @param tabIndex Tab content should be used for preview image.
         */
        public TabPreviewPopup(JYTabbedPane tabPane, int tabIndex) {
            this.tabPane = tabPane;
            this.tabIndex = tabIndex;

            setLayout(new BorderLayout());
            add(new PopupContent(this));
        }

        /**
         * The index of the tab whose content image should be previewed.
         * @return Tab index.
         */
        public int getTabIndex() {
            return tabIndex;
        }

        /** Proportional size of tab content for preview image. */
        private Dimension getPreviewSize(Component component) {
            // The 300x200 box shrinks on one side to match the content's aspect ratio. For
            // example, 600x600 content gives 200x200, and 800x200 content gives 300x75.
            Dimension stdSize = new Dimension(300, 200);
            int w = stdSize.width;
            int h = stdSize.height;
            if (component != null) {
                double aspectRatio = (double)component.getWidth() / component.getHeight();
                if ((double)w / h > aspectRatio) {
                    w = (int)(h * aspectRatio);
                } else {
                    h = (int)(w / aspectRatio);
                }
            }
            return new Dimension(w, h);
        }

        /** Creates the scaled preview image of the tab content. */
        public void preparePreview() {
            Component component = tabPane.getComponentAt(tabIndex);
            // Using 1 for a null component keeps the scale division defined.
            double w = component == null ? 1 : component.getWidth();
            double h = component == null ? 1 : component.getHeight();
            Dimension previewSize = getPreviewSize(component);
            // The smaller of the two ratios keeps the whole content inside the preview. For
            // example, 600x600 content and a 200x200 preview give a scale of 1/3.
            previewImage = WidgetUtils.createPreviewImage(component, Math.min(previewSize.getWidth() / w, previewSize.getHeight() / h), true);
        }
    
/** Preferred size of preview image plus the insets of this component. */
static class PopupContent extends JComponent {
        final TabPreviewPopup popup;

        PopupContent(TabPreviewPopup popup) {
            super();
            this.popup = popup;
        }

        @Override
        public Dimension getPreferredSize() {
            Insets insets = getInsets();
            // Before preparePreview has run there is no image, and the size is just the insets. A
            // BufferedImage reports its size without an observer.
            int w = popup.previewImage == null ? 0 : popup.previewImage.getWidth(null);
            int h = popup.previewImage == null ? 0 : popup.previewImage.getHeight(null);
            return new Dimension(w + insets.left + insets.right, h + insets.top + insets.bottom);
        }
        @Override
        protected void paintComponent(Graphics g) {
            if (popup.previewImage == null) { return; }
            Insets insets = getInsets();
            // The image is drawn unscaled; scaling happens when it is created.
            g.drawImage(popup.previewImage, insets.left, insets.top, null);
        }
    }
}
}
