// Stand-in for JIDE's com.jidesoft.status.MemoryStatusBarItem (closed JIDE Components): shows the memory in use.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * A status bar item showing the heap in use against the total (or maximum) heap, refreshed every
 * second, with an optional button that runs the garbage collector.
 */
public class MemoryStatusBarItem extends StatusBarItem {
    private static final long MB = 1024L * 1024L;

    private final JProgressBar bar = new JProgressBar();
    private final JButton gcButton = new JButton();
    private final Timer timer;
    private boolean showMaxMemory;

    public MemoryStatusBarItem() {
        setLayout(new BorderLayout(2, 0));
        bar.setStringPainted(true);
        add(bar, BorderLayout.CENTER);
        gcButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.gc();
                updateMemory();
            }
        });
        gcButton.setVisible(false);
        add(gcButton, BorderLayout.EAST);
        timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateMemory();
            }
        });
        updateMemory();
    }

    public String getItemName() {
        return "Memory";
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    public void setShowMaxMemory(boolean showMaxMemory) {
        this.showMaxMemory = showMaxMemory;
        updateMemory();
    }

    /**
     * @param icon the icon of the garbage collection button; null hides the button.
     */
    public void setGcIcon(Icon icon) {
        gcButton.setIcon(icon);
        gcButton.setVisible(icon != null);
    }

    void updateMemory() {
        Runtime runtime = Runtime.getRuntime();
        long used = (runtime.totalMemory() - runtime.freeMemory()) / MB;
        long total = (showMaxMemory ? runtime.maxMemory() : runtime.totalMemory()) / MB;
        bar.setMaximum((int) Math.max(total, 1));
        bar.setValue((int) used);
        bar.setString(used + "M of " + total + "M");
    }
}
