/*
 * Lays out a container's components in one row (orientation 0) or one column (any other value),
 * sizing each along that axis by its registered constraint and stretching it across the inner
 * extent of the other axis. Only visible components with a registered constraint take part, and a
 * ConstraintWrapper is unwrapped to the constraint it holds. The three size methods sum each
 * component's extent plus margins along the axis, take the largest across it, and then add the
 * insets. layoutContainer makes two passes: the first totals fixed extents, margins and weights,
 * and the second shares the remaining extent among weighted components and places every component
 * in order.
 */
package com.daltevex.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Class StripLayout.
 * <p/>
 * Layout manager of stacked components (horizontal or vertical). Components can be configured to dynamically
 * adjust their sizes about other components in the stack.
 */
public class StripLayout implements LayoutManager2 {

  /**
   * Maps each component to its LayoutConstraint or ConstraintWrapper; components with no entry are
   * skipped by every method here.
   */
  private final Hashtable constraints;
  // 0 stacks the components horizontally, any other value vertically
  private final int orientation;

  public StripLayout(int orientation) {
    this.constraints = new Hashtable();
    this.orientation = orientation;
  }

  /**
   * Fill components count at their minimum size here, at their preferred size in
   * preferredLayoutSize and at their maximum in maximumLayoutSize.
   */
  public Dimension minimumLayoutSize(Container aParent) {
    Dimension size;

    synchronized (aParent.getTreeLock()) {
      Insets insets = aParent.getInsets();

      int count = aParent.getComponentCount();

      size = new Dimension();

      for (int i = 0; i < count; i++) {
        Component componentAt = aParent.getComponent(i);

        // Hidden components and components added without a constraint add nothing to the total.
        if (componentAt.isVisible() && constraints.containsKey(componentAt)) {
          LayoutConstraint constraint = (LayoutConstraint)constraints.get(componentAt);

          /*
           * unwrap if constraint is wrapped
           */
          if (constraint instanceof ConstraintWrapper) {
            constraint = ((ConstraintWrapper)constraint).getConstraint();
          }

          int w = 0;
          int h = 0;

          if (constraint instanceof FixedSizeConstraint) {
            FixedSizeConstraint fsc = (FixedSizeConstraint)constraint;
            w = fsc.getFixedSize().width;
            h = fsc.getFixedSize().height;
          } else if (constraint instanceof MinSizeConstraint) {
            w = componentAt.getMinimumSize().width;
            h = componentAt.getMinimumSize().height;
          } else if (constraint instanceof PreferredSizeConstraint) {
            w = componentAt.getPreferredSize().width;
            h = componentAt.getPreferredSize().height;
          } else if (constraint instanceof PercentConstraint) {
            // Percent sizes derive from the component's current size, so they stay zero until the
            // component has been given a size; in a row, a current width of 200 at 25 percent
            // gives a height of 50.
            if (orientation == 0) {
              w = componentAt.getSize().width;
              h = componentAt.getSize().width * ((PercentConstraint)constraint).getPercent() / 100;
            } else {
              w = componentAt.getSize().height * ((PercentConstraint)constraint).getPercent() / 100;
              h = componentAt.getSize().height;
            }
          } else if (constraint instanceof FillConstraint) {
            w = componentAt.getMinimumSize().width;
            h = componentAt.getMinimumSize().height;
          } else if (constraint instanceof MaxSizeConstraint) {
            w = componentAt.getMaximumSize().width;
            h = componentAt.getMaximumSize().height;
          } else if (constraint instanceof CurrentSizeConstraint) {
            w = componentAt.getSize().width;
            h = componentAt.getSize().height;
          } else if (constraint instanceof PixelConstraint) {
            if (orientation == 0) {
              w = ((PixelConstraint)constraint).getPixels();
              h = componentAt.getMinimumSize().height;
            } else {
              w = componentAt.getMinimumSize().width;
              h = ((PixelConstraint)constraint).getPixels();
            }
          }

          // A constraint type not matched above leaves w and h at 0, so only its margins count.
          Dimension dim = new Dimension(w, h);

          // Margins widen and heighten the extent: a 40 by 20 component with margins of 2 on every
          // side counts as 44 by 24.
          Dimension d = dim != null ? new Dimension(
              dim.width + constraint.getLeftMargin()
                  + constraint.getRightMargin(),
              dim.height + constraint.getTopMargin()
                  + constraint.getBottomMargin()) : new Dimension(
                  constraint.getLeftMargin()
                      + constraint.getRightMargin(),
                  constraint.getTopMargin()
                      + constraint.getBottomMargin());

          // Along the stacking axis extents add up, across it the largest wins: 44 by 24 and 64 by
          // 34 in a row give 108 by 34 before insets.
          if (orientation == 0) {
            size.width += d.width;

            if (size.height < d.height) {
              size.height = d.height;
            }
          } else {
            size.height += d.height;

            if (size.width < d.width) {
              size.width = d.width;
            }
          }
        }
      }

      // Insets are added once, after all components.
      size.width += insets.left + insets.right;
      size.height += insets.top + insets.bottom;
    }

    return size;
  }

