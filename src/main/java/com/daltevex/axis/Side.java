/*
 * Names the four edges an axis guide can sit on.
 */
package com.daltevex.axis;

public enum Side {
    Top, Bottom, Left, Right
}
