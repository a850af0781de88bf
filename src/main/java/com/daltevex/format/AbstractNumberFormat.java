/*
 * Base for number formats: right-aligned, no class name, formatting and parsing left to
 * subclasses.
 */
package com.daltevex.format;

public abstract class AbstractNumberFormat implements CPFormat {

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public HorizontalAlignment getHorizontalAlignment() {
        return HorizontalAlignment.Right;
    }

}
