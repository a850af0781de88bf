package com.daltevex.docking.swing;

import com.daltevex.docking.Dockable;
import com.daltevex.docking.DockingAnchor;
import com.daltevex.docking.DockingBar;
import com.daltevex.docking.DockingPanel;
import com.daltevex.docking.swing.splitter.TwoComponentsSplitter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel with a center component and four docking areas around it, each with its docking bar.
 * The primary area comes before the center and the secondary area after it, along the main axis
 * (top to bottom when flipped, the default; left to right otherwise); the left and right areas
 * lie before and after the center across it. Sizes are given in pixels: the primary area's by
 * setSize, the others' by the divider setters.
 */
public class SwingDockingPanel extends JPanel implements DockingPanel {

    private final DockingContainer primaryContainer = new DockingContainer();
    private final DockingContainer secondaryContainer = new DockingContainer();
    private final DockingContainer leftContainer = new DockingContainer();
    private final DockingContainer rightContainer = new DockingContainer();

    private final JPanel centerPanel = new JPanel(new BorderLayout());
    private Object content;

    private final TwoComponentsSplitter outerFirstSplitter = new TwoComponentsSplitter();
    private final TwoComponentsSplitter outerSecondSplitter = new TwoComponentsSplitter();
    private final TwoComponentsSplitter innerFirstSplitter = new TwoComponentsSplitter();
    private final TwoComponentsSplitter innerSecondSplitter = new TwoComponentsSplitter();

    private SwingDockingBar primaryBar;
    private SwingDockingBar secondaryBar;
    private SwingDockingBar leftBar;
    private SwingDockingBar rightBar;

    private boolean flipped = true;

    private boolean floatingAllowed = true;
    private boolean closingAllowed = true;
    private boolean autoHideAllowed = true;

    /**
     * Wanted sizes of the areas, in pixels; negative while unset. Each is applied at the first
     * layout that gives its splitter a size, then unset, so a divider dragged later stays. A
     * change of orientation sets them to the areas' sizes before it.
     */
    private double size = -1;
    private double outerSecondDivider = -1;
    private double innerFirstDivider = -1;
    private double innerSecondDivider = -1;

    public SwingDockingPanel() {
        super(new BorderLayout());
        setOpaque(false);
        centerPanel.setOpaque(false);

        innerSecondSplitter.setFirstComponent(centerPanel);
        innerSecondSplitter.setSecondComponent(rightContainer);
        innerFirstSplitter.setFirstComponent(leftContainer);
        innerFirstSplitter.setSecondComponent(innerSecondSplitter);
        outerSecondSplitter.setFirstComponent(innerFirstSplitter);
        outerSecondSplitter.setSecondComponent(secondaryContainer);
        outerFirstSplitter.setFirstComponent(primaryContainer);
        outerFirstSplitter.setSecondComponent(outerSecondSplitter);

        layoutPanel();
    }

    /**
     * Creates the bars for the current orientation, moves the dockables of the old bars over, and
     * places bars and splitters.
     */
    private void layoutPanel() {
        final SwingDockingBar oldPrimary = primaryBar;
        final SwingDockingBar oldSecondary = secondaryBar;
        final SwingDockingBar oldLeft = leftBar;
        final SwingDockingBar oldRight = rightBar;

        primaryBar = createBar(primaryContainer, flipped ? DockingAnchor.TOP : DockingAnchor.LEFT);
        secondaryBar = createBar(secondaryContainer, flipped ? DockingAnchor.BOTTOM : DockingAnchor.RIGHT);
        leftBar = createBar(leftContainer, flipped ? DockingAnchor.LEFT : DockingAnchor.TOP);
        rightBar = createBar(rightContainer, flipped ? DockingAnchor.RIGHT : DockingAnchor.BOTTOM);

        // The areas, hidden ones too, keep their sizes in the new orientation: read within the
        // splitters while they still lie the old way, they are wanted again at the next layout.
        size = keepFirst(outerFirstSplitter, primaryContainer, size);
        outerSecondDivider = keepSecond(outerSecondSplitter, outerSecondDivider);
        innerFirstDivider = keepFirst(innerFirstSplitter, leftContainer, innerFirstDivider);
        innerSecondDivider = keepSecond(innerSecondSplitter, innerSecondDivider);

        outerFirstSplitter.setVertical(flipped);
        outerSecondSplitter.setVertical(flipped);
        innerFirstSplitter.setVertical(!flipped);
        innerSecondSplitter.setVertical(!flipped);

        removeAll();
        add(outerFirstSplitter, BorderLayout.CENTER);
        add(primaryBar, flipped ? BorderLayout.NORTH : BorderLayout.WEST);
        add(secondaryBar, flipped ? BorderLayout.SOUTH : BorderLayout.EAST);
        add(leftBar, flipped ? BorderLayout.WEST : BorderLayout.NORTH);
        add(rightBar, flipped ? BorderLayout.EAST : BorderLayout.SOUTH);

        moveDockables(oldPrimary, primaryBar);
        moveDockables(oldSecondary, secondaryBar);
        moveDockables(oldLeft, leftBar);
        moveDockables(oldRight, rightBar);

        revalidate();
        repaint();
    }

