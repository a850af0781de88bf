/*
 * Lays out two Swing components side by side or, when vertical, stacked, with a Divider strip
 * between them that shows only while both are visible. doLayout places them by hand from
 * dividerLocation, the first component's length in pixels along the split axis, and the second
 * gets what is left after the divider. The Divider's drags and clicks call setDividerLocation,
 * which lays out and repaints at once. setBounds rescales the stored location in proportion when
 * the panel is resized.
 */
package com.daltevex.docking.swing.splitter;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TwoComponentsSplitter extends JPanel {

    /**
     * Created once in the constructor; doLayout sizes it and hides it unless both components are
     * visible.
     */
    final private Divider divider;
    /**
     * true stacks first above second; false puts first left of second.
     */
    boolean vertical;
    /**
     * Read by Divider.buildLayout; while false the divider gets no arrow or centering labels.
     */
    boolean dividerEnabled;
    private int dividerSize;
    /**
     * Requested length of the first component along the split axis; doLayout may clamp what is
     * actually used.
     */
    int dividerLocation = 10;
    JComponent firstComponent;
    JComponent secondComponent;
    /**
     * When true, getMinimumSize sums the children's minimums, and drags and the collapse arrow
     * stop at the first component's minimum instead of 0.
     */
    private boolean collapsible = false;

    public TwoComponentsSplitter() {
        this(false);
    }

    /**
     * vertical and dividerEnabled must be set before new Divider, because its constructor calls
     * buildLayout, which reads both from this panel.
     */
    public TwoComponentsSplitter(boolean vertical) {
        this.vertical = vertical;
        this.dividerEnabled = false;

        divider = new Divider(true);
        dividerSize = 7;

        setOpaque(false);
        // Added first, so it is child index 0, which Swing paints above children added later.
        super.add(divider);
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    /**
     * Puts a component first (left or top), in place of the one before.
     */
    public void setFirstComponent(JComponent component) {
        // Passing null only removes the old component and leaves the slot empty; revalidate then
        // schedules doLayout.
        if (firstComponent != null) {
            super.remove(firstComponent);
        }
        firstComponent = component;
        if (component != null) {
            super.add(component);
        }
        revalidate();
    }

    /**
     * Puts a component second (right or bottom), in place of the one before.
     */
    public void setSecondComponent(JComponent component) {
        if (secondComponent != null) {
            super.remove(secondComponent);
        }
        secondComponent = component;
        if (component != null) {
            super.add(component);
        }
        revalidate();
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
        revalidate();
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        revalidate();
    }

    @Override
    public boolean isVisible() {
        return super.isVisible() && (isFirstVisible() || isSecondVisible());
    }

    private boolean isSecondVisible() {
        return secondComponent != null && secondComponent.isVisible();
    }

    private boolean isFirstVisible() {
        return firstComponent != null && firstComponent.isVisible();
    }

    /**
     * 1 only when both components are visible, so sizes reserve divider space only while it is
     * shown.
     */
    private int getDividerCount() {
        int count = 0;
        if (areBothVisible()) {
            ++count;
        }
        return count;
    }

    private boolean areBothVisible() {
        return isFirstVisible() && isSecondVisible();
    }

    @Override
    public Dimension getMinimumSize() {
        if (isCollapsible()) {
            final int dSize = getDividerSize();
            final Dimension firstSize = firstComponent == null ? new Dimension(0, 0) : firstComponent.getMinimumSize();
            final Dimension secondSize = secondComponent == null ? new Dimension(0, 0) : secondComponent.getMinimumSize();
            if (isVertical()) {
                int w = Math.max(firstSize.width, secondSize.width);
                int h = getDividerCount() * dSize + firstSize.height + secondSize.height;
                return new Dimension(w, h);
            } else {
                int w = getDividerCount() * dSize + firstSize.width + secondSize.width;
                int h = Math.max(firstSize.height, secondSize.height);
                return new Dimension(w, h);
            }
        } else {
            return super.getMinimumSize();
        }
    }

    @Override
    public void doLayout() {
        final int w = getWidth();
        final int h = getHeight();
        final Rectangle firstRect = new Rectangle();
        final Rectangle dividerRect = new Rectangle();
        final Rectangle secondRect = new Rectangle();

        final int l = (isVertical() ? h : w);
        int firstSize;
        int secondSize;
        int dSize = getDividerSize();
        final int dCount = getDividerCount();
        // Too short for the divider: both components get 0 and the divider takes the whole length,
        // e.g. width 5 with divider 7 gives a 5 pixel divider.
        if (l <= dCount * dSize) {
            firstSize = 0;
            secondSize = 0;
            dSize = l;
        } else {
            final boolean be = areBothVisible();
            if (be) {
                firstSize = getDividerLocation();
                secondSize = l - dCount * dSize - firstSize;
            } else {
                // With one visible component it takes the full length and dividerLocation is
                // ignored.
                if (isFirstVisible()) {
                    firstSize = l;
                    secondSize = 0;
                } else {
                    firstSize = 0;
                    secondSize = l;
                }
            }

            // Make sure that at least the divider is in visible area
            final int delta = firstSize - (l - dCount * dSize);
            if (delta > 0) {
                firstSize -= delta;
                secondSize += delta;
            }
        }

        // With only the second visible firstSize is 0, so it starts at 0; the divider rectangle
        // stays empty.
        int pos = 0;
        if (isVertical()) {
            pos = firstSize;
            firstRect.setBounds(0, 0, w, firstSize);
            if (areBothVisible()) {
                dividerRect.setBounds(0, pos, w, dSize);
                pos += dSize;
            }
            secondRect.setBounds(0, pos, w, secondSize);
        } else {
            pos = firstSize;
            firstRect.setBounds(0, 0, firstSize, h);
            if (areBothVisible()) {
                dividerRect.setBounds(pos, 0, dSize, h);
                pos += dSize;
            }
            secondRect.setBounds(pos, 0, secondSize, h);
        }

        divider.setVisible(areBothVisible());
        divider.setBounds(dividerRect);
        divider.doLayout();
        // Each child is revalidated after getting new bounds so its own contents follow the new
        // size.
        if (firstComponent != null) {
            firstComponent.setBounds(firstRect);
            firstComponent.revalidate();
        }
        if (secondComponent != null) {
            secondComponent.setBounds(secondRect);
            secondComponent.revalidate();
        }
    }

    public int getDividerSize() {
        return dividerSize;
    }

    public boolean isVertical() {
        return vertical;
    }

    /**
     * Equal values are ignored; otherwise layout runs immediately rather than through revalidate,
     * so a drag moves the components at once.
     */
    public void setDividerLocation(int dividerLocation) {
        if (this.dividerLocation != dividerLocation) {
            this.dividerLocation = dividerLocation;
            doLayout();
            repaint();
        }
    }

    public int getDividerLocation() {
        // With the first component hidden or null the first slot counts as 0 long.
        return isFirstVisible() ? dividerLocation : 0;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        int loc = dividerLocation;
        if (getWidth() > 0 && getHeight() > 0) {
            if (vertical) {
                loc = dividerLocation * height / getHeight();
            } else {
                loc = dividerLocation * width / getWidth();
            }
        }
        super.setBounds(x, y, width, height);
        setDividerLocation(loc);
    }

    /**
     * Strip that receives mouse events directly through enableEvents and moves the outer
     * dividerLocation; resizable gates each location change it makes.
     */
    public class Divider extends JPanel {
        boolean resizable;
        protected boolean dragging;
        protected Point dragStart;

        public Divider(boolean resizable) {
            super(new GridBagLayout());
            setFocusable(false);
            enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
            this.resizable = resizable;
            buildLayout(vertical);
            setOpaque(false);

        }

        /**
         * Vertically the labels run along gridx 0 to 6: glue, down arrow, glue, centering label,
         * glue, up arrow, glue; horizontally they run along gridy with the left arrow in row 1 and
         * the right arrow in row 5. Icons load from images beside this class.
         */
        private void buildLayout(boolean vertical) {
            // Clears earlier labels so a rebuild does not add a second set.
            removeAll();
            if (!dividerEnabled) {
                return;
            }

            final int ax = vertical ? 1 : 0;
            final int ay = vertical ? 0 : 1;

            JLabel l;
            final ImageIcon glue = new ImageIcon(getClass().getResource(vertical ? "splitGlueV.png" : "splitGlueH.png"));
            final int i = vertical ? GridBagConstraints.VERTICAL : GridBagConstraints.HORIZONTAL;
            add(new JLabel(glue), new GridBagConstraints(0, 0, 1, 1, 0, 0, vertical ? GridBagConstraints.EAST : GridBagConstraints.NORTH, i, new Insets(0, 0, 0, 0), 0, 0));

            l = (new JLabel(new ImageIcon(getClass().getResource(vertical ? "splitDown.png" : "splitRight.png"))));
            l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            l.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Adding the second's current length pushes the location to the end, where
                    // doLayout clamps it so the second collapses, e.g. location 200, second 150,
                    // divider 7 end with first 350 and second 0. Needs a non-null second
                    // component.
                    int max = (TwoComponentsSplitter.this.vertical ? secondComponent.getHeight() : secondComponent.getWidth());
                    if (resizable) {
                        setDividerLocation(dividerLocation + max);
                    }
                }
            });
            add(l, new GridBagConstraints(vertical ? 1 : 0, vertical ? 0 : 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(new JLabel(glue), new GridBagConstraints(2 * ax, 2 * ay, 1, 1, 0, 0, GridBagConstraints.CENTER, i, new Insets(0, 0, 0, 0), 0, 0));
            l = (new JLabel(new ImageIcon(getClass().getResource(vertical ? "splitCenterV.png" : "splitCenterH.png"))));
            l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            l.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    splitEvenly();
                }
            });
            add(l, new GridBagConstraints(3 * ax, 3 * ay, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(new JLabel(glue), new GridBagConstraints(4 * ax, 4 * ay, 1, 1, 0, 0, GridBagConstraints.CENTER, i, new Insets(0, 0, 0, 0), 0, 0));
            l = (new JLabel(new ImageIcon(getClass().getResource(vertical ? "splitUp.png" : "splitLeft.png"))));
            l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            l.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Goes to the first's minimum length, which is 0 unless collapsible with both
                    // visible, collapsing the first.
                    if (resizable) {
                        setDividerLocation(getMinimumSizeOf(firstComponent));
                    }
                }
            });
            add(l, new GridBagConstraints(vertical ? 5 : 0, vertical ? 0 : 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(new JLabel(glue), new GridBagConstraints(6 * ax, 6 * ay, 1, 1, 0, 0, vertical ? GridBagConstraints.WEST : GridBagConstraints.SOUTH, i, new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * Location plus the second's length is the space both share, so halving it splits about
         * evenly, e.g. 100 and 293 give 196, leaving the second 197. Needs a non-null second
         * component.
         */
        final void splitEvenly() {
            final int max = dividerLocation + (vertical ? secondComponent.getHeight() : secondComponent.getWidth());
            if (resizable) {
                setDividerLocation(max / 2);
            }
        }

        /**
         * Each drag event uses the pointer converted to splitter coordinates as the new location,
         * never below the first's minimum; getHeight and getWidth are the divider's own, so a
         * zero-size divider ignores drags, and the final doLayout re-lays only the divider's
         * labels.
         */
        protected void processMouseMotionEvent(MouseEvent e) {
            super.processMouseMotionEvent(e);
            if (MouseEvent.MOUSE_DRAGGED == e.getID()) {
                dragging = true;
                setCursor(isVertical() ? Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                dragStart = SwingUtilities.convertPoint(this, e.getPoint(), TwoComponentsSplitter.this);
                if (isVertical()) {
                    if (getHeight() > 0) {
                        if (resizable) {
                            setDividerLocation(Math.max(getMinimumSizeOf(firstComponent), dragStart.y));
                        }
                    }
                } else {
                    if (getWidth() > 0) {
                        if (resizable) {
                            setDividerLocation(Math.max(getMinimumSizeOf(firstComponent), dragStart.x));
                        }
                    }
                }
                doLayout();
            }
        }

        /**
         * The component's minimum length along the axis only when collapsible and both children
         * are visible, otherwise 0, letting drags and the collapse arrow reach the edge.
         */
        private int getMinimumSizeOf(JComponent component) {
            if (isCollapsible() && component != null && firstComponent != null && firstComponent.isVisible() && secondComponent != null && secondComponent.isVisible()) {
                if (isVertical()) {
                    return component.getMinimumSize().height;
                } else {
                    return component.getMinimumSize().width;
                }
            } else {
                return 0;
            }
        }

        /**
         * Keeps the resize cursor while a drag leaves the strip, clears the drag state on release
         * and splits evenly on a double click.
         */
        protected void processMouseEvent(MouseEvent e) {
            super.processMouseEvent(e);
            switch (e.getID()) {
                case MouseEvent.MOUSE_ENTERED:
                    setCursor(isVertical() ? Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                    break;
                case MouseEvent.MOUSE_EXITED:
                    if (!dragging) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                    break;
                case MouseEvent.MOUSE_PRESSED:
                    setCursor(isVertical() ? Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    dragging = false;
                    dragStart = null;
                    break;
                case MouseEvent.MOUSE_CLICKED:
                    if (e.getClickCount() == 2) {
                        splitEvenly();
                    }
                    break;
                case MouseEvent.MOUSE_MOVED:
            }
        }
    }
}
