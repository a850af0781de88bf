/*
 * Combines row excluders by OR: a row is dropped as soon as one of them excludes it. init must be
 * called before a pass so each excluder can prepare, as CleanDataModel does.
 */
package com.daltevex.data.cleaning;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of row excluders; a row is dropped when any of them excludes it.
 */
public class SimpleCleaningModel {
    private final List<AbstractRowExcluder> rowExcluders = new ArrayList<AbstractRowExcluder>();

    public void addRowExcluder(AbstractRowExcluder rowExcluder) {
        rowExcluders.add(rowExcluder);
    }

    public void removeRowExcluder(AbstractRowExcluder rowExcluder) {
        rowExcluders.remove(rowExcluder);
    }

    public void init() {
        for (AbstractRowExcluder rowExcluder : rowExcluders) {
            rowExcluder.init();
        }
    }

    public boolean exclude(int rowIndex) {
        // Excluders are asked in the order they were added, and the rest are skipped after the
        // first match. With none added, every row is kept.
        for (AbstractRowExcluder rowExcluder : rowExcluders) {
            if (rowExcluder.exclude(rowIndex)) {
                return true;
            }
        }
        return false;
    }
}
