package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYLabel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.OverlapBoxLayout;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class BasicJYTabbedPaneUI$7 implements PropertyChangeListener {

	final BasicJYTabbedPaneUI ui;
	
	BasicJYTabbedPaneUI$7(BasicJYTabbedPaneUI ui) {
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
			// nothing to update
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
				ui.tabPreviewHandler = new BasicJYTabbedPaneUI$TabPreviewHandler(ui);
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
				if(tab instanceof BasicJYTabbedPaneUI$PlusComponentPanel) {
					ui.updateLayout(((BasicJYTabbedPaneUI$PlusComponentPanel)tab).buttonPane, 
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
			// nothing to update
		} else if( "mnemonicAt" == propertyName ) {
			// nothing to update
		} else if( "displayedMnemonicIndexAt" == propertyName ) {
			// Only a repaint is needed to show the moved mnemonic underline.
			extTabbedPane.repaint();
		}
	}
  }