  /**
   * Same walk as minimumLayoutSize, but Fill and the cross axis of Pixel use the preferred size.
   */
  public Dimension preferredLayoutSize(Container aParent) {
    Dimension size;

    synchronized (aParent.getTreeLock()) {
      Insets insets = aParent.getInsets();
      int count = aParent.getComponentCount();

      size = new Dimension();

      for (int i = 0; i < count; i++) {
        Component componentAt = aParent.getComponent(i);

        if (componentAt.isVisible() && constraints.containsKey(componentAt)) {
          LayoutConstraint constraint = (LayoutConstraint)constraints.get(componentAt);

          /*
           * unwrap if constraint is wrapped
           */
          if (constraint instanceof ConstraintWrapper) {
            constraint = ((ConstraintWrapper)constraint).getConstraint();
          }

          int w = 0;
          int h = 0;

          if (constraint instanceof FixedSizeConstraint) {
            FixedSizeConstraint fsc = (FixedSizeConstraint)constraint;
            w = fsc.getFixedSize().width;
            h = fsc.getFixedSize().height;
          } else if (constraint instanceof MinSizeConstraint) {
            w = componentAt.getMinimumSize().width;
            h = componentAt.getMinimumSize().height;
          } else if (constraint instanceof PreferredSizeConstraint) {
            w = componentAt.getPreferredSize().width;
            h = componentAt.getPreferredSize().height;
          } else if (constraint instanceof PercentConstraint) {
            if (orientation == 0) {
              w = componentAt.getSize().width;
              h = componentAt.getSize().width * ((PercentConstraint)constraint).getPercent() / 100;
            } else {
              w = componentAt.getSize().height * ((PercentConstraint)constraint).getPercent() / 100;
              h = componentAt.getSize().height;
            }
          } else if (constraint instanceof FillConstraint) {
            w = componentAt.getPreferredSize().width;
            h = componentAt.getPreferredSize().height;
          } else if (constraint instanceof MaxSizeConstraint) {
            w = componentAt.getMaximumSize().width;
            h = componentAt.getMaximumSize().height;
          } else if (constraint instanceof CurrentSizeConstraint) {
            w = componentAt.getSize().width;
            h = componentAt.getSize().height;
          } else if (constraint instanceof PixelConstraint) {
            if (orientation == 0) {
              w = ((PixelConstraint)constraint).getPixels();
              h = componentAt.getPreferredSize().height;
            } else {
              w = componentAt.getPreferredSize().width;
              h = ((PixelConstraint)constraint).getPixels();
            }
          }

          Dimension dim = new Dimension(w, h);

          Dimension d = dim != null ? new Dimension(
              dim.width + constraint.getLeftMargin()
                  + constraint.getRightMargin(),
              dim.height + constraint.getTopMargin()
                  + constraint.getBottomMargin()) : new Dimension(
                  constraint.getLeftMargin()
                      + constraint.getRightMargin(),
                  constraint.getTopMargin()
                      + constraint.getBottomMargin());

          if (orientation == 0) {
            size.width += d.width;

            if (size.height < d.height) {
              size.height = d.height;
            }
          } else {
            size.height += d.height;

            if (size.width < d.width) {
              size.width = d.width;
            }
          }
        }
      }

      size.width += insets.left + insets.right;
      size.height += insets.top + insets.bottom;
    }

    return size;
  }

