package com.jidesoft.application;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Creates a parented properties bundle that falls back to the specified parent bundle.
 */
@SuppressWarnings({"ForLoopReplaceableByForEach"})
class ParentedPropertyBundle extends PropertyResourceBundle {
    /**
     * Creates a new properties bundle with the given parent.
     *
     * @param stream the stream from which the properties may be loaded.
     * @param parent the parent bundle.
     * @throws IOException if the properties cannot be parsed.
     */
    public ParentedPropertyBundle(InputStream stream, ResourceBundle parent) throws IOException {
        super(stream);
        // The parent is set after this file's entries load. Lookups check this file first and then
        // the parent chain, which is how general files sit beneath specific ones. A null parent
        // ends the chain.
        setParent(parent);
    }

    /**
     * Creates a new properties bundle with the given parent.
     *
     * @param reader the reader from which the properties may be loaded.
     * @param parent the parent bundle.
     * @throws IOException if the properties cannot be parsed.
     */
    public ParentedPropertyBundle(Reader reader, ResourceBundle parent) throws IOException {
        // In this form the caller decides the character decoding before any entries are read.
        super(reader);
        setParent(parent);
    }
}
