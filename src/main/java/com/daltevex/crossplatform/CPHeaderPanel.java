package com.daltevex.crossplatform;

/**
 * A content area with a header above and a footer below it.
 */
public interface CPHeaderPanel<Component> extends CPComponent<Component> {

    void setHeader(CPComponent<? extends Component> header);

    void setContent(CPComponent<? extends Component> content);

    void setFooter(CPComponent<? extends Component> footer);
}
