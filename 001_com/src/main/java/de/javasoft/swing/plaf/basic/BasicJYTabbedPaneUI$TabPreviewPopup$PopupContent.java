package de.javasoft.swing.plaf.basic;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/** Preferred size of preview image plus the insets of this component. */
class BasicJYTabbedPaneUI$TabPreviewPopup$PopupContent extends JComponent {
        final BasicJYTabbedPaneUI$TabPreviewPopup popup;

        BasicJYTabbedPaneUI$TabPreviewPopup$PopupContent(BasicJYTabbedPaneUI$TabPreviewPopup popup) {
            super();
            this.popup = popup;
        }

        @Override
        public Dimension getPreferredSize() {
            Insets insets = getInsets();
            // Before preparePreview has run there is no image, and the size is just the insets. A
            // BufferedImage reports its size without an observer.
            int w = popup.previewImage == null ? 0 : popup.previewImage.getWidth(null);
            int h = popup.previewImage == null ? 0 : popup.previewImage.getHeight(null);
            return new Dimension(w + insets.left + insets.right, h + insets.top + insets.bottom);
        }
        @Override
        protected void paintComponent(Graphics g) {
            if (popup.previewImage == null) { return; }
            Insets insets = getInsets();
            // The image is drawn unscaled; scaling happens when it is created.
            g.drawImage(popup.previewImage, insets.left, insets.top, null);
        }
    }
