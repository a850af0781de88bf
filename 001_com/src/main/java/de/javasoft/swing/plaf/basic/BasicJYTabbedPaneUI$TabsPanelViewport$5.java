package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.ViewportLayout;

/**
 * Implements a custom ViewPort layout for viewports with a tabsPanel view. The view
 * position of the viewport is calculated based on the leadingTabIndex.
 * <p>
 * If cropped tabs are to be avoided, the view position is aligned to whole tabs and
 * tabs which would be clipped at the borders of the viewport are hidden.
 */
    class BasicJYTabbedPaneUI$TabsPanelViewport$5 extends ViewportLayout {
        private static final long serialVersionUID = 6666117029720189745L;
        final BasicJYTabbedPaneUI$TabsPanelViewport panelViewport;

        BasicJYTabbedPaneUI$TabsPanelViewport$5(BasicJYTabbedPaneUI$TabsPanelViewport panelViewport) {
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
            boolean isVertical = panelViewport.this$0.isVerticalTabPlacement();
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
            panelViewport.leadingTabIndex = Math.min(Math.max(0, panelViewport.leadingTabIndex), panelViewport.this$0.tabPane.getTabCount() - 1);
            // If the viewport is larger than the view, all tabs fit, so scrolling restarts at the
            // first tab.
            if (vpSize.width > viewPrefSize.width || vpSize.height > viewPrefSize.height) { panelViewport.leadingTabIndex = 0; }

            Point viewPosition = viewport.getViewPosition().getLocation();
            if (isVertical) {
                viewPosition.x = 0;
                if (vpSize.height >= viewPrefSize.height) {
                    viewPosition.y = 0;
                } else {
                    if (!panelViewport.this$0.avoidLeadingCroppedTabs) {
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
                    int tabGap = ((JYTabbedPane)panelViewport.this$0.tabPane).getTabGap();
                    for (int i = 0; i < panelViewport.leadingTabIndex; i++) {
                        xOffset += panelViewport.this$0.rects[i].width + tabGap;
                    }

                    if (vpSize.width >= viewPrefSize.width) {
                        viewPosition.x = viewPrefSize.width - vpSize.width;
                    } else {
                        if (!panelViewport.this$0.avoidLeadingCroppedTabs) {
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
                        if (!panelViewport.this$0.avoidLeadingCroppedTabs) {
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
            panelViewport.this$0.tabsPanel.updateTabRects();
            if (!panelViewport.isViewCompletelyVisible()) {
                panelViewport.this$0.tabsPanel.leadingCroppedEdge.revalidate();
                panelViewport.this$0.tabsPanel.trailingCroppedEdge.revalidate();
            }

            if (panelViewport.this$0.avoidTrailingCroppedTabs) {
                int firstIndex = panelViewport.getLeadingViewTabIndex();
                int lastIndex = panelViewport.getTrailingViewTabIndex();
                for (int i = 0; i < panelViewport.this$0.tabsPanel.getTabs().size(); i++) {
                    // Tabs before the first fully visible one are hidden, and so are tabs from
                    // lastIndex on. A lastIndex of -1 means nothing is cropped at the trailing
                    // end.
                    boolean visible = i >= firstIndex && (i < lastIndex | (lastIndex < 0));
                    panelViewport.this$0.tabsPanel.getTab(i).setVisible(visible);
                }
            }

            // to be performed after layouting is complete
            EventQueue.invokeLater(new BasicJYTabbedPaneUI$TabsPanelViewport$5$1(this));
        }
    }
