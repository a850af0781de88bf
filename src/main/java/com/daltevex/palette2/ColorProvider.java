/*
 * Declares a single accessor for anything that can supply a Color.
 */
package com.daltevex.palette2;

import java.awt.Color;

public interface ColorProvider {

// -------------------------- OTHER METHODS --------------------------

    Color getColor();
}
