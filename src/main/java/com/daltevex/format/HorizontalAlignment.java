package com.daltevex.format;

/**
 * How formatted text lines up in its cell.
 */
public enum HorizontalAlignment {
    Left, Center, Right
}
