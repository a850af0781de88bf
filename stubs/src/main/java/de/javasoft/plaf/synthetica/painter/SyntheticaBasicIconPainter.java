// Stand-in for Synthetica's de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter (not served by any registry): an icon of fixed size whose shape subclasses draw in paint2D.
package de.javasoft.plaf.synthetica.painter;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

public abstract class SyntheticaBasicIconPainter implements Icon {

    private final int width;
    private final int height;

    /**
     * @param c the component the icon is made for, may be null
     * @param width icon width
     * @param height icon height
     */
    public SyntheticaBasicIconPainter(JComponent c, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Paints the icon shape into the given area, with antialiasing and the stroke of createStroke. */
    public abstract void paint2D(SynthContext context, Graphics2D g2, float x, float y, float width, float height);

    public void paintIcon(SynthContext context, Graphics g, int x, int y, int w, int h) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setStroke(createStroke(context));
            g2.translate(x, y);
            paint2D(context, g2, 0, 0, w, h);
        } finally {
            g2.dispose();
        }
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        paintIcon((SynthContext) null, g, x, y, getIconWidth(), getIconHeight());
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    protected BasicStroke createStroke(SynthContext context) {
        return new BasicStroke(1f);
    }

    /** A hash of everything the painted image depends on; subclasses add their own inputs. */
    public int getCacheHash(SynthContext context, int width, int height, int paintFlags, String key) {
        int hash = getClass().hashCode();
        hash = 31 * hash + (context == null ? 0 : context.getComponentState());
        hash = 31 * hash + width;
        hash = 31 * hash + height;
        hash = 31 * hash + paintFlags;
        return 31 * hash + (key == null ? 0 : key.hashCode());
    }
}
