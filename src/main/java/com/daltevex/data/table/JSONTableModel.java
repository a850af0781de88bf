/*
 * Reads JSON into a table with one row per object in a "data" array; a bare top-level array is
 * accepted by wrapping it under that key. The columns are every key found in any row object, in
 * first-seen order, and all are typed as Object. getValueAt reads each cell from the stored JSON
 * when asked. Malformed input or a missing "data" array leaves an empty table rather than failing.
 */
package com.daltevex.data.table;

import java.io.InputStream;
import java.util.LinkedHashSet;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONTableModel extends AbstractTableModel {
    private String[] columnNames;
    private Class[] columnClasses;
    private JSONArray rows;

    public JSONTableModel(InputStream input) throws java.io.IOException {
        // Trimming first means surrounding whitespace or a trailing newline does not stop a bare
        // array from being detected.
        String inputText = IOUtils.toString(input).trim();

        try {
            if (inputText.startsWith("[") && inputText.endsWith("]")) {
                // For example [{"a":1}] becomes { "data": [{"a":1}]}, the same shape as an object
                // input.
                inputText = "{ \"data\": " + inputText + "}";
            }
            JSONObject json = new JSONObject(inputText);
            // Rows always come from "data". If that key is missing, the JSONException is caught
            // and the table is left empty.
            rows = json.getJSONArray("data");

            // Collect all property names
            LinkedHashSet<String> keys = new LinkedHashSet<String>();
            for (int i = 0; i < rows.length(); i++){
                // Each element must be an object; any other element throws, which also ends in the
                // empty table.
                JSONObject feature = rows.getJSONObject(i);
                String[] propertyNames = JSONObject.getNames(feature);
                // getNames returns null for an empty object
                if (propertyNames != null) {
                    for (String propertyName : propertyNames) {
                        if (!keys.contains(propertyName)) {
                            keys.add(propertyName);
                        }
                    }
                }
            }

            // Create an array of keys
            columnNames = new String[keys.size()];
            int i = 0;
            for (String columnName : keys) {
                columnNames[i++] = columnName;
            }

            // Create an array of column classes initialized with Object
            columnClasses = new Class[keys.size()];
            for (i = 0; i < columnClasses.length; i++) {
                columnClasses[i] = Object.class;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // All three fields are reset together, so getRowCount and getColumnCount both report
            // zero even if rows had already been set before the failure.
            rows = new JSONArray();
            columnNames = new String[0];
            columnClasses = new Class[0];
        }
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public int getRowCount() {
        return rows.length();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * A row without the column's key, or with a JSON null there, gives null; arrays become
     * Object[] holding their elements as parsed.
     */
    public Object getValueAt(int row, int column) {
        try {
            JSONObject feature = rows.getJSONObject(row);
            if (feature.has(columnNames[column])) {
                final Object value = feature.get(columnNames[column]);
                if (value == JSONObject.NULL) {
                    return null;
                } else {
                    if (value instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) value;
                        final Object[] array = new Object[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            array[i] = jsonArray.get(i);
                        }
                        return array;
                    } else {
                        return value;
                    }
                }

            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
