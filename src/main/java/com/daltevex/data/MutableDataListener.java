package com.daltevex.data;

import java.util.EventListener;

/**
 * Hears of changes to a mutable data model: one cell, or the whole model (e.g. a row added).
 */
public interface MutableDataListener extends EventListener {
    void mutableDataChanged(MutableDataEvent e);

    void mutableDataChangedAll(MutableDataEvent e);
}
