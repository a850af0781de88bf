/*
 * Shows four translucent labels over a slider view: the model's full minimum and maximum above its
 * top corners, and its current minimum and maximum below its bottom corners. They appear once the
 * pointer has stayed on the view for 200 ms. Hover and drag flags keep them up while a drag
 * carries the pointer outside, and hide them on release. A model listener refreshes their text and
 * positions on every change. Each label is created once, added to the top layered pane's popup
 * layer, and after that only hidden or shown. Placement is done by the four static corner helpers.
 */
package com.daltevex.slider.range;

import com.daltevex.helper.SwingHelper;
import com.daltevex.slider.SliderEvent;
import com.daltevex.slider.SliderListener;
import com.daltevex.slider.SliderModel;
import com.daltevex.slider.SliderController;
import com.daltevex.slider.SliderView;
import com.daltevex.util.awt.LightweightBubble;
import com.daltevex.util.rendering.RenderingHintsTarget;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.JLayeredPane;
import javax.swing.Timer;

public class BubbleRangeSliderController implements SliderController {

    final SliderView view;

    /**
     * Taken from the view once, at construction time, and the model listener is registered on it.
     */
    private SliderModel model;

    private Timer showTimer;
    private final Format format;
    /**
     * Each of the four labels is null until showBubbles first runs, so hideBubbles and
     * updateBubbles skip the ones that are null.
     */
    private LightweightBubble maxBubble;
    private LightweightBubble minBubble;
    private LightweightBubble currentMaxBubble;
    private LightweightBubble currentMinBubble;

    /**
     * hovered tracks whether the pointer is over the view, and dragged whether a drag has happened
     * since the last release. Together they decide when the labels hide.
     */
    private boolean hovered = false;
    private boolean dragged = false;


    private final RenderingHintsTarget renderingHints;

    /**
     * Both events refresh the labels; updateBubbles does nothing while the view is not showing.
     */
    final SliderListener modelListener = new SliderListener() {

        public void sliderChanged(SliderEvent event) {
            updateBubbles();
        }

        public void sliderScaleChanged(SliderEvent event) {
            updateBubbles();
        }
    };

    final MouseMotionAdapter dragListener = new MouseMotionAdapter() {
        @Override
        public void mouseDragged(MouseEvent e) {
            dragged = true;
        }
    };

