/*
 * Empty abstract base for Bounds implementations; it adds nothing.
 */
package com.daltevex.color;

abstract public class AbstractBounds implements Bounds {
}
