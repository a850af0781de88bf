/*
 * Shows the slider's current value in a small undecorated window above a JSlider while the mouse
 * is over it or dragging it. Entering shows the window centered over the slider, and dragging
 * moves it to the pointer's x. Leaving, or releasing outside the slider, disposes it. The window,
 * the label and the last shown value are created lazily and reset together when the tooltip is
 * hidden.
 */
package com.daltevex.util.swing.slider;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class SliderTooltipListener extends MouseAdapter {
    private JWindow window;
    private JLabel label;
    private final Dimension size = new Dimension(60, 20);
    private Integer lastValue = null;
    final SliderSpinnerPanel owner;

    public SliderTooltipListener(SliderSpinnerPanel owner) {
        this.owner = owner;
        
    }

    protected void showTooltip(MouseEvent e, boolean aroundMouse) {
        JSlider slider = (JSlider) e.getComponent();

        int value = slider.getValue();
        // The text is recomputed only when the slider value differs from the last one shown;
        // hideTooltip clears lastValue, so the next showing always recomputes it.
        if (lastValue == null || !lastValue.equals(value)) {
            if (owner.interval != null) {
                // With an interval set, the label shows the interval's start as a locale-formatted
                // number instead of the slider's 0 to 100 position.
                getLabel().setText(NumberFormat.getNumberInstance().format(owner.interval.getStart()));
            } else {
                // Without an interval the position is shown relative to the middle: on 0 to 100,
                // value 75 gives 0.25 and shows 25%, while value 0 shows -50%.
                double percent = ((double) slider.getValue() - slider.getMinimum()) / ((double) slider.getMaximum() - slider.getMinimum()) - 0.5d;
                getLabel().setText(NumberFormat.getPercentInstance().format(percent));
            }
            lastValue = value;
        }

        Point pos;
        if (!aroundMouse) {
            pos = e.getPoint();
        } else {
            pos = e.getPoint();
            pos.x = slider.getWidth() / 2;
        }
        // A y of -20 puts the window's top 20 pixels above the slider's top. After conversion to
        // screen coordinates, x shifts left by 30, half the window width, to center the window. On
        // entry over a 200 pixel wide slider, x is 100 and the left edge lands at slider x 70.
        pos.y = -size.height;
        SwingUtilities.convertPointToScreen(pos, e.getComponent());
        pos.translate(-size.width / 2, 0);
        getWindow().setLocation(pos);
    }

    private JLabel getLabel() {
        if (label == null) {
            // Alignment 0 is SwingConstants.CENTER; the background and border come from the look
            // and feel's tooltip keys.
            label = new JLabel("", 0);
            label.setOpaque(false);
            label.setBackground(UIManager.getColor("ToolTip.background"));
            label.setBorder(UIManager.getBorder("ToolTip.border"));
        }
        return label;
    }

    private JWindow getWindow() {
        if (window == null) {
            window = new JWindow();
            window.add(getLabel());
            window.setSize(size);
        }
        return window;
    }

    private void hideTooltip() {
        if (window != null) {
            window.setVisible(false);
            window.dispose();
        }
        // Both the window and the label are dropped, so the next showing builds a fresh pair
        // instead of reusing a label added to the disposed window.
        window = null;
        label = null;
        lastValue = null;
    }

    @Override public void mouseEntered(MouseEvent e) {
        getWindow().setVisible(true);
        showTooltip(e, true);
    }

    @Override public void mouseExited(MouseEvent e) {
        hideTooltip();
    }

    @Override public void mouseDragged(MouseEvent e) {
        getWindow().setVisible(true);
        showTooltip(e, false);
    }

    @Override public void mouseReleased(MouseEvent e) {
        // The release point is in slider coordinates, so contains tells whether the pointer is
        // still over the slider; if it is, the tooltip stays until mouseExited.
        if (!e.getComponent().contains(e.getPoint())) {
            hideTooltip();
        }
    }

}
