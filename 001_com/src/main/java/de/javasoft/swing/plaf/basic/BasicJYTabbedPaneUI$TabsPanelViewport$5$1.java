package de.javasoft.swing.plaf.basic;

import javax.swing.FocusManager;
import javax.swing.JButton;

/**
 * Updates scroll buttons, popup button, cropped edges and plus button after layouting is complete.
 */
class BasicJYTabbedPaneUI$TabsPanelViewport$5$1 implements Runnable {
        final BasicJYTabbedPaneUI$TabsPanelViewport$5 layout;

        BasicJYTabbedPaneUI$TabsPanelViewport$5$1(BasicJYTabbedPaneUI$TabsPanelViewport$5 layout) {
            this.layout = layout;
        }

        public void run() {
            layout.panelViewport.updateLeadingTabIndex(); // update leadingTabIndex after scrolling has changed its position
            layout.panelViewport.updatePopupItems();
            boolean isCompletelyVisible = layout.panelViewport.isViewCompletelyVisible();

            // The button fetched with true is driven by end-of-scroll state. The one fetched with
            // false is driven by start state.
            JButton scrollBtn = layout.panelViewport.this$0.getScrollButton(true);
            if (!layout.panelViewport.this$0.avoidTrailingCroppedTabs) {
                // Disabled when the end is reached, when all tabs are visible, or when the leading
                // tab is the last one. The non-short-circuit | evaluates all three.
                scrollBtn.setEnabled(!(layout.panelViewport.isScrollEndReached() | isCompletelyVisible | layout.panelViewport.leadingTabIndex == layout.panelViewport.this$0.tabPane.getTabCount()-1));
            } else {
                // -1 means no trailing tab is hidden, so there is nothing to scroll to.
                scrollBtn.setEnabled(layout.panelViewport.getTrailingViewTabIndex() != -1);
            }
            if (!scrollBtn.isEnabled() && scrollBtn.hasFocus()) { // fix focus when scroll button is disabled
                FocusManager.getCurrentManager().focusNextComponent();
            }

            scrollBtn = layout.panelViewport.this$0.getScrollButton(false);
            if (!layout.panelViewport.this$0.avoidLeadingCroppedTabs) {
                // Enabled whenever the leading tab is not the first one.
                scrollBtn.setEnabled(layout.panelViewport.leadingTabIndex != 0);
            } else {
                scrollBtn.setEnabled(layout.panelViewport.getLeadingViewTabIndex() > 0);
            }
            if (!scrollBtn.isEnabled() && scrollBtn.hasFocus()) { // fix focus when scroll button is disabled
                FocusManager.getCurrentManager().focusNextComponent();
            }

            // The popup button is only enabled while some tabs are out of view.
            layout.panelViewport.this$0.getPopupButton().setEnabled(!isCompletelyVisible);
            // Cropped edges are shown only when croppedEdgeSize is positive. The trailing edge is
            // never shown together with the plus button.
            if (layout.panelViewport.this$0.croppedEdgeSize > 0) {
                layout.panelViewport.this$0.tabsPanel.leadingCroppedEdge.setVisible(!isCompletelyVisible && !layout.panelViewport.isScrollStartReached() && !layout.panelViewport.this$0.avoidLeadingCroppedTabs);
                layout.panelViewport.this$0.tabsPanel.trailingCroppedEdge.setVisible(!isCompletelyVisible && !layout.panelViewport.isScrollEndReached() && !layout.panelViewport.this$0.avoidTrailingCroppedTabs && !layout.panelViewport.this$0.tabsPanel.getShowPlusButton());
            }

            if (layout.panelViewport.this$0.tabsPanel.getShowPlusButton()) {
                layout.panelViewport.this$0.tabsPanel.plusComponentPanel.updateAppearance(isCompletelyVisible, layout.panelViewport.isScrollEndReached());
            }
        }
    }
