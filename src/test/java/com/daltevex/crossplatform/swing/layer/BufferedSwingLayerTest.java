/*
 * Renders a BufferedSwingLayer whose drawing fills the left half in red into a 40x20 image
 * pre-filled with gray, then reads one pixel from each half. The three layers differ only in
 * constructor arguments: a true flag alone keeps red on the left and gray showing on the right,
 * adding a blue color paints the drawn area blue, and a false flag leaves white where nothing was
 * drawn.
 */
package com.daltevex.crossplatform.swing.layer;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.swing.CPColorImp;

import org.junit.Test;

public class BufferedSwingLayerTest {

    /** Fills the left half of the area in red. */
    private static final AbstractIDrawing<Color, Object> LEFT_HALF = new AbstractIDrawing<Color, Object>() {
        // With the 40-pixel width, width / 2 is 20, so columns 0 to 19 are filled; the probes at x
        // 5 and x 35 fall clearly on each side.
        public void draw(IGraphics g, Point scaleFactor, double width, double height, Rectangle mapBounds) {
            g.setColor(new CPColorImp(Color.RED));
            g.fill(Rectangle2D.create(0, 0, width / 2, height));
        }
    };

    private static BufferedImage renderOverGray(SwingLayer layer) {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        // The gray fill stands for the layers beneath, so a layer that leaves pixels untouched
        // shows gray there.
        g.fillRect(0, 0, 40, 20);
        // prepare is given the image size before render, so the drawing's width and height are 40
        // and 20.
        layer.prepare(40, 20);
        layer.render(g);
        g.dispose();
        return image;
    }

    @Test
    public void layerPaintsItsDrawingInItsOwnColorOverLowerLayers() {
        BufferedImage plain = renderOverGray(new BufferedSwingLayer(LEFT_HALF, true));
        assertEquals(Color.RED.getRGB(), plain.getRGB(5, 10));
        assertEquals(Color.GRAY.getRGB(), plain.getRGB(35, 10)); // transparent where nothing was drawn

        BufferedImage tinted = renderOverGray(new BufferedSwingLayer(LEFT_HALF, true, new CPColorImp(Color.BLUE), null));
        // The drawing sets red itself, yet the pixel comes out blue, so the layer's own color
        // overrides the drawing's.
        assertEquals(Color.BLUE.getRGB(), tinted.getRGB(5, 10));

        BufferedImage opaque = renderOverGray(new BufferedSwingLayer(LEFT_HALF, false));
        // At x 35 the drawing put nothing, so white here comes from the layer and not from the
        // gray below.
        assertEquals(Color.WHITE.getRGB(), opaque.getRGB(35, 10));
    }
}
