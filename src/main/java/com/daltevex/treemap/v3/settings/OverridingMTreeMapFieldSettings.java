/*
 * Wraps a TreeMapFieldSettings with the inherited overriding behaviour, so it can be used where
 * MTreeMapFieldSettings is expected.
 */
package com.daltevex.treemap.v3.settings;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.treemap.OverridingTreeMapFieldSettings;
import com.daltevex.treemap.TreeMapFieldSettings;

public class OverridingMTreeMapFieldSettings extends OverridingTreeMapFieldSettings implements MTreeMapFieldSettings {
    public OverridingMTreeMapFieldSettings(TreeMapFieldSettings settings) {
        super(settings);
    }

    /**
     * Always returns null, so callers must handle having no border thickness interval.
     */
    public MutableBoundedInterval getBorderThicknessInterval() {
        return null;
    }

    @Override
    public void setProperty(String name, Object value) {
        // Every property is passed to the inherited setter unchanged.
        super.setProperty(name, value);
    }
}
