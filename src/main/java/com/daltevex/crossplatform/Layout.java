package com.daltevex.crossplatform;

/**
 * How a container places its children.
 */
public interface Layout {
}
