/*
 * Swing implementation of the cross-platform factory, held as one eagerly created instance. Each
 * create method builds a Swing-backed wrapper for the requested panel, label, canvas, font,
 * rectangle, colour or timer. Callers hold only the cross-platform types and reach Swing objects
 * through the wrappers' native getters.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.AbsoluteCPContainer;
import com.daltevex.crossplatform.AbstractCPFactory;
import com.daltevex.crossplatform.CPBorderPanel;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPFont;
import com.daltevex.crossplatform.CPHeaderPanel;
import com.daltevex.crossplatform.CPHorizontalPanel;
import com.daltevex.crossplatform.CPOverlayPanel;
import com.daltevex.crossplatform.CPRectangle;
import com.daltevex.crossplatform.CPSplitPanel;
import com.daltevex.crossplatform.CPTabPanel;
import com.daltevex.crossplatform.CPTimer;
import com.daltevex.crossplatform.CPVerticalPanel;
import com.daltevex.crossplatform.LabelCPComponent;
import com.daltevex.crossplatform.Layout;
import com.daltevex.format.FormatFactory;
import com.daltevex.format.swing.SwingFormatFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.swing.SwingColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class SwingFactory extends AbstractCPFactory<JComponent, Font, Rectangle, Color> {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static SwingFactory instance = new SwingFactory();

    public static SwingFactory getInstance() {
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a factory.
     */
    private SwingFactory() {
    }

    @Override
    public CPOverlayPanel<? extends JComponent> createOverlayPanel(CPComponent<? extends JComponent> component) {
        return new SwingOverlayPanel(component);
    }

    public AbsoluteCPContainer<JComponent, Rectangle> createAbsoluteContainer(Layout layout) {
        return new SwingAbsoluteContainer();
    }

    @Override
    public CPHorizontalPanel<JComponent> createHorizontalPanel() {
        return new SwingHorizontalPanel();
    }

    @Override
    public CPVerticalPanel<JComponent> createVerticalPanel() {
        return new SwingVerticalPanel();
    }

    @Override
    public CPHeaderPanel<JComponent> createHeaderPanel() {
        return new SwingHeaderPanel();
    }

    @Override
    public CPBorderPanel<JComponent> createBorderPanel() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public CPSplitPanel<JComponent> createHorizontalSplitPanel() {
        return new SwingHoritzonalSplitPanel();
    }

    @Override
    public CPSplitPanel<JComponent> createVerticalSplitPanel() {
        return new SwingVerticalSplitPanel();
    }

    @Override
    public CPTabPanel<JComponent> createTabPanel() {
        return new SwingTabPanel();
    }

    /**
     * Wraps an existing JComponent without copying it. The returned wrapper returns that same
     * object from getNativeComponent, so changes made through either side affect one component.
     */
    @Override
    public <C extends JComponent> CPComponent<C> createComponent(final C component) {
        return new AbstractSwingComponent<C>() {
            public C getComponent() {
                return component;
            }

            @Override
            public C getNativeComponent() {
                return getComponent();
            }
        };
    }

    @Override
    public LabelCPComponent<JComponent, Font> createLabel(String text) {
        return new SwingLabel(text);
    }

    @Override
    public SwingCanvas createCanvas() {
        return new SwingCanvas();
    }

    @Override
    public CPFont<Font> createFont(String name, int style, int size) {
        return new SwingFont(name, style, size);
    }

    @Override
    public CPRectangle<Rectangle> createRectangle(int x, int y, int width, int height) {
        return new SwingRectangle(x, y, width, height);
    }

    @Override
    public CPColor<Color> createColor(int r, int g, int b, int a) {
        return new SwingColor(r, g, b, a);
    }

    @Override
    public CPColor<Color> createColor(int rgb) {
        return new SwingColor(rgb);
    }

    @Override
    public CPColor<Color> createColor(Object color) {
        // Returns null for anything that is not a java.awt.Color, including null, so callers must
        // check the result.
        return (color instanceof Color) ? new SwingColor((Color) color) : null;
    }

    @Override
    public CPTimer createTimer(int delay) {
        return new SwingTimer(delay);
    }

    /**
     * True when targetClass is sourceClass or a subclass or implementation of it; for example
     * Object and String gives true, while String and Object gives false.
     */
    @Override
    public boolean isAssignableFrom(Class sourceClass, Class targetClass) {
        return sourceClass.isAssignableFrom(targetClass);
    }

    /**
     * Formatting comes from the shared Swing format factory instance, not one created per call.
     */
    @Override
    public FormatFactory getFormatFactory() {
        return SwingFormatFactory.getInstance();
    }

}
