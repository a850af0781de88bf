package com.daltevex.treemap;

import javax.swing.plaf.UIResource;

/**
 * The UIResource marker lets Swing look-and-feel code tell this default apart from a renderer set
 * by the application.
 */
public class DefaultTreeMapHeaderRenderer$UIResource extends DefaultTreeMapHeaderRenderer implements UIResource {
}