    /**
     * A bar that floats its dockables only while floating is allowed.
     */
    private SwingDockingBar createBar(DockingContainer container, DockingAnchor anchor) {
        return new SwingDockingBar(container, anchor) {
            @Override
            public void remove(Dockable dockable, boolean floating) {
                if (!floating || floatingAllowed) {
                    super.remove(dockable, floating);
                }
            }
        };
    }

    /**
     * Moves the dockables of a bar to the bar that replaces it: the one shown stays shown, and a
     * bar with none shown stays hidden. A floating one is first docked back by closing its window,
     * which shows it.
     */
    private static void moveDockables(SwingDockingBar from, SwingDockingBar to) {
        if (from != null) {
            final List dockables = new ArrayList(from.getDockables());
            Dockable shown = null;
            for (Object dockable : dockables) {
                // A floating dockable's view lies in a window of its own, whose listener docks it
                // back into the old bar: the window is closed while that bar still holds it.
                final Component view = (Component) ((Dockable) dockable).getView();
                final Window window = SwingUtilities.getWindowAncestor(view);
                if (window != null && window != SwingUtilities.getWindowAncestor(to)) {
                    window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                }
                // A docked dockable's content lies in the bar's container exactly while it is shown.
                if (((Component) ((Dockable) dockable).getContent()).getParent() != null) {
                    shown = (Dockable) dockable;
                }
            }
            from.removeAll();
            for (Object dockable : dockables) {
                to.add((Dockable) dockable);
            }
            if (!dockables.isEmpty()) {
                to.insert(shown != null ? shown : (Dockable) dockables.get(0), shown != null);
            }
        }
    }

    /**
     * Creates a decorated dockable of a component, for adding to one of the bars.
     */
    public Dockable createDockable(JComponent component, String title, Icon icon) {
        return new SwingDockable(component, title, icon);
    }

    public void setCenterComponent(JComponent component) {
        setContent(component);
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
        centerPanel.removeAll();
        if (content != null) {
            centerPanel.add((Component) content, BorderLayout.CENTER);
        }
        centerPanel.revalidate();
        centerPanel.repaint();
    }

    public DockingBar getPrimaryBar() {
        return primaryBar;
    }

    public DockingBar getSecondaryBar() {
        return secondaryBar;
    }

    public DockingBar getLeftBar() {
        return leftBar;
    }

