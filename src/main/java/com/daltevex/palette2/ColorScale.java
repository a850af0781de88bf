/*
 * Indexed sequence of colors, readable as Color values or ColorProvider entries.
 */
package com.daltevex.palette2;

import java.awt.Color;

public interface ColorScale {

    int size();

    Color colorAt(int i);

    ColorProvider entryAt(int i);
}
