// Stand-in for Synthetica's de.javasoft.swing.JYTabbedPane (not served by any registry): a tabbed pane whose tabs are components (with close buttons), with scroll, popup and overview controls.
package de.javasoft.swing;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.TabbedPaneUI;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.UIValue;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

/**
 * Changes of tabs are announced as property changes ("insertTab", "removeTab", "title", "icon",
 * "toolTipText") whose new value is the tab index, so the UI can keep its tab components in step.
 */
public class JYTabbedPane extends JTabbedPane implements IUIPropertySupport {

    private static final long serialVersionUID = 1L;

    public static final String uiClassID = "JYTabbedPaneUI";

    /** Where the scroll, popup and overview buttons stand relative to the tabs. */
    public enum TabControlsPosition {
        LEADING, TRAILING
    }

    /** Which tabs show their close button. */
    public enum CloseButtonStrategy {
        NONE, ALL_TABS, SELECTED_TAB, SELECTED_OR_ROLLOVER_TAB;

        public boolean isButtonVisible(JYTabbedPane tabbedPane, Tab tab) {
            int index = tab == null ? -1 : tab.getTabIndex();
            switch (this) {
            case ALL_TABS:
                return true;
            case SELECTED_TAB:
                return index >= 0 && index == tabbedPane.getSelectedIndex();
            case SELECTED_OR_ROLLOVER_TAB:
                Object hover = tabbedPane.getClientProperty("Synthetica.MOUSE_OVER");
                return index >= 0 && (index == tabbedPane.getSelectedIndex() || Integer.valueOf(index).equals(hover));
            default:
                return false;
            }
        }
    }

    private UIValue paintSelectedTabBold;

    public JYTabbedPane() {
        super();
    }

    public JYTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /** The look and feel's JYTabbedPaneUI if it names one, else the basic one. */
    @Override
    public void updateUI() {
        if (UIManager.get(uiClassID) != null) {
            setUI((TabbedPaneUI) UIManager.getUI(this));
        } else {
            setUI((TabbedPaneUI) BasicJYTabbedPaneUI.createUI(this));
        }
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        // A component already in the pane is first removed (announced by removeTabAt).
        int before = getTabCount() - (component != null && indexOfComponent(component) >= 0 ? 1 : 0);
        super.insertTab(title, icon, component, tip, index);
        if (getTabCount() > before) {
            firePropertyChange("insertTab", null, component != null ? indexOfComponent(component) : Math.min(index, getTabCount() - 1));
        }
    }

    @Override
    public void removeTabAt(int index) {
        super.removeTabAt(index);
        firePropertyChange("removeTab", null, index);
    }

    @Override
    public void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        firePropertyChange("title", null, index);
    }

    @Override
    public void setIconAt(int index, Icon icon) {
        super.setIconAt(index, icon);
        firePropertyChange("icon", null, index);
    }

    @Override
    public void setToolTipTextAt(int index, String toolTipText) {
        super.setToolTipTextAt(index, toolTipText);
        firePropertyChange("toolTipText", null, index);
    }

    /** Selects the tab and, if asked, moves the focus into its content. */
    public void setSelectedIndex(int index, boolean requestFocus) {
        setSelectedIndex(index);
        Component c = index >= 0 && index < getTabCount() ? getComponentAt(index) : null;
        if (requestFocus && c != null) {
            c.requestFocusInWindow();
        }
    }

    public boolean getTabRotationEnabled() {
        return SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabRotationEnabled", this, true);
    }

    public int getTabGap() {
        return SyntheticaLookAndFeel.getInt("JYTabbedPane.tabGap", this, 0);
    }

    public TabControlsPosition getTabControlsPosition() {
        return TabControlsPosition.TRAILING;
    }

    public boolean getShowScrollButtons() {
        return true;
    }

    public boolean getShowPopupButton() {
        return true;
    }

    public boolean getTabOverviewEnabled() {
        return SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabOverviewEnabled", this, false);
    }

    public boolean getTabPreviewOnHoverEnabled() {
        return SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabPreviewOnHoverEnabled", this, false);
    }

    public CloseButtonStrategy getCloseButtonStrategy() {
        return CloseButtonStrategy.NONE;
    }

    public void setPaintSelectedTabBold(boolean bold, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "paintSelectedTabBold", paintSelectedTabBold, getPaintSelectedTabBold(), bold,
                isUIResource, true, true);
    }

    public boolean getPaintSelectedTabBold() {
        return Boolean.TRUE.equals(getPaintSelectedTabBoldUIValue().get());
    }

    public boolean paintSelectedTabBoldIsUIResource() {
        return getPaintSelectedTabBoldUIValue().isUIResource();
    }

    private UIValue getPaintSelectedTabBoldUIValue() {
        if (paintSelectedTabBold == null) {
            paintSelectedTabBold = new UIValue();
        }
        return paintSelectedTabBold;
    }

    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }
}
