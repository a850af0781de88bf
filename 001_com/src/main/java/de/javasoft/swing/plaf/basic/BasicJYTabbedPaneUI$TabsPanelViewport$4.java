package de.javasoft.swing.plaf.basic;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Forwards every wheel event unchanged to the viewport's own dispatch.
 */
class BasicJYTabbedPaneUI$TabsPanelViewport$4 implements MouseWheelListener {
        final BasicJYTabbedPaneUI$TabsPanelViewport viewport;

        BasicJYTabbedPaneUI$TabsPanelViewport$4(BasicJYTabbedPaneUI$TabsPanelViewport viewport) {
            this.viewport = viewport;
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
            viewport.dispatchMouseEvent(e);
        }
    }
