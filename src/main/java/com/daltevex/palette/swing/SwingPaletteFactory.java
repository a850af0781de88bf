/*
 * Provides one shared palette factory whose parent class is built on the AWT color factory; the
 * private constructor leaves getInstance as the only way to reach it.
 */
package com.daltevex.palette.swing;

import com.daltevex.colors.awt.AwtColorFactory;
import com.daltevex.palette.PaletteFactory;

public class SwingPaletteFactory extends PaletteFactory {

    private static SwingPaletteFactory instance = new SwingPaletteFactory();

    public static SwingPaletteFactory getInstance() {
        return instance;
    }

    private SwingPaletteFactory() {
        super(AwtColorFactory.getInstance());
    }

}
