package com.jidesoft.app.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;

/**
 * Lays the children out in one row. A child counts when it is a visible non-container, or a
 * visible container with at least one visible child.
 */
public class MacToolBarLayout implements LayoutManager {

    private int gap;

    public MacToolBarLayout()
    {
        gap = 4;
    }

    public void layoutContainer(Container container)
    {
        Dimension dimension = container.getSize();
        Insets insets = container.getInsets();
        // Example: width 400, left inset 0, gap 4 gives i=4 and j=396. With three children the
        // step is (396-4)/2=196. The first starts at 4, the middle is centered on 200 and the last
        // ends at 396. The right inset is not subtracted.
        int i = insets.left + gap;
        int j = dimension.width - gap;
        Component acomponent[] = container.getComponents();
        ArrayList arraylist = new ArrayList();
        Component acomponent1[] = acomponent;
        int k = acomponent1.length;
        for(int i1 = 0; i1 < k; i1++)
        {
            Component component = acomponent1[i1];
            // Skipped children keep their previous bounds.
            if(countVisibleChildren(component) != 0)
            {
                arraylist.add(component);
            }
        }

        acomponent = (Component[])arraylist.toArray(new Component[arraylist.size()]);
        // a single component is centered; otherwise they are spread from the left edge to the right edge
        if(acomponent.length == 1)
        {
            Component component1 = acomponent[0];
            // Example: width 400, preferred width 100 gives x=150. A single child keeps its
            // preferred height, while several children take the full container height.
            component1.setBounds(dimension.width / 2 - component1.getPreferredSize().width / 2, insets.top, component1.getPreferredSize().width, component1.getPreferredSize().height);
        } else
        {
            // With no counted children the divisor is -1 and the loop does not run, so nothing is
            // placed.
            int l = (j - i) / (acomponent.length - 1);
            for(int j1 = 0; j1 < acomponent.length; j1++)
            {
                Component component2 = acomponent[j1];
                if(j1 == 0)
                {
                    component2.setBounds(i, insets.top, component2.getPreferredSize().width, dimension.height);
                } else
                if(j1 == acomponent.length - 1)
                {
                    component2.setBounds(j - component2.getPreferredSize().width, insets.top, component2.getPreferredSize().width, dimension.height);
                } else
                {
                    component2.setBounds(i - component2.getPreferredSize().width / 2, insets.top, component2.getPreferredSize().width, dimension.height);
                }
                i += l;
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
        return calculateContentSize(container);
    }

    public Dimension preferredLayoutSize(Container container)
    {
        Dimension dimension = calculateContentSize(container);
        dimension.width += container.getInsets().left + container.getInsets().right;
        // The preferred size adds the insets and 4 extra pixels of height. The minimum size
        // returns the bare content size.
        dimension.height += container.getInsets().top + container.getInsets().bottom + 4;
        return dimension;
    }

    private Dimension calculateContentSize(Container container)
    {
        int i = 0;
        int j = 0;
        Component acomponent[] = container.getComponents();
        Component acomponent1[] = acomponent;
        int k = acomponent1.length;
        for(int l = 0; l < k; l++)
        {
            Component component = acomponent1[l];
            i = Math.max(i, component.getPreferredSize().height);
            j += component.getPreferredSize().width;
        }

        // The width sums the preferred widths of all children, counted or not, plus a gap on each
        // side. The height is the tallest child's.
        return new Dimension(j + gap * 2, i);
    }

    private int countVisibleChildren(Component component)
    {
        // An invisible container counts 0 whatever its children are.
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
