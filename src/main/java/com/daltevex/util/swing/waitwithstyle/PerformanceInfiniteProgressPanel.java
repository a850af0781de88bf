package com.daltevex.util.swing.waitwithstyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Shows that work is going on: a ring of bars turning around the centre while started, painted
 * over whatever lies below. While started it takes the mouse events, so the covered components
 * get none.
 */
public class PerformanceInfiniteProgressPanel extends JComponent implements ActionListener {

    private static final int BARS = 12;

    private final boolean veiled;
    private final Timer timer = new Timer(80, this);
    private int step;

    /**
     * @param veiled whether the covered components are dimmed by a translucent veil while started
     */
    public PerformanceInfiniteProgressPanel(boolean veiled) {
        this.veiled = veiled;
        setOpaque(false);
        setVisible(false);
        addMouseListener(new MouseAdapter() {
        });
    }

    public void start() {
        step = 0;
        setVisible(true);
        timer.start();
    }

    public void stop() {
        timer.stop();
        setVisible(false);
    }

    public boolean isRunning() {
        return timer.isRunning();
    }

    public void actionPerformed(ActionEvent e) {
        step = (step + 1) % BARS;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!timer.isRunning()) {
            return;
        }
        final Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (veiled) {
                g2.setColor(new Color(255, 255, 255, 160));
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            final int size = Math.max(8, Math.min(48, Math.min(getWidth(), getHeight()) / 4));
            g2.translate(getWidth() / 2.0, getHeight() / 2.0);
            for (int i = 0; i < BARS; i++) {
                // The bar at the current step is darkest; the others fade behind it.
                final int age = (step - i + BARS) % BARS;
                g2.setColor(new Color(64, 64, 64, 255 - age * 200 / BARS));
                g2.fillRoundRect(size / 2, -size / 16, size / 2, Math.max(2, size / 8), size / 8, size / 8);
                g2.rotate(2 * Math.PI / BARS);
            }
        } finally {
            g2.dispose();
        }
    }
}
