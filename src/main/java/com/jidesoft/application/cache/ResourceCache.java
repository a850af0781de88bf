package com.jidesoft.application.cache;

import com.jidesoft.application.Application2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds two synchronized, insertion-ordered maps of entries for an application.
 *
 * @see Application2
 */
public class ResourceCache {

    /**
     * Both maps keep insertion order and synchronize each call; iteration needs the map's own
     * lock.
     */
    private Map entriesByKey;
    private Map entriesByName;
    /** The application this cache belongs to. */
    private Application2 owner;

    public ResourceCache(Application2 owner) {
        this.entriesByKey = Collections.synchronizedMap(new LinkedHashMap());
        this.entriesByName = Collections.synchronizedMap(new LinkedHashMap());
        this.owner = owner;
    }

    /**
     * Removes the artifacts from the cache.
     */
    public void clear() {
        // Each clear is atomic on its own, but the pair is not.
        entriesByKey.clear();
        entriesByName.clear();
    }
}