  /**
   * Same walk again with maximum sizes; Percent here takes the maximum size instead of a share of
   * the current size.
   */
  public Dimension maximumLayoutSize(Container aParent) {
    Dimension size;

    synchronized (aParent.getTreeLock()) {
      Insets insets = aParent.getInsets();
      int count = aParent.getComponentCount();

      size = new Dimension();

      for (int i = 0; i < count; i++) {
        Component componentAt = aParent.getComponent(i);

        if (componentAt.isVisible() && constraints.containsKey(componentAt)) {
          LayoutConstraint constraint = (LayoutConstraint)constraints.get(componentAt);

          /*
           * unwrap if constraint is wrapped
           */
          if (constraint instanceof ConstraintWrapper) {
            constraint = ((ConstraintWrapper)constraint).getConstraint();
          }

          int w = 0;
          int h = 0;

          if (constraint instanceof FixedSizeConstraint) {
            FixedSizeConstraint fsc = (FixedSizeConstraint)constraint;
            w = fsc.getFixedSize().width;
            h = fsc.getFixedSize().height;
          } else if (constraint instanceof MinSizeConstraint) {
            w = componentAt.getMinimumSize().width;
            h = componentAt.getMinimumSize().height;
          } else if (constraint instanceof PreferredSizeConstraint) {
            w = componentAt.getPreferredSize().width;
            h = componentAt.getPreferredSize().height;
          } else if (constraint instanceof PercentConstraint) {
            w = componentAt.getMaximumSize().width;
            h = componentAt.getMaximumSize().height;
          } else if (constraint instanceof FillConstraint) {
            w = componentAt.getMaximumSize().width;
            h = componentAt.getMaximumSize().height;
          } else if (constraint instanceof MaxSizeConstraint) {
            w = componentAt.getMaximumSize().width;
            h = componentAt.getMaximumSize().height;
          } else if (constraint instanceof CurrentSizeConstraint) {
            w = componentAt.getSize().width;
            h = componentAt.getSize().height;
          } else if (constraint instanceof PixelConstraint) {
            if (orientation == 0) {
              w = ((PixelConstraint)constraint).getPixels();
              h = componentAt.getMaximumSize().height;
            } else {
              w = componentAt.getMaximumSize().width;
              h = ((PixelConstraint)constraint).getPixels();
            }
          }

          Dimension dim = new Dimension(w, h);

          Dimension d = dim != null ? new Dimension(
              dim.width + constraint.getLeftMargin()
                  + constraint.getRightMargin(),
              dim.height + constraint.getTopMargin()
                  + constraint.getBottomMargin()) : new Dimension(
                  constraint.getLeftMargin()
                      + constraint.getRightMargin(),
                  constraint.getTopMargin()
                      + constraint.getBottomMargin());

          if (orientation == 0) {
            size.width += d.width;

            if (size.height < d.height) {
              size.height = d.height;
            }
          } else {
            size.height += d.height;

            if (size.width < d.width) {
              size.width = d.width;
            }
          }
        }
      }

      size.width += insets.left + insets.right;
      size.height += insets.top + insets.bottom;
    }

    return size;
  }

