// Stand-in for JIDE's com.jidesoft.status.ProgressStatusBarItem (closed JIDE Components): a progress bar with a cancel button.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JProgressBar;

/**
 * A status bar item showing the progress of a task (0 to 100, or indeterminate) and, while a
 * cancel callback is set, a button that cancels the task.
 */
public class ProgressStatusBarItem extends StatusBarItem {

    /**
     * Called when the user cancels the running task.
     */
    public interface CancelCallback {
        void cancelPerformed();
    }

    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JButton cancelButton = new JButton("x");
    private CancelCallback cancelCallback;

    public ProgressStatusBarItem() {
        setLayout(new BorderLayout(2, 0));
        add(progressBar, BorderLayout.CENTER);
        cancelButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
        cancelButton.setVisible(false);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CancelCallback callback = cancelCallback;
                if (callback != null) {
                    callback.cancelPerformed();
                }
            }
        });
        add(cancelButton, BorderLayout.EAST);
    }

    public String getItemName() {
        return "Progress";
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        cancelButton.setVisible(cancelCallback != null);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void setProgress(int progress) {
        progressBar.setValue(progress);
    }

    public int getProgress() {
        return progressBar.getValue();
    }
}