    public DockingBar getRightBar() {
        return rightBar;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /**
     * @param flipped true to stack the primary area, the center and the secondary area from top
     *                to bottom; false to place them from left to right
     */
    public void setFlipped(boolean flipped) {
        if (this.flipped != flipped) {
            this.flipped = flipped;
            layoutPanel();
        }
    }

    public boolean isFloatingAllowed() {
        return floatingAllowed;
    }

    /**
     * @param floatingAllowed whether dockables may be taken out into frames of their own
     */
    public void setFloatingAllowed(boolean floatingAllowed) {
        this.floatingAllowed = floatingAllowed;
    }

    public boolean isClosingAllowed() {
        return closingAllowed;
    }

    /**
     * Kept as a setting only: the bars offer no closing of dockables (hiding stays possible).
     */
    public void setClosingAllowed(boolean closingAllowed) {
        this.closingAllowed = closingAllowed;
    }

    public boolean isAutoHideAllowed() {
        return autoHideAllowed;
    }

    /**
     * Kept as a setting only: the bars do not hide dockables by themselves.
     */
    public void setAutoHideAllowed(boolean autoHideAllowed) {
        this.autoHideAllowed = autoHideAllowed;
    }

    public void setInnerCollapsible(boolean collapsible) {
        innerFirstSplitter.setCollapsible(collapsible);
        innerSecondSplitter.setCollapsible(collapsible);
    }

    public void setOuterCollapsible(boolean collapsible) {
        outerFirstSplitter.setCollapsible(collapsible);
        outerSecondSplitter.setCollapsible(collapsible);
    }

    /**
     * @return the wanted size of the primary area, in pixels, while it waits for the next layout;
     *         -1 once a layout has applied it, or while none is set
     */
    public double getSize2() {
        return size;
    }

    /**
     * @param size the size of the primary area, in pixels
     */
    public void setSize(double size) {
        this.size = size;
        revalidate();
    }

    /**
     * @param size the size of the secondary area, in pixels
     */
    public void setOuterSecondDivider(double size) {
        this.outerSecondDivider = size;
        revalidate();
    }

    /**
     * @param size the size of the left area, in pixels
     */
    public void setInnerFirstDivider(double size) {
        this.innerFirstDivider = size;
        revalidate();
    }

    /**
     * @param size the size of the right area, in pixels
     */
    public void setInnerSecondDivider(double size) {
        this.innerSecondDivider = size;
        revalidate();
    }

    public double getDividerSize() {
        return outerFirstSplitter.getDividerSize();
    }

    public void setDividerSize(double dividerSize) {
        final int d = (int) dividerSize;
        outerFirstSplitter.setDividerSize(d);
        outerSecondSplitter.setDividerSize(d);
        innerFirstSplitter.setDividerSize(d);
        innerSecondSplitter.setDividerSize(d);
    }

    @Override
    public void doLayout() {
        super.doLayout();
        // Set the wanted sizes, outer ones first since the inner splitters lie inside them: each
        // splitter is laid out as its size is set, so the splitters inside have their bounds.
        size = applyFirst(outerFirstSplitter, size);
        outerSecondDivider = applySecond(outerSecondSplitter, outerSecondDivider);
        innerFirstDivider = applyFirst(innerFirstSplitter, innerFirstDivider);
        innerSecondDivider = applySecond(innerSecondSplitter, innerSecondDivider);
    }

    private static double applyFirst(TwoComponentsSplitter splitter, double size) {
        if (size >= 0 && extent(splitter) > 0) {
            splitter.setDividerLocation((int) size);
            splitter.doLayout();
            return -1;
        }
        return size;
    }

    private static double applySecond(TwoComponentsSplitter splitter, double size) {
        final int extent = extent(splitter);
        if (size >= 0 && extent > 0) {
            splitter.setDividerLocation(Math.max(0, extent - splitter.getDividerSize() - (int) size));
            splitter.doLayout();
            return -1;
        }
        return size;
    }

    /**
     * Reads the primary or left area's size with the area shown: the splitter gives 0 while it is
     * hidden.
     */
    private static double keepFirst(TwoComponentsSplitter splitter, JComponent first, double size) {
        final boolean shown = first.isVisible();
        first.setVisible(true);
        final double kept = size < 0 && extent(splitter) > 0 ? location(splitter) : size;
        first.setVisible(shown);
        return kept;
    }

    private static double keepSecond(TwoComponentsSplitter splitter, double size) {
        final int extent = extent(splitter);
        return size < 0 && extent > 0 ? extent - splitter.getDividerSize() - location(splitter) : size;
    }

    /**
     * The divider location, at most the splitter's extent less the divider: a divider dragged past
     * the edge stores the pointer's position.
     */
    private static int location(TwoComponentsSplitter splitter) {
        return Math.min(splitter.getDividerLocation(), extent(splitter) - splitter.getDividerSize());
    }

    private static int extent(TwoComponentsSplitter splitter) {
        return splitter.isVertical() ? splitter.getHeight() : splitter.getWidth();
    }
}
