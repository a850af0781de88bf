/*
 * Provides shared behaviour for platform factories by reducing convenience overloads to a few
 * creation methods that subclasses implement. The overlay and panel variants first create an empty
 * panel, then style it or add the given components to it. Color variants turn float channels and
 * hex strings into calls on the int-channel or packed-int createColor. The named colors go through
 * the RGB form, which makes them fully opaque.
 */
package com.daltevex.crossplatform;

import com.daltevex.igraphics.CPColor;

/**
 * Base class for various implementations
 */
public abstract class AbstractCPFactory<Component, Font, Rectangle, Color> implements CPFactory<Component, Font, Rectangle, Color> {

    /**
     * Create a new semi-transparent panel. The provided component will be used to determine the size of this overlay panel.
     *
     *
     * @param component Component on which this overlay panel is overlaid
     * @param styleClass CSS style sheet class that is used to style this panel
     * @return Overlay panel
     */
    public CPOverlayPanel<? extends Component> createOverlayPanel(CPComponent<? extends Component> component, String styleClass) {
        CPOverlayPanel<? extends Component> overlay = createOverlayPanel(component);
        overlay.setStyleClass(styleClass);

        return overlay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CPHorizontalPanel<Component> createHorizontalPanel(CPComponent<Component>... components) {
        final CPHorizontalPanel<Component> horizontalPanel = createHorizontalPanel();
        // Components are added in argument order, so the first argument ends up leftmost in the
        // panel.
        for (CPComponent<Component> component : components) {
            horizontalPanel.add(component);
        }

        return horizontalPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CPVerticalPanel<Component> createVerticalPanel(CPComponent<Component>... components) {
        final CPVerticalPanel<Component> verticalPanel = createVerticalPanel();
        for (CPComponent<Component> component : components) {
            verticalPanel.add(component);
        }

        return verticalPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CPColor<Color> createColor(int red, int green, int blue) {
        return createColor(red, green, blue, 255);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CPColor<Color> createColor(float red, float green, float blue) {
        return createColor(red, green, blue, 1.0F);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CPColor<Color> createColor(float red, float green, float blue, float alpha) {
        // Each channel is expected in 0..1 and is scaled to 0..255 with rounding, e.g. 0.5F gives
        // 0.5 * 255 + 0.5 = 128.0, which becomes 128.
        return createColor((int) (red * 255 + 0.5), (int) (green * 255 + 0.5), (int) (blue * 255 + 0.5), (int) (alpha * 255 + 0.5));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CPColor<Color> createColor(String s) {
        if (s == null) {
            return null;
        }

        // A blank or whitespace-only string yields null, just as a null string does.
        if (s.trim().equals("")) {
            return null;
        }

        if (s.startsWith("#")) {
            s = s.substring(1);
        }

        // More than six hex digits means the string carries its own alpha; six or fewer are
        // treated as RGB only.
        final boolean alpha = s.length() > 6;
        // Parsing as long lets eight-digit values such as "80ff0000" exceed Integer.MAX_VALUE, and
        // the int cast keeps the low 32 bits, giving 0x80ff0000.
        int rgba = (int) Long.parseLong(s, 16);
        if (!alpha) {
            // RGB-only input is made opaque, e.g. "#ff8000" becomes 0xffff8000.
            rgba = 0xff000000 | rgba;
        }
        final CPColor<Color> color = createColor(rgba);

        return color;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CPColor<Color> getWhite() {
        return createColor(255, 255, 255);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CPColor<Color> getGray() {
        return createColor(127, 127, 127);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CPColor<Color> getBlack() {
        return createColor(0, 0, 0);
    }

}
