package com.daltevex.layer;

import javax.swing.JComponent;

/**
 * A see-through view with no content, used to take up space in a layout.
 */
public class EmptyLayerView extends JComponent {

    public EmptyLayerView() {
        setOpaque(false);
    }
}
