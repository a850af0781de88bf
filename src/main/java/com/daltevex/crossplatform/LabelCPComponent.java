package com.daltevex.crossplatform;

/**
 * A component that shows one line of text.
 */
public interface LabelCPComponent<Component, Font> extends CPComponent<Component> {

    String getText();

    void setText(String text);

    CPFont<Font> getFont();

    void setFont(CPFont<Font> font);
}
