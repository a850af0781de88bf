/*
 * Supplies a new plain HashMap whenever the MapProvider base asks for a map, and keeps the
 * HeaderStyle it was built with.
 */
package com.jidesoft.pivot;

import com.jidesoft.utils.MapProvider;

import java.util.HashMap;
import java.util.Map;

class PivotMapProvider extends MapProvider {
    final HeaderStyle data;

    PivotMapProvider(HeaderStyle data) {
        super();
        this.data = data;
    }

    @Override
    protected Map createMap() {
        return new HashMap();
    }
}
