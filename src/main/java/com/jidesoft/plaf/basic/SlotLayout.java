/*
 * Sizes and positions the children of a BlankComponent: an icon label, a title label, a content
 * component and an optional accessory. All three layout methods read those children and the
 * sliding pane's settings through the owner rather than from the container's child list. The two
 * size methods stack each child's size along one axis, keep the largest size across it, then add
 * the owner's border insets. layoutContainer picks a branch by sliding direction and slide offset,
 * then fills space from one or both ends of that axis with the icon, accessory and title, and
 * gives what is left to the content.
 */
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.border.Border;

public class SlotLayout implements LayoutManager {
    /**
     * Reached on every call, so each size and bounds comes from the owner's current children, its
     * border and the pane's current settings.
     */
    final BlankComponent owner;

    public SlotLayout(BlankComponent blankPane) {
        this.owner = blankPane;
    }

    /**
     * Nothing is recorded here because the layout never keeps its own list of children; the
     * owner's fields name them directly.
     */
    public void addLayoutComponent(String name, Component comp) {}

    public void removeLayoutComponent(Component comp) {}

    /**
     * Direction 1 or 5 stacks the children along the width; any other value stacks them along the
     * height. Example for direction 1: content 100x20, padding 5, a 16x16 accessory, no title
     * icon, content visible with an icon size of 12. Width is 105 + 20 + 16 = 141 and height is
     * max(16, 20, 16) = 20, so the result is 141x20 before the insets are added.
     */
    public Dimension preferredLayoutSize(Container parent) {
        int width = 0, height = 0;
        if (owner.pane.getSlidingDirection() == 1 || owner.pane.getSlidingDirection() == 5) {
            if (owner.contentComponent != null) {
                Dimension d = owner.contentComponent.getPreferredSize();
                width += d.width + owner.pane.getContentPadding();
                // The cross size is never below 16 when content exists, but it starts at 0 if
                // there is no content.
                height = Math.max(16, d.height);
            }

            if (owner.accessory != null) {
                Dimension d = owner.accessory.getPreferredSize();
                width += d.width + 4;
                height = Math.max(height, d.height);
            }

            // The title counts only at slide offset 0 and only when it has an icon; a title with
            // text but no icon adds nothing.
            if (owner.pane.getSlideOffset() == 0 && owner.titleLabel != null && owner.titleLabel.getIcon() != null) {
                Dimension d = owner.titleLabel.getPreferredSize();
                width += d.width + 4;
                height = Math.max(height, d.height);
            }

            // Only getIconSize() plus the 4-pixel gap is reserved on this axis; the icon does not
            // raise the cross size.
            if (owner.pane.isContentVisible() && owner.iconLabel != null) {
                width += owner.getIconSize() + 4;
            }
        }
        else {
            // Same rules as the branch above with the axes swapped, so the sizes add up vertically
            // and the width is the widest child.
            if (owner.contentComponent != null) {
                Dimension d = owner.contentComponent.getPreferredSize();
                height += d.height + owner.pane.getContentPadding();
                width = Math.max(16, d.width);
            }

            if (owner.accessory != null) {
                Dimension d = owner.accessory.getPreferredSize();
                height += d.height + 4;
                width = Math.max(width, d.width);
            }

            if (owner.pane.getSlideOffset() == 0 && owner.titleLabel != null && owner.titleLabel.getIcon() != null) {
                Dimension d = owner.titleLabel.getPreferredSize();
                height += d.height + 4;
                width = Math.max(width, d.width);
            }

            if (owner.pane.isContentVisible() && owner.iconLabel != null) {
                height += owner.getIconSize() + 4;
            }
        }

        Dimension size = new Dimension(width, height);

        // With no border the summed size is returned as it is, so insets only ever add to the
        // size.
        Border border = owner.getBorder();
        if(border == null) return size;
        Insets insets = owner.getBorder().getBorderInsets(parent);
        size.height += insets.top + insets.bottom;
        size.width += insets.left + insets.right;

        return size;
    }

