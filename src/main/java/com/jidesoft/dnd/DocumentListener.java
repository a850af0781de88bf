/*
 * Callback interface for document events. FeatureFlags.fireDocumentEvent notifies registered
 * listeners from last to first, calling exactly one of these nine methods for each event ID.
 */
package com.jidesoft.dnd;

import java.util.EventListener;

/**
 * The listener interface for receiving document events.
 *
 * @see DocumentEvent
 */
public interface DocumentListener extends EventListener {

    void documentOpened(DocumentEvent e);

    void documentClosing(DocumentEvent e);

    void documentClosed(DocumentEvent e);

    void documentMoving(DocumentEvent e);

    void documentMoved(DocumentEvent event);

    void documentActivated(DocumentEvent e);

    void documentDeactivated(DocumentEvent e);

    void documentDocked(DocumentEvent e);

    void documentFloated(DocumentEvent e);

}
