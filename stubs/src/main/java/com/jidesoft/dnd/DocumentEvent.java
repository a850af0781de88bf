// Stand-in for the JIDE document event (closed JIDE code): an AWT event whose source is the document and whose ID names what happened.
package com.jidesoft.dnd;

import java.awt.AWTEvent;

public class DocumentEvent extends AWTEvent {
    public DocumentEvent(Object source, int id) {
        super(source, id);
    }
}
