/*
 * Clears the message pane's button selection when its dialog starts closing. It reads buttonPanel
 * when the event fires, so that panel must already exist by then.
 */
package com.jidesoft.application2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MessagePaneCloseListener extends WindowAdapter {
    final MessagePane messagePane;

    MessagePaneCloseListener(MessagePane messagePane) {
	this.messagePane = messagePane;
    }

    @Override
    public void windowClosing(WindowEvent e) {
	// closing the window selects no option
	messagePane.buttonPanel.setSelected((String) null);
    }
}
