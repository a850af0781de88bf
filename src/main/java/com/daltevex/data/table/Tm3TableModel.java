/*
 * Builds a read-only table from a tab-separated stream whose first line holds column names and
 * second line column types, followed by one data row per line up to the first empty line or the
 * end of the stream. The constructor keeps all rows in memory first so it can size one array per
 * string column and one per numeric column, then tokenizes each kept line again to fill them.
 * Tokens beyond the typed columns become a per-row path plus a name. If any row has such tokens,
 * the table gains leading Path and Name columns ahead of the string columns, which precede the
 * numeric ones, and the getters translate each visible column index into these stores.
 */
package com.daltevex.data.table;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.commons.lang.text.StrTokenizer;

public class Tm3TableModel extends AbstractTableModel {

    /**
     * One String[] per row holding the tokens left over after the typed columns, indexed by row
     * like names.
     */
    private final List paths = new ArrayList();
    /**
     * One entry per row: the first leftover token, or the row index as text when the row has none.
     */
    private final List names = new ArrayList();

    private double[][] numericValues;
    private String[][] stringValues;
    private List numericColumnNames;
    private List stringColumnNames;
    private int rowCount;
    /**
     * Set once any row has leftover tokens; it puts Path and Name at visible columns 0 and 1 and
     * shifts every other column by two.
     */
    private boolean hasPathColumns;

