/*
 * Reads tcpdump text line by line as UTF-8, matches each line against one pattern and stores the
 * captured groups as a row. All rows are read in the constructor; the accessors only index the row
 * list.
 */
package com.daltevex.data.table;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Packets from tcpdump's text output, one row per line such as
 * "12:00:01.000001 IP 10.0.0.1.443 > 10.0.0.2.51234: Flags [P.], ... length 99".
 * Lines that do not look like that are skipped.
 */
public class TcpdumpTableModel extends AbstractTableModel {
    private static final Pattern LINE = Pattern.compile(
            "^(\\S+)\\s+(IP6?|ARP|\\S+)\\s+((?:\\d+\\.){3}\\d+|\\S+?)(?:\\.(\\w+))?\\s+>\\s+((?:\\d+\\.){3}\\d+|\\S+?)(?:\\.(\\w+))?:\\s*(.*?)(?:,?\\s*length\\s+(\\d+))?\\s*$");
    private static final String[] columnNames = {"Time", "Protocol", "Source", "Source Port", "Destination", "Destination Port", "Info", "Length"};
    private static final Class[] columnClasses = {String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.class};

    private final List<Object[]> rows = new ArrayList<Object[]>();

    public TcpdumpTableModel(InputStream inputStream) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            final Matcher matcher = LINE.matcher(line);
            // matches() needs the whole line, so a line that only partly fits the pattern adds no
            // row.
            if (matcher.matches()) {
                rows.add(new Object[]{matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4),
                        matcher.group(5), matcher.group(6), matcher.group(7),
                        matcher.group(8) != null ? Integer.valueOf(matcher.group(8)) : null});
            }
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
