package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import nu.xom.Document;

/**
 * Base of the data sources: a source is its own original source and brings no document of its
 * own unless a subclass says otherwise.
 */
public abstract class AbstractDataSource implements DataSource {

    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }

    public DataSource getOriginalDataSource() {
        return this;
    }

    /**
     * Returns the component to show progress and dialogs on; none when there is no display.
     */
    protected Component checkContentPane(Component contentPane) {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        return contentPane;
    }
}
