/*
 * Reads a GeoJSON feature collection into a read-only table with one row per element of the
 * "features" array and one column per property name found in any feature. When at least one
 * feature has a "geometry" key, a last column holds JTS geometries. The constructor reads the
 * whole stream and fixes columnNames and columnClasses once; getValueAt looks the JSON up again on
 * every call. Property cells come from each feature's "properties" object. The geometry cell is
 * parsed on demand by toGeometry, which dispatches on the "type" string to helpers that build
 * points, rings and collections through the shared GeometryFactory.
 */
package com.daltevex.data.table;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.InputStream;
import java.util.LinkedHashSet;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoJSONTableModel extends AbstractTableModel {
    private String[] columnNames;
    private Class[] columnClasses;
    /**
     * Parsed feature objects, kept as JSON; row n is element n of this array.
     */
    private JSONArray features;
    private GeometryFactory geometryFactory = new GeometryFactory();
    /**
     * Once true, the geometry column sits at the last index of columnNames and columnClasses.
     */
    private boolean hasGeometry = false;

    public GeoJSONTableModel(InputStream input) throws java.io.IOException {
        String inputText = IOUtils.toString(input);
        try {

            // A JSONException is rethrown as an IOException, so no half-built model is returned.
            JSONObject json = new JSONObject(inputText);
            features = json.getJSONArray("features");

            // Collect all property names
            LinkedHashSet<String> keys = new LinkedHashSet<String>();
            for (int i = 0; i < features.length(); i++){
                JSONObject feature = features.getJSONObject(i);
                // getJSONObject throws when a feature has no properties object, so every feature
                // must carry one, even an empty one.
                JSONObject properties = feature.getJSONObject("properties");
                String[] propertyNames = JSONObject.getNames(properties);
                // getNames returns null for an empty object
                if (propertyNames != null) {
                    for (String propertyName : propertyNames) {
                        if (!keys.contains(propertyName)) {
                            keys.add(propertyName);
                        }
                    }
                }

                // Check if this features had geometry
                if (!hasGeometry) {
                    // Later features without geometry cannot reset the flag, so a single feature
                    // with geometry is enough to add the column to every row.
                    hasGeometry = feature.has("geometry");
                }
            }


            if (hasGeometry) {
                // Added after all property names, so the geometry column follows every property
                // column and its index is columnNames.length - 1.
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
                columnClasses[columnClasses.length - 1] = Geometry.class;
            }

        } catch (JSONException e) {
            throw new java.io.IOException(e);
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

    /**
     * Rows and columns map straight onto the features array and columnNames; missing properties,
     * JSON nulls and parse failures all give null instead of an exception.
     */
    public Object getValueAt(int row, int column) {
        try {

            // The geometry column is recognised by position alone, which matches the order set in
            // the constructor.
            if (hasGeometry && column == columnNames.length - 1) {

                JSONObject feature = features.getJSONObject(row);
                if (feature.has("geometry")) {
                    JSONObject geoJSON =  feature.getJSONObject("geometry");
                    try {
                        return toGeometry(geoJSON);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                JSONObject feature = features.getJSONObject(row);
                JSONObject properties = feature.getJSONObject("properties");
                // A feature can lack a property that was collected from another feature, and then
                // the cell is null.
                if (properties.has(columnNames[column])) {

                    final Object value = properties.get(columnNames[column]);
                    if (value == JSONObject.NULL) {
                        return null;
                    } else {
                        // Arrays are copied element by element into Object[]; nested arrays or
                        // objects inside them stay as JSON values.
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
     * Matches the type case-insensitively, so "point" and "POINT" both give a Point; any other
     * type, including GeometryCollection, raises IllegalArgumentException, and a missing type
     * raises UnsupportedOperationException.
     */
    private Geometry toGeometry(JSONObject jsonObject) {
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
            throw new IllegalArgumentException(type);
        }
    }

    private Point toPoint(JSONObject jsonObject) {
        return toPoint(jsonObject.getJSONArray("coordinates"));
    }

    private LineString toLineString(JSONObject jsonObject) {
        return toLineString(jsonObject.getJSONArray("coordinates"));
    }

    private Polygon toPolygon(JSONObject jsonObject) {
        return toPolygon(jsonObject.getJSONArray("coordinates"));
    }

    private MultiPoint toMultiPoint(JSONObject jsonObject) {
        // MultiPoint coordinates are a flat list of positions such as [[1,2],[3,4]], so one
        // toCoordinates call gives every point.
        return geometryFactory.createMultiPoint(toCoordinates(jsonObject.getJSONArray("coordinates")));
    }

    private MultiLineString toMultiLineString(JSONObject jsonObject) {
        // Each element of coordinates is one line's position list; for example
        // [[[0,0],[1,1]],[[2,2],[3,3]]] gives two lines of two points each.
        final JSONArray json = jsonObject.getJSONArray("coordinates");
        final LineString[] lineStrings = new LineString[json.length()];
        for (int i = 0; i < lineStrings.length; i++) {
            lineStrings[i] = toLineString(json.getJSONArray(i));
        }
        return geometryFactory.createMultiLineString(lineStrings);
    }

    private MultiPolygon toMultiPolygon(JSONObject jsonObject) {
        final JSONArray json = jsonObject.getJSONArray("coordinates");
        final Polygon[] polygons = new Polygon[json.length()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = toPolygon(json.getJSONArray(i));
        }
        return geometryFactory.createMultiPolygon(polygons);
    }

    /**
     * Only the first two numbers are read, as x and y; a third value such as the altitude in
     * [10.5, 20.0, 100] is dropped, giving Coordinate(10.5, 20.0).
     */
    private Coordinate toCoordinate(JSONArray jsonArray) {
        if (jsonArray.length() < 2) {
            throw new IndexOutOfBoundsException("Not enough coordinates");
        }
        return new Coordinate(jsonArray.getDouble(0), jsonArray.getDouble(1));
    }

    private Coordinate[] toCoordinates(JSONArray jsonArray) {
        // Converts the positions in order; an empty list gives an empty array.
        final Coordinate[] coordinates = new Coordinate[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            coordinates[i] = toCoordinate(jsonArray.getJSONArray(i));
        }
        return coordinates;
    }

    private Point toPoint(JSONArray jsonArray) {
        return geometryFactory.createPoint(toCoordinate(jsonArray));
    }

    private LineString toLineString(JSONArray jsonArray) {
        return geometryFactory.createLineString(toCoordinates(jsonArray));
    }

    private LinearRing toLinearRing(JSONArray jsonArray) {
        // JTS checks that the ring is closed and throws IllegalArgumentException if it is not,
        // which getValueAt turns into a null cell.
        return geometryFactory.createLinearRing(toCoordinates(jsonArray));
    }
    /**
     * The first position list is the outer shell and each later one is a hole; for example three
     * rings give a shell plus a holes array of length 2.
     */
    private Polygon toPolygon(JSONArray jsonArray) {
        if (jsonArray.length() < 0) {
            throw new IndexOutOfBoundsException("Not enough line string");
        }
        // getJSONArray(0) throws on an empty rings array, so a polygon needs at least its shell.
        final LinearRing shell = toLinearRing(jsonArray.getJSONArray(0));
        final LinearRing[] rings = new LinearRing[jsonArray.length() - 1];
        for (int i = 0; i < rings.length; i++) {
            rings[i] = toLinearRing(jsonArray.getJSONArray(i + 1));
        }
        return geometryFactory.createPolygon(shell, rings);
    }
}
