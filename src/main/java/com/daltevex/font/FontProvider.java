/*
 * Single-method source of a java.awt.Font.
 */
package com.daltevex.font;

import java.awt.Font;

public interface FontProvider {

    Font getFont();

}
