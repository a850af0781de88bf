package com.daltevex.layer;

import javax.swing.JComponent;

/**
 * A see-through container: it paints nothing of its own, only its children, so the views below
 * it show where it has none.
 */
public class ContainerLayerView extends JComponent {

    public ContainerLayerView() {
        setOpaque(false);
    }
}
