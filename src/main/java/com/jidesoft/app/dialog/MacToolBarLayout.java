/*
 * Lays out a frame's toolbar containers in one row and skips any child that has no visible
 * content. A single remaining child is centered. With two or more, the first sits at the left gap,
 * the last at the right gap, and the rest are centered at even steps between them. Minimum and
 * preferred sizes are summed from the preferred sizes of all children, whether visible or not.
 */
package com.jidesoft.app.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;

public class MacToolBarLayout implements LayoutManager {

    /**
     * Pixels kept free at each end of the row, so they are added twice to the computed width.
     */
    private int gap;

    public MacToolBarLayout()
    {
        gap = 4;
    }

    public void layoutContainer(Container container)
    {
        Dimension dimension = container.getSize();
        Insets insets = container.getInsets();
        // Example: width 400, left inset 0, gap 4 gives x=4 and right=396. With three children the
        // step is (396-4)/2=196. The first starts at 4, the middle is centered on 200 and the last
        // ends at 396. The right inset is not subtracted.
        int x = insets.left + gap;
        int right = dimension.width - gap;
        Component components[] = container.getComponents();
        ArrayList counted = new ArrayList();
        Component allComponents[] = components;
        int count = allComponents.length;
        for(int i1 = 0; i1 < count; i1++)
        {
            Component component = allComponents[i1];
            // A visible box whose children are all hidden counts 0 and takes no slot.
            if(countVisibleChildren(component) != 0)
            {
                counted.add(component);
            }
        }

        components = (Component[])counted.toArray(new Component[counted.size()]);
        // a single component is centered; otherwise they are spread from the left edge to the right edge
        if(components.length == 1)
        {
            // The single child is centered on the full width without insets and keeps its
            // preferred height. With several children, each one takes the container's full height
            // instead.
            Component single = components[0];
            single.setBounds(dimension.width / 2 - single.getPreferredSize().width / 2, insets.top, single.getPreferredSize().width, single.getPreferredSize().height);
        } else
        {
            // Integer division drops the remainder, so middle children can sit slightly left of
            // even spacing. The last child is aligned from the right edge anyway. With no counted
            // children, the loop body never runs.
            int step = (right - x) / (components.length - 1);
            for(int j1 = 0; j1 < components.length; j1++)
            {
                Component child = components[j1];
                if(j1 == 0)
                {
                    child.setBounds(x, insets.top, child.getPreferredSize().width, dimension.height);
                } else
                if(j1 == components.length - 1)
                {
                    child.setBounds(right - child.getPreferredSize().width, insets.top, child.getPreferredSize().width, dimension.height);
                } else
                {
                    child.setBounds(x - child.getPreferredSize().width / 2, insets.top, child.getPreferredSize().width, dimension.height);
                }
                x += step;
            }

        }
    }

    public void addLayoutComponent(String s, Component component)
    {
    }

    public void removeLayoutComponent(Component component)
    {
    }

    public Dimension minimumLayoutSize(Container container)
    {
        // The minimum size leaves out the insets and the extra 4 pixels that the preferred height
        // adds.
        return calculateContentSize(container);
    }

    public Dimension preferredLayoutSize(Container container)
    {
        // Example: children of 50x20 and 80x30 with gap 4 give 138x30, and insets of 2 on every
        // side make 142x38.
        Dimension dimension = calculateContentSize(container);
        dimension.width += container.getInsets().left + container.getInsets().right;
        dimension.height += container.getInsets().top + container.getInsets().bottom + 4;
        return dimension;
    }

    private Dimension calculateContentSize(Container container)
    {
        int height = 0;
        int width = 0;
        Component components[] = container.getComponents();
        Component allComponents[] = components;
        int count = allComponents.length;
        for(int l = 0; l < count; l++)
        {
            Component component = allComponents[l];
            height = Math.max(height, component.getPreferredSize().height);
            width += component.getPreferredSize().width;
        }

        // Unlike layoutContainer, this counts every child, including hidden ones.
        return new Dimension(width + gap * 2, height);
    }

    private int countVisibleChildren(Component component)
    {
        // A visible container counts its visible children. Otherwise a component counts 1 only if
        // it is visible itself, so a hidden container gives 0.
        if(component instanceof Container && component.isVisible())
        {
            int count = 0;
            Component children[] = ((Container)component).getComponents();
            for(int i = 0; i < children.length; i++)
            {
                if(children[i].isVisible())
                {
                    count++;
                }
            }
            return count;
        }
        return component.isVisible() ? 1 : 0;
    }
}
