/*
 * Builds one sample UI through any CPFactory so that each platform can render the same scene. The
 * scene is an absolute container holding a 40-point label, plus a drawing that fills a red
 * rectangle inset 20 units from every edge. All setup happens in the constructor, and the getters
 * hand the drawing and the container's native component to the platform host.
 */
package com.daltevex.crossplatform;

import com.daltevex.igraphics.AbstractIDrawing;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;

/**
 * Test code that should be the same across platforms.
 *
 */
public class CPTest<Component, Font, Rectangle, Color> {
    IDrawing drawing;

    AbsoluteCPContainer<Component, Rectangle> container;

    public CPTest(final CPFactory<Component, Font, Rectangle, Color> factory) {
        container = factory.createAbsoluteContainer(null);
        final LabelCPComponent<Component, Font> label = factory.createLabel("This is a test");
        label.setFont(factory.createFont("Courrier", 0, 40));
        container.addComponent(label);
        container.setBounds(label, factory.createRectangle(10,10,400,100));
        drawing = new AbstractIDrawing() {
            @Override
            public void draw(IGraphics g, Point scaleFactor, double width, double height, com.daltevex.igraphics.Rectangle mapBounds) {
                g.setColor(factory.createColor(255, 0, 0));
                System.err.println(width + ", " + height);
                // The inset is subtracted twice per axis, e.g. a 200 x 100 area gets a 160 x 60
                // rectangle at (20, 20).
                g.fill(new Rectangle2D.Double(20,20,width-40,height-40), null, null, null);
            }
        };
    }

    public IDrawing getIDrawing() {
        return drawing;
    }

    public Component getNativeComponet() {
        return container.getNativeComponent();
    }
}
