// Stand-in for the JIDE application framework's document pane factory type (closed JIDE code, not on Maven Central).
package com.jidesoft.application2;

/**
 * Creates the tabbed document pane a window manager shows its documents in.
 */
public interface DocumentPaneFactory {
    Object createDocumentPane();
}
