package com.daltevex.util.swing.component;

import com.daltevex.util.swing.component.style.ComponentMenuStyle;
import com.daltevex.util.swing.plaf.LookandFeelMenu;

import java.awt.Component;
import java.util.Collections;

/**
 * The look and feel menu of a single component, such as an applet's, which has no windows of its
 * own to update.
 */
public class ComponentMenuItem extends LookandFeelMenu {

    public ComponentMenuItem(Component component, ComponentMenuStyle style) {
        super(Collections.singletonList(component), style.getActions());
    }
}
