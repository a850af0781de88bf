package com.daltevex.treemap;

import javax.swing.plaf.UIResource;

/**
 * UIResource version of DefaultTreeMapTooltipRenderer.
 *
 */
public class DefaultTreeMapTooltipRenderer$UIResource extends DefaultTreeMapTooltipRenderer implements
			UIResource {
}
