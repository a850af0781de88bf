/*
 * Paints a tree map view in layers: pre-renderers, the progressive layer, post-renderers,
 * tooltips, a dashed rubber band and an optional timing label. When progressive painting is
 * allowed, the progressive renderers draw into an offscreen translucent image, either as a task on
 * renderExecutor or inline, and paint copies that image onto the screen. paint and the render task
 * share the renderTask, renderingFast and refreshTimer fields. When a render ends, the task clears
 * renderTask, records how long it took, stops the timer and requests a repaint so paint shows the
 * finished image. In iterative mode a timer repaints every 50 ms so partial results appear while
 * rendering goes on.
 */
package com.daltevex.plaf.basic;

import com.daltevex.plaf.TreeMapUI;
import com.daltevex.treemap.TreeMapRenderer;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.utils.ConcurrentUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicTreeMapUI extends TreeMapUI {

    // true when the last progressive rendering took longer than 49 ms, so the next one runs in the background
    boolean renderingFast = true;

    /**
     * Lets tooltip components be stamped onto the graphics through paintComponent without adding
     * them to the view's component hierarchy.
     */
    private final CellRendererPane rendererPane;
    /**
     * Runs background progressive renders; its name comes from the runtime class's simple name,
     * taken through getSelf.
     */
    private final ExecutorService renderExecutor = ConcurrentUtils.newFixedThreadPool(getSelf().getClass().getSimpleName(), 0, 1);
    /**
     * Pending background render: set when a render is submitted, set back to null by the task when
     * it finishes, and passed to each progressive renderer as its third argument.
     */
    FutureTask renderTask;
    /**
     * Repaints the view during an iterative render; replaced for each new render and cancelled by
     * the task when it ends.
     */
    Timer refreshTimer;
    /**
     * Holds the latest progressive result and is reallocated whenever the view size changes.
     */
    private BufferedImage offscreenImage;
    /**
     * Progressive painting is turned off when the java.version system property starts with 1.5.
     */
    private final boolean progressiveSupported = !System.getProperty("java.version").startsWith("1.5");

    /**
     * Swing's UI factory hook; each component gets a new instance, so each view has its own
     * executor, buffer and timer.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicTreeMapUI();
    }

    public BasicTreeMapUI() {
        super();
        rendererPane = new CellRendererPane();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        final TreeMapView view = (TreeMapView) c;
        final long startTime = System.currentTimeMillis();
        final Graphics2D graphics2D = (Graphics2D) g;
        if (view.getRenderingHints() != null) {
            graphics2D.setRenderingHints(view.getRenderingHints());
        }
        final Dimension size = view.getSize();

        for (TreeMapRenderer renderer : view.getPreRenderers()) {
            renderer.paint(graphics2D, view, null);
        }
        // When isPaintingForPrint is not present on the runtime, the NoSuchMethodError is
        // swallowed and the paint is treated as an on-screen paint.
        boolean isPaintingForPrint = false;
        try {
            isPaintingForPrint = view.isPaintingForPrint();
        } catch (NoSuchMethodError e) {
            // OK
        }
        // The progressive path needs progressive mode on, a screen paint rather than printing, a
        // supported runtime and a display; otherwise the progressive renderers draw straight onto
        // g.
        if (view.getProgressive() != TreeMapView.Progressive.Disabled && !isPaintingForPrint && progressiveSupported && !GraphicsEnvironment.isHeadless()) {

            // Collects a finished task's outcome so that exceptions thrown inside it get printed;
            // a cancelled task is expected and ignored.
            if (renderTask != null && renderTask.isDone()) {
                try {
                    try {
                        renderTask.get();
                    } catch (CancellationException e) {
                        // OK
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                } finally {
                }
            }

            // A size change reallocates the buffer and marks the view dirty, so the new, empty
            // image gets rendered. For example, resizing from 400x300 to 500x300 fails the width
            // check and forces a full re-render.
            if (offscreenImage == null || offscreenImage.getWidth() != size.width || offscreenImage.getHeight() != size.height) {
                offscreenImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(size.width, size.height, Transparency.TRANSLUCENT);
                view.setDirty(true);
            }

            if (view.isDirty()) {
                // cancel(false) does not interrupt a running render; dirty stays true, so a later
                // paint starts the new render once renderTask reads as done.
                if (renderTask != null && !renderTask.isDone()) {
                    renderTask.cancel(false);
                } else {
                    // The flag is cleared before rendering, so changes made while the render runs
                    // mark the view dirty again.
                    view.setDirty(false);

                    {
                        final Graphics2D og = offscreenImage.createGraphics();
                        // The CLEAR composite ignores the fill colour and sets every pixel to
                        // fully transparent, so old content does not show through the new
                        // translucent drawing.
                        og.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0));
                        og.fill(new Rectangle2D.Double(0, 0, offscreenImage.getWidth(), offscreenImage.getHeight()));
                        og.dispose();
                    }

                    // The task keeps its own reference to this buffer, so a later reallocation in
                    // paint does not change the image it draws into.
                    final BufferedImage image = offscreenImage;
                    final Callable callable = new ProgressiveRenderTask(this, image, g, view);

                    // Going by the task's timing, renderingFast is true when the previous render
                    // took over 49 ms, and then the render runs in the background. Otherwise it
                    // runs inline, so the image is complete before it is drawn below.
                    if (view.getProgressive() != TreeMapView.Progressive.Disabled && renderingFast) {
                        renderTask = new FutureTask(callable);
                        renderExecutor.submit(renderTask);

                        // Iterative mode repaints every 50 ms, after a first 50 ms delay, so
                        // partial output appears on screen; any older timer is stopped first so
                        // that only one is firing.
                        if (view.getProgressive() == TreeMapView.Progressive.Iterative) {
                            if (refreshTimer != null) {
                                refreshTimer.cancel();
                                refreshTimer = null;
                            }
                            assert refreshTimer == null;
                            refreshTimer = new Timer();
                            refreshTimer.scheduleAtFixedRate(new RepaintTask(this, view), 50, 50);
                        }
                    } else {
                        try {
                            // An inline render also clears renderTask, records its timing and
                            // calls view.repaint, which queues one more paint of the now clean
                            // view.
                            callable.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // While a render is pending or the view is still dirty, the pre-progressive renderers
            // paint underneath, and the translucent buffer is drawn over them.
            if (renderTask != null && !renderTask.isDone() || view.isDirty()) {
                for (TreeMapRenderer renderer : view.getPreProgressiveRenderers()) {
                    renderer.paint(graphics2D, view, null);
                }
            }

            // Draws whatever the buffer holds, complete or partial; its transparent regions let
            // the earlier layers show through.
            graphics2D.drawImage(offscreenImage, 0, 0, null);
        } else {
            for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
                renderer.paint(graphics2D, view, null);
            }
        }

        for (TreeMapRenderer renderer : view.getPostRenderers()) {
            renderer.paint(graphics2D, view, null);
        }

        // Painted-type tooltips, and every tooltip when printing, are stamped at their popup
        // location and preferred size; if either value is null the tooltip is skipped.
        final TreeMapToolTip toolTip = view.getToolTip();
        if (toolTip != null) {
            if (isPaintingForPrint || toolTip.getType() == TreeMapToolTip.ToolTipType.Painted) {
                final Point location = toolTip.getPopupLocation();
                final Dimension tipSize = toolTip.getPreferredSize();
                if (location != null && tipSize != null) {
                    rendererPane.paintComponent(graphics2D, toolTip, view, location.x, location.y, tipSize.width, tipSize.height);
                }
            }
        }
        final TreeMapToolTip selectionToolTip = view.getSelectionToolTip();
        if (selectionToolTip != null) {
            if (isPaintingForPrint || selectionToolTip.getType() == TreeMapToolTip.ToolTipType.Painted) {
                // The selection tooltip is placed at its preferred location rather than at its
                // popup location.
                final Point location = selectionToolTip.getPreferredLocation();
                final Dimension tipSize = selectionToolTip.getPreferredSize();
                if (location != null && tipSize != null) {
                    rendererPane.paintComponent(graphics2D, selectionToolTip, view, location.x, location.y, tipSize.width, tipSize.height);
                }
            }
        }

        // The dash pattern is 10 on, 2 off, 2 on, 2 off; the previous stroke is restored so that
        // later drawing is unaffected.
        if (view.getRubberBand() != null) {
            graphics2D.setColor(Color.black);
            final float[] dashPattern = {10f, 2f, 2f, 2f};
            final BasicStroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashPattern, 0);
            final Stroke oldStroke = graphics2D.getStroke();
            graphics2D.setStroke(dashed);
            graphics2D.draw(view.getRubberBandScreen());
            graphics2D.setStroke(oldStroke);
        }

        if (view.isShowTiming()) {
            graphics2D.setColor(Color.red);
            // The time covers only this paint call and not a background render; the label is drawn
            // 5 px from the left and bottom edges.
            graphics2D.drawString(System.currentTimeMillis() - startTime + " milliseconds", 5, view.getSize().height - 5);
        }
    }

    /**
     * Used by the executor field initializer to name the pool after the runtime class.
     */
    private BasicTreeMapUI getSelf() {
        return this;
    }

    /**
     * Draws the progressive renderers into one offscreen image, then hands control back to paint
     * by clearing owner.renderTask and requesting a repaint.
     */
    static class ProgressiveRenderTask implements Callable<Void> {
        final BufferedImage image;
        final Graphics g;
        final TreeMapView view;
        final BasicTreeMapUI owner;

        ProgressiveRenderTask(final BasicTreeMapUI ui, BufferedImage image, Graphics g, TreeMapView view) {
            this.owner = ui;
            this.image = image;
            this.g = g;
            this.view = view;
        }

        public Void call() {
            final Graphics2D graphics = image.createGraphics();
            // Takes its hints from the graphics of the paint call that created the task.
            graphics.setRenderingHints(((Graphics2D) g).getRenderingHints());
            graphics.setBackground(view.getBackground());
            graphics.setFont(view.getFont());
            // Clips to the whole image so that renderers cover the full buffer rather than the
            // screen's repaint region.
            graphics.setClip(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
            long start = System.currentTimeMillis();
            for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
                renderer.paint(graphics, view, owner.renderTask);
            }
            long stop = System.currentTimeMillis();
            // Example: a 120 ms render sets renderingFast true and the next render goes to the
            // background; a 20 ms render sets it false and the next one runs inline in paint.
            owner.renderingFast = stop - start > 49;
            graphics.dispose();
            // Cleared before the repaint, so the paint it triggers sees no pending task.
            owner.renderTask = null;
            view.repaint();
            // The timer stops once the final image exists, because no more partial results will
            // come.
            if (view.getProgressive() == TreeMapView.Progressive.Iterative) {
                if (owner.refreshTimer != null) {
                    owner.refreshTimer.cancel();
                    owner.refreshTimer = null;
                }
            }
            return null;
        }
    }

    /**
     * Timer job that only requests a repaint; it runs on the Timer's thread, and repaint queues
     * the actual paint on the Swing event thread.
     */
    static class RepaintTask extends TimerTask {
        final TreeMapView view;
        final BasicTreeMapUI owner;

        RepaintTask(BasicTreeMapUI ui, TreeMapView view) {
            super();
            this.owner = ui;
            this.view = view;
        }

        @Override
        public void run() {
            view.repaint();
        }
    }
}
