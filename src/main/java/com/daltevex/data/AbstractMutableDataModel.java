package com.daltevex.data;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Simple extension of {@code AbstractDataModel} implementing {@code MutableDataModel}.
 */
public abstract class AbstractMutableDataModel extends AbstractDataModel implements MutableDataModel {

    /**
     * List of listeners registered for this model.
     */
    private final Vector listeners = new Vector();

    /**
     * Duplicates are not checked: a listener added twice is notified twice, and one removal drops
     * only the first copy.
     */
    public void addMutableDataListener(MutableDataListener listener) {
        listeners.addElement(listener);
    }

    public void removeMutableDataListener(MutableDataListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Notify all registered listeners that the value
     * at {@code [row, column]} has changed.
     */
    protected void notifyMutableDataChanged(MutableDataEvent e) {
        // Listeners are called in registration order on the calling thread.
        Enumeration listenerEnumeration = listeners.elements();
        while (listenerEnumeration.hasMoreElements()) {
            ((MutableDataListener) listenerEnumeration.nextElement()).mutableDataChanged(e);
        }
    }

    /**
     * Notify all registered listeners that many values
     * in the model have changed.
     */
    protected void notifyMutableDataChangedAll(MutableDataEvent e) {
        Enumeration listenerEnumeration = listeners.elements();
        while (listenerEnumeration.hasMoreElements()) {
            ((MutableDataListener) listenerEnumeration.nextElement()).mutableDataChangedAll(e);
        }
    }

    /**
     * Writes a tab-separated table: a line of column names, a line of full class names, then one
     * line per row, with unavailable cells written as "n.a.". No line break follows the last row.
     * A null column name or an available null value throws.
     */
    public void save(Writer writer) throws IOException {
        BufferedWriter bw = new BufferedWriter(writer);

        // Columns
        for (int i = 0; i < getColumnCount(); i++) {
            bw.write(getColumnName(i).toString());
            // A tab is written only between columns.
            if (i < getColumnCount() - 1) bw.write('\t');
        }
        bw.newLine();

        // Classes
        for (int i = 0; i < getColumnCount(); i++) {
            bw.write(getColumnClass(i).getName());
            if (i < getColumnCount() - 1) bw.write('\t');
        }
        bw.newLine();

        // Data
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                if (isAvailable(i, j)) {
                    bw.write(getValueAt(i, j).toString());
                } else {
                    bw.write("n.a.");
                }
                if (j < getColumnCount() - 1) bw.write('\t');
            }
            if (i < getRowCount() - 1) bw.newLine();
        }

        bw.flush();
        // The buffer must be flushed first, because the caller's writer is closed directly and not
        // through the buffer. The writer passed in is closed here.
        writer.close();
    }

}
