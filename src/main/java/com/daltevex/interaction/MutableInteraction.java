package com.daltevex.interaction;

import java.util.List;

/**
 * An interaction that can be changed.
 */
public interface MutableInteraction<Color, Element> extends Interaction<Color, Element> {

    void setProbed(Element element);

    /**
     * @param shift whether the element is added to the selection rather than replacing it
     */
    void setSelected(Element element, boolean shift);

    void setSelected(List<Element> elements);

    void setColoring(Element element, Color color);

    void setFiltered(Element element, boolean isAdjusting, Object hint);
}
