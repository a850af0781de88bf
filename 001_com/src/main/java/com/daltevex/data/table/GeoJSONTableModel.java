package com.daltevex.data.table;

import com.b.a.c.a_2;
import com.b.a.c.i;
import com.b.a.c.o;
import com.b.a.c.q;
import com.b.a.c.r;
import com.b.a.c.t;
import com.b.a.c.u;
import com.b.a.c.v;
import com.b.a.c.w;
import com.b.a.c.x;

import java.io.InputStream;
import java.util.LinkedHashSet;

import org.apache.a.a.c;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Table over a GeoJSON FeatureCollection. There is one row per entry of "features" and one column
 * per property name found in any feature. A trailing "geometry" column is added when at least one
 * feature has a "geometry" key.
 */
public class GeoJSONTableModel extends AbstractTableModel {
    private String[] columnNames;
    private Class[] columnClasses;
    private JSONArray features;
    private o geometryFactory = new o();
    private boolean hasGeometry = false;

    public GeoJSONTableModel(InputStream input) {
        String inputText = c.a(input);
        try {

            // On a JSONException the stack trace is printed, and columnNames, columnClasses and
            // features stay null.
            JSONObject json = new JSONObject(inputText);
            features = json.getJSONArray("features");

            // Collect all property names
            LinkedHashSet<String> keys = new LinkedHashSet<String>();
            for (int i = 0; i < features.length(); i++){
                JSONObject feature = features.getJSONObject(i);
                // Every feature must have a "properties" object, or getJSONObject throws and the
                // scan ends in the catch below.
                JSONObject properties = feature.getJSONObject("properties");
                String[] propertyNames = JSONObject.getNames(properties);
                // getNames returns null for an empty object
                if (propertyNames != null) {
                    for (String propertyName : propertyNames) {
                        // The LinkedHashSet keeps first-seen order, so columns follow the order in
                        // which keys first appear across features.
                        if (!keys.contains(propertyName)) {
                            keys.add(propertyName);
                        }
                    }
                }

                // Check if this features had geometry
                if (!hasGeometry) {
                    // Once one feature has "geometry" the flag stays true and later features are
                    // not checked.
                    hasGeometry = feature.has("geometry");
                }
            }


            if (hasGeometry) {
                // Added after all properties so that geometry is the last column; getValueAt and
                // the class array below rely on that position.
                keys.add("geometry");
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
            if (hasGeometry) {
                // The last column reports the class that toGeometry returns.
                columnClasses[columnClasses.length - 1] = i.class;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public int getRowCount() {
        return features.length();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public Object getValueAt(int row, int column) {
        try {

            // The geometry is built anew on every call and is not cached.
            if (hasGeometry && column == columnNames.length - 1) {

                JSONObject feature = features.getJSONObject(row);
                if (feature.has("geometry")) {
                    JSONObject geoJSON =  feature.getJSONObject("geometry");
                    try {
                        return toGeometry(geoJSON);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                JSONObject feature = features.getJSONObject(row);
                JSONObject properties = feature.getJSONObject("properties");
                // A missing property and a JSON null both give null.
                if (properties.has(columnNames[column])) {

                    final Object value = properties.get(columnNames[column]);
                    if (value == JSONObject.NULL) {
                        return null;
                    } else {
                        // JSON arrays are copied into an Object[]; their elements are returned as
                        // the JSON library holds them.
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
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Dispatches on "type", ignoring case, so "point" and "Point" both give a point.
     */
    private i toGeometry(JSONObject jsonObject) {
        if (!jsonObject.has("type")) {
            throw new UnsupportedOperationException("no type attribute");
        }
        final String type = jsonObject.getString("type");
        if (type.equalsIgnoreCase("Point")) {
            return toPoint(jsonObject);
        } else if (type.equalsIgnoreCase("LineString")) {
            return toLineString(jsonObject);
        } else if (type.equalsIgnoreCase("Polygon")) {
            return toPolygon(jsonObject);
        } else if (type.equalsIgnoreCase("MultiPoint")) {
            return toMultiPoint(jsonObject);
        } else if (type.equalsIgnoreCase("MultiLineString")) {
            return toMultiLineString(jsonObject);
        } else if (type.equalsIgnoreCase("MultiPolygon")) {
            return toMultiPolygon(jsonObject);
        } else {
            // A type not listed above, e.g. "GeometryCollection", throws with the type name as
            // message.
            throw new IllegalArgumentException(type);
        }
    }

    private w toPoint(JSONObject jsonObject) {
        return toPoint(jsonObject.getJSONArray("coordinates"));
    }

    private q toLineString(JSONObject jsonObject) {
        return toLineString(jsonObject.getJSONArray("coordinates"));
    }

    private x toPolygon(JSONObject jsonObject) {
        return toPolygon(jsonObject.getJSONArray("coordinates"));
    }

    private u toMultiPoint(JSONObject jsonObject) {
        return geometryFactory.b(toCoordinates(jsonObject.getJSONArray("coordinates")));
    }

    private t toMultiLineString(JSONObject jsonObject) {
        final JSONArray json = jsonObject.getJSONArray("coordinates");
        final q[] lineStrings = new q[json.length()];
        for (int i = 0; i < lineStrings.length; i++) {
            lineStrings[i] = toLineString(json.getJSONArray(i));
        }
        return geometryFactory.a(lineStrings);
    }

    private v toMultiPolygon(JSONObject jsonObject) {
        final JSONArray json = jsonObject.getJSONArray("coordinates");
        final x[] polygons = new x[json.length()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = toPolygon(json.getJSONArray(i));
        }
        return geometryFactory.a(polygons);
    }

    /**
     * Only the first two positions are read, so [8.5, 47.3, 410] keeps 8.5 and 47.3. Fewer than
     * two throws.
     */
    private a_2 toCoordinate(JSONArray jsonArray) {
        if (jsonArray.length() < 2) {
            throw new IndexOutOfBoundsException("Not enough coordinates");
        }
        return new a_2(jsonArray.getDouble(0), jsonArray.getDouble(1));
    }

    private a_2[] toCoordinates(JSONArray jsonArray) {
        final a_2[] coordinates = new a_2[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            coordinates[i] = toCoordinate(jsonArray.getJSONArray(i));
        }
        return coordinates;
    }

    private w toPoint(JSONArray jsonArray) {
        return geometryFactory.a(toCoordinate(jsonArray));
    }

    private q toLineString(JSONArray jsonArray) {
        return geometryFactory.c(toCoordinates(jsonArray));
    }

    private r toLinearRing(JSONArray jsonArray) {
        return geometryFactory.a(toCoordinates(jsonArray));
    }
    /**
     * The first ring is the shell and every later ring is a hole. For example, three rings give a
     * shell plus two holes.
     */
    private x toPolygon(JSONArray jsonArray) {
        if (jsonArray.length() < 0) {
            throw new IndexOutOfBoundsException("Not enough line string");
        }
        // An empty coordinates array makes getJSONArray(0) throw a JSONException.
        final r shell = toLinearRing(jsonArray.getJSONArray(0));
        final r[] rings = new r[jsonArray.length() - 1];
        for (int i = 0; i < rings.length; i++) {
            rings[i] = toLinearRing(jsonArray.getJSONArray(i + 1));
        }
        return geometryFactory.a(shell, rings);
    }
}
