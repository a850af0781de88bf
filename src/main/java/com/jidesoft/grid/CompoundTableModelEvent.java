/*
 * Collects several TableModelEvents into one event so a table model can report a batch of changes,
 * and fires that batch as compactly as it can. addEvent appends or inserts sub-events into an
 * ordered list. When stack-trace recording is on, it also keeps a parallel list holding the
 * calling thread's stack at each add. fireCompressed reads the list back through getEvents and
 * reduces it to one structure-changed, data-changed, merged insert or merged delete event where
 * its rules allow; otherwise it fires the compound event itself. An original event can be carried
 * along and is copied onto each replacement event.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class CompoundTableModelEvent
        extends TableModelEvent {
    /**
     * Sub-events in the order given by addEvent; stays null until the first add.
     */
    private List events;
    /**
     * Event carried along with this compound event and copied onto each event that fireCompressed
     * builds in its place.
     */
    private TableModelEvent originalEvent;
    private boolean c;
    /**
     * When true, addEvent captures the current thread's stack for every added event, and
     * fireCompressed prints those stacks on its uncompressed path.
     */
    private boolean stackTracesRecorded;
    /**
     * Holds the StackTraceElement arrays captured by addEvent.
     */
    private List stackTraces;

    /**
     * Wraps only a source, which by TableModelEvent's rules reads as all rows changed; sub-events
     * are added afterwards.
     */
    public CompoundTableModelEvent(TableModel tableModel) {
        super(tableModel);
    }

    /**
     * Carries its own row range, column and type besides any sub-events; fireCompressed uses this
     * form for the single events it fires.
     */
    public CompoundTableModelEvent(TableModel model, int firstRow, int lastRow, int column, int type) {
        super(model, firstRow, lastRow, column, type);
    }

    /**
     * A negative position means append, so this adds the event at the end of the list.
     */
    public void addEvent(TableModelEvent event) {
        addEvent(-1, event);
    }

    /**
     * Inserts at position when 0 <= position < size; a negative position, or one equal to or past
     * the size, appends instead, so a large index is not rejected. Example: with three events,
     * position 1 inserts before the second and position 7 appends as the fourth.
     */
    public void addEvent(int position, TableModelEvent event) {
        if (eu.jb != 0 || this.events == null) {
            this.events = new ArrayList();
        }
        label39:
        if (eu.jb != 0 || position >= 0) {
            if (eu.jb != 0) {
                this.events.add(position, event);
            } else if (position < this.events.size()) {
                this.events.add(position, event);
                break label39;
            }
            this.events.add(event);
        } else {
            this.events.add(event);
        }
        // When traces are recorded, one is stored per event at the same index, so describeEvents() can pair
        // event i with trace i.
        label82:
        if (eu.jb != 0 || this.stackTracesRecorded) {
            if (eu.jb != 0 || this.stackTraces == null) {
                this.stackTraces = new ArrayList();
            }
            // Applies the same position rule to the trace list; looking up the current thread in
            // Thread.getAllStackTraces yields this call's stack as a StackTraceElement array.
            if (eu.jb != 0 || position >= 0) {
                if (eu.jb != 0) {
                    this.stackTraces.add(position, Thread.getAllStackTraces().get(Thread.currentThread()));
                } else if (position < this.stackTraces.size()) {
                    this.stackTraces.add(position, Thread.getAllStackTraces().get(Thread.currentThread()));
                    break label82;
                }
                this.stackTraces.add(Thread.getAllStackTraces().get(Thread.currentThread()));
            } else {
                this.stackTraces.add(Thread.getAllStackTraces().get(Thread.currentThread()));
            }
        }
    }

    /**
     * Returns a new array built from the list, or an empty array before any add, so callers can
     * change the array without touching the list.
     */
    public TableModelEvent[] getEvents() {
        return eu.jb != 0 ? (TableModelEvent[]) this.events.toArray(new TableModelEvent[this.events.size()]) : this.events == null ? new TableModelEvent[0] : (TableModelEvent[]) this.events.toArray(new TableModelEvent[this.events.size()]);
    }

    /**
     * Builds multi-line text for each sub-event: its type, row range and column, then the stack
     * captured for it, or "Not Recorded." when no trace exists at that index.
     */
    protected String describeEvents() {
        StringBuffer sb = new StringBuffer();
        TableModelEvent[] events = getEvents();
        for (int i = 0; i < events.length; i++) {
            TableModelEvent event = events[i];
            sb.append("TableModelEvent [").append("type=").append(event.getType()).append(",first row=").append(event.getFirstRow()).append(",last row=").append(event.getLastRow()).append(",column=").append(event.getColumn()).append("] at: \r\n");
            if (this.stackTraces == null || i >= this.stackTraces.size()) {
                sb.append("Not Recorded. \r\n");
            } else {
                StackTraceElement[] stes = (StackTraceElement[]) this.stackTraces.get(i);
                // the first two frames and the frames of this event class itself are left out
                for (int j = 2; j < stes.length; j++) {
                    if (!stes[j].toString().contains("CompoundTableModelEvent")) {
                        sb.append(stes[j]).append("\r\n");
                    }
                }
            }
            sb.append("\r\n");
        }
        return sb.toString();
    }

    /**
     * Fires the events collected in a compound event, merged into a single event where possible.
     */
    public static void fireCompressed(AbstractTableModel model, TableModelEvent tableModelEvent) {
        // Ignores events whose source is not this model; nothing is fired for them.
        if (tableModelEvent.getSource() != model) {
            return;
        }
        // Plain events are passed through unchanged.
        if (!(tableModelEvent instanceof CompoundTableModelEvent)) {
            model.fireTableChanged(tableModelEvent);
            return;
        }
        TableModelEvent[] events = ((CompoundTableModelEvent) tableModelEvent).getEvents();
        if (events != null) {
            // An empty batch fires nothing.
            if (events.length <= 0) {
                return;
            }
            // A single sub-event is refired as a fresh event with this model as source and the
            // original event attached.
            if (events.length == 1) {
                TableModelEvent event = events[0];
                CompoundTableModelEvent e = new CompoundTableModelEvent(model, event.getFirstRow(), event.getLastRow(), event.getColumn(), event.getType());
                e.setOriginalEvent(((CompoundTableModelEvent) tableModelEvent).getOriginalEvent());
                model.fireTableChanged(e);
                return;
            }
            boolean allHeaderChanged = false;
            boolean allDataChanged = false;
            // MIN_VALUE: no type seen yet, MAX_VALUE: mixed or update events
            int type = Integer.MIN_VALUE;
            // A null sub-event or a header-row event (first row -1, all columns, UPDATE) means the
            // structure changed, which outranks everything else, so the scan stops there. An
            // UPDATE over rows 0 to Integer.MAX_VALUE for all columns counts as a full data
            // change.
            for (TableModelEvent event : events) {
                if (event == null || (event.getFirstRow() == -1 && event.getColumn() == -1 && event.getType() == 0)) {
                    allHeaderChanged = true;
                    break;
                }
                if (event.getType() == 0 && event.getFirstRow() == 0 && event.getLastRow() == Integer.MAX_VALUE && event.getColumn() == -1) {
                    allDataChanged = true;
                }
                // Only INSERT (1) and DELETE (-1) can be merged; any UPDATE, or a mix of inserts
                // and deletes, sets type to Integer.MAX_VALUE.
                if (event.getType() != 1 && event.getType() != -1) {
                    type = Integer.MAX_VALUE;
                } else if (type == Integer.MIN_VALUE) {
                    type = event.getType();
                } else if (type != event.getType()) {
                    type = Integer.MAX_VALUE;
                }
            }
            // A batch of 100 or more sub-events is reported as a full data change instead of being
            // merged.
            if (!allHeaderChanged && !allDataChanged && events.length >= 100) {
                allDataChanged = true;
            }
            if (allHeaderChanged) {
                CompoundTableModelEvent e = new CompoundTableModelEvent(model, -1, -1, -1, 0);
                e.setOriginalEvent(((CompoundTableModelEvent) tableModelEvent).getOriginalEvent());
                model.fireTableChanged(e);
                return;
            }
            if (allDataChanged) {
                CompoundTableModelEvent e = new CompoundTableModelEvent(model, 0, Integer.MAX_VALUE, -1, 0);
                e.setOriginalEvent(((CompoundTableModelEvent) tableModelEvent).getOriginalEvent());
                model.fireTableChanged(e);
                return;
            }
            // Merges inserts walking forward: each later block must begin inside the current range
            // or right after it, and its length is added to lastRow. Example: inserts 5..6 then
            // 7..7 give 5..7, while inserts 5..6 then 3..3 break off because 3 is below 5. Any
            // event that does not cover all columns or has a negative row also cancels the merge.
            if (type == 1) {
                int firstRow = -1;
                int lastRow = -1;
                for (int i = 0; i < events.length; i++) {
                    TableModelEvent event = events[i];
                    if (event.getType() != type || event.getColumn() != -1 || event.getFirstRow() < 0 || event.getLastRow() < 0) {
                        firstRow = -1;
                        break;
                    }
                    if (firstRow == -1 && lastRow == -1) {
                        firstRow = event.getFirstRow();
                        lastRow = event.getLastRow();
                    } else if (event.getFirstRow() >= firstRow && event.getFirstRow() <= lastRow + 1) {
                        lastRow += event.getLastRow() - event.getFirstRow() + 1;
                    } else {
                        firstRow = -1;
                        break;
                    }
                }
                if (firstRow >= 0 && lastRow >= firstRow) {
                    CompoundTableModelEvent e = new CompoundTableModelEvent(model, firstRow, lastRow, -1, 1);
                    e.setOriginalEvent(((CompoundTableModelEvent) tableModelEvent).getOriginalEvent());
                    model.fireTableChanged(e);
                    return;
                }
            } else if (type == -1) {
                int firstRow = -1;
                int lastRow = -1;
                for (int i = events.length - 1; i >= 0; i--) {
                    TableModelEvent event = events[i];
                    if (event.getType() != type || event.getColumn() != -1 || event.getFirstRow() < 0 || event.getLastRow() < 0) {
                        firstRow = -1;
                        break;
                    }
                    if (firstRow == -1 && lastRow == -1) {
                        firstRow = event.getFirstRow();
                        lastRow = event.getLastRow();
                    } else if (event.getFirstRow() >= firstRow && event.getFirstRow() <= lastRow + 1) {
                        lastRow += event.getLastRow() - event.getFirstRow() + 1;
                    } else {
                        firstRow = -1;
                        break;
                    }
                }
                if (firstRow >= 0 && lastRow >= firstRow) {
                    CompoundTableModelEvent e = new CompoundTableModelEvent(model, firstRow, lastRow, -1, -1);
                    e.setOriginalEvent(((CompoundTableModelEvent) tableModelEvent).getOriginalEvent());
                    model.fireTableChanged(e);
                    return;
                }
            }
        }
        // When nothing could be merged, the recorded stacks are printed to standard error before
        // the compound event is fired as it is.
        if (((CompoundTableModelEvent) tableModelEvent).isStackTracesRecorded()) {
            System.err.println(((CompoundTableModelEvent) tableModelEvent).describeEvents());
        }
        model.fireTableChanged(tableModelEvent);
    }

    /**
     * True once an original event has been attached with setOriginalEvent(TableModelEvent).
     */
    public boolean hasOriginalEvent() {
        return this.originalEvent != null;
    }

    public TableModelEvent getOriginalEvent() {
        return this.originalEvent;
    }

    public void setOriginalEvent(TableModelEvent originalEvent) {
        this.originalEvent = originalEvent;
    }

    public boolean isStackTracesRecorded() {
        return this.stackTracesRecorded;
    }

    boolean f() {
        return this.c;
    }
}
