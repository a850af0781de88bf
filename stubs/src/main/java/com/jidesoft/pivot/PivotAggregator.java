// Stand-in for JIDE's pivot aggregator type (closed JIDE code): what sums up the values of a data field; callers only hold it.
package com.jidesoft.pivot;

public interface PivotAggregator {
}
