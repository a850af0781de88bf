/*
 * Shows a treemap node's details in a tooltip that measures and paints itself through a
 * ToolTipTreeMapRenderer and sits in a popup whose kind follows the tooltip type. showNode stores
 * the node and reads the mouse position from the view. It then works out a location beside the
 * cursor, or beside the node's rendered center when there is no mouse position, and shows the
 * popup there in screen coordinates. getPopup creates the popup on first use, and setType drops it
 * so the next call builds the new kind. Mouse events that land on the tooltip are forwarded to the
 * view.
 */
package com.daltevex.treemap;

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

/**
 * Tooltip for TreeMap.
 * 
 */
public class DefaultTreeMapToolTip extends TreeMapToolTip {

  private ToolTipTreeMapRenderer renderer = new ToolTipTreeMapRenderer();
  private TreeMapView view;
  private Object node;
  private LineBorder lineBorder;
  /**
   * Mouse position in view coordinates, captured by showNode. When it is null,
   * getPreferredLocation places the tooltip from the center of the node's rendered shape instead.
   */
  private Point mousePosition;
  /**
   * Selects which popup createPopup builds.
   */
  private ToolTipType type = ToolTipType.Painted;
  /**
   * Created on demand by getPopup and discarded by setType.
   */
  private TreeMapPopup popup;
  private boolean redispatchMouseEvent = false;
  /**
   * A single listener instance is used for add and remove, so setRedispatchMouseEvent removes
   * exactly the object it added.
   */
  private transient MouseRedispatcher mouseRedispatcher = new MouseRedispatcher(this);
  /**
   * Passed to the renderer both when measuring and when painting.
   */
  private int preferredWidth = 230;

  public DefaultTreeMapToolTip(TreeMapView view) {
    this.view = view;

    setOpaque(true);
    // The flag starts false, so this call does register the redispatching listeners.
    setRedispatchMouseEvent(true);
    // A plain EmptyBorder is not a BorderUIResource, so getBorder returns it as is and does not
    // swap in the line border.
    setBorder(BorderFactory.createEmptyBorder());
  }