    /**
     * Same steps as preferredLayoutSize but uses each child's minimum size. getIconSize(), the
     * 4-pixel gaps and the floor of 16 stay fixed, so the minimum can only shrink where children
     * report smaller minimums.
     */
    public Dimension minimumLayoutSize(Container parent) {
        int width = 0, height = 0;
        if (owner.pane.getSlidingDirection() == 1 || owner.pane.getSlidingDirection() == 5) {
            if (owner.contentComponent != null) {
                Dimension d = owner.contentComponent.getMinimumSize();
                width += d.width + owner.pane.getContentPadding();
                height = Math.max(16, d.height);
            }

            if (owner.accessory != null) {
                Dimension d = owner.accessory.getMinimumSize();
                width += d.width + 4;
                height = Math.max(height, d.height);
            }

            if (owner.pane.getSlideOffset() == 0 && owner.titleLabel != null && owner.titleLabel.getIcon() != null) {
                Dimension d = owner.titleLabel.getMinimumSize();
                width += d.width + 4;
                height = Math.max(height, d.height);
            }
            if (owner.pane.isContentVisible() && owner.iconLabel != null) {
                width += owner.getIconSize() + 4;
            }
        }
        else {
            if (owner.contentComponent != null) {
                Dimension d = owner.contentComponent.getMinimumSize();
                height += d.height + owner.pane.getContentPadding();
                width = Math.max(16, d.width);
            }

            if (owner.accessory != null) {
                Dimension d = owner.accessory.getMinimumSize();
                height += d.height + 4;
                width = Math.max(width, d.width);
            }

            if (owner.pane.getSlideOffset() == 0 && owner.titleLabel != null && owner.titleLabel.getIcon() != null) {
                Dimension d = owner.titleLabel.getMinimumSize();
                height += d.height + 4;
                width = Math.max(width, d.width);
            }

            if (owner.pane.isContentVisible() && owner.iconLabel != null) {
                height += owner.getIconSize() + 4;
            }
        }

        Dimension size = new Dimension(width, height);

        Border border = owner.getBorder();
        if(border == null) return size;
        Insets insets = owner.getBorder().getBorderInsets(parent);
        size.height += insets.top + insets.bottom;
        size.width += insets.left + insets.right;

        return size;
    }

