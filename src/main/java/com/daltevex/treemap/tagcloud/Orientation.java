package com.daltevex.treemap.tagcloud;

/**
 * The direction a word of a tag cloud is written in.
 */
public enum Orientation {
    Horizontal, Vertical
}
