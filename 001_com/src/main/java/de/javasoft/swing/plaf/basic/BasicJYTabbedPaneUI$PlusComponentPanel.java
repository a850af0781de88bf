package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Holds the cropped edge, gap and plus button in a row. It is kept just after the last visible tab
 * while the tabs overflow.
 */
class BasicJYTabbedPaneUI$PlusComponentPanel extends JPanel {
	
	private static final long serialVersionUID = -9038268180426245492L;

	JPanel buttonPane;
	
	private JPanel croppedEdgePane;
	
	private JPanel gapPane;
	
	int plusButtonGap;

	final BasicJYTabbedPaneUI ui;
	
	public BasicJYTabbedPaneUI$PlusComponentPanel(BasicJYTabbedPaneUI ui) {
		
		this.ui = ui;
		// the implicit super() call ran updateUI() before the field was set
		plusButtonGap = SyntheticaLookAndFeel.getInt("JYTabbedPane.plusButtonGap", ui.tabPane, 4);
		
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		setOpaque(false);
		
		croppedEdgePane = new BasicJYTabbedPaneUI$PlusComponentPanel$1(this, ui, false);
		add(croppedEdgePane);
		
		Color croppedEdgeBackground = SyntheticaLookAndFeel.getColor(
				"JYTabbedPane.tabsPanel.croppedEdge.background", ui.tabPane);
		// Falls back to the panel background when no cropped-edge color is defined.
		if(croppedEdgeBackground == null) {
			croppedEdgeBackground = SyntheticaLookAndFeel.getColor(
				"Panel.background", ui.tabPane);;
		}
		
		gapPane = new BasicJYTabbedPaneUI$PlusComponentPanel$2(this, null);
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