  /**
   * Pass one puts everything not shared out by weight into space and sums the weights into
   * goesTot; pass two places each component at a running offset along the axis.
   */
  public void layoutContainer(Container aParent) {
    synchronized (aParent.getTreeLock()) {
      Insets insets = aParent.getInsets();

      int count = aParent.getComponentCount();

      // With the insets subtracted, size is the inner area that cross-axis extents and percentages
      // are taken from.
      Dimension size = aParent.getSize();

      size.width -= insets.left + insets.right;
      size.height -= insets.top + insets.bottom;

      int space = 0;

      // space starts with the insets along the axis; the share formulas add them back, so they
      // cancel and the shared leftover is the inner extent minus margins and fixed parts.
      if (orientation == 0) {
        space = insets.left + insets.right;
      } else {
        space = insets.top + insets.bottom;
      }

      int goesTot = 0;

      for (int i = 0; i < count; i++) {
        Component componentAt = aParent.getComponent(i);

        if (componentAt.isVisible() && constraints.containsKey(componentAt)) {
          LayoutConstraint con = (LayoutConstraint)constraints.get(componentAt);

          /*
           * unwrap if constraint is wrapped
           */
          if (con instanceof ConstraintWrapper) {
            con = ((ConstraintWrapper)con).getConstraint();
          }

          // Margins of every counted component come out of the shared extent, whatever its
          // constraint.
          if (orientation == 0) {
            space += con.getLeftMargin() + con.getRightMargin();
          } else {
            space += con.getTopMargin() + con.getBottomMargin();
          }

          if (con instanceof FixedSizeConstraint) {
            FixedSizeConstraint c = (FixedSizeConstraint)con;

            if (orientation == 0) {
              space += c.getFixedSize().width;
            } else {
              space += c.getFixedSize().height;
            }

            // A FixedSize component both reserves its fixed extent and takes part in the weighted
            // sharing.
            goesTot += ((FixedSizeConstraint)con).getWeight();
          } else if (con instanceof MinSizeConstraint) {
            Dimension d = componentAt.getMinimumSize();

            if (d != null) {
              if (orientation == 0) {
                space += d.width;
              } else {
                space += d.height;
              }
            }
          } else if (con instanceof PreferredSizeConstraint) {
            Dimension d = componentAt.getPreferredSize();

            if (d != null) {
              if (orientation == 0) {
                space += d.width;
              } else {
                space += d.height;
              }
            }
          } else if (con instanceof MaxSizeConstraint) {
            Dimension d = componentAt.getMaximumSize();

            if (d != null) {
              if (orientation == 0) {
                space += d.width;
              } else {
                space += d.height;
              }
            }
          } else if (con instanceof CurrentSizeConstraint) {
            Dimension d = componentAt.getSize();

            if (d != null) {
              if (orientation == 0) {
                space += d.width;
              } else {
                space += d.height;
              }
            }
          } else if (con instanceof PixelConstraint) {
            if (orientation == 0) {
              space += ((PixelConstraint)con).getPixels();
            } else {
              space += ((PixelConstraint)con).getPixels();
            }
          } else if (con instanceof PercentConstraint) {
            // A percentage is taken of the inner extent across the axis: in a row with an inner
            // height of 100, 50 percent reserves a width of 50.
            if (orientation == 0) {
              space += size.height * ((PercentConstraint)con).getPercent() / 100;
            } else {
              space += size.width * ((PercentConstraint)con).getPercent() / 100;
            }
          } else if (con instanceof FillConstraint) {
            // Fill components reserve nothing in this pass; their extent comes only from the
            // weighted share.
            goesTot += ((FillConstraint)con).getWeight();
          }
        }
      }

      int left = insets.left;
      int top = insets.top;

      // pixels already handed out to weighted components
      int start = 0;

      int w = 0, h = 0;

      // Running sum of the weights handed out so far; each share is computed from this cumulative
      // total rather than from the component's own weight.
      int totalWeight = 0;

      for (int i = 0; i < count; i++) {
        Component componentAt = aParent.getComponent(i);

        if (componentAt.isVisible() && constraints.containsKey(componentAt)) {
          LayoutConstraint con = (LayoutConstraint)constraints.get(componentAt);

          /*
           * unwrap if constraint is wrapped
           */
          if (con instanceof ConstraintWrapper) {
            con = ((ConstraintWrapper)con).getConstraint();
          }

          // Only the axis extent matters to setBounds below, which takes the cross extent from
          // size, so h in a row and w in a column go unused.
          w = h = 0;

          if (con instanceof MinSizeConstraint) {
            if (orientation == 0) {
              w = componentAt.getMinimumSize().width;
            } else {
              h = componentAt.getMinimumSize().height;
            }
          } else if (con instanceof PreferredSizeConstraint) {
            if (orientation == 0) {
              w = componentAt.getPreferredSize().width;
            } else {
              h = componentAt.getPreferredSize().height;
            }
          } else if (con instanceof MaxSizeConstraint) {
            if (orientation == 0) {
              w = componentAt.getMaximumSize().width;
            } else {
              h = componentAt.getMaximumSize().height;
            }
          } else if (con instanceof CurrentSizeConstraint) {
            if (orientation == 0) {
              w = componentAt.getSize().width;
            } else {
              h = componentAt.getSize().height;
            }
          } else if (con instanceof PixelConstraint) {
            if (orientation == 0) {
              w = ((PixelConstraint)con).getPixels();
            } else {
              h = ((PixelConstraint)con).getPixels();
            }
          } else if (con instanceof PercentConstraint) {
            if (orientation == 0) {
              // Same share of the cross extent as in pass one, so the reserved and placed widths
              // agree.
              w = size.height * ((PercentConstraint)con).getPercent() / 100;

              h = size.height;
            } else {
              h = size.width * ((PercentConstraint)con).getPercent() / 100;

              w = size.width;
            }
          } else if (con instanceof FillConstraint) {
            if (orientation == 0) {
              totalWeight += ((FillConstraint)con).getWeight();

              // Each share is the cumulative part of the leftover minus what was already handed
              // out: with a leftover of 100 and three weight-1 fills, the cut points 33, 66 and
              // 100 give widths 33, 33 and 34, so rounding never loses or adds pixels in total.
              w = (int)((size.width - space + insets.left + insets.right)
                  * (totalWeight / ((double)
                  goesTot))) - start;

              start += w;
            } else {
              totalWeight += ((FillConstraint)con).getWeight();

              // The column case mirrors the row case with heights; when the fixed parts exceed the
              // inner extent the leftover is negative and so are the shares.
              h = (int)((size.height - space + insets.top + insets.bottom)
                  * (totalWeight / ((double)
                  goesTot))) - start;

              start += h;
            }
          } else if (con instanceof FixedSizeConstraint) {
            FixedSizeConstraint c = (FixedSizeConstraint)con;

            if (orientation == 0) {
              totalWeight += c.getWeight();

              w = (int)((size.width - space + insets.left + insets.right)
                  * (totalWeight / ((double)
                  goesTot))) - start;

              start += w;

              // The fixed width is added after start is advanced, so it never counts toward the
              // shared pixels.
              w += c.getFixedSize().width;
            } else {
              totalWeight += c.getWeight();

              h = (int)((size.height - space + insets.top + insets.bottom)
                  * (totalWeight / ((double)
                  goesTot))) - start;

              start += h;

              h += c.getFixedSize().height;
            }
          }

          // Each component fills the inner height minus its own top and bottom margins and sits
          // inside its left margin; the next one starts after its right margin.
          if (orientation == 0) {
            componentAt.setBounds(
                (int)(left + con.getLeftMargin()),
                (int)(top + con.getTopMargin()), (int)(w),
                (int)(size.height - con.getTopMargin() - con.getBottomMargin()));

            left = (int)(left + (w) + con.getLeftMargin()
                + con.getRightMargin());
          } else {
            // Columns mirror rows: full inner width minus side margins, and top advances by the
            // height plus both vertical margins.
            componentAt.setBounds(
                (int)(left + con.getLeftMargin()),
                (int)(top + con.getTopMargin()), (int)(size.width - con.getLeftMargin() - con.getRightMargin()),
                (int)h);

            top = (int)(top + (h) + con.getTopMargin()
                + con.getBottomMargin());
          }
        }
      }
    }
  }

