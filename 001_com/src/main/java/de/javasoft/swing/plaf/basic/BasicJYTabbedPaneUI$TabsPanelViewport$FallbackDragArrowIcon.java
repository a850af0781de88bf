package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import javax.swing.SwingConstants;
import javax.swing.plaf.synth.SynthContext;

/** Simple up arrow icon with circle frame, which is used if no drag image is available. */
    class BasicJYTabbedPaneUI$TabsPanelViewport$FallbackDragArrowIcon extends SyntheticaBasicIconPainter {
        final BasicJYTabbedPaneUI$TabsPanelViewport viewport;

        public BasicJYTabbedPaneUI$TabsPanelViewport$FallbackDragArrowIcon(BasicJYTabbedPaneUI$TabsPanelViewport viewport) {
            // The icon is 20x20.
            super(null, 20, 20);
            this.viewport = viewport;
        }

        @Override
        public void paint2D(SynthContext context, Graphics2D g, float x, float y, float width, float height) {
            // The passed x and y are ignored, so drawing always starts 2 px in. Width-4 leaves a 2
            // px margin on each side: a 16x16 circle for a 20x20 icon.
            x = y = 2;
            // paint circle
            Shape shape = new Ellipse2D.Float(x, y, width-4, height-4);
            // The high byte of each color is alpha, so the fill is translucent.
            g.setPaint(new Color(0xaae0e0e0, true));
            g.fill(shape);
            g.setPaint(new Color(0xcc808080, true));
            g.draw(shape);
            // paint rotated up arrow
            int angle = 0;
            int tabPlacement = viewport.this$0.tabPane.getTabPlacement();
            // The arrow is built pointing up and rotated about the icon center: 180 for bottom,
            // 270 for left and 90 for right.
            if ( tabPlacement != SwingConstants.TOP ) { // rotate
                angle = tabPlacement == SwingConstants.BOTTOM ? 180 :( tabPlacement == SwingConstants.LEFT ? 270 : 90);
                 AffineTransform transform = new AffineTransform(g.getTransform());
                 transform.rotate(Math.toRadians(angle), width/2, height/2);
                 g.setTransform(transform);
            }
            // For a 20x20 icon, the arrow box starts at (5,5) and is 10x9.
            shape = createArrowUpShape(x + 3, y + 3, width - 10, height - 11);
            g.setPaint(new Color(0xe0404040, true));
            g.fill(shape);
            g.draw(shape);
        }

        /**
         * The tip sits at top center and the head spans the full width at half height. The stem is
         * inset 2 px on each side.
         */
        private Shape createArrowUpShape(float x, float y, float w, float h) {
            GeneralPath path = new GeneralPath();
            path.moveTo(x + w/2, y + 0);
            path.lineTo(x + w, y + h/2);
            path.lineTo(x + w - 2, y + h/2);
            path.lineTo(x + w - 2, y + h);
            path.lineTo(x + 2, y + h);
            path.lineTo(x + 2, y + h/2);
            path.lineTo(x + 0, y + h/2);
            path.closePath();
            return path;
        }
    }
