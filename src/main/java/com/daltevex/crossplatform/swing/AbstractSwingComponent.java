package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;

import javax.swing.JComponent;

/**
 * Base of the Swing components. Swing has no style sheets, so style classes are kept on the native
 * component as the client property {@link #STYLE_CLASS}, space separated, for look-and-feel code to
 * read.
 */
public abstract class AbstractSwingComponent<Component extends JComponent> implements CPComponent<Component> {

    public static final String STYLE_CLASS = "styleClass";

    @Override
    public void setStyleClass(String... styleClasses) {
        setStyleClass(this, styleClasses);
    }

    public static void setStyleClass(CPComponent<? extends JComponent> component, String... styleClasses) {
        final JComponent nativeComponent = component.getNativeComponent();
        if (nativeComponent != null) {
            nativeComponent.putClientProperty(STYLE_CLASS,
                    styleClasses == null || styleClasses.length == 0 ? null : String.join(" ", styleClasses));
        }
    }
}
