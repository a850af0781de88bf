/*
 * Pairs a configure step returning a component with a restore step.
 */
package com.daltevex.util.swing.export;

import java.awt.Component;

public interface ComponentConfigurator {

    Component configure(Component c);

    void restore(Component c);

}
