/*
 * A small corner button for a JScrollPane that, while pressed, shows a popup holding a scaled
 * snapshot of the scrolled view with the visible region marked, and scrolls the view as the mouse
 * is dragged. install attaches one MouseHandler to the button, adds listeners to the scroll pane
 * and its viewport, and builds a popup whose PopupContent paints from this object's package
 * fields. On press, showPopup computes scaleFactor, the snapshot, startRect and previewRect. Each
 * drag calls scroll, which moves the view, and syncRectangle then recomputes previewRect from the
 * viewport. uninstall removes those listeners and clears scroller and view.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthContext;

public class JYScrollPaneMap extends JButton {
    /*
     * Required fields for the map display...
     */
    JScrollPane scroller;
    /**
     * A ref to the scrolling components view
     */
    JComponent view;
    /**
     * The Icon used in this button
     */
    private Icon icon;
    /**
     * The popup that contains the map...
     */
    JPopupMenu popupMenu;
    /**
     * The panel that ultimately draws the map
     */
    private PopupContent popupContent;
    /**
     * The buffered snapshot of the view
     */
    BufferedImage previewImage;
    /**
     * The location and size of the ViewPort (visible region) and the actual
     * area that displays the preview image...
     */
    Rectangle startRect, previewRect;
    /**
     * A record of the start location of the mouse and the old location (used to
     * determin mouse drags).
     */
    Point startPoint, oldPoint;
    /**
     * The amount of scaling (zooming) that was applied to the view to create
     * the previewImage
     */
    double scaleFactor;
    /**
     * A MouseListener that interacts with mouse and dragging events
     */
    private MouseHandler mouseHandler;
    /**
     * A PropertyChangeListener
     */
    private PropertyChangeListener propertyChangeListener;
    /**
     * A ContainerListener that is interested in the views being added...
     */
    private ContainerAdapter viewPortViewListener;

    /**
     * Creates a button and connects it to the specified {@code JScrollPane}
     * 
     * @param scroller
     *            A scrollable component whose contents can be navigated
     */
    public JYScrollPaneMap(JScrollPane scroller) {

        this.scroller = scroller;
        // view is null when the viewport has no view or its view is not a JComponent, and
        // showPopup and scroll then do nothing.
        view = getView(this.scroller);
        // Not focusable, so pressing the button leaves keyboard focus where it was.
        setFocusable(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setName("JYScrollPaneMap");

        // install must run after scroller is set, since it registers listeners on the scroll pane
        // and its viewport.
        install();

    }

    /**
     * Returns a reference to the {@code JScrollPane}'s view (if there is one).
     */
    final JComponent getView(JScrollPane scroller) {
        Component c = scroller.getViewport().getView();
        return (c instanceof JComponent) ? (JComponent) c : null;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public Icon getDisabledIcon() {
        // The same icon serves the disabled state; it switches to its own gray through the
        // DISABLED check in getIconPaintColor.
        return getIcon();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Insets and icon are rebuilt on every look-and-feel change, after the superclass has
        // reset the UI.
        setDefaults();
    }

    protected void setDefaults() {

        // Falls back to 2 on top and left and 0 on bottom and right when the look and feel
        // supplies no insets under this key.
        final Insets insets = SyntheticaLookAndFeel.getInsets(
                "JYScrollPaneMap.insets", this, new Insets(2, 2, 0, 0));

        setBorder(new WidgetUtils.OrientationAwareEmptyBorderUIResource(insets));

        icon = createIcon();
    }

    protected Icon createIcon() {
        // A 12x12 icon whose fallback drawing takes its color from getIconPaintColor and uses a
        // 1.2 wide stroke.
        return new JYButtonIcon(this, "JYScrollPaneMap.icon", 12, 12) {

            @Override
            public void paintFallback2DIcon(SynthContext context,
                    SyntheticaState state, Graphics2D g, float x, float y,
                    float w, float h) {

                g.setPaint(getIconPaintColor(state));

                GeneralPath path = new GeneralPath();
                path.moveTo(1f, 1f);
                path.lineTo(10f, 1f);
                path.lineTo(10f, 10f);
                path.lineTo(1f, 10f);
                path.lineTo(1f, 1f);

                // Inner rectangle; closePath below closes only this subpath, while the outer
                // square is closed by the lineTo back to (1,1).
                path.moveTo(3f, 4f);
                path.lineTo(8f, 4f);
                path.lineTo(8f, 7f);
                path.lineTo(3f, 7f);

                path.closePath();

                g.draw(path);

            }

            @Override
            protected BasicStroke createStroke(SynthContext c) {
                return new BasicStroke(1.2f);
            }

        };
    }

    final Color getIconPaintColor(SyntheticaState s) {

        // The normal color is Label.foreground; the disabled state replaces it with a fixed gray.
        Color c = UIManager.getColor("Label.foreground");
        if (s.isSet(SyntheticaState.State.DISABLED)) {
            c = new Color(0xAAAAAA);
        } else if (!s.isSet(SyntheticaState.State.PRESSED)
                && s.isSet(SyntheticaState.State.HOVER)) {
            // Hover without press keeps the RGB and sets alpha to 0xAA, so an opaque 0xFF333333
            // becomes 0xAA333333, a slightly faded icon.
            int rgb = 0xAA << 24 | (0x00ffffff & c.getRGB());
            c = new Color(rgb, true);
        }

        return c;

    }

    /**
     * Creates i) MOuseListeners, ii) The popup and it's inner canvas (which is
     * responsible for drawing the snapshot). iii) PropertyListeners iv)
     * ContainerListeners
     */
    final void install() {

        mouseHandler = new MouseHandler(this);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        propertyChangeListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // On a componentOrientation change the button leaves the leading corner,
                // reinstalls against the event source and places itself in the trailing corner. On
                // a lower right or lower left corner change it detaches only when it is being
                // swapped out.
                final String propertyName = evt.getPropertyName();
                if (("componentOrientation").equals(propertyName)) {
                    scroller.setCorner(JScrollPane.LOWER_LEADING_CORNER, null);
                    scroller = (JScrollPane) evt.getSource();
                    view = getView(scroller);
                    install();
                    scroller.setCorner(JScrollPane.LOWER_TRAILING_CORNER,
                            JYScrollPaneMap.this);
                } else if (JScrollPane.LOWER_RIGHT_CORNER.equals(propertyName)
                        || JScrollPane.LOWER_LEFT_CORNER.equals(propertyName)) {
                    // The scrollPanes corner could have changed...
                    Object oldValue = evt.getOldValue();
                    Object newValue = evt.getNewValue();
                    // uninstall runs only when this button held the corner and something else now
                    // takes it.
                    if (oldValue == JYScrollPaneMap.this
                            && newValue != JYScrollPaneMap.this) {
                        uninstall(); // we are being replaced
                    }
                }

            }
        };
        scroller.addPropertyChangeListener(propertyChangeListener);

        viewPortViewListener = new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                // A newly added view makes the snapshot stale, so an open popup is closed before
                // view is refreshed.
                if (popupMenu.isVisible()) {
                    popupMenu.setVisible(false);
                }
                view = getView(scroller);
            }
        };
        scroller.getViewport().addContainerListener(viewPortViewListener);

        popupMenu = new JPopupMenu();
        popupMenu.setName("JYScrollPaneMap.popup");
        popupMenu.setLayout(new BorderLayout());
        popupContent = new PopupContent(this);
        popupMenu.add(popupContent, BorderLayout.CENTER);

        // showPopup sets the move cursor on the popup, and this resets it whenever the popup
        // becomes hidden, whatever hid it.
        popupMenu.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("visible".equals(propertyName)) {
                    if (!popupMenu.isVisible()) {
                        popupMenu.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }
        });

    }

    /**
     * Removes popup, listeners and fields...
     */
    final void uninstall() {
        // After this, scroller and view are null, so showPopup and scroll return at once.
        if (popupMenu.isVisible()) {
            popupMenu.setVisible(false);
        }
        removeMouseListener(mouseHandler);
        removeMouseMotionListener(mouseHandler);
        scroller.removePropertyChangeListener(propertyChangeListener);
        scroller.getViewport().removeContainerListener(viewPortViewListener);
        scroller = null;
        view = null;
    }

    /*
     * A snapshot of the components view is created now when the popup is
     * actually displayed
     */
    final void showPopup(final Point p) {

        if (view == null) {
            return;
        }

        final Dimension size = getPreviewSize(view.getParent());
        final double viewWidth = view.getWidth();
        final double viewHeight = view.getHeight();

        final double scaleX = size.getWidth() / viewWidth;
        final double scaleY = size.getHeight() / viewHeight;
        // The smaller ratio keeps the aspect ratio and fits both bounds: a 1200x800 view with a
        // 300x100 preview size gives 0.25 and 0.125, so 0.125.
        scaleFactor = Math.min(scaleX, scaleY);

        // Built before the popup's preferred size is read below, because PopupContent sizes itself
        // from previewImage.
        previewImage = WidgetUtils.createPreviewImage(view, scaleFactor, true);
        startRect = view.getVisibleRect();

        final Insets insets = popupContent.getInsets();
        // The visible rect is mapped into PopupContent coordinates: at scale 0.125 with inset 1, a
        // 200x100 rect at (400,240) becomes x 51, y 31, width 25, height 12 (12.5 truncated by the
        // compound assignment).
        startRect.x = (int) (scaleFactor * startRect.x + insets.left);
        startRect.y = (int) (scaleFactor * startRect.y + insets.top);
        startRect.width *= scaleFactor;
        startRect.height *= scaleFactor;
        // Both fields refer to one Rectangle object until syncRectangle replaces previewRect.
        previewRect = startRect;

        Dimension ps = popupMenu.getPreferredSize();

        Point ml = getLocationOnScreen();
        // On first placement the popup is centered over the button.
        Point pto = new Point(
                (getWidth() - ps.width) / 2,
                (getHeight() - ps.height) / 2);
        popupMenu.show(this, pto.x, pto.y);

        Point pl;
        // A heavyweight popup lives in its own window, so its offset from the button comes from
        // that window's screen location; otherwise the popup sits in the button's window and
        // convertPoint can map it.
        Window popupWindow = SwingUtilities.getWindowAncestor(popupMenu);
        if (popupWindow.getClass().getName().endsWith(".Popup$HeavyWeightWindow")) {
            Point windowLocation = popupWindow.getLocation();
            pl = new Point(windowLocation.x - ml.x, windowLocation.y - ml.y);
        } else {
            pl = SwingUtilities.convertPoint(popupMenu, new Point(0, 0), this);
        }

        // Screen position of the center of the marked visible region.
        Point newPoint = new Point(ml.x + pl.x + previewRect.x
                + previewRect.width / 2, ml.y + pl.y + previewRect.y
                + previewRect.height / 2);

        try {
            // Moves the pointer onto the marked region so the drag starts from it.
            Robot robot = new Robot();
            robot.mouseMove(newPoint.x, newPoint.y);
            startPoint = newPoint;
        } catch (Exception ex) { // AWTException, SecurityException
            // Without a Robot the pointer stays at the press point p, so the popup is shown again
            // shifted by p minus newPoint, which puts the marked region's center under the pointer
            // instead.
            startPoint = p;
            pl.x += startPoint.x - newPoint.x;
            pl.y += startPoint.y - newPoint.y;

            popupMenu.show(JYScrollPaneMap.this, pl.x, pl.y);
        }
        
        // A copy, so later updates to oldPoint never alter startPoint.
        oldPoint = new Point(startPoint);
        popupMenu.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }

    /**
     * The preview is one third of the viewport's visible size, clamped between the min and max
     * sizes; a 900x300 view rect gives 300 (capped at max 300) by 100 (within 70..200). Without a
     * viewport parent the min size is used.
     */
    private Dimension getPreviewSize(Container parent) {

        Dimension dpMin = SyntheticaLookAndFeel.getDim(
                "JYScrollPaneMape.minPreviewSize", this, new Dimension(140, 70));

        if (parent instanceof JViewport) {

            Dimension dpMax = SyntheticaLookAndFeel.getDim(
                    "JYScrollPaneMape.maxPreviewSize", this, new Dimension(300,
                            200));

            JViewport vp = (JViewport) parent;
            Rectangle viewRect = vp.getViewRect();

            int w = viewRect.width / 3;
            w = Math.min(w, dpMax.width);
            w = Math.max(w, dpMin.width);

            int h = viewRect.height / 3;
            h = Math.min(h, dpMax.height);
            h = Math.max(h, dpMin.height);

            return new Dimension(w, h);
        }

        return dpMin;
    }

    /**
     * Called by a mouse dragged event, will scroll the contents of the
     * component to match with the drag event.
     * 
     * @param deltaX
     *            amount to scroll horizontally
     * @param deltaY
     *            amount to scroll vertically
     */
    final void scroll(final int deltaX, final int deltaY) {
        if (view == null) {
            return;
        }
        // The deltas are in view pixels, and scrollRectToVisible asks for the visible rect shifted
        // by them.
        Rectangle r = view.getVisibleRect();
        Rectangle nr = new Rectangle(r.x + deltaX, r.y + deltaY, r.width,
                r.height);
        view.scrollRectToVisible(nr);
        // The marker is recomputed from the viewport's actual view rect afterwards, not from the
        // requested deltas.
        syncRectangle();
    }

    /**
     * Cause the map to be rendered as needed...
     */
    private void syncRectangle() {
        final Rectangle viewRect = scroller.getViewport().getViewRect();

        final Insets insets = popupContent.getInsets();
        Rectangle newPreviewRect = new Rectangle();
        // Same mapping as in showPopup, using the scaleFactor of the current snapshot.
        newPreviewRect.x = (int) (scaleFactor * viewRect.x + insets.left);
        newPreviewRect.y = (int) (scaleFactor * viewRect.y + insets.top);
        newPreviewRect.width = (int) (scaleFactor * viewRect.width);
        newPreviewRect.height = (int) (scaleFactor * viewRect.height);

        Rectangle repaint = new Rectangle();
        // The repaint area covers the old and new rectangles plus 2 pixels, so the old outline is
        // erased and the new one is drawn.
        Rectangle.union(previewRect, newPreviewRect, repaint);
        repaint.grow(2, 2);

        previewRect = newPreviewRect;
        // Painted immediately, so the marker follows each drag event without waiting for the
        // repaint queue.
        popupContent.paintImmediately(repaint);

    }

}
