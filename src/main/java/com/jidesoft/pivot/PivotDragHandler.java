/*
 * Lets the user drag pivot field buttons around a PivotPane to reorder them, move them to another
 * area, or drop them out. A left press records a start point, and a drag of more than two pixels
 * snapshots the pressed component into a translucent image with a drop shadow. Each later drag
 * moves that image, picks a drop target and outline rectangle, and auto-scrolls the pane. Release
 * hands the move, area change or removal to the pane, and Escape cancels. The pressed, dragging,
 * position and drop-target fields are shared across these callbacks and cleared by reset, and
 * paintDragImage draws from that state.
 */
package com.jidesoft.pivot;

import com.jidesoft.swing.ShadowFactory;
import com.jidesoft.swing.ShadowRenderer;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PivotDragHandler implements ActionListener, KeyListener, MouseListener, MouseMotionListener {
    /**
     * Every point and rectangle this handler stores is in this pane's coordinate space, so each
     * event point is converted into it first.
     */
    private PivotPane table;
    /**
     * Outline of where the dragged field would land, in pane coordinates; null whenever the
     * current target is invalid.
     */
    private Rectangle dropRect;
    /**
     * EAST or WEST for a half of a target button, EAST for the end of a scroller or filled group,
     * and -1 for an empty group or no target.
     */
    private int dropSide;
    private Container dropTarget;
    /**
     * True only between a qualifying left press and either the start of a drag or the release.
     */
    boolean pressed;
    private Point pressPoint;
    /**
     * Top-left corner of the floating drag image in pane coordinates.
     */
    private int imageX;
    private int imageY;
    /**
     * Distance from the image's top-left corner to the press point, so the image stays at the same
     * spot under the cursor while it moves.
     */
    private int grabOffsetX;
    private int grabOffsetY;
    boolean dragging;
    private BufferedImage dragImage;
    private BufferedImage shadowImage;
    /**
     * Set only by setShadowOffset inside paintDragImage, so it stays zero until the first paint;
     * the repaint bounds below add it to the shadow size.
     */
    private int shadowOffsetX;
    private int shadowOffsetY;
    /**
     * Result of isDropAllowed for the most recent drag update; drop and paintDragImage both read
     * it.
     */
    private boolean dropAllowed;
    /**
     * True when the drop target found under the cursor is the dragged component itself; computed
     * before a viewport is replaced by its view.
     */
    private boolean sameContainer;

    public PivotDragHandler(PivotPane table) {
        this.table = table;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // The popup check runs before the drag-enabled check, so the popup menu still appears when
        // field dragging is turned off.
        boolean popupTrigger = e.isPopupTrigger();
        if (popupTrigger) {
            Point p = e.getPoint();
            p = SwingUtilities.convertPoint((Component) e.getSource(), p, table);
            table.showPopupMenu(p);
            return;
        }

        popupTrigger = table.isFieldDragEnabled();
        if (!popupTrigger) {
            return;
        }

        popupTrigger = SwingUtilities.isLeftMouseButton(e);
        if (!popupTrigger) {
            return;
        }

        // A second press while a press or drag is active is ignored, so the original press point
        // is kept.
        if (pressed) {
            return;
        }
        if (dragging) {
            return;
        }

        pressed = true;
        pressPoint = e.getPoint();
        pressPoint = SwingUtilities.convertPoint((Component) e.getSource(), pressPoint, table);
    }

    public void mouseReleased(MouseEvent e) {
        // Release is checked for the popup trigger as well, because platforms differ on whether
        // press or release reports it.
        boolean popupTrigger = e.isPopupTrigger();
        if (popupTrigger) {
            Point p = e.getPoint();
            p = SwingUtilities.convertPoint((Component) e.getSource(), p, table);
            table.showPopupMenu(p);
            return;
        }

        popupTrigger = table.isFieldDragEnabled();
        if (!popupTrigger) {
            return;
        }

        // drop resets the state itself; a release without a drag, such as a plain click, only
        // clears it.
        if (dragging) {
            drop((Component) e.getSource());
            return;
        }
        reset();
    }

    public void mouseEntered(MouseEvent e) {
        if (!(e.getSource() instanceof PivotFieldButton)) {
            return;
        }
        PivotFieldButton c = (PivotFieldButton) e.getSource();
        // Rollover is shown only while no press or drag is active, so dragged-over buttons do not
        // light up.
        if (!pressed && !dragging && c.isRolloverEnabled() && table.isFieldRolloverEnabled()) {
            c.setRollover(true);
        }
        if (!table.isFieldRolloverEnabled()) {
            return;
        }

        JideSwingUtilities.setRecursively(c.getParent(), new ComponentSelectionHandler(this, c));
    }

    public void mouseExited(MouseEvent e) {
        if (!(e.getSource() instanceof PivotFieldButton)) {
            return;
        }
        PivotFieldButton c = (PivotFieldButton) e.getSource();

        boolean draggingOrAdding = pressed || dragging;
        if (draggingOrAdding) {
            return;
        }
        if (!c.isRolloverEnabled()) {
            return;
        }
        if (!table.isFieldRolloverEnabled()) {
            return;
        }
        if (c.isRolloverLocked()) {
            return;
        }

        // Rollover is cleared only when the exit point lies outside the button. For a button 80 by
        // 20, an exit at (40,10) reaches the height check and returns with rollover kept, while an
        // exit at (40,25) clears it.
        if (e.getX() < 0) {
            c.setRollover(false);
            return;
        }
        if (e.getX() >= c.getWidth()) {
            c.setRollover(false);
            return;
        }

        if (e.getY() < 0) {
            c.setRollover(false);
            return;
        }
        if (e.getY() < c.getHeight()) {
            return;
        }
        c.setRollover(false);
    }

    public void mouseDragged(MouseEvent e) {
        boolean popupTrigger = table.isFieldDragEnabled();

        if (!popupTrigger) {
            return;
        }

        popupTrigger = SwingUtilities.isLeftMouseButton(e);
        if (!popupTrigger) {
            return;
        }

        Point p = e.getPoint();
        p = SwingUtilities.convertPoint((Component) e.getSource(), p, table);
        // The first drag after a press only decides whether to start. Pressed at (100,50), a drag
        // to (102,52) differs by 2 on both axes and is ignored, while (103,50) starts the drag.
        // startDrag gets the press point, not the current point, and the image first moves on the
        // next drag event.
        if (pressed) {
            // ignore movements of two pixels or less
            if (!((Math.abs(p.x - pressPoint.x) > 2) || (Math.abs(p.y - pressPoint.y) > 2))) {
                return;
            }
            dragging = true;
            startDrag((Component) e.getSource(), pressPoint);
            pressed = false;
            return;
        } else if (!dragging) {
            return;
        }

        updateDrag((Component) e.getSource(), p);
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelDrag();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public boolean isDragging() {
        return dragging;
    }

    private void startDrag(Component c, Point p) {
        // The component's location is relative to its parent, so it is converted into pane
        // coordinates to become the image's starting corner.
        Point o = c.getLocation();
        o = SwingUtilities.convertPoint(c.getParent(), o, table);

        imageX = o.x;
        imageY = o.y;
        // A button at (40,10) pressed at (55,18) gives a grab offset of (15,8).
        grabOffsetX = p.x - imageX;
        grabOffsetY = p.y - imageY;
        dragImage = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(c.getWidth(), c.getHeight(),
                        Transparency.TRANSLUCENT);

        // Double buffering is switched off while painting into the image and restored in the
        // finally block, even if paint throws.
        boolean seen = false;
        if (c instanceof JComponent) {
            if (((JComponent) c).isDoubleBuffered()) {
                seen = true;
                ((JComponent) c).setDoubleBuffered(false);
            }
        }
        try {
            c.paint(dragImage.getGraphics());
        } finally {
            if (seen) {
                ((JComponent) c).setDoubleBuffered(true);
            }
        }

        float sz = 5;
        float darkness = 0.5f;
        // A black shadow of size 5 at darkness 0.5 is built from the drag image and drawn behind
        // it in paintDragImage.
        ShadowRenderer lg = new ShadowFactory((int) sz, darkness, Color.black);
        shadowImage = lg.createShadow(dragImage);
        dragging = true;
    }

    /**
     * Whether the drop operation is allowed or not. By default, it returns true. You can override this method and
     * change the return value.
     *
     * @param tableSourceComponent the source component
     * @param dropRect             the drop rectangle calculated by PivotPane
     * @param dropSide             {@link SwingConstants#EAST}, {@link SwingConstants#WEST} or -1
     * @param dropTarget           the drop target component
     *
     * @return true if the drop operation is allowed.
     */
    protected boolean isDropAllowed(Component tableSourceComponent, Rectangle dropRect, int dropSide,
            Container dropTarget) {
        return true;
    }

    private void updateDrag(Component c, Point p) {
        // The old corner and old outline are kept so both the old and new areas can be repainted
        // at the end.
        int oldX = imageX;
        int oldY = imageY;
        Rectangle oldDrop = dropRect;

        // The image keeps the grab offset: with p at (120,30) and offset (15,8) the image corner
        // becomes (105,22).
        imageX = p.x - grabOffsetX;
        imageY = p.y - grabOffsetY;

        // The deepest component under the cursor is mapped by PivotPane.findDropTarget to the
        // container that acts as the drop target.
        Component rawTarget = table.findComponentAt(p);

        Container target = PivotPane.findDropTarget(c, rawTarget);

        sameContainer = c == target;

        // a viewport stands for its view
        if (target instanceof JViewport) {
            target = (Container) ((JViewport) target).getView();
        }
        // Dropping onto the source itself gives no target, so no outline is drawn.
        if (c == target) {
            target = null;
        }

        if (target == null) {
            clearDropTarget();
        } else {
            // tables hand the drop over to the matching field area
            if (target instanceof PivotTable) {
                target = table.getDataFieldArea();
            } else if (target instanceof PivotGridTable) {
                PivotGridTable gridTable = (PivotGridTable) target;
                // The header style chooses the column or row field area; with no header style the
                // grid table stays the target and falls through to the final branch, which clears
                // the drop.
                HeaderStyle hs = gridTable.getHeaderStyle();
                if (hs != null) {
                    target = hs.isColumnHeader() ? table.getColumnFieldArea() : table.getRowFieldArea();
                }
            }
            boolean isGroup = target instanceof PivotGroup;
            Rectangle targetBounds = target.getBounds();
            // Only groups have their insets removed. Bounds (0,0,200,30) with insets of 2 on every
            // side become (2,2,196,26).
            if (isGroup) {
                // exclude any borders from the target bounds
                Insets i = target.getInsets();
                targetBounds.x += i.left;
                targetBounds.y += i.top;
                targetBounds.width -= i.left + i.right;
                targetBounds.height -= i.top + i.bottom;
            }

            // The bounds are relative to the target's parent, so they are converted into pane
            // coordinates to compare with p.
            targetBounds = SwingUtilities.convertRectangle(target.getParent(), targetBounds, table);

            if (target instanceof PivotFieldButton) {
                // A button target is valid only when the source is a field button whose field
                // allows the target button's area type.
                boolean a = c instanceof PivotFieldButton;
                if (a) {
                    PivotField tf = ((PivotFieldButton) c).getField();
                    int areaType = ((PivotFieldButton) target).getField().getAreaType();
                    a = tf.isAreaAllowed(areaType);
                }
                if (!a) {
                    clearDropTarget();
                } else {
                    // The half under the cursor becomes the outline. For bounds (100,10,80,20) and
                    // p.x 150, 150 is past the midpoint 140, so the side is EAST and the outline
                    // is (140,10,40,20). A point outside the bounds gives -1 and clears the drop.
                    int shortPart = getDropSide(p, targetBounds);
                    switch (shortPart) {
                    case SwingConstants.EAST:
                        dropRect = new Rectangle(targetBounds.x + targetBounds.width / 2, targetBounds.y, targetBounds.width / 2, targetBounds.height);
                        dropSide = shortPart;
                        dropTarget = target;
                        break;
                    case SwingConstants.WEST:
                        dropRect = new Rectangle(targetBounds.x, targetBounds.y, targetBounds.width / 2, targetBounds.height);
                        dropSide = shortPart;
                        dropTarget = target;
                        break;
                    case SwingConstants.NORTH:
                    case SwingConstants.SOUTH:
                    default:
                        clearDropTarget();
                        break;
                    }
                }
            } else if (target instanceof PivotScroller) {
                // A scroller takes the drop after its last child: the outline starts 2 pixels past
                // that child's right edge, less the left inset, and is as wide as the source's
                // preferred width. Unlike a group, no area check is made here.
                Insets i = target.getInsets();
                Component lastDataField = null;
                // the end of the list is our target
                if (target.getComponentCount() > 0) {
                    lastDataField = target.getComponent(target.getComponentCount() - 1);
                    dropRect = new Rectangle(targetBounds.x + lastDataField.getX() + lastDataField.getWidth() + 2 - i.left, targetBounds.y, c
                            .getPreferredSize().width, lastDataField.getHeight());
                    dropSide = SwingConstants.EAST;
                    dropTarget = target;
                } else {
                    clearDropTarget();
                }
            } else if (target instanceof PivotGroup) {
                // A group with children takes the drop after its last child, like a scroller, but
                // only when the source field allows the group's area type.
                boolean complete = false;
                if (target.getComponentCount() > 0) {
                    complete = c instanceof PivotFieldButton;
                    if (complete) {
                        PivotField tf = ((PivotFieldButton) c).getField();
                        int areaType = ((PivotGroup) target).getAreaType();
                        complete = tf.isAreaAllowed(areaType);
                        if (complete) {
                            // the end of the group is our target
                            Insets i = target.getInsets();
                            Component lastDataField = target.getComponent(target.getComponentCount() - 1);
                            dropRect = new Rectangle(targetBounds.x + lastDataField.getX() + lastDataField.getWidth() + 2 - i.left, targetBounds.y, c
                                    .getPreferredSize().width, lastDataField.getHeight());
                            dropSide = SwingConstants.EAST;
                            dropTarget = target;
                        }
                    }
                    if (!complete) {
                        clearDropTarget();
                    }
                } else {
                    // An empty group places the outline at its own start, no wider than the drag
                    // image, with side -1.
                    complete = c instanceof PivotFieldButton;
                    if (complete) {
                        PivotField tf = ((PivotFieldButton) c).getField();
                        complete = tf.isAreaAllowed(((PivotGroup) target).getAreaType());
                    }
                    if (complete) {
                        dropRect = new Rectangle(targetBounds.x, targetBounds.y, Math.min(targetBounds.width, dragImage.getWidth()), targetBounds.height);
                        dropSide = -1;
                        dropTarget = target;
                    } else {
                        clearDropTarget();
                    }
                }
            } else {
                clearDropTarget();
            }
        }

        // Auto-scroll moves the view by the distance the cursor has passed the viewport edge,
        // clamped to the scrollable range. With the viewport's left edge at x 10, p.x at 4 and the
        // view at x 30, the view moves to 24.
        if (table.isAutoScrollEnabled()) {
            if (table.getScrollPane() != null) {
                Rectangle viewportBounds = table.getScrollPane().getViewport().getBounds();
                Point viewLocation = SwingUtilities.convertPoint(table.getScrollPane().getViewport(), viewportBounds.getLocation(), table);
                Point viewOppositeCorner = SwingUtilities.convertPoint(table.getScrollPane().getViewport(),
                        new Point(viewLocation.x + viewportBounds.width, viewLocation.y + viewportBounds.height),
                        table);
                Point viewPoint = table.getScrollPane().getViewport().getViewPosition();
                Dimension viewSize = table.getScrollPane().getViewport().getViewSize();
                if (p.x < viewLocation.x && viewPoint.x > 0) {
                    viewPoint.x -= (viewLocation.x - p.x);
                    if (viewPoint.x < 0) {
                        viewPoint.x = 0;
                    }
                } else if (p.x >= viewOppositeCorner.x && viewPoint.x < (viewSize.width - viewportBounds.width)) {
                    viewPoint.x = Math.min(viewPoint.x + p.x - viewOppositeCorner.x, viewSize.width - viewportBounds.width);
                }
                if (p.y < viewLocation.y && viewPoint.y > 0) {
                    viewPoint.y -= (viewLocation.y - p.y);
                    if (viewPoint.y < 0) {
                        viewPoint.y = 0;
                    }
                } else if (p.y >= viewOppositeCorner.y && viewPoint.y < (viewSize.height - viewportBounds.height)) {
                    viewPoint.y = Math.min(viewPoint.y + p.y - viewOppositeCorner.y, viewSize.height - viewportBounds.height);
                }
                table.getScrollPane().getViewport().setViewPosition(viewPoint);
            }
        }

        // isDropAllowed is consulted even when the target was cleared, so an override can receive
        // a null rectangle and target with side -1.
        dropAllowed = isDropAllowed(c, dropRect, dropSide, dropTarget);

        // The repaint covers the union of the old and new image areas, including the shadow
        // offset, so no trail of the previous image is left.
        Rectangle b1 = new Rectangle(oldX, oldY, shadowImage.getWidth() + shadowOffsetX, shadowImage.getHeight() + shadowOffsetY);
        Rectangle b2 = new Rectangle(imageX, imageY, shadowImage.getWidth() + shadowOffsetX, shadowImage.getHeight() + shadowOffsetY);
        table.repaint(b2.union(b1));
        if (oldDrop != null) {
            table.repaint(oldDrop);
        }
        if (dropRect != null) {
            table.repaint(dropRect);
        }
    }

    private void reset() {
        // reset restores the default cursor and clears the press and drag state, so the next left
        // press is accepted again.
        table.setCursor(null);
        clearDropTarget();

        imageX = imageY = 0;
        grabOffsetX = grabOffsetY = 0;
        pressPoint = null;
        pressed = false;
        dragging = false;
    }

    private void clearDropTarget() {
        dropRect = null;
        dropSide = -1;
        dropTarget = null;
    }

    private void cancelDrag() {
        // The last image area and outline are repainted before the state is cleared, so the
        // floating image disappears; the null checks cover Escape before any drag has started.
        if ((shadowImage != null) && (dragImage != null)) {
            Rectangle bounds = new Rectangle(imageX, imageY, shadowImage.getWidth() + shadowOffsetX, shadowImage.getHeight() + shadowOffsetY);
            table.repaint(bounds);
        }
        if (dropRect != null) {
            table.repaint(dropRect);
        }
        reset();
    }

    private void drop(Component tableSourceComponent) {
        // The floating image and outline are erased first, whichever branch below ends the drop.
        if ((shadowImage != null) && (dragImage != null)) {
            Rectangle bounds = new Rectangle(imageX, imageY, shadowImage.getWidth() + shadowOffsetX, shadowImage.getHeight() + shadowOffsetY);
            table.repaint(bounds);
        }
        if (dropRect != null) {
            table.repaint(dropRect);
        }

        // not a field button, so reset and exit
        boolean a = tableSourceComponent instanceof PivotFieldButton;
        if (!a) {
            reset();
            return;
        }

        // drag source is dropped on itself
        a = !sameContainer;
        if (!a) {
            reset();
            return;
        }

        // drop is not allowed
        a = dropAllowed;
        if (!a) {
            reset();
            return;
        }

        // drop is onto a field button
        a = (dropTarget instanceof PivotFieldButton);
        if (a) {
            PivotFieldButton dropTargetButton = (PivotFieldButton) dropTarget;
            PivotFieldButton tableSourceButton = (PivotFieldButton) tableSourceComponent;
            boolean leftToRight = table.getComponentOrientation().isLeftToRight();
            // In right-to-left orientation the side is mirrored, so a drop on the visual east half
            // is handled like WEST and is passed true.
            int side = dropSide;
            if (!leftToRight) {
                side = dropSide == SwingConstants.EAST ? SwingConstants.WEST : SwingConstants.EAST;
            }
            if (side == SwingConstants.EAST) {
                if (table.canDropField(tableSourceButton, dropTargetButton, false)) {
                    table.moveField(tableSourceButton, dropTargetButton, false);
                }
            } else if (side == SwingConstants.WEST) {
                if (table.canDropField(tableSourceButton, dropTargetButton, true)) {
                    table.moveField(tableSourceButton, dropTargetButton, true);
                }
            }
            reset();
            return;
        }

        PivotModel _model = table.getPivotModel();
        // drop is onto a field group
        a = dropTarget instanceof PivotGroup;
        if (a) {
            PivotFieldButton sourceButton = (PivotFieldButton) tableSourceComponent;
            PivotGroup targetGroup = (PivotGroup) dropTarget;
            boolean p = table.canDropField(sourceButton, targetGroup, false);
            if (p) {
                if (_model instanceof BasePivotDataModel) {
                    // For a target area of type 3, the source field's area is first set to -1. A
                    // duplicate is made when the pane copies on drop, and a new button is built
                    // for the resulting field.
                    if (targetGroup.getAreaType() == 3) {
                        sourceButton.getField().setAreaType(-1);
                        PivotField pf = sourceButton.getField();

                        if (table.isFieldCopiedOnDrop()) {
                            if (pf.getAreaType() != 3) {
                                pf = ((BasePivotDataModel) _model).duplicateField(pf);
                            }
                        }

                        sourceButton = table.createFieldButton(pf, sourceButton.getButtonStyle(), sourceButton.isRolloverEnabled());
                    } else {
                        PivotField pf = sourceButton.getField();
                        // For a source field of area type 3 or -1, removeFlattenedField is
                        // retried. After each success the field is reloaded from the model column
                        // at the same index, and once it fails the button registered for the last
                        // field is used.
                        if (pf.getAreaType() == 3 || pf.getAreaType() == -1) {
                            int index = pf.getColumnIndex();

                            while (true) {
                                if (((BasePivotDataModel) _model).removeFlattenedField(pf)) {
                                    pf = _model.getColumn(index);
                                    continue;
                                }
                                sourceButton = (PivotFieldButton) table.fieldButtons.get(pf);
                                break;
                            }
                        }
                    }
                }

                // The area change happens only when canDropField approves; reset runs in either
                // case.
                table.moveFieldToArea(sourceButton, targetGroup.getAreaType());
            }
            reset();
            return;
        }

        // anywhere else the field is only removed when dragging out removes it or the target is the scroller
        a = !(table.isRemoveOnDragOut());
        if (a) {
            a = !(dropTarget instanceof PivotScroller);
            if (a) {
                reset();
                return;
            }
        }

        final PivotFieldButton sourceButton = (PivotFieldButton) tableSourceComponent;
        // A null target asks the pane whether the field may be removed at all.
        a = table.canDropField(sourceButton, null, false);

        if (a) {
            // A field of area type 3 is also removed from a BasePivotDataModel's flattened fields
            // before its button is removed.
            if (sourceButton.getField().getAreaType() == 3 && _model instanceof BasePivotDataModel) {
                ((BasePivotDataModel) _model).removeFlattenedField(sourceButton.getField());
            }

            table.removeField(sourceButton);
        }
        reset();
    }

    private void setShadowOffset(double distance) {
        // At 90 degrees the cosine truncates to 0 and the sine is 1, so a distance of 6 gives an
        // offset of (0,6) and the shadow falls straight below the image.
        double angle = Math.toRadians(90);
        shadowOffsetX = (int) (Math.cos(angle) * distance);
        shadowOffsetY = (int) (Math.sin(angle) * distance);
    }

    public void paintDragImage(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Cursor choice: with the drop allowed and an outline, the default cursor; allowed with no
        // outline outside the source, the remove cursor; allowed within the source, the default;
        // not allowed, the no-drop cursor.
        if (dropAllowed) {
            if (dropRect != null) {
                g2.setColor(Color.DARK_GRAY);
                // Two nested rectangles draw a 2-pixel outline just inside the drop rectangle.
                g2.drawRect(dropRect.x, dropRect.y, dropRect.width - 1, dropRect.height - 1);
                g2.drawRect(dropRect.x + 1, dropRect.y + 1, dropRect.width - 3, dropRect.height - 3);
                table.setCursor(null);
            } else if (!sameContainer) {
                table.setCursor(table.getRemoveCursor());
            } else {
                table.setCursor(null);
            }
        } else {
            table.setCursor(table.getNoDropCursor());
        }
        // Both images are read without null checks, so this must only run after startDrag has
        // created them.
        final int shadowWidth = shadowImage.getWidth();
        final int shadowHeight = shadowImage.getHeight();
        final int dragImageWidth = dragImage.getWidth();
        final int dragImageHeight = dragImage.getHeight();
        final Composite originalComposite = g2.getComposite();
        float transparency = 0.3f;
        // The shadow is drawn at 0.3 opacity and the image over it at 0.6, then the original
        // composite is restored so later painting is unaffected.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, transparency));
        int dx1 = imageX;
        int dy1 = imageY;
        setShadowOffset(6.);
        g.drawImage(shadowImage, dx1 + shadowOffsetX, dy1 + shadowOffsetY, shadowWidth, shadowHeight, null);
        transparency = 0.6f;
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, transparency));
        g.drawImage(dragImage, dx1, dy1, dragImageWidth, dragImageHeight, null);
        g2.setComposite(originalComposite);
    }

    /**
     * Returns WEST when the point lies in the left half of the rectangle, EAST when it lies in the right half, and -1
     * when the rectangle does not contain the point.
     */
    private static int getDropSide(Point p, Rectangle rect) {

        boolean contains = rect.contains(p);


        if (contains) {
            // A point exactly on the midpoint counts as WEST: for x 100 and width 80, p.x 140
            // gives WEST and 141 gives EAST. Rectangle.contains excludes the right and bottom
            // edges, so points there give -1.
            if (p.x <= rect.x + rect.width / 2) {
                return SwingConstants.WEST;
            } else if (p.x > rect.x + rect.width / 2) {
                return SwingConstants.EAST;
            }
        }

        return -1;

    }

    public void actionPerformed(ActionEvent e) {
        // The event source is cast to PivotFieldButton without a check, and the field is added
        // only while its area type is -1.
        PivotFieldButton button = (PivotFieldButton) e.getSource();
        if (button.getField().getAreaType() == -1) {
            table.addField(button);
        }
    }
}
