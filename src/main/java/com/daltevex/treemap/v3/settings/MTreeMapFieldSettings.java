package com.daltevex.treemap.v3.settings;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.treemap.TreeMapFieldSettings;

/**
 * The field settings of the program: the treemap field settings, with the border thickness also
 * as an interval for sliders (null where there is none).
 */
public interface MTreeMapFieldSettings extends TreeMapFieldSettings {

    MutableBoundedInterval getBorderThicknessInterval();
}
