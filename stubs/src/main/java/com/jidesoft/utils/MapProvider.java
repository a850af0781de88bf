// Stand-in for JIDE's closed com.jidesoft.utils.MapProvider (not served by any registry): gives out the map a component keeps its data in, created on first use.
package com.jidesoft.utils;

import java.util.Map;

public abstract class MapProvider {
    private Map map;

    protected MapProvider() {
    }

    protected abstract Map createMap();

    public Map getMap() {
        if (map == null) {
            map = createMap();
        }
        return map;
    }
}