    /**
     * Bounds are based on the owner's own width, height and insets, not those of the parent
     * argument. The parent is only passed on to owner.layoutComponent. Directions 1 and 5 share
     * one branch, 7 and 3 each have their own, and for any other value no child is moved.
     */
    public void layoutContainer(Container parent) {
        int width = owner.getWidth();
        int height = owner.getHeight();
        Insets insets = owner.getInsets();

        if (owner.pane.getSlidingDirection() == 1 || owner.pane.getSlidingDirection() == 5) {
            // The header height is used in the second branch below; the first branch centres
            // children against the full owner height.
            int headerHeight = owner.getHeaderSize().height;
            // Offsets 1 and 2 lay everything out in one row from the left. Example: width 200,
            // height 24, left inset 2, padding 5, icon size 12, accessory 16 wide. The icon goes
            // at (2, 6), the content starts at x = 19 and is 200 - 19 - 5 - 16 = 160 wide, and the
            // accessory sits at x = 179, y = 4.
            if (owner.pane.getSlideOffset() == 1 || owner.pane.getSlideOffset() == 2) {
                // icon, content and accessory laid out from the left edge
                int startX = insets.left;
                int startY = 0;
                // The icon takes space only when the content is visible and the pane is
                // animatable; otherwise it is collapsed to empty bounds so that a stale position
                // is not left showing.
                if (owner.pane.isContentVisible() && owner.pane.isAnimatable()) {
                    int iconSize = owner.getIconSize();
                    owner.layoutComponent(parent, owner.iconLabel, startX, startY + (height - iconSize) / 2, iconSize, iconSize);
                    startX += iconSize;
                }
                else {
                    owner.iconLabel.setBounds(0, 0, 0, 0);
                }

                // A missing accessory counts as 0 wide, so the content then stretches up to the
                // right padding.
                int prefWidth = owner.accessory == null ? 0 : owner.accessory.getPreferredSize().width;
                int contentX = startX + owner.pane.getContentPadding();
                owner.layoutComponent(parent, owner.contentComponent, contentX, startY, width - contentX - owner.pane.getContentPadding() - prefWidth, height);
                int accessoryX = width - owner.pane.getContentPadding() - prefWidth;
                if (owner.accessory != null) {
                    int prefHeight = owner.accessory.getPreferredSize().height;
                    owner.layoutComponent(parent, owner.accessory, accessoryX, startY + (height - prefHeight) / 2, prefWidth, prefHeight);
                }
            }
            else {
                // icon and accessory from the right edge, title and content from the left edge
                int endX = width - insets.right;
                // Direction 5 puts the header strip at the bottom. With a height of 100 and a
                // header of 24, every header child is placed from y = 76.
                int startY = owner.pane.getSlidingDirection() != 5 ? 0 : height - headerHeight;

                if (owner.pane.isContentVisible() && owner.pane.isAnimatable()) {
                    int iconSize = owner.getIconSize();
                    // endX moves left past the icon and a 4-pixel gap. The accessory below is then
                    // placed to the left of that, so the right-hand order is accessory, then icon.
                    endX -= iconSize + 4;
                    owner.layoutComponent(parent, owner.iconLabel, endX, startY + (headerHeight - iconSize) / 2, iconSize, iconSize);
                }
                else {
                    owner.iconLabel.setBounds(0, 0, 0, 0);
                }

                int prefWidth = owner.accessory == null ? 0 : owner.accessory.getPreferredSize().width;
                endX -= prefWidth;
                if (owner.accessory != null) {
                    int prefHeight = owner.accessory.getPreferredSize().height;
                    owner.layoutComponent(parent, owner.accessory, endX, startY + (headerHeight - prefHeight) / 2, prefWidth, prefHeight);
                }

                int startX = insets.left;
                // At offset 3 the title label is left where it is. At the other offsets it is
                // placed when it has an icon, or collapsed when it has none.
                if (owner.pane.getSlideOffset() != 3) {
                    if (owner.titleLabel != null && owner.titleLabel.getIcon() != null) {
                        int labelWidth = owner.titleLabel.getPreferredSize().width;
                        // The y is the sum of the top and bottom insets minus one, not startY, and
                        // the width and height are the label's preferred size.
                        owner.layoutComponent(parent, owner.titleLabel, startX, insets.top + insets.bottom - 1, labelWidth, owner.titleLabel.getPreferredSize().height);
                        startX += labelWidth;
                    }
                    else if (owner.titleLabel != null) {
                        owner.titleLabel.setBounds(0, 0, 0, 0);
                    }
                }
                // The content takes the header strip between the title (or the left inset) plus
                // the padding and endX, which is already left of the icon and the accessory. No
                // padding is added on the right side.
                owner.layoutComponent(parent, owner.contentComponent, startX + owner.pane.getContentPadding(), startY, endX - owner.pane.getContentPadding() - startX, headerHeight);
            }
        }
        else if (owner.pane.getSlidingDirection() == 7) {
            int headerWidth = owner.getHeaderSize().width;
            if (owner.pane.getSlideOffset() == 1 || owner.pane.getSlideOffset() == 2) {
                // from top to bottom
                int startY = insets.top + 4;
                int startX = 0;
                // The branch starts 4 pixels below the top inset. The icon is centred across the
                // full owner width, and the content fills everything between the icon plus padding
                // and the accessory area at the bottom.
                if (owner.pane.isContentVisible() && owner.pane.isAnimatable()) {
                    int iconSize = owner.getIconSize();
                    owner.layoutComponent(parent, owner.iconLabel, startX + (width - iconSize) / 2, startY, iconSize, iconSize);
                    startY += iconSize;
                }
                else {
                    owner.iconLabel.setBounds(0, 0, 0, 0);
                }

                int prefHeight = owner.accessory == null ? 0 : owner.accessory.getPreferredSize().height;
                int contentY = startY + owner.pane.getContentPadding();
                // The content gets the full owner width. Its height ends at the padding above the
                // accessory, which is 0 high when there is no accessory.
                owner.layoutComponent(parent, owner.contentComponent, startX, contentY, width, height - contentY - owner.pane.getContentPadding() - prefHeight);
                int accessoryY = height - owner.pane.getContentPadding() - prefHeight;
                if (owner.accessory != null) {
                    int prefWidth = owner.accessory.getPreferredSize().width;
                    owner.layoutComponent(parent, owner.accessory, startX + (width - prefWidth) / 2, accessoryY, prefWidth, prefHeight);
                }
            }
            else {
                // title from the top, icon and accessory from the bottom
                int startY = insets.top;
                // The title is stacked at the top, and a 4-pixel gap follows it before the padding
                // for the content.
                if (owner.pane.getSlideOffset() != 3) {
                    if (owner.titleLabel != null && owner.titleLabel.getIcon() != null) {
                        int labelHeight = owner.titleLabel.getPreferredSize().height;
                        owner.layoutComponent(parent, owner.titleLabel, insets.left + insets.right - 1, startY, owner.titleLabel.getPreferredSize().width, labelHeight);
                        startY += labelHeight + 4;
                    }
                    else if (owner.titleLabel != null) {
                        owner.titleLabel.setBounds(0, 0, 0, 0);
                    }
                }

                // The icon and then the accessory are taken from the bottom edge, so the accessory
                // sits above the icon.
                int endY = height - insets.bottom;
                int startX = 0;
                if (owner.pane.isContentVisible() && owner.pane.isAnimatable()) {
                    int iconSize = owner.getIconSize();
                    endY -= iconSize + 4;
                    owner.layoutComponent(parent, owner.iconLabel, startX + (headerWidth - iconSize) / 2, endY, iconSize, iconSize);
                }
                else {
                    owner.iconLabel.setBounds(0, 0, 0, 0);
                }

                int prefHeight = owner.accessory == null ? 0 : owner.accessory.getPreferredSize().height;
                endY -= prefHeight;
                if (owner.accessory != null) {
                    int prefWidth = owner.accessory.getPreferredSize().width;
                    owner.layoutComponent(parent, owner.accessory, startX + (headerWidth - prefWidth) / 2, endY, prefWidth, prefHeight);
                }
                // The content fills the gap between the title and the accessory, using the header
                // width rather than the owner width.
                owner.layoutComponent(parent, owner.contentComponent, startX, startY + owner.pane.getContentPadding(), headerWidth, endY - owner.pane.getContentPadding() - startY);
            }
        }
        else if (owner.pane.getSlidingDirection() == 3) {
            int headerWidth = owner.getHeaderSize().width;
            if (owner.pane.getSlideOffset() == 1 || owner.pane.getSlideOffset() == 2) {
                // icon from the bottom, accessory and content from the top
                int endY = height - insets.bottom;
                int startX = 0;
                if (owner.pane.isContentVisible() && owner.pane.isAnimatable()) {
                    int iconSize = owner.getIconSize();
                    endY -= iconSize + 4;
                    owner.layoutComponent(parent, owner.iconLabel, startX + (width - iconSize) / 2, endY, iconSize, iconSize);
                }
                else {
                    // Even without an icon, a 4-pixel gap is kept above the bottom inset.
                    endY -= 4;
                    owner.layoutComponent(parent, owner.iconLabel, 0, 0, 0, 0);
                }

                int startY = insets.top;
                int prefHeight = owner.accessory == null ? 0 : owner.accessory.getPreferredSize().height;
                if (owner.accessory != null) {
                    int prefWidth = owner.accessory.getPreferredSize().width;
                    owner.layoutComponent(parent, owner.accessory, startX + (width - prefWidth) / 2, startY, prefWidth, prefHeight);
                }
                // The content starts straight after the accessory, with no padding on top. Padding
                // is only subtracted from its bottom end.
                startY += prefHeight;
                owner.layoutComponent(parent, owner.contentComponent, startX, startY, width, endY - owner.pane.getContentPadding() - startY);
            }
            else {
                // title from the bottom, icon, accessory and content from the top
                int endY = height - insets.bottom;
                if (owner.pane.getSlideOffset() != 3) {
                    if (owner.titleLabel != null && owner.titleLabel.getIcon() != null) {
                        int labelHeight = owner.titleLabel.getPreferredSize().height;
                        endY -= labelHeight;
                        owner.layoutComponent(parent, owner.titleLabel, insets.left + insets.right - 1, endY, owner.titleLabel.getPreferredSize().width, labelHeight);
                    }
                    else if (owner.titleLabel != null) {
                        owner.titleLabel.setBounds(0, 0, 0, 0);
                    }
                }

                // The header column is aligned to the owner's right edge. For example, a width of
                // 40 and a header width of 28 give x = 12.
                int startX = width - headerWidth;
                int startY = insets.top;
                if (owner.pane.isContentVisible() && owner.pane.isAnimatable()) {
                    int iconSize = owner.getIconSize();
                    owner.layoutComponent(parent, owner.iconLabel, startX + (headerWidth - iconSize) / 2, startY, iconSize, iconSize);
                    // The icon sits at the top of this column with a 4-pixel gap, then the
                    // accessory, then the content, which ends at the padding above the title.
                    startY += iconSize + 4;
                }
                else {
                    owner.iconLabel.setBounds(0, 0, 0, 0);
                }

                int prefHeight = owner.accessory == null ? 0 : owner.accessory.getPreferredSize().height;
                if (owner.accessory != null) {
                    int prefWidth = owner.accessory.getPreferredSize().width;
                    owner.layoutComponent(parent, owner.accessory, startX + (headerWidth - prefWidth) / 2, startY, prefWidth, prefHeight);
                }
                startY += prefHeight;
                owner.layoutComponent(parent, owner.contentComponent, startX, startY, headerWidth, endY - owner.pane.getContentPadding() - startY);
            }
        }
    }
}