  /**
   * Components added by name alone get a FillConstraint, so they share the leftover extent by
   * weight.
   */
  public void addLayoutComponent(String name, Component componentAt) {
    // Synchronizing on the tree lock matches the size and layout methods, which read the same map
    // under that lock.
    synchronized (componentAt.getTreeLock()) {
      constraints.put(componentAt, new FillConstraint());
    }
  }

  /**
   * A null constraint leaves any earlier entry in place; a component that never got one is never
   * laid out.
   */
  public void addLayoutComponent(Component componentAt, Object constraint) {
    synchronized (componentAt.getTreeLock()) {
      if (constraint != null) {
        constraints.put(componentAt, constraint);
      }
    }
  }

  /**
   * After removal the component is ignored by sizing and layout even while it stays in the
   * container.
   */
  public void removeLayoutComponent(Component componentAt) {
    synchronized (componentAt.getTreeLock()) {
      constraints.remove(componentAt);
    }
  }

  /**
   * Reports centre alignment on both axes.
   */
  public float getLayoutAlignmentX(Container target) {
    return .5F;
  }

  public float getLayoutAlignmentY(Container target) {
    return .5F;
  }

  /**
   * Nothing is cached between calls, so there is nothing to discard here.
   */
  public void invalidateLayout(Container target) {
  }
}