    public Tm3TableModel(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        // Both header lines must be present: readLine returns null at the end of the stream, and
        // trim would then throw.
        String headerNames = reader.readLine().trim();
        String headerTypes = reader.readLine().trim();
        // The rows are read once and kept, then walked a second time from the kept lines.
        List lines = new ArrayList();

        StrTokenizer names = StrTokenizer.getTSVInstance(headerNames);
        StrTokenizer types = StrTokenizer.getTSVInstance(headerTypes);

        // read header
        numericColumnNames = new ArrayList();
        stringColumnNames = new ArrayList();
        List ct = new ArrayList(); // column types

        while (types.hasNext()) {

            String name = null;
            String type = null;

            // Here name takes the token from the types line and type takes the token from the
            // names line; the loop runs once per type token.
            try {
                name = types.nextToken();
                type = names.nextToken();
            } catch (NoSuchElementException e) {
                break;
            }
            name = name.trim().toLowerCase();

            if (name.equalsIgnoreCase("string")) {
                stringColumnNames.add(type);
            }

            List data = new ArrayList();

            if (name.equalsIgnoreCase("integer")) {
                numericColumnNames.add(type);
                data.add("integer");
            }

            if (name.equalsIgnoreCase("double")) {
                numericColumnNames.add(type);
                data.add("double");
            }

            if (name.equalsIgnoreCase("float")) {
                numericColumnNames.add(type);
                data.add("float");
            }

            if (name.equalsIgnoreCase("date")) {
                numericColumnNames.add(type);
                data.add("date");
            }

            if (name.equalsIgnoreCase("sfr")) {
                numericColumnNames.add(type);
                data.add("sfr");
            }

            // Every type token is recorded, including unrecognized ones, so ct stays aligned with
            // the token positions of each data row; an unknown type consumes its cell without
            // storing it.
            ct.add(name);
        }

        // determine row count
        rowCount = 0;

        String line = reader.readLine();

        // Rows end at the first empty line, so anything after a blank line is ignored.
        while ((line != null) && (line.length() > 0)) {
            rowCount++;
            lines.add(line);
            line = reader.readLine();
        }

        // read content
        numericValues = new double[numericColumnNames.size()][rowCount];
        stringValues = new String[stringColumnNames.size()][rowCount];

        Iterator rows = lines.iterator();
        line = rows.hasNext() ? (String) rows.next() : null;

        int row = 0;

        while ((line != null) && (line.length() > 0)) {
            // ns and ss count how many numeric and string columns this row has filled so far,
            // which gives each value its slot in the arrays.
            int ns = 0;
            int ss = 0;
            StrTokenizer values = StrTokenizer.getTSVInstance(line);

            for (Iterator i = ct.iterator(); i.hasNext();) {
                String columnName = (String) i.next();

                // A short row leaves its remaining cells at the array defaults, 0.0 or null.
                if (values.hasNext()) {
                    String val = values.nextToken();

                    // Strips one pair of enclosing double quotes from a cell before it is stored
                    // or parsed.
                    if (val.startsWith("\"") && val.endsWith("\"")) {
                        val = val.substring(1, val.length() - 1);
                    }

                    if (columnName.equalsIgnoreCase("string")) {
                        stringValues[ss][row] = val;
                        ss++;
                    }

                    if (columnName.equalsIgnoreCase("integer")) {
                        numericValues[ns][row] = Double.parseDouble(val);
                        ns++;
                    }

                    if (columnName.equalsIgnoreCase("float")) {
                        numericValues[ns][row] = Double.parseDouble(val);
                        ns++;
                    }

                    if (columnName.equalsIgnoreCase("double")) {
                        numericValues[ns][row] = Double.parseDouble(val);
                        ns++;
                    }

                    if (columnName.equalsIgnoreCase("date")) {
                        // Dates are written day,month,year and stored as year*10000 + month*100 +
                        // day, so with month and day below 100 the numeric order follows calendar
                        // order; a cell without three comma-separated parts makes nextToken throw.
                        StringTokenizer tok = new StringTokenizer(val, ",");
                        String day = tok.nextToken();
                        String month = tok.nextToken();
                        String year = tok.nextToken();
                        double fval = Double.parseDouble(year) * 10000 + Double.parseDouble(month) * 100 +
                                Double.parseDouble(day);
                        String dval = day + "." + month + "." + year;
                        numericValues[ns][row] = fval;
                        ns++;
                    }

                    if (columnName.equalsIgnoreCase("sfr")) {
                        numericValues[ns][row] = Double.parseDouble(val);
                        ns++;
                    }

                }
            }

            int pathCount = 0;
            List pathValues = new ArrayList();

            // Whatever follows the typed columns is treated as path data.
            while (values.hasNext()) {
                hasPathColumns = true;
                pathValues.add(values.nextToken());
                pathCount++;
            }

            // The row index is appended as a fallback name and then left out of the path array,
            // which holds only the leftover tokens; with none, the path is empty and the name is
            // the row index, e.g. "4" for the fifth row.
            pathValues.add(Integer.toString(row));

            String[] path = new String[pathValues.size() - 1];

            this.names.add(pathValues.get(0));

            for (int i = 0; i < pathValues.size() - 1; i++) {
                path[i] = (String) pathValues.get(i);
            }

            paths.add(path);

            row++;
            line = rows.hasNext() ? (String) rows.next() : null;
        }

        // Closing the BufferedReader also closes the supplied stream.
        reader.close();
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        int i = columnIndex;

        // With path columns, visible column 0 maps to i = -2 (Path) and 1 to i = -1 (Name); e.g.
        // with two string columns, visible column 4 gives i = 2, which is past the strings and so
        // numeric column 0.
        if (hasPathColumns) {
            i -= 2;
        }

        switch (i) {
            case -2:
                return String[].class;

            case -1:
                return String.class;

            default:

                if (i < stringColumnNames.size()) {
                    return String.class;
                }

                return Double.class;
        }
    }

    public int getColumnCount() {
        // Unrecognized type tokens add no column.
        return (hasPathColumns ? 2 : 0) + stringColumnNames.size() + numericColumnNames.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        int i = columnIndex;

        if (hasPathColumns) {
            i -= 2;
        }

        switch (i) {
            case -2:
                return "Path";

            case -1:
                return "Name";

            default:

                if (i < stringColumnNames.size()) {
                    return (String) stringColumnNames.get(i);
                }

                return (String) numericColumnNames.get(i - stringColumnNames.size());
        }
    }

    public int getRowCount() {
        return rowCount;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        int i = columnIndex;

        if (hasPathColumns) {
            i -= 2;
        }

        switch (i) {
            case -2:
                return paths.get(rowIndex);

            case -1:
                return names.get(rowIndex);

            default:

                if (i < stringColumnNames.size()) {
                    return stringValues[i][rowIndex];
                }

                // Numeric cells are boxed as Double whether they were declared integer, float,
                // date or sfr.
                return Double.valueOf(numericValues[i - stringColumnNames.size()][rowIndex]);
        }
    }
}
