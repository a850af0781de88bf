/*
 * Implements the cross-platform canvas as a stack of layers painted into one transparent JPanel,
 * and adapts Swing mouse, wheel and key events to the canvas listener types. Each add-layer method
 * builds a layer for an IDrawing and subscribes to that drawing's changes. Buffered kinds mark the
 * layer dirty; the direct kind only asks for a repaint. Marking restarts a postponing timer, whose
 * trigger prepares every dirty layer at the panel's current size and then repaints. paint renders
 * all layers in the order they were added. The layers list and the listener map are shared between
 * the outer class and CanvasPanel, and the dirty set is guarded by its own lock.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.AbstractCanvas;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.layer.AveragingSwingLayer;
import com.daltevex.crossplatform.swing.layer.BufferedSwingLayer;
import com.daltevex.crossplatform.swing.layer.DensitySwingLayer;
import com.daltevex.crossplatform.swing.layer.DirectSwingLayer;
import com.daltevex.crossplatform.swing.layer.SwingLayer;
import com.daltevex.helper.OSHelper;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IDrawingListener;
import com.daltevex.igraphics.pressure.Pressure;
import com.daltevex.igraphics.swing.SwingITiming;
import com.daltevex.timer.PostponingTimer;
import com.daltevex.timer.Timer;
import com.daltevex.utils.SwingUtils;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SwingCanvas extends AbstractCanvas<JComponent> {
    /**
     * Painting order is insertion order, so the first layer added ends up at the bottom.
     */
    private final List<SwingLayer> layers = new ArrayList<SwingLayer>();
    /**
     * Keyed by drawing, so removeAllLayers can detach each listener from the drawing it was
     * attached to.
     */
    private final Map<IDrawing, IDrawingListener> drawingListeners = new HashMap<IDrawing, IDrawingListener>();

    private final CanvasPanel panel;

    /**
     * Measure the prepare pass and the paint pass separately; both are drawn over the canvas only
     * when isShowTiming is true.
     */
    private SwingITiming prepareTiming = new SwingITiming("Prepare");
    private SwingITiming renderTiming = new SwingITiming("Render");

    /**
     * The panel is built before anything else can mark layers dirty, because every layer path
     * reaches panel.markDirty or panel.repaintPanel.
     */
    protected SwingCanvas() {
        panel = new CanvasPanel();
        updateColorTheme();
    }

    @Override
    public void setStyleClass(String... strings) {
        AbstractSwingComponent.setStyleClass(this, strings);
    }

    public void updateColorTheme() {
    }

    @Override
    public void addDensityLayer(final Rendering rendering, IDrawing layerDrawing, final Pressure pressure, final PaletteProvider paletteProvider) {
        final SwingLayer layer;
        // Pressure is used only by the Density case; the other two cases take the palette's colour
        // at 1.0 as a single fill colour.
        switch (rendering) {
            case Density: {
                layer = new DensitySwingLayer(layerDrawing, 0, 0, true, pressure, paletteProvider);
                layers.add(layer);
                break;
            }
            case AlphaBlended: {
                // Same buffered layer as Opaque, but composited with SRC_OVER at 0.5 alpha, so
                // content below shows through at half strength.
                layer = new BufferedSwingLayer(layerDrawing, true, paletteProvider.getPalette().getColor(1.0), AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                layers.add(layer);
                break;
            }
            case Opaque: {
                layer = new BufferedSwingLayer(layerDrawing, true, paletteProvider.getPalette().getColor(1.0), null);
                layers.add(layer);
                break;
            }
            default:
                throw new IllegalArgumentException();
        }
        // After this, each change to the drawing queues the layer for a new prepare pass instead
        // of repainting straight away.
        register(layerDrawing, new IDrawingListener() {
            @Override
            public void iDrawingChanged() {
                panel.markDirty(layer);
            }
        });

        // The first mark queues an initial prepare, so the layer has content before the drawing
        // ever reports a change.
        panel.markDirty(layer);
    }

    @Override
    public void addAveragingLayer(Rendering rendering, IDrawing drawing) {
        final SwingLayer layer;
        switch (rendering) {
            case Density: {
                layer = new AveragingSwingLayer(drawing, true);
                layers.add(layer);
                break;
            }
            case AlphaBlended: {
                layer = new BufferedSwingLayer(drawing, true);
                layers.add(layer);
                break;
            }
            case Opaque: {
                layer = new BufferedSwingLayer(drawing, true);
                layers.add(layer);
                break;
            }
            default:
                throw new IllegalArgumentException();
        }
        register(drawing, new IDrawingListener() {
            @Override
            public void iDrawingChanged() {
                panel.markDirty(layer);
            }
        });

        panel.markDirty(layer);
    }

    @Override
    public void addLayer(IDrawing drawing) {
        // A direct layer is never put in the dirty set on change; its changes only trigger a
        // repaint, and it is drawn from the drawing at paint time.
        final SwingLayer layer = new DirectSwingLayer(drawing);
        layers.add(layer);
        register(drawing, new IDrawingListener() {
            @Override
            public void iDrawingChanged() {
                panel.repaintPanel();
            }
        });

        panel.repaintPanel();
    }

    @Override
    public void addBufferedLayer(IDrawing drawing) {
        final SwingLayer layer = new BufferedSwingLayer(drawing, true);
        layers.add(layer);
        register(drawing, new IDrawingListener() {
            @Override
            public void iDrawingChanged() {
                panel.markDirty(layer);
            }
        });

        panel.markDirty(layer);
    }


    /**
     * The map entry and the drawing subscription are made together, and removeAllLayers undoes
     * both.
     */
    private void register(IDrawing layerDrawing, IDrawingListener drawingListener) {
        drawingListeners.put(layerDrawing, drawingListener);
        layerDrawing.addIDrawingListener(drawingListener);
    }

    /**
     * Layers are dropped first and every registered listener is then detached, so drawings stop
     * notifying this canvas. The map is cleared last so it no longer holds the drawings.
     */
    @Override
    public void removeAllLayers() {
        layers.clear();

        for (Map.Entry<IDrawing, IDrawingListener> entry : drawingListeners.entrySet()) {
            IDrawing layerDrawing = entry.getKey();
            IDrawingListener drawingListener = entry.getValue();
            layerDrawing.removeIDrawingListener(drawingListener);
        }
        drawingListeners.clear();
    }

    @Override
    public double getWidth() {
        return panel.getWidth();
    }

    @Override
    public double getHeight() {
        return panel.getHeight();
    }

    /**
     * Every current layer is re-prepared, which is what a resize or a becoming-visible event also
     * does.
     */
    @Override
    public void refresh() {
        panel.markAllDirty();
    }

    @Override
    public void repaint() {
        panel.repaintPanel();
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }

    /**
     * The panel owns the dirty set and the timer. markDirty and markAllDirty can be called from
     * any thread that a drawing notifies on. prepareLayers runs from the timer. paint runs on the
     * Swing paint path.
     */
    private class CanvasPanel extends JPanel {
        /**
         * Holds layers waiting for prepare; a set, so marking the same layer several times before
         * a pass prepares it once.
         */
        private final Set<SwingLayer> dirtyLayers = new HashSet<SwingLayer>();

        protected final Timer repaintTimer;

        private CanvasPanel() {
            // Each restart reschedules this trigger, and the trigger runs one prepare pass over
            // whatever is dirty at that moment.
            repaintTimer = new PostponingTimer(50, new Timer.TimerListner() {
                @Override
                public void timerTriggered() {
                    prepareLayers();
                }
            });

            // Non-opaque so that areas the layers leave empty show the parent's background.
            setOpaque(false);

            // Runs the postponing timer on a daemon thread
            final Thread thread = new Thread(repaintTimer);
            thread.setDaemon(true);
            thread.start();

            addComponentListener(new ComponentListener() {
                @Override
                public void componentResized(ComponentEvent componentEvent) {
                    // The new size is passed to size listeners before the layers are queued, and
                    // every layer is then prepared at the new width and height.
                    notifySizeChanged(getWidth(), getHeight());
                    markAllDirty();
                }

                @Override
                public void componentMoved(ComponentEvent componentEvent) {
                }

                @Override
                public void componentShown(ComponentEvent componentEvent) {
                }

                @Override
                public void componentHidden(ComponentEvent componentEvent) {
                }
            });

            // A layer marked while the panel was not showing stays in the dirty set without
            // starting the timer; this listener catches the panel becoming shown and queues
            // everything.
            addHierarchyListener(new HierarchyListener() {
                public void hierarchyChanged(HierarchyEvent e) {
                    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                        notifySizeChanged(getWidth(), getHeight());
                        markAllDirty();
                    }
                }
            });

            // JPanel's constructor already called updateUI before this class's fields were set, so
            // the override must not touch dirtyLayers or repaintTimer; this second call runs with
            // the subclass fully built.
            updateUI();
        }

        @Override
        public void updateUI() {
            // Clearing the background before the look and feel installs its defaults lets the new
            // theme supply its own background colour.
            setBackground(null);

            super.updateUI();

            updateColorTheme();
        }

        /**
         * The layer is always recorded, but the timer is restarted only while the panel is
         * showing; otherwise the hierarchy listener picks the layer up later.
         */
        private void markDirty(SwingLayer layer) {
            synchronized (dirtyLayers) {
                dirtyLayers.add(layer);
            }

            if (isShowing()) {
                repaintTimer.restart();
            }
        }

        /**
         * Copies from layers under the dirty-set lock only; layers is not itself guarded by that
         * lock.
         */
        private void markAllDirty() {
            synchronized (dirtyLayers) {
                for (SwingLayer layer : layers) {
                    dirtyLayers.add(layer);
                }
            }

            if (isShowing()) {
                repaintTimer.restart();
            }
        }

        /**
         * Prepares dirty layers off the paint path so that paint only has to draw already prepared
         * content.
         */
        private void prepareLayers() {
            prepareTiming.start();

            // Size is read once, so every layer in this pass is prepared to the same width and
            // height even if a resize arrives during the pass.
            final int width = getWidth();
            final int height = getHeight();

            final List<SwingLayer> layersToPrepare;
            // Snapshot and clear under the lock, then prepare outside it. Marks made while layers
            // are being prepared land in the emptied set and are handled in the next pass, not
            // lost.
            synchronized (dirtyLayers) {
                layersToPrepare = new ArrayList<SwingLayer>(dirtyLayers);
                dirtyLayers.clear();
            }

            for (SwingLayer layer : layersToPrepare) {
                layer.prepare(width, height);
            }

            prepareTiming.end();
            // The repaint comes after all prepares, so one paint shows the whole batch together.
            repaintPanel();
        }

        public void repaintPanel() {
            repaint();
        }

        /**
         * Overrides paint, not paintComponent, so the layers fully replace the panel's own
         * painting.
         */
        @Override
        public void paint(Graphics g) {
            renderTiming.start();

            Graphics2D g2 = (Graphics2D) g;
            // Sets the font on the graphics context so layers that draw text inherit the panel's
            // current font.
            g2.setFont(getFont());

            for (SwingLayer layer : layers) {
                layer.render(g2);
            }

            final double width = getWidth();
            final double height = getHeight();

            renderTiming.end();
            // Timing overlays are drawn after rendering ends, so drawing them is not counted in
            // the render time.
            if (isShowTiming()) {
                prepareTiming.draw(g2, new Dimension((int) width, (int) height), 32);
                renderTiming.draw(g2, new Dimension((int) width, (int) height), 16);
            }
        }

    }

    /**
     * Exposes one AWT mouse event through the canvas event interface; it holds the event, so
     * stopPropagation acts on the event Swing is still dispatching.
     */
    public static class SwingMouseEvent implements MouseEvent {
        private final java.awt.event.MouseEvent event;

        public SwingMouseEvent(java.awt.event.MouseEvent event) {
            this.event = event;
        }

        @Override
        public int getX() {
            return event.getX();
        }

        @Override
        public int getY() {
            return event.getY();
        }

        @Override
        public boolean isMenuShortcutKeyDown() {
            return SwingUtils.isMenuShortcutKeyDown(event);
        }

        @Override
        public boolean isAltKeyDown() {
            return event.isAltDown();
        }

        @Override
        public boolean isShiftKeyDown() {
            return event.isShiftDown();
        }

        /**
         * On macOS the Command key maps to Meta, so that key selects multiple items there; Control
         * does so elsewhere.
         */
        @Override
        public boolean isMultipleSelectionKey() {
            if (OSHelper.isMacOSX()) {
                return event.isMetaDown();
            } else {
                return event.isControlDown();
            }
        }

        @Override
        public boolean isPopupTrigger() {
            return event.isPopupTrigger();
        }

        @Override
        public boolean isLeftMouseButton() {
            return SwingUtilities.isLeftMouseButton(event);
        }

        @Override
        public boolean isMiddleMouseButton() {
            return SwingUtilities.isMiddleMouseButton(event);
        }

        /**
         * Consuming the AWT event lets later Swing listeners and default handling see that it was
         * already handled.
         */
        @Override
        public void stopPropagation() {
            event.consume();
        }

        @Override
        public int getClickCount() {
            return event.getClickCount();
        }
    }

    /**
     * Adapts wheel events; getWheelRotation returns whole notches, negative when the wheel is
     * turned up or away from the user.
     */
    private class SwingMouseWheelEvent implements MouseWheelEvent {
        private final java.awt.event.MouseWheelEvent event;

        public SwingMouseWheelEvent(java.awt.event.MouseWheelEvent event) {
            this.event = event;
        }

        @Override
        public int getX() {
            return event.getX();
        }

        @Override
        public int getY() {
            return event.getY();
        }

        @Override
        public int getWheelRotation() {
            return event.getWheelRotation();
        }
    }

    /**
     * Only the key code is exposed; the typed character and modifiers of the AWT event are not
     * available through this wrapper.
     */
    private class SwingKeyEvent implements KeyEvent {
        private final java.awt.event.KeyEvent event;

        public SwingKeyEvent(java.awt.event.KeyEvent event) {
            this.event = event;
        }

        @Override
        public int getKeyCode() {
            return event.getKeyCode();
        }

    }

    /**
     * Same adapter pattern as the interactive components, but attached to the canvas panel; each
     * call adds a new adapter.
     */
    @Override
    public void addMouseListener(final MouseListener listener) {
        panel.addMouseListener(new java.awt.event.MouseListener() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                listener.mouseClicked(new SwingMouseEvent(e));
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                listener.mousePressed(new SwingMouseEvent(e));
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                listener.mouseReleased(new SwingMouseEvent(e));
            }

            @Override
            public void mouseEntered(java.awt.event.MouseEvent e) {
                listener.mouseEntered(new SwingMouseEvent(e));
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent e) {
                listener.mouseExited(new SwingMouseEvent(e));
            }
        });
    }

    @Override
    public void addMouseMotionListener(final MouseMotionListener listener) {
        panel.addMouseMotionListener(new java.awt.event.MouseMotionListener() {
            @Override
            public void mouseDragged(java.awt.event.MouseEvent e) {
                listener.mouseDragged(new SwingMouseEvent(e));
            }

            @Override
            public void mouseMoved(java.awt.event.MouseEvent e) {
                listener.mouseMoved(new SwingMouseEvent(e));
            }
        });
    }

    /**
     * Each wheel notch event is wrapped in a new SwingMouseWheelEvent before reaching the canvas
     * listener.
     */
    @Override
    public void addMouseWheelListener(final MouseWheelListener listener) {
        panel.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            @Override
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent e) {
                listener.mouseWheelMoved(new SwingMouseWheelEvent(e));
            }
        });
    }

    /**
     * The panel receives key events only while it holds keyboard focus, so listeners added here
     * fire only then.
     */
    @Override
    public void addKeyListener(final KeyListener listener) {
        panel.addKeyListener(new java.awt.event.KeyListener() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
                listener.keyTyped(new SwingKeyEvent(e));
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                listener.keyPressed(new SwingKeyEvent(e));
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent e) {
                listener.keyReleased(new SwingKeyEvent(e));
            }
        });
    }

}
