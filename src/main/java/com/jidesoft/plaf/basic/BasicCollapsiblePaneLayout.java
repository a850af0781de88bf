/*
 * Sizes and places the parts of a collapsible pane, reading every component, the visible
 * percentage and the pane itself through the shared paneUI on each call. Preferred size starts
 * from the content size, scaled along the sliding axis by the visible percentage, then stacks the
 * default and first components vertically, puts the third and second ones beside, and adds the
 * pane insets. Minimum size is decided by the first part shown, tried in the order default, first,
 * third, second. Layout takes a top strip for the default part or else a left strip for the
 * second, then a bottom strip for the first part or else a right strip for the third, and gives
 * what remains to the content holder, cut down to the visible percentage.
 */
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Lays out the parts of a collapsible pane. A blank component is left out while the header is not visible.
 */
public class BasicCollapsiblePaneLayout implements LayoutManager {

    /**
     * UI delegate that supplies the pane, its header parts and the visible percentage; it is set
     * once in the constructor and read again on every size or layout call.
     */
    final BasicCollapsiblePaneUI paneUI;

    public BasicCollapsiblePaneLayout(BasicCollapsiblePaneUI ui) {
        paneUI = ui;
    }

    /**
     * Parts are fetched from paneUI each time, so adding or removing a component needs no
     * bookkeeping here.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension size = new Dimension();
        int visibleValue = paneUI.getPercentageVisible();
        if (paneUI.collapsiblePane.getSlidingDirection() == SwingConstants.NORTH || paneUI.collapsiblePane.getSlidingDirection() == SwingConstants.SOUTH) {
            int percentageHeight = paneUI.collapsiblePane.getPreferredHeight();
            // Integer division truncates, e.g. preferred height 200 at 33 percent gives 66; the
            // extra pixel with keyboard support matches the one-pixel trim layoutContainer applies
            // to the content holder.
            size.height = percentageHeight * visibleValue / 100 + (paneUI.collapsiblePane.isKeyboardEnabled() ? 1 : 0);
            // The cross axis uses the content pane's full preferred width, unscaled, so only the
            // sliding axis changes while the pane animates; the 2 pixels match the width trim in
            // layoutContainer.
            percentageHeight = paneUI.collapsiblePane.getContentPane().getPreferredSize().width;
            size.width = percentageHeight + (paneUI.collapsiblePane.isKeyboardEnabled() ? 2 : 0);
        }
        else {
            int percentageWidth = paneUI.collapsiblePane.getPreferredWidth();
            percentageWidth = paneUI.collapsiblePane.getContentPane().getPreferredSize().height;
            size.height = percentageWidth + (paneUI.collapsiblePane.isKeyboardEnabled() ? 2 : 0);
            percentageWidth = paneUI.collapsiblePane.getPreferredWidth();
            // Mirrors the vertical case: width is scaled, e.g. 300 at 50 percent with keyboard
            // support gives 151.
            size.width = percentageWidth * visibleValue / 100 + (paneUI.collapsiblePane.isKeyboardEnabled() ? 1 : 0);
        }

        // a blank component is not counted while the header is not visible
        JComponent component = paneUI.getDefaultComponent();
        if (component instanceof BlankComponent) {
            if (!paneUI.collapsiblePane.isHeaderVisible()) {
                component = null;
            }
            else {
                component = paneUI.getDefaultComponent();
            }
        }
        // The default part is stacked with the content, so its height is added and the wider of
        // the two widths is kept.
        if (component != null) {
            Dimension defaultDimension = paneUI.getDefaultComponent().getPreferredSize();
            size.height += defaultDimension.height;
            size.width = Math.max(defaultDimension.width, size.width);
        }
        component = paneUI.getFirstComponent();
        if (component instanceof BlankComponent) {
            if (!paneUI.collapsiblePane.isHeaderVisible()) {
                component = null;
            }
            else {
                component = paneUI.getFirstComponent();
            }
        }
        // The first part is also stacked, at the bottom in layoutContainer, so it adds height in
        // the same way.
        if (component != null) {
            Dimension firstDimension = paneUI.getFirstComponent().getPreferredSize();
            size.height += firstDimension.height;
            size.width = Math.max(firstDimension.width, size.width);
        }
        component = paneUI.getThirdComponent();
        if (component instanceof BlankComponent) {
            if (!paneUI.collapsiblePane.isHeaderVisible()) {
                component = null;
            }
            else {
                component = paneUI.getThirdComponent();
            }
        }
        // The third part sits beside the content, so its width is added and the taller height is
        // kept.
        if (component != null) {
            Dimension thirdDimension = paneUI.getThirdComponent().getPreferredSize();
            size.height = Math.max(thirdDimension.height, size.height);
            size.width += thirdDimension.width;
        }
        component = paneUI.getSecondComponent();
        if (component instanceof BlankComponent) {
            // A hidden-header blank second part ends the sum early, so the insets are added here
            // because the final inset step below is skipped.
            if (!paneUI.collapsiblePane.isHeaderVisible()) {
                Insets insetsx = paneUI.collapsiblePane.getInsets();
                size.height += insetsx.top + insetsx.bottom;
                size.width += insetsx.left + insetsx.right;
                return size;
            }
            else {
                component = paneUI.getSecondComponent();
            }
        }
        if (component != null) {
            Dimension secondDimension = paneUI.getSecondComponent().getPreferredSize();
            size.height = Math.max(secondDimension.height, size.height);
            size.width += secondDimension.width;
        }
        Insets insets = paneUI.collapsiblePane.getInsets();
        size.height += insets.top + insets.bottom;
        size.width += insets.left + insets.right;
        return size;
    }

    /**
     * Returns as soon as one part is shown; on each return path the width is set to 0, so only the
     * height carries a minimum.
     */
    public Dimension minimumLayoutSize(Container parent) {
        Dimension size = new Dimension();
        // the first component that is shown decides the minimum size
        JComponent component = paneUI.getDefaultComponent();
        if (component instanceof BlankComponent) {
            if (!paneUI.collapsiblePane.isHeaderVisible()) {
                component = null;
            }
            else {
                component = paneUI.getDefaultComponent();
            }
        }
        if (component != null) {
            // A new Dimension is made so adding insets below does not change the object the
            // component returned.
            size = new Dimension(paneUI.getDefaultComponent().getMinimumSize());

            Container contentPane = paneUI.collapsiblePane.getContentPane();
            Dimension containerDimension = contentPane.getMinimumSize();
            size.width = Math.max(size.width, containerDimension.width);

            Insets insets = paneUI.collapsiblePane.getInsets();
            size.width = 0;
            size.height += insets.top + insets.bottom;
            return size;
        }

        component = paneUI.getFirstComponent();
        if (component instanceof BlankComponent) {
            if (!paneUI.collapsiblePane.isHeaderVisible()) {
                component = null;
            }
            else {
                component = paneUI.getFirstComponent();
            }
        }
        if (component != null) {
            size = new Dimension(paneUI.getFirstComponent().getMinimumSize());

            Container contentPane = paneUI.collapsiblePane.getContentPane();
            Dimension contentDimension = contentPane.getMinimumSize();
            size.width = Math.max(size.width, contentDimension.width);

            Insets insets = paneUI.collapsiblePane.getInsets();
            size.width = 0;
            size.height += insets.top + insets.bottom;
            return size;
        }

        component = paneUI.getThirdComponent();
        if (component instanceof BlankComponent) {
            if (!paneUI.collapsiblePane.isHeaderVisible()) {
                component = null;
            }
            else {
                component = paneUI.getThirdComponent();
            }
        }
        if (component != null) {
            size = new Dimension(paneUI.getThirdComponent().getMinimumSize());

            Container contentPane = paneUI.collapsiblePane.getContentPane();
            Dimension contentDimension = contentPane.getMinimumSize();
            // The third part sits beside the content, so the taller of the two minimum heights is
            // used rather than a sum.
            size.height = Math.max(size.height, contentDimension.height);

            Insets insets = paneUI.collapsiblePane.getInsets();
            size.width = 0;
            size.height += insets.top + insets.bottom;
            return size;
        }
        component = paneUI.getSecondComponent();
        if (component instanceof BlankComponent) {
            if (!paneUI.collapsiblePane.isHeaderVisible()) {
                Insets insetsx = paneUI.collapsiblePane.getInsets();
                size.width = 0;
                // The size is still the empty Dimension from the start, so the result is just the
                // vertical insets, e.g. top 2 and bottom 3 give 0 by 5.
                size.height += insetsx.top + insetsx.bottom;
                return size;
            }
            else {
                component = paneUI.getSecondComponent();
            }
        }
        if (component != null) {
            size = new Dimension(paneUI.getSecondComponent().getMinimumSize());

            Container contentPane = paneUI.collapsiblePane.getContentPane();
            Dimension contentDimension = contentPane.getMinimumSize();
            size.height = Math.max(size.height, contentDimension.height);
        }
        Insets insets = paneUI.collapsiblePane.getInsets();
        size.width = 0;
        size.height += insets.top + insets.bottom;
        return size;
    }

