/*
 * Shows a panel in an undecorated dialog while the application starts. applicationOpening displays
 * it and blocks the calling thread for the given number of milliseconds. applicationOpened then
 * disposes the dialog and its owner frame and unregisters the listener, so the splash appears only
 * once.
 */
package com.daltevex.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;

public class SplashScreen extends com.jidesoft.application.ApplicationListenerAdapter {

    private final JPanel panel;
    private final long duration;
    private Dialog dialog;

    public SplashScreen(JPanel panel, long duration) {
        this.panel = panel;
        this.duration = duration;
    }

    void showSplash() {
        try {
            panel.setSize(panel.getPreferredSize());
            // A new frame that is never shown owns the dialog; hideSplash disposes that frame too.
            dialog = new Dialog(new Frame());
            dialog.add(panel);
            dialog.setBackground(Color.BLACK);
            dialog.setLayout(new BorderLayout());
            dialog.setUndecorated(true);
            if (panel != null)
                dialog.setSize(panel.getWidth(), panel.getHeight());
            else
                dialog.setSize(500, 400);
        } catch (HeadlessException e) {
            // In a headless environment creating the Frame throws, so dialog stays null and
            // hideSplash does nothing.
            return;
        }
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

        try {
            // Blocks the thread that fired applicationOpening, so a duration of 2000 delays
            // startup by at least two seconds; an interrupt ends the wait early.
            Thread.sleep(duration);
        } catch (InterruptedException e) { // swallow
        }
    }

    void hideSplash() {
        if (dialog != null) {
            dialog.dispose();
            if (dialog.getOwner() != null)
                dialog.getOwner().dispose();
        }
    }

    @Override
    public void applicationOpening(com.jidesoft.application.ApplicationEvent e) {
        try {
            showSplash();
        } catch (HeadlessException hex) {
            return; // ignore, running in head-less mode ...
        }
    }

    @Override
    public void applicationOpened(com.jidesoft.application.ApplicationEvent e) {
        try {
            hideSplash();
            // Unregistering after the first open makes the splash a one-time listener.
            e.getApplication().removeLifecycleListener(this);
        } catch (HeadlessException hex) {
            return; // ignore, running in head-less mode ...
        }
    }
}
