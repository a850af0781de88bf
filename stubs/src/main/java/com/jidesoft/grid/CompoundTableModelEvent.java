// Stand-in for the JIDE table-model event that carries several row events at once, which no registry serves; listeners that do not know it see a change of all rows.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class CompoundTableModelEvent extends TableModelEvent {
    private final List<TableModelEvent> events = new ArrayList<TableModelEvent>();
    private final TableModelEvent originalEvent;

    public CompoundTableModelEvent(TableModel source) {
        this(source, null);
    }

    /** originalEvent: the event of the inner model this one was made from, or null. */
    public CompoundTableModelEvent(TableModel source, TableModelEvent originalEvent) {
        super(source);
        this.originalEvent = originalEvent;
    }

    public void addEvent(TableModelEvent event) {
        events.add(event);
    }

    public TableModelEvent[] getEvents() {
        return events.toArray(new TableModelEvent[events.size()]);
    }

    public boolean hasOriginalEvent() {
        return originalEvent != null;
    }

    /** Fires the event on the model: a single sub-event goes out alone, several go out together, none fire nothing. */
    public static void fireCompressed(AbstractTableModel model, CompoundTableModelEvent event) {
        TableModelEvent[] parts = event.getEvents();
        if (parts.length == 0) {
            return;
        }
        model.fireTableChanged(parts.length == 1 ? parts[0] : event);
    }
}