  /**
   * Sets whether mouse events on this tooltip are redispatched to the view.
   *
   * @param redispatchMouseEvent if mouse events should be redispatched.
   */
  public void setRedispatchMouseEvent(boolean redispatchMouseEvent) {
    // The guard keeps the listeners from being added twice, or removed when they were never added.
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

  @Override
  public synchronized void paintComponent(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;

    // The background goes down first so the text painted last ends up on top.
    paintBackground(g2d);
    super.paintComponent(g);
    paintText(g2d);
  }

  /**
   * Measures by calling drawToolTip with a null graphics and the same width, 30 and 7 that
   * paintText uses, then adds one pixel plus the insets. A 200x80 result with 2px insets gives
   * 203x85. Returns null when there is no model, no node or no measurement.
   */
  public Dimension getPreferredSize() {
    TreeMapModel model = view.getModel();
    if (model == null || node == null) {
      return null;
    }

    Rectangle rect = getRenderer().drawToolTip(null, view, model, node, getPreferredWidth(), 30, 7);
    if (rect != null) {
      Insets insets = getInsets();
      return new Dimension(rect.width + 1 + insets.left + insets.right, rect.height + 1 + insets.top + insets.bottom);
    } else {
      return null;
    }
  }

  /**
   * A null border, a BorderUIResource or a Synth border is replaced by a 1px LineBorder in the
   * default field border color. The LineBorder is cached and rebuilt only when the color reference
   * differs. If that color is null, the original border is returned.
   */
  public Border getBorder() {
    Border border = super.getBorder();
    if (border == null || border instanceof BorderUIResource || border.getClass().getName().equals("javax.swing.plaf.synth.SynthBorder")) {
      Color borderColor = view.getModel().getSettings().getDefaultFieldSettings().getBorderColor();
      if (borderColor != null) {
        if (lineBorder == null || lineBorder.getLineColor() != borderColor) {
          lineBorder = new LineBorder(borderColor, 1);
        }
        return lineBorder;
      } else {
        return border;
      }
    } else {
      return border;
    }
  }

  public Insets getInsets() {
    // Fixed 2px insets whatever the border is. paintBackground also uses the left inset as its pen
    // width.
    return new Insets(2, 2, 2, 2);
  }

  public void paintBackground(Graphics2D g2d) {
    if (isOpaque()) {
      Color backgroundColor;
      if (getBackground() == null || getBackground() instanceof UIResource) {
        backgroundColor = view.getModel().getSettings().getTooltipBackground();
      } else {
        backgroundColor = getBackground();
      }

      if (backgroundColor != null) {
        Insets insets = getInsets();
        final int ROUND = 10;
        int x = insets.left;
        int y = insets.top;
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        // Gradient end color: the same RGB with alpha lowered by 50 and floored at 0. Alpha 255
        // gives 205, and alpha 30 gives 0.
        Color gradientColor = new Color(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue(), Math.max(0, backgroundColor.getAlpha() - 50));
        g2d.setPaint(new GradientPaint(x, y, backgroundColor, 0, height, gradientColor));
        g2d.fill(new RoundRectangle2D.Double(x, y, width, height, ROUND, ROUND));

        Color borderColor = getBorderColor();
        if (borderColor != null) {
          g2d.setPaint(borderColor);
          // The pen is as wide as the left inset, and offsetting by half the pen keeps the stroke
          // inside the component. With width 200, the outline runs from 1 to 199 and the 2px
          // stroke covers 0 to 200.
          float penSize = insets.left;
          g2d.setStroke(new BasicStroke(penSize));
          g2d.draw(new RoundRectangle2D.Double(penSize / 2, penSize / 2, getWidth() - penSize, getHeight() - penSize, ROUND, ROUND));
        }
      }
    }
  }

  /**
   * Border color.
   *
   * @return border color.
   */
  protected Color getBorderColor() {
    // Probing color at alpha 127, which makes the outline half transparent.
    Color borderColor = view.getModel().getSettings().getProbingColor();
    if (borderColor != null) {
      return new Color(borderColor.getRed(), borderColor.getGreen(), borderColor.getBlue(), 127);
    } else {
      return null;
    }
  }

  public void paintText(Graphics2D g2d) {
    Insets insets = getInsets();
    // create(x, y, w, h) translates and clips to the area inside the insets, so the renderer draws
    // from its own origin. Disposing the copy afterwards leaves the caller's graphics untouched.
    final Graphics2D clipped = (Graphics2D) g2d.create(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);

    clipped.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Same width, 30 and 7 as getPreferredSize, so the painted layout matches the measured size.
    getRenderer().paint(clipped, view, node, getPreferredWidth(), 30, 7, null);

    clipped.dispose();
  }

  /**
   * Gets the renderer for the TreeMap that has the tooltip.
   *
   * @return the renderer.
   */
  public ToolTipTreeMapRenderer getRenderer() {
    return renderer;
  }

  /**
   * Sets the renderer for the TreeMap that has the tooltip.
   *
   * @param renderer the renderer.
   */
  public void setRenderer(ToolTipTreeMapRenderer renderer) {
    this.renderer = renderer;
  }

  protected TreeMapView getView() {
    return view;
  }

  /**
   * Gets the location of the popup.
   *
   * @return the location or {@code null}.
   */
  @Override public Point getPopupLocation() {
    if (popup != null) {
      return popup.getLocation();
    } else {
      return null;
    }
  }

  /**
   * Gets the preferred location of this tooltip.
   *
   * @return the location of this tooltip or {@code null}.
   */
  @Override public Point getPreferredLocation() {
    return getPreferredLocation(mousePosition);
  }

  @Override public ToolTipType getType() {
    return type;
  }

  @Override public void setType(ToolTipType type) {
    // A popup of the old kind is hidden and dropped so the next getPopup creates one that matches
    // the new type.
    if (this.type != type) {
      this.type = type;
      if (popup != null) {
        popup.hidePopup();
      }
      popup = null;
    }
  }

  /**
   * Gets the node the tooltip is bound.
   *
   * @return the node.
   */
  @Override public Object getNode() {
    return node;
  }

  @Override public synchronized void setNode(Object node) {
    // Compared by identity. Clearing the node hides the popup through getPopup, which creates a
    // popup if none exists yet.
    if (this.node != node) {
      this.node = node;
      if (this.node == null) {
        hidePopup();
      }
    }
  }

  /**
   * Shows the given node and calculates the popup location.
   *
   * @param node the node to be shown.
   */
  @Override public synchronized void showNode(Object node) {
    // Showing the same node again does nothing, so the popup does not follow the mouse within one
    // node.
    if (this.node != node) {
      setNode(node);

      if (node != null) {
        TreeMapView view = getView();
        // Any runtime exception while reading the mouse position leaves mousePosition null, and
        // placement then falls back to the node's shape center.
        try {
          mousePosition = view.getMousePosition();
        } catch (ClassCastException e) {
          mousePosition = null;
        } catch (HeadlessException e) {
          mousePosition = null;
        } catch (RuntimeException e) {
          mousePosition = null;
        }

        Point point = getPreferredLocation();
        Dimension preferredSize = getPreferredSize();

        // getLocationOnScreen needs a showing component. The location is relative to the view, so
        // the view's screen origin is added to it.
        if (point != null && preferredSize != null && view.isShowing()) {
          Point viewLocation = view.getLocationOnScreen();
          
          if (getPopup() != null) {
            showPopup(viewLocation.x + point.x, viewLocation.y + point.y);
          }
        }
      } else {

        hidePopup();
      }

      // Repaints so the popup shows the new node even when it was not moved.
      if (popup != null) {
        popup.repaint();
      }
    }
  }

  @Override public int getPreferredWidth() {
    return preferredWidth;
  }

  @Override public void setPreferredWidth(int preferredWidth) {
    this.preferredWidth = preferredWidth;
  }

  /**
   * Gets the preferred location for the tooltip for the given node.
   *
   * @param mousePos the mouse position.
   * @return the preferred location or null.
   */
  public Point getPreferredLocation(Point mousePos) {
    // Places the tooltip 30px right of and 7px below the anchor. If it would spill past the right
    // edge, it flips so its right edge sits 60px left of the anchor. If it would spill past the
    // bottom, it is pinned 7px above the view's bottom. With an 800x600 view, anchor (700,100) and
    // size 203x85: 700 > 567, so x = 437, and y = 107.
    TreeMapModel model = view.getModel();
    if (model == null || node == null) {
      return null;
    }

    // The current root's rendered shape only gates the result: without it, no location is
    // returned.
    Shape clipRect = view.getRenderedShape(model.getCurrentRoot());

    java.awt.Point p;
    if (mousePos == null) {
      Shape shape = view.getRenderedShape(node);
      if (shape == null) {
        return null;
      }

      // Center of the node's bounding box, cut to whole pixels.
      p = new java.awt.Point((int) shape.getBounds().getCenterX(), (int) shape.getBounds().getCenterY());
    } else {
      p = mousePos;
    }

    int x = p.x;
    int y = p.y;

    if (clipRect != null) {
      Dimension prefSize = getPreferredSize();
      if (prefSize == null) return null;

      int w = prefSize.width;
      int h = prefSize.height;
      Rectangle r = new Rectangle(x + 30, y + 7, w, h);
      if (x > view.getWidth() - 30 - w) {
        r.x = x - (60 + w);
      }
      if (y > view.getHeight() - h - 7) {
        r.y = view.getHeight() - h - 7;
      }

      return new Point(r.x, r.y);
    }

    return null;
  }

  /**
   * Gets a TreeMapPopup for the tooltip. Creates a new one if it doesn't exist
   * yet.
   *
   * @return the TreeMapPopup.
   */
  public TreeMapPopup getPopup() {
    if (popup == null) {
      popup = createPopup();
    }

    return popup;
  }

  /**
   * Shows the popup at the given location.
   *
   * @param x the x coordinate on screen.
   * @param y the y coordinate on screen.
   */
  protected void showPopup(final int x, int y) {
    // x and y are screen coordinates, as computed in showNode.
    final TreeMapPopup popup = getPopup();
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
    // Heavyweight and Lightweight both wrap this component in a non-opaque, non-focusable
    // JideTreeMapPopup. Heavyweight also sets non-transient and follows its owner on move, while
    // Lightweight does nothing on move. Painted returns a DefaultTreeMapPopup and does not add
    // this component.
    switch (type) {
      case Heavyweight:
        JideTreeMapPopup popup = new JideTreeMapPopup();
        popup.putClientProperty("windowOpaque", Boolean.FALSE);
        popup.setPopupType(JidePopup.HEAVY_WEIGHT_POPUP);
        popup.setOpaque(false);
        popup.setFocusable(false);
        popup.setTransient(false);
        popup.setKeepPreviousSize(false);
        popup.setDefaultMoveOperation(JidePopup.MOVE_ON_MOVED);
        popup.setPopupBorder(BorderFactory.createEmptyBorder());
        popup.getContentPane().setLayout(new BorderLayout());
        // Adding this component to the content pane removes it from any earlier Swing parent.
        popup.getContentPane().add(this);
        return popup;
      case Lightweight:
        popup = new JideTreeMapPopup();
        popup.putClientProperty("windowOpaque", Boolean.FALSE);
        popup.setPopupType(JidePopup.LIGHT_WEIGHT_POPUP);
        popup.setOpaque(false);
        popup.setFocusable(false);
        popup.setKeepPreviousSize(false);
        popup.setDefaultMoveOperation(JidePopup.DO_NOTHING_ON_MOVED);
        popup.setPopupBorder(BorderFactory.createEmptyBorder());
        popup.getContentPane().setLayout(new BorderLayout());
        popup.getContentPane().add(this);
        return popup;
      case Painted:
        return new DefaultTreeMapPopup();
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * Every mouse, motion and wheel callback forwards the event to the view synchronously.
   */
  public static class MouseRedispatcher implements MouseListener, MouseMotionListener, MouseWheelListener {
    final DefaultTreeMapToolTip tooltip;

    protected MouseRedispatcher(DefaultTreeMapToolTip tooltip) {
      this.tooltip = tooltip;
    }

    @Override public void mouseClicked(MouseEvent e) {
      redispatch(e);
    }

    @Override public void mousePressed(MouseEvent e) {
      redispatch(e);
    }

    @Override public void mouseReleased(MouseEvent e) {
      redispatch(e);
    }

    @Override public void mouseEntered(MouseEvent e) {
      redispatch(e);
    }

    private void redispatch(MouseEvent e) {
      // convertMouseEvent rewrites the source and point into view coordinates, and keeps a wheel
      // event as a MouseWheelEvent.
      tooltip.getView().dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, tooltip.getView()));
    }

    @Override public void mouseExited(MouseEvent e) {
      redispatch(e);
    }

    @Override public void mouseDragged(MouseEvent e) {
      redispatch(e);
    }

    @Override public void mouseMoved(MouseEvent e) {
      redispatch(e);
    }

    @Override public void mouseWheelMoved(MouseWheelEvent e) {
      redispatch(e);
    }
  }
}
