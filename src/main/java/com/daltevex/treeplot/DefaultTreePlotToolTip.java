/*
 * Paints the tooltip for one tree plot node and shows it in a popup near the mouse. showNode is
 * the entry point: it checks that the node has a rendered shape and records the mouse position. It
 * then computes a location from getPreferredSize and getPreferredLocation and shows or hides the
 * popup. getPopup creates the popup lazily according to the current ToolTipType, and setType
 * discards it so the next use builds one of the new type. Painting draws a translucent rounded
 * background and outline, then the ToolTipTreePlotRenderer draws the node's content, and the same
 * renderer measures that content for sizing.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.DefaultTreeMapPopup;
import com.daltevex.treemap.JideTreeMapPopup;
import com.daltevex.treemap.TreeMapPopup;
import com.daltevex.treemap.TreeMapToolTip;
import com.jidesoft.popup.JidePopup;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;

public class DefaultTreePlotToolTip extends TreeMapToolTip {
    private ToolTipTreePlotRenderer renderer;
    private TreePlotView treePlotView;
    /**
     * The node currently displayed; null means the tooltip is hidden.
     */
    private Object node;
    private LineBorder borderCache;
    /**
     * Mouse position in view coordinates captured by showNode; when null, getPreferredLocation
     * falls back to the center of the node's shape.
     */
    private Point mouseLocation;
    private com.daltevex.treemap.TreeMapToolTip.ToolTipType type;
    private TreeMapPopup popup;
    private boolean redispatchMouseEvent;
    /**
     * One shared instance serves all three listener kinds, so adding and removing always act on
     * the same object.
     */
    private transient MouseRedispatcher mouseRedispatcher;
    /**
     * Width in pixels passed to the renderer both when painting and when measuring.
     */
    private int preferredWidth;

    public DefaultTreePlotToolTip(TreePlotView treePlotView) {
        renderer = new ToolTipTreePlotRenderer();
        type = TreeMapToolTip.ToolTipType.Painted;
        // Starts false so the setRedispatchMouseEvent(true) call below sees a change and registers
        // the redispatcher; otherwise its guard would skip the registration.
        redispatchMouseEvent = false;
        mouseRedispatcher = new MouseRedispatcher(this);
        preferredWidth = 230;
        this.treePlotView = treePlotView;
        setOpaque(true);
        setRedispatchMouseEvent(true);
        setBorder(BorderFactory.createEmptyBorder());
    }

    public void setRedispatchMouseEvent(boolean redispatchMouseEvent) {
        // The guard keeps the listeners from being added twice, or removed when they were never
        // added.
        if (this.redispatchMouseEvent != redispatchMouseEvent) {
            this.redispatchMouseEvent = redispatchMouseEvent;
            if (redispatchMouseEvent) {
                addMouseListener(mouseRedispatcher);
                addMouseMotionListener(mouseRedispatcher);
                addMouseWheelListener(mouseRedispatcher);
            } else {
                removeMouseListener(mouseRedispatcher);
                removeMouseMotionListener(mouseRedispatcher);
                removeMouseWheelListener(mouseRedispatcher);
            }
        }
    }

    public synchronized void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Background first, then the superclass painting, then the text, so the text lies on top.
        paintBackground(g2);
        super.paintComponent(g);
        paintText(g2);
    }

    public void paintText(Graphics2D g2) {
        Insets margin = getInsets();
        // The child graphics is translated and clipped to the area inside the 2 pixel insets;
        // disposing it afterwards keeps the antialiasing hint off the caller's graphics.
        g2 = (Graphics2D) g2.create(margin.left, margin.top, getWidth() - margin.left - margin.right, getHeight() - margin.top - margin.bottom);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Passes the same preferred width and the 30 and 7 values as the measuring call in
        // getPreferredSize, so the painted and measured content match.
        getRenderer().paint(g2, treePlotView, node, getPreferredWidth(), 30, 7, null);
        g2.dispose();
    }

    public void paintBackground(Graphics2D g2) {
        if (isOpaque()) {
            // A background set explicitly on this component wins; null or a look-and-feel
            // UIResource falls back to the model's tooltip background.
            Color background = getBackground() != null && !(getBackground() instanceof UIResource) ? getBackground() : treePlotView.getModel().getSettings().getTooltipBackground();
            if (background != null) {
                Insets margin = getInsets();
                int x = margin.left;
                int y = margin.top;
                int w = getWidth() - margin.left - margin.right;
                int h = getHeight() - margin.top - margin.bottom;
                // Alpha drops by 50, clamped at 0: 255 becomes 205, and 30 becomes 0.
                Color fadedBackground = new Color(background.getRed(), background.getGreen(), background.getBlue(), Math.max(0, background.getAlpha() - 50));
                // The gradient runs from the full color at the top inset to the faded color at
                // height h.
                g2.setPaint(new GradientPaint(x, y, background, 0.0F, h, fadedBackground));
                g2.fill(new RoundRectangle2D.Double(x, y, w, h, 10D, 10D));
                Color borderColor = getBorderColor();
                if (borderColor != null) {
                    g2.setPaint(borderColor);
                    // The stroke width equals the left inset (2), and the outline is inset by half
                    // of it so the whole stroke stays inside the component: a 234x90 component
                    // gets an outline at (1,1) of 232x88.
                    float thickness = margin.left;
                    g2.setStroke(new BasicStroke(thickness));
                    g2.draw(new RoundRectangle2D.Double(thickness / 2.0F, thickness / 2.0F, getWidth() - thickness, getHeight() - thickness, 10D, 10D));
                }
            }
        }
    }

    protected Color getBorderColor() {
        Color color = treePlotView.getModel().getSettings().getProbingColor();
        if (color != null) {
            // Probing color at alpha 127, about half opacity; null when the model has no probing
            // color, in which case no outline is drawn.
            return new Color(color.getRed(), color.getGreen(), color.getBlue(), 127);
        } else {
            return null;
        }
    }

    public Border getBorder() {
        Border border = super.getBorder();
        // Replaced only when no border is set or the border came from the look and feel (a
        // BorderUIResource, or Synth's border matched by class name).
        if (border == null || border instanceof BorderUIResource ||
            border.getClass().getName().equals("javax.swing.plaf.synth.SynthBorder")) {
            Color borderColor = treePlotView.getModel().getSettings().getDefaultFieldSettings().getBorderColor();
            if (borderColor != null) {
                // The cache is rebuilt when the color reference changes, so a new Color instance
                // with equal RGB also rebuilds it.
                if (borderCache == null || borderCache.getLineColor() != borderColor) {
                    borderCache = new LineBorder(borderColor, 1);
                }
                return borderCache;
            }
        }
        return border;
    }

    public Insets getInsets() {
        // Fixed 2 pixel margin on every side, used by painting, sizing and the outline thickness;
        // each call returns a new Insets.
        return new Insets(2, 2, 2, 2);
    }

    protected TreePlotView getView() {
        return treePlotView;
    }

    public ToolTipTreePlotRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ToolTipTreePlotRenderer renderer) {
        this.renderer = renderer;
    }

    public Object getNode() {
        return node;
    }

    /**
     * Only stores the node; showing, hiding and positioning happen in showNode.
     */
    public synchronized void setNode(Object n) {
        if (node != n) {
            node = n;
        }
    }

    public synchronized void showNode(Object node) {
        // A node with no rendered shape cannot be placed, so it is treated as null and the tooltip
        // hides.
        if (node != null && treePlotView.getRenderedShape(node) == null) {
            node = null;
        }
        // Repeated calls with the same node do nothing, so the popup stays put while the pointer
        // remains over one node.
        if (this.node != node) {
            setNode(node);
            if (node != null) {
                TreePlotView view = getView();
                try {
                    // Any runtime failure of getMousePosition leaves the location null, and
                    // getPreferredLocation then uses the shape's center.
                    mouseLocation = view.getMousePosition();
                } catch (ClassCastException ex) {
                    mouseLocation = null;
                } catch (HeadlessException ex) {
                    mouseLocation = null;
                } catch (RuntimeException ex) {
                    mouseLocation = null;
                }
                Point point = getPreferredLocation();
                Dimension preferredSize = getPreferredSize();
                if (point != null && preferredSize != null && view.isShowing()) {
                    // The preferred location is relative to the view, so the view's screen
                    // position is added before showing.
                    Point screenLocation = view.getLocationOnScreen();
                    if (getPopup() != null) {
                        showPopup(screenLocation.x + point.x, screenLocation.y + point.y);
                    }
                }
            } else {
                // hidePopup goes through getPopup, so a popup may be created here only to be
                // hidden.
                hidePopup();
            }
            if (popup != null) {
                popup.repaint();
            }
        }
    }

    public Point getPopupLocation() {
        if (popup != null) {
            return popup.getLocation();
        } else {
            return null;
        }
    }

    public Point getPreferredLocation() {
        return getPreferredLocation(mouseLocation);
    }

    public Point getPreferredLocation(Point mouseLocation) {
        TreePlotModel model = treePlotView.getModel();
        if (model == null || node == null) {
            return null;
        }
        if (mouseLocation == null) {
            Shape shape = treePlotView.getRenderedShape(node);
            if (shape == null) {
                return null;
            }
            // Without a mouse position, the tooltip anchors at the center of the node's shape
            // bounds.
            mouseLocation = new Point((int) shape.getBounds().getCenterX(), (int) shape.getBounds().getCenterY());
        }
        int mouseX = mouseLocation.x;
        int mouseY = mouseLocation.y;
        if (mouseLocation != null) {
            Dimension dimension = getPreferredSize();
            if (dimension != null) {
                int width = dimension.width;
                int height = dimension.height;
                // The default spot is 30 px right of and 7 px below the pointer; with a 400 px
                // view and a 200 px tooltip, a pointer at x 300 exceeds 170, so x becomes 300 -
                // 260 = 40 and the tooltip ends 60 px left of the pointer.
                Rectangle r = new Rectangle(mouseX + 30, mouseY + 7, width, height);
                if (mouseX > treePlotView.getWidth() - 30 - width) {
                    r.x = mouseX - (60 + width);
                }
                // Near the bottom, the tooltip is pulled up so it ends 7 px above the view's lower
                // edge: a view height of 300 and a tooltip height of 100 give y 193.
                if (mouseY > treePlotView.getHeight() - height - 7) {
                    r.y = treePlotView.getHeight() - height - 7;
                }
                return new Point(r.x, r.y);
            }
        }
        return null;
    }

    public Dimension getPreferredSize() {
        TreePlotModel model = treePlotView.getModel();
        if (model == null || node == null) {
            return null;
        }
        // A null Graphics makes the renderer only measure; the result grows by 1 plus the insets,
        // so 200x80 becomes 205x85.
        Rectangle r = getRenderer().drawToolTip(null, treePlotView, model, node, getPreferredWidth(), 30, 7);
        if (r != null) {
            Insets margin = getInsets();
            return new Dimension(r.width + 1 + margin.left + margin.right, r.height + 1 + margin.top + margin.bottom);
        }
        return null;
    }

    public com.daltevex.treemap.TreeMapToolTip.ToolTipType getType() {
        return type;
    }

    public void setType(com.daltevex.treemap.TreeMapToolTip.ToolTipType type) {
        if (this.type != type) {
            this.type = type;
            // Hidden and cleared so the next getPopup builds a popup of the new type.
            if (popup != null) {
                popup.hidePopup();
            }
            popup = null;
        }
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    public TreeMapPopup getPopup() {
        // Built on first use with the type current at that moment.
        if (popup == null) {
            popup = createPopup();
        }
        return popup;
    }

    protected void showPopup(int x, int y) {
        TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.showPopup(x, y, getView());
        }
    }

    protected void hidePopup() {
        TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.hidePopup();
        }
    }

    protected TreeMapPopup createPopup() {
        // A null type makes the switch throw NullPointerException; any enum constant not listed
        // reaches the default and throws IllegalArgumentException.
        switch (type) {
            default:
                throw new IllegalArgumentException();

            case Lightweight:
                // Lightweight and heavyweight popups both host this component in their content
                // pane; the heavyweight one is also non-transient and uses MOVE_ON_MOVED instead
                // of DO_NOTHING_ON_MOVED.
                JideTreeMapPopup result = new JideTreeMapPopup();
                result.putClientProperty("windowOpaque", Boolean.FALSE);
                result.setPopupType(JidePopup.LIGHT_WEIGHT_POPUP);
                result.setOpaque(false);
                result.setFocusable(false);
                result.setKeepPreviousSize(false);
                result.setDefaultMoveOperation(JidePopup.DO_NOTHING_ON_MOVED);
                result.setPopupBorder(BorderFactory.createEmptyBorder());
                result.getContentPane().setLayout(new BorderLayout());
                result.getContentPane().add(this);
                return result;

            case Heavyweight:
                JideTreeMapPopup heavyweightPopup = new JideTreeMapPopup();
                heavyweightPopup.putClientProperty("windowOpaque", Boolean.FALSE);
                heavyweightPopup.setPopupType(JidePopup.HEAVY_WEIGHT_POPUP);
                heavyweightPopup.setOpaque(false);
                heavyweightPopup.setFocusable(false);
                heavyweightPopup.setTransient(false);
                heavyweightPopup.setKeepPreviousSize(false);
                heavyweightPopup.setDefaultMoveOperation(JidePopup.MOVE_ON_MOVED);
                heavyweightPopup.setPopupBorder(BorderFactory.createEmptyBorder());
                heavyweightPopup.getContentPane().setLayout(new BorderLayout());
                heavyweightPopup.getContentPane().add(this);
                return heavyweightPopup;

            case Painted:
                // Nothing is added to the painted popup here.
                return new DefaultTreeMapPopup();
        }
    }

    /**
     * Forwards every mouse, motion and wheel event from the tooltip to the view, so the view
     * reacts as if the tooltip were not covering it.
     */
    public static class MouseRedispatcher implements MouseListener, MouseMotionListener, MouseWheelListener {
        final DefaultTreePlotToolTip tooltip;

        protected MouseRedispatcher(DefaultTreePlotToolTip tooltip) {
            this.tooltip = tooltip;
        }

        public void mouseEntered(MouseEvent e) {
            dispatchToView(e);
        }

        public void mouseExited(MouseEvent e) {
            dispatchToView(e);
        }

        public void mouseMoved(MouseEvent e) {
            dispatchToView(e);
        }

        public void mousePressed(MouseEvent e) {
            dispatchToView(e);
        }

        public void mouseClicked(MouseEvent e) {
            dispatchToView(e);
        }

        public void mouseReleased(MouseEvent e) {
            dispatchToView(e);
        }

        public void mouseDragged(MouseEvent e) {
            dispatchToView(e);
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
            dispatchToView(e);
        }

        private void dispatchToView(MouseEvent e) {
            // convertMouseEvent rewrites the coordinates from the tooltip's space into the view's
            // before the event is dispatched.
            tooltip.getView().dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, tooltip.getView()));
        }
    }
}