    public void layoutContainer(Container parent) {
        Insets insets = paneUI.collapsiblePane.getInsets();
        int left = insets.left;
        int top = insets.top;
        int width = paneUI.collapsiblePane.getWidth() - insets.left - insets.right;
        int height = paneUI.collapsiblePane.getHeight() - insets.top - insets.bottom;

        // a blank component gets no space while the header is not visible
        JComponent component = paneUI.getDefaultComponent();
        // The default part and the second part are alternatives: the second is placed only when
        // there is no default part. A hidden-header blank part gets empty bounds so it takes no
        // space.
        if (component != null) {
            component = paneUI.getDefaultComponent();
            if (component instanceof BlankComponent && !paneUI.collapsiblePane.isHeaderVisible()) {
                paneUI.getDefaultComponent().setBounds(0, 0, 0, 0);
            }
            else {
                Dimension defaultDimension = component.getPreferredSize();
                paneUI.getDefaultComponent().setBounds(left, top, width, defaultDimension.height);
                // Moving top down and shrinking height leaves the remaining area for the parts
                // placed after this one.
                top += defaultDimension.height;
                height -= defaultDimension.height;
            }
        }
        else {
            component = paneUI.getSecondComponent();
            if (component != null) {
                if (component instanceof BlankComponent && !paneUI.collapsiblePane.isHeaderVisible()) {
                    paneUI.getSecondComponent().setBounds(0, 0, 0, 0);
                }
                else {
                    Dimension secondDimension = component.getPreferredSize();
                    paneUI.getSecondComponent().setBounds(left, top, secondDimension.width, height);
                    width -= secondDimension.width;
                    left += secondDimension.width;
                }
            }
        }

        component = paneUI.getFirstComponent();
        if (component != null) {
            if (component instanceof BlankComponent && !paneUI.collapsiblePane.isHeaderVisible()) {
                paneUI.getFirstComponent().setBounds(0, 0, 0, 0);
            }
            else {
                Dimension firstDimension = component.getPreferredSize();
                // The first part is pinned to the bottom edge, e.g. pane height 300, bottom inset
                // 2 and part height 20 give y 278; only height shrinks, top stays.
                paneUI.getFirstComponent().setBounds(left, paneUI.collapsiblePane.getHeight() - insets.bottom - firstDimension.height, width, firstDimension.height);
                height -= firstDimension.height;
            }
        }
        else {
            component = paneUI.getThirdComponent();
            if (component != null) {
                if (component instanceof BlankComponent && !paneUI.collapsiblePane.isHeaderVisible()) {
                    paneUI.getThirdComponent().setBounds(0, 0, 0, 0);
                }
                else {
                    Dimension thirdDimension = component.getPreferredSize();
                    // The third part is right-aligned in the remaining width, and that width
                    // shrinks so the content holder does not overlap it.
                    paneUI.getThirdComponent().setBounds(left + width - thirdDimension.width, top, thirdDimension.width, height);
                    width -= thirdDimension.width;
                }
            }
        }

        component = paneUI.collapsiblePane.getContentHolder();
        // Without a content holder the header parts are placed and nothing else is done.
        if (component == null) {
            return;
        }
        // EAST and WEST slide horizontally; every other direction falls through to the vertical
        // code below.
        switch (paneUI.collapsiblePane.getSlidingDirection()) {
            case SwingConstants.EAST:
            case SwingConstants.WEST:
                int x = paneUI.getPercentageVisible();
                int deltaWidth;
                if (x != 100) {
                    // Below 100 percent the width is the scaled preferred width, capped by the
                    // space left, e.g. preferred 400 at 25 percent gives 100; at 100 percent the
                    // holder fills all remaining width.
                    deltaWidth = Math.min(width, paneUI.collapsiblePane.getPreferredWidth() * paneUI.getPercentageVisible() / 100);
                }
                else {
                    deltaWidth = width;
                }

                component = paneUI.collapsiblePane.getContentHolder();
                // With keyboard support the holder is inset one pixel from the top and trimmed by
                // 1 in width and 2 in height, matching the extra pixels added in
                // preferredLayoutSize.
                component.setBounds(left, top + (paneUI.collapsiblePane.isKeyboardEnabled() ? 1 : 0), deltaWidth - (paneUI.collapsiblePane.isKeyboardEnabled() ? 1 : 0), height - (paneUI.collapsiblePane.isKeyboardEnabled() ? 2 : 0));
                left += deltaWidth;
                return;
        }
        int y = paneUI.getPercentageVisible();
        int deltaHeight;
        if (y != 100) {
            // Same as the horizontal case, e.g. preferred height 200 at 60 percent gives 120,
            // capped by the remaining height.
            deltaHeight = Math.min(height, paneUI.collapsiblePane.getPreferredHeight() * paneUI.getPercentageVisible() / 100);
        }
        else {
            deltaHeight = height;
        }
        component = paneUI.collapsiblePane.getContentHolder();
        // With keyboard support the holder is shifted one pixel right, 2 pixels narrower and one
        // pixel shorter.
        component.setBounds(left + (paneUI.collapsiblePane.isKeyboardEnabled() ? 1 : 0), top, width - (paneUI.collapsiblePane.isKeyboardEnabled() ? 2 : 0), deltaHeight - (paneUI.collapsiblePane.isKeyboardEnabled() ? 1 : 0));
        top += deltaHeight;
    }
}