    /**
     * Entering starts the one-shot show timer. Exiting in the middle of a drag leaves the timer
     * and the labels alone, so the values stay visible while the pointer is outside. Releasing
     * hides the labels only when that drag ended outside the view.
     */
    final MouseAdapter mouseListener = new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
            hovered = true;
            showTimer.start();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (!hovered && dragged) {
                hideBubbles();
            }
            dragged = false;
        }

        @Override
        public void mouseExited(MouseEvent e) {
            hovered = false;
            if (!dragged) {
                showTimer.stop();
                hideBubbles();
            }
        }
    };

    /**
     * The number format uses the default locale. The show timer is one-shot, so each entry shows
     * the labels at most once.
     */
    public BubbleRangeSliderController(SliderView view, RenderingHintsTarget renderingHints) {
        this.view = view;
        this.model = view.getModel();
        this.renderingHints = renderingHints;
        SwingHelper.getTopLayeredPane(view.getComponent());

        this.format = NumberFormat.getInstance();
        showTimer = new Timer(200,
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        showBubbles();
                    }
                });

        showTimer.setRepeats(false);
        view.addMouseListener(mouseListener);
        view.addMouseMotionListener(dragListener);
        model.addSliderListener(modelListener);
    }

    /**
     * Only labels that are currently showing are hidden, and null ones are skipped.
     */
    private void hideBubbles() {
        if (maxBubble != null && maxBubble.isShowing()) {
            maxBubble.setVisible(false);
        }
        if (minBubble != null && minBubble.isShowing()) {
            minBubble.setVisible(false);
        }
        if (currentMaxBubble != null && currentMaxBubble.isShowing()) {
            currentMaxBubble.setVisible(false);
        }
        if (currentMinBubble != null && currentMinBubble.isShowing()) {
            currentMinBubble.setVisible(false);
        }
    }

    /**
     * Nothing happens when the view has no top layered pane. Missing labels are created and added,
     * then updateBubbles sets their text, location and size before they are made visible.
     */
    private void showBubbles() {
        JLayeredPane topLayeredPane = SwingHelper.getTopLayeredPane(view.getComponent());
        if (topLayeredPane != null) {
            if (maxBubble == null) {
                maxBubble = createBubble(model.getMaximum());
                topLayeredPane.add(maxBubble, JLayeredPane.POPUP_LAYER, 0);
            }
            if (minBubble == null) {
                minBubble = createBubble(model.getMinimum());
                topLayeredPane.add(minBubble, JLayeredPane.POPUP_LAYER, 0);
            }

            if (currentMaxBubble == null) {
                currentMaxBubble = createBubble(model.getCurrentMaximum());
                topLayeredPane.add(currentMaxBubble, JLayeredPane.POPUP_LAYER, 0);
            }
            if (currentMinBubble == null) {
                currentMinBubble = createBubble(model.getCurrentMinimum());
                topLayeredPane.add(currentMinBubble, JLayeredPane.POPUP_LAYER, 0);
            }

            updateBubbles();
            maxBubble.setVisible(true);
            minBubble.setVisible(true);
            currentMaxBubble.setVisible(true);
            currentMinBubble.setVisible(true);
        }
    }

    /**
     * Blue background, yellow text, drawn with SRC_OVER at alpha 0.2.
     */
    private LightweightBubble createBubble(double n) {
        LightweightBubble bubble = new LightweightBubble(format.format(n), renderingHints);
        bubble.setBackground(new Color(50, 50, 225));
        bubble.setForeground(Color.yellow);
        bubble.setAlpha(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
        return bubble;
    }

    /**
     * The isShowing check matters because getLocationOnScreen throws
     * IllegalComponentStateException for a component that is not showing. Each label is resized to
     * its preferred size after its text changes, since the text sets that size.
     */
    private void updateBubbles() {
        if (view.getComponent().isShowing()) {

            SwingHelper.getTopLayeredPane(view.getComponent());

            Point screenLocation = view.getComponent().getLocationOnScreen();

            if (maxBubble != null) {
                maxBubble.setText(format.format(new Double(model.getMaximum())));
                maxBubble.setLocation(getNorthEastPoint(maxBubble, view));
                maxBubble.setSize(maxBubble.getPreferredSize());
            }

            if (minBubble != null) {
                minBubble.setText(format.format(new Double(model.getMinimum())));
                Dimension d = minBubble.getPreferredSize();
                minBubble.setLocation(getNorthWestPoint(minBubble, view));
                minBubble.setSize(d);
            }

            if (currentMaxBubble != null) {
                currentMaxBubble.setText(format.format(new Double(model.getCurrentMaximum())));
                Dimension d = currentMaxBubble.getPreferredSize();
                SwingHelper.convertScreenLocationToParent(
                        currentMaxBubble.getParent(),
                        screenLocation.x + view.getComponent().getWidth(),
                        screenLocation.y + view.getMaximumThumbBounds().y);
                currentMaxBubble.setLocation(getSouthEastPoint(currentMaxBubble, view));
                currentMaxBubble.setSize(d);
            }


            if (currentMinBubble != null) {
                currentMinBubble.setText(format.format(new Double(model.getCurrentMinimum())));
                Dimension d = currentMinBubble.getPreferredSize();
                SwingHelper.convertScreenLocationToParent(
                        currentMinBubble.getParent(),
                        screenLocation.x + view.getComponent().getWidth(),
                        screenLocation.y + view.getMinimumThumbBounds().y + view.getMinimumThumbBounds().height - d.height);
                currentMinBubble.setLocation(getSouthWestPoint(currentMinBubble, view));
                currentMinBubble.setSize(d);
            }
        }

    }

    /**
     * Each corner helper takes the view's screen location and the label's preferred size, and
     * converts the result into the coordinates of the label's parent. The label therefore has to
     * be added to a container first. Example: view at (10, 50), label 40x16 gives north-west (10,
     * 34).
     */
    public static Point getNorthWestPoint(LightweightBubble bubble, SliderView view) {
        Point parentLocation = view.getComponent().getLocationOnScreen();
        Dimension dimension = bubble.getPreferredSize();
        int x = parentLocation.x;
        int y = parentLocation.y - dimension.height;
        return SwingHelper.convertScreenLocationToParent(bubble.getParent(), x, y);
    }

    /**
     * Example: view at (10, 50) with width 200, label 40x16: x = 10 + 200 - 40 = 170 and y = 34,
     * so the label's right edge lines up with the view's right edge.
     */
    public static Point getNorthEastPoint(LightweightBubble bubble, SliderView view) {
        Point parentLocation = view.getComponent().getLocationOnScreen();
        Dimension dimension = bubble.getPreferredSize();
        int x = parentLocation.x + view.getComponent().getWidth() - dimension.width;
        int y = parentLocation.y - dimension.height;
        return SwingHelper.convertScreenLocationToParent(bubble.getParent(), x, y);
    }

    /**
     * Puts the label's top-left corner at the view's bottom-left corner, so the label hangs just
     * below the view.
     */
    public static Point getSouthWestPoint(LightweightBubble bubble, SliderView view) {
        Point parentLocation = view.getComponent().getLocationOnScreen();
        Dimension dimension = bubble.getPreferredSize();
        int x = parentLocation.x;
        int y = parentLocation.y + view.getComponent().getHeight();
        return SwingHelper.convertScreenLocationToParent(bubble.getParent(), x, y);
    }

    /**
     * Right edges line up as in getNorthEastPoint, with the top edge at the view's bottom, at y =
     * screen y + view height.
     */
    public static Point getSouthEastPoint(LightweightBubble bubble, SliderView view) {
        Point parentLocation = view.getComponent().getLocationOnScreen();
        Dimension dimension = bubble.getPreferredSize();
        int x = parentLocation.x + view.getComponent().getWidth() - dimension.width;
        int y = parentLocation.y + view.getComponent().getHeight();
        return SwingHelper.convertScreenLocationToParent(bubble.getParent(), x, y);
    }

}
