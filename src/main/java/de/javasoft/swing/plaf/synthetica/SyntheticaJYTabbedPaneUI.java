/*
 * Adapts the basic JYTabbedPane UI to Synth styles: the border and tab area insets come from the
 * TABBED_PANE and TABBED_PANE_TAB_AREA styles, while tab text color and tab insets come from the
 * TABBED_PANE_TAB style. createUI hands out one UI per component, cached through weak references.
 */
package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;

import java.awt.Color;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * Synthetica UI designed for the usage with {@link JYTabbedPane}
 * 
 */
public class SyntheticaJYTabbedPaneUI extends BasicJYTabbedPaneUI {

	/**
	 * @param c the component
	 * @return new SyntheticaJYTabbedPaneUI instance
	 */
	public static ComponentUI createUI(JComponent c) {
		if (c.getName() == null)
			c.setName("JYTabbedPane");
		// The cache maps each component to a weak reference; if none exists or its UI was
		// collected, a new UI is created and stored, so repeated calls for one component return
		// the same instance while it stays reachable.
		WeakReference<?> ref = (WeakReference<?>) uis.get(c);
        ComponentUI ui = ref == null ? null : (ComponentUI) ref.get();
        if (ui == null) {
        	ui = new SyntheticaJYTabbedPaneUI();
            SyntheticaJYTabbedPaneUI.uis.put(c, new WeakReference<ComponentUI>(ui));
        }
        return ui;
	}
	
	@Override
	protected void installDefaults(JComponent c) {
		super.installDefaults(c);
		JYTabbedPane tabbedPane = (JYTabbedPane) c;
		Border border = tabbedPane.getBorder();
        // Only a missing or UIResource border is replaced, by an empty border sized to the style's
        // insets, so a border set by the application stays in place.
        if (border == null || border instanceof UIResource) {
            SynthStyle style = SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE);
            SynthContext context = new SynthContext(tabPane, Region.TABBED_PANE, style, 0);
            tabbedPane.setBorder(new BorderUIResource.EmptyBorderUIResource(style.getInsets(context, null)));
        }		
        if (tabbedPane.paintSelectedTabBoldIsUIResource())
        	tabbedPane.setPaintSelectedTabBold(SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tab.selectedBold", c), true);
	}
	
	/**
     * {@inheritDoc}
     */
    @Override
    protected void updateTabbedPaneBorder() {
        SynthStyle style = SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE);
        SynthContext context = new SynthContext(tabPane, Region.TABBED_PANE, style, 0);
        Border border = tabPane.getBorder();
        // Same rule as in installDefaults, so a style change refreshes a UI border but never
        // touches an application border.
        if (border == null || border instanceof UIResource) {
        	tabPane.setBorder(new BorderUIResource.EmptyBorderUIResource(style.getInsets(context, null)));
        }
    }

	/**
     * {@inheritDoc}
     */
	@Override
	protected Color getDefaultTabForeground(int tabIndex) {
		boolean isSelected = tabPane.getSelectedIndex() == tabIndex;
        boolean isEnabled = tabIndex < 0 ? true : tabPane.isEnabledAt(tabIndex);
        int mouseOverTabIndex = (Integer) SyntheticaLookAndFeel.getClientProperty("Synthetica.MOUSE_OVER",
				tabPane, Integer.MIN_VALUE);
        // Priority is selected, then disabled, then hover, so a selected disabled tab still gets
        // SELECTED; a negative index counts as enabled, and the MIN_VALUE default never matches a
        // real tab when no hover is recorded.
        int state = isSelected ? SynthConstants.SELECTED : !isEnabled ? SynthConstants.DISABLED : mouseOverTabIndex == tabIndex ? SynthConstants.MOUSE_OVER : 0;                
        SynthStyle style = SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE_TAB);
        return style.getColor(new SynthContext(tabPane, Region.TABBED_PANE_TAB, style, state), ColorType.TEXT_FOREGROUND);
	}
	
	@Override
	protected Insets getTabInsets(boolean selected) {
		SynthStyle style = SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE_TAB);
		Insets tabInsets
			= style.getInsets(new SynthContext(tabPane, Region.TABBED_PANE_TAB, style, 0), null);
		// Style insets gain 2 on top and 1 at each side; a selected tab then moves 2 from top to
		// bottom, e.g. style 3,4,3,4 gives 5,5,3,5 unselected and 3,5,5,5 selected.
		tabInsets.top += 2;
		tabInsets.left += 1;
		tabInsets.bottom += 0;
		tabInsets.right += 1;
        if (selected) {
        	tabInsets.top -= 2;
        	tabInsets.bottom += 2;
            if (SyntheticaLookAndFeel.get("Synthetica.tabbedPane.tab.selected.text.insets", tabPane) != null) {
				Insets insets = SyntheticaLookAndFeel.getInsets("Synthetica.tabbedPane.tab.selected.text.insets", tabPane);
				// Text insets move their top value from bottom to top, shifting the text down
				// without changing the tab height.
				tabInsets.top += insets.top;
				tabInsets.bottom -= insets.top;
			}
        } else {
			if (SyntheticaLookAndFeel.get("Synthetica.tabbedPane.tab.text.insets", tabPane) != null) {
				Insets insets = SyntheticaLookAndFeel.getInsets("Synthetica.tabbedPane.tab.text.insets", tabPane);
				tabInsets.top += insets.top;
				tabInsets.bottom -= insets.top;
			}
        }
        return tabInsets;
	}

	/**
	 * Returns the insets of this component's child panel that contains the tabs.
	 * 
	 * @return the tab area insets.
	 */
	@Override
	protected Insets getTabAreaPanelInsets() {
		Insets insets = tabAreaInsets;
		// Taken from the tab area style in state 0, so these insets never vary with selection or
		// hover.
		SynthStyle style = SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE_TAB_AREA);
		return style.getInsets(
							new SynthContext(tabPane, Region.TABBED_PANE_TAB_AREA, style, 0), null);
	}
	
}
