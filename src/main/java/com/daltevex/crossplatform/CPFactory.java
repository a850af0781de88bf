package com.daltevex.crossplatform;

import com.daltevex.format.FormatFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;

/**
 * Factory that provides implementation of various cross-platform UI components
 */
public interface CPFactory<Component, Font, Rectangle, Color> extends CPColorFactory<Color> {

    /**
     * Create a new semi-transparent panel. The provided component will be used to determine the size of this overlay panel.
     *
     *
     * @param component Component on which this overlay panel is overlaid
     * @param styleClass CSS style sheet class that is used to style this panel
     * @return Overlay panel
     */
    CPOverlayPanel<? extends Component> createOverlayPanel(CPComponent<? extends Component> component, String styleClass);

    /**
     * Create a new semi-transparent panel. The provided component will be used to determine the size of this overlay panel.
     *
     * @param component Component on which this overlay panel is overlaid
     * @return Overlay panel
     */
    CPOverlayPanel<? extends Component> createOverlayPanel(CPComponent<? extends Component> component);

    /**
     * Create a new absolute layout container.
     *
     *
     * @param layout layout of the container
     * @return AbsoluteCPContainer
     */
    AbsoluteCPContainer<Component, Rectangle> createAbsoluteContainer(Layout layout);

    /**
     * create a horizontal panel.
     */
    CPHorizontalPanel<Component> createHorizontalPanel();

    /**
     * Create and layout left to right the provided components
     *
     * @param components
     */
    CPHorizontalPanel<Component> createHorizontalPanel(CPComponent<Component>... components);

        /**
     * create a vertical panel.
     */
    CPVerticalPanel<Component> createVerticalPanel();

    /**
     * Create and layout top to bottom the provided components
     *
     * @param components
     */
    CPVerticalPanel<Component> createVerticalPanel(CPComponent<Component>... components);

        /**
     * create a header panel.
     */
    CPHeaderPanel<Component> createHeaderPanel();

      /**
       * create a border panel.
       */
      CPBorderPanel<Component> createBorderPanel();

        /**
     * create a horizontal split pane.
     */
    CPSplitPanel<Component> createHorizontalSplitPanel();


        /**
     * create a vertical split pane.
     */
    CPSplitPanel<Component> createVerticalSplitPanel();

        /**
     * create  a tab pane.
     */
    CPTabPanel<Component> createTabPanel();

    /**
     * create  a cross platform component wrapper.
     *
     * @param c native component. must be of type <code>Component</code>
     */
    <C extends Component> CPComponent<C> createComponent(C c);

    /**
     * create  a label.
     */
    LabelCPComponent<Component, Font> createLabel(String text);

    /**
     * create  a canvas.
     */
    CPCanvas<Component> createCanvas();

    /**
     * create   font.
     *
     * @param name
     * @param plain
     * @param size
     */
    CPFont<Font> createFont(String name, int plain, int size);

        /**
     * create a rectangle.
     */
    CPRectangle<Rectangle> createRectangle(int x, int y, int width, int height);

    /**
     * Channels run 0..255 with alpha 255 opaque. AbstractCPFactory routes its float, string and
     * three-channel variants here after rounding, without clamping.
     */
    CPColor<Color> createColor(int red, int green, int blue, int alpha);

    /**
     * AbstractCPFactory implements this as the four-argument form with alpha 255, and getWhite,
     * getGray and getBlack go through it.
     */
    CPColor<Color> createColor(int red, int green, int blue);

    /**
     * Delay is passed as given to the platform implementation.
     */
    CPTimer createTimer(int delay);


    /**
     * Kept on the factory so shared code can ask class relationship questions through the platform
     * implementation.
     */
    public boolean isAssignableFrom(Class c, Class b);

    /**
     * Platform-specific formatting used by shared components.
     */
    FormatFactory getFormatFactory();
}
