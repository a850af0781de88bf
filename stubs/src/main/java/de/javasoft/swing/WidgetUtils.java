// Stand-in for Synthetica's de.javasoft.swing.WidgetUtils (not served by any registry): UI-resource properties, preview images and an orientation-aware border.
package de.javasoft.swing;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

import de.javasoft.swing.plaf.UIValue;

public class WidgetUtils {

    private WidgetUtils() {
    }

    /**
     * Sets a property held in a UIValue. A look and feel value (isUIResource) does not replace one
     * the application set. When the holder is not yet created (null), the component's UIValue
     * field of the property's name is used, created if needed. Fires the change, then revalidates
     * and repaints as asked.
     */
    public static void setUIProperty(JComponent c, String name, UIValue holder, Object oldValue, Object newValue,
            boolean isUIResource, boolean revalidate, boolean repaint) {
        if (holder == null) {
            holder = findHolder(c, name);
        }
        if (holder == null || (isUIResource && !holder.isUIResource())) {
            return;
        }
        holder.set(newValue, isUIResource);
        if (c instanceof IUIPropertySupport) {
            ((IUIPropertySupport) c).firePropertyChange(name, oldValue, newValue);
        }
        if (revalidate) {
            c.revalidate();
        }
        if (repaint) {
            c.repaint();
        }
    }

    private static UIValue findHolder(JComponent c, String name) {
        for (Class<?> type = c.getClass(); type != null && type != JComponent.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                if (field.getType() != UIValue.class) {
                    return null;
                }
                field.setAccessible(true);
                UIValue value = (UIValue) field.get(c);
                if (value == null) {
                    value = new UIValue();
                    field.set(c, value);
                }
                return value;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /** Whether the change asks the component to read its look and feel values again. */
    public static boolean shouldUpdateStyle(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        return "Synthetica.style".equals(name) || "name".equals(name);
    }

    /** An image of the component painted at the given scale, with smooth scaling if asked. */
    public static BufferedImage createPreviewImage(Component c, double scale, boolean smooth) {
        int w = c == null ? 1 : Math.max(1, (int) Math.round(c.getWidth() * scale));
        int h = c == null ? 1 : Math.max(1, (int) Math.round(c.getHeight() * scale));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        if (c != null && c.getWidth() > 0 && c.getHeight() > 0) {
            Graphics2D g = image.createGraphics();
            if (smooth) {
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            g.scale(scale, scale);
            c.paint(g);
            g.dispose();
        }
        return image;
    }

    /**
     * An image of width by height holding the component scaled to fit with its aspect ratio kept,
     * drawn at (x, y) or, if center is set, in the middle.
     */
    public static BufferedImage createPreviewImage(Component c, int x, int y, int width, int height, boolean center) {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        if (c != null && c.getWidth() > 0 && c.getHeight() > 0) {
            double scale = Math.min((double) width / c.getWidth(), (double) height / c.getHeight());
            BufferedImage scaled = createPreviewImage(c, scale, true);
            int dx = x;
            int dy = y;
            if (center) {
                dx += (width - scaled.getWidth()) / 2;
                dy += (height - scaled.getHeight()) / 2;
            }
            Graphics2D g = image.createGraphics();
            g.drawImage(scaled, dx, dy, null);
            g.dispose();
        }
        return image;
    }

    /** An empty border whose left and right insets trade places for right-to-left components. */
    public static class OrientationAwareEmptyBorderUIResource extends EmptyBorder implements UIResource {

        private static final long serialVersionUID = 1L;

        public OrientationAwareEmptyBorderUIResource(Insets insets) {
            super(insets);
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            boolean ltr = c == null || c.getComponentOrientation().isLeftToRight();
            insets.top = top;
            insets.bottom = bottom;
            insets.left = ltr ? left : right;
            insets.right = ltr ? right : left;
            return insets;
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
    }
}
