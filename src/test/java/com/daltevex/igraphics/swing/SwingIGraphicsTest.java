/*
 * Draws through `SwingIGraphics` onto a 100 by 100 image, with each colour wrapped in
 * `CPColorImp`. It covers a rectangle, an ellipse, a path built step by step and then filled, and
 * a pie arc. Pixels are then sampled inside and just outside each shape.
 */
package com.daltevex.igraphics.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.daltevex.igraphics.Arc2D;
import com.daltevex.igraphics.Ellipse2D;
import com.daltevex.igraphics.Rectangle2D;

import org.junit.Test;

public class SwingIGraphicsTest {

    @Test
    public void drawsCrossPlatformShapesAndPathsIntoAnImage() {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D context = image.createGraphics();
        SwingIGraphics graphics = new SwingIGraphics(context);
        graphics.setColor(new CPColorImp(Color.WHITE));
        // A white background, so every pixel no shape covers reads `WHITE`.
        graphics.fillRectange(0, 0, 100, 100);

        graphics.setColor(new CPColorImp(Color.RED));
        // Read as x, y, width, height, it covers 10..30, so (20,20) is red and (35,20) is white.
        graphics.fill(Rectangle2D.create(10, 10, 20, 20));
        graphics.setColor(new CPColorImp(Color.BLUE));
        // A circle with centre (65,25) and radius 15. (52,12) lies about 18.4 from the centre, so
        // it stays white.
        graphics.fill(new Ellipse2D.Double(50, 10, 30, 30));
        graphics.setColor(new CPColorImp(Color.GREEN));
        // Triangle (10,60), (40,60), (10,90). Its diagonal is x + y = 100, so (35,85), with sum
        // 120, lies outside it.
        graphics.beginPath();
        graphics.moveTo(10, 60);
        graphics.lineTo(40, 60);
        graphics.lineTo(10, 90);
        graphics.closePath();
        graphics.fill();
        // a quarter pie, drawn through the shape's own path iterator: upper right of (70, 80)
        graphics.setColor(new CPColorImp(Color.BLACK));
        // The bounds are 50..90 by 60..100, so the centre is (70,80). Zero to 90 degrees sweeps
        // upward on screen, so (78,72) is filled.
        graphics.fill(new Arc2D.Double(50, 60, 40, 40, 0, 90, Arc2D.PIE));
        context.dispose();

        assertEquals(Color.RED.getRGB(), image.getRGB(20, 20));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(35, 20));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(65, 25));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(52, 12)); // outside the circle, inside its bounds
        assertEquals(Color.GREEN.getRGB(), image.getRGB(15, 65));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(35, 85)); // beyond the triangle's diagonal
        assertEquals(Color.BLACK.getRGB(), image.getRGB(78, 72));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(62, 72)); // upper left quarter stays empty
        assertEquals(Color.WHITE.getRGB(), image.getRGB(78, 88)); // lower right quarter stays empty
    }
}
