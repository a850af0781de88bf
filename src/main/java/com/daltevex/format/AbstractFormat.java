/*
 * Base for left-aligned formats that report no class name; subclasses supply formatting.
 */
package com.daltevex.format;

public abstract class AbstractFormat implements CPFormat {

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public HorizontalAlignment getHorizontalAlignment() {
        return HorizontalAlignment.Left;
    }

}
