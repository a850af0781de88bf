package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.WidgetUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JPopupMenu;

/**
 * Tab preview popup for JYTabbedPane. Contains a tab content preview image. Default size
 * of image is width 300 and height 200.
 */
class BasicJYTabbedPaneUI$TabPreviewPopup extends JPopupMenu {
        BufferedImage previewImage;
        private JYTabbedPane tabPane;
        private int tabIndex;

        /**
         * Initializes popup with tab pane and tab index whose content image should be
         * created as preview image.
         * @param tabPane Tab pane with tab.
         * @param tabIndex Tab content should be used for preview image.
         */
        public BasicJYTabbedPaneUI$TabPreviewPopup(JYTabbedPane tabPane, int tabIndex) {
            this.tabPane = tabPane;
            this.tabIndex = tabIndex;

            setLayout(new BorderLayout());
            add(new BasicJYTabbedPaneUI$TabPreviewPopup$PopupContent(this));
        }

        /**
         * The index of the tab whose content image should be previewed.
         * @return Tab index.
         */
        public int getTabIndex() {
            return tabIndex;
        }

        /** Proportional size of tab content for preview image. */
        private Dimension getPreviewSize(Component component) {
            // The 300x200 box shrinks on one side to match the content's aspect ratio. For
            // example, 600x600 content gives 200x200, and 800x200 content gives 300x75.
            Dimension stdSize = new Dimension(300, 200);
            int w = stdSize.width;
            int h = stdSize.height;
            if (component != null) {
                double aspectRatio = (double)component.getWidth() / component.getHeight();
                if ((double)w / h > aspectRatio) {
                    w = (int)(h * aspectRatio);
                } else {
                    h = (int)(w / aspectRatio);
                }
            }
            return new Dimension(w, h);
        }

        /** Creates the scaled preview image of the tab content. */
        public void preparePreview() {
            Component component = tabPane.getComponentAt(tabIndex);
            // Using 1 for a null component keeps the scale division defined.
            double w = component == null ? 1 : component.getWidth();
            double h = component == null ? 1 : component.getHeight();
            Dimension previewSize = getPreviewSize(component);
            // The smaller of the two ratios keeps the whole content inside the preview. For
            // example, 600x600 content and a 200x200 preview give a scale of 1/3.
            previewImage = WidgetUtils.createPreviewImage(component, Math.min(previewSize.getWidth() / w, previewSize.getHeight() / h), true);
        }
    }
