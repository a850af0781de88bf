/*
 * Reads a shapefile and its dBASE attribute file fully into memory and turns them into rows
 * pairing each record's attributes with its JTS geometry. The constructor parses every .shp
 * record, then looks for a .dbf beside it by replacing the URL's extension, trying lower then
 * upper case. Attribute columns are added to the shared name and class lists before the Geometry
 * column, so geometry always lands last. The nth shape gets the nth attribute record, and missing
 * attributes stay null.
 */
package com.daltevex.data.table;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * An ESRI shapefile as a table: the attributes of the .dbf file next to the .shp file, one column
 * per field, and a last column "Geometry" with each record's shape (points, lines, polygons and
 * their multi forms; Z and M values are skipped). Without a .dbf only the geometries are read.
 */
public class ShapefileTableModel extends AbstractTableModel {
    private final List<String> columnNames = new ArrayList<String>();
    private final List<Class> columnClasses = new ArrayList<Class>();
    private final List<Object[]> rows = new ArrayList<Object[]>();
    /**
     * Every geometry is made by this one factory and shares its settings.
     */
    private final GeometryFactory geometryFactory = new GeometryFactory();

    public ShapefileTableModel(URL url) throws IOException {
        // The .shp is parsed first; an error there stops construction before any .dbf is looked
        // for.
        final List<Geometry> geometries = readShapes(ByteBuffer.wrap(readAll(url)));

        List<Object[]> attributes = null;
        final String path = url.toExternalForm();
        // The base is everything before the URL's last dot, e.g. .../roads.shp gives .../roads,
        // then .../roads.dbf.
        final int dot = path.lastIndexOf('.');
        if (dot > 0) {
            final String base = path.substring(0, dot);
            byte[] dbf = null;
            for (String extension : new String[]{".dbf", ".DBF"}) {
                // Only FileNotFoundException moves on to the next spelling; other IO errors
                // propagate, and if neither spelling exists dbf stays null and rows carry only
                // geometry.
                try {
                    dbf = readAll(new URL(base + extension));
                    break;
                } catch (FileNotFoundException e) {
                    // try the next spelling
                }
            }
            if (dbf != null) {
                attributes = readAttributes(ByteBuffer.wrap(dbf));
            }
        }

        columnNames.add("Geometry");
        columnClasses.add(Geometry.class);
        // Equals the number of dbf fields, so the arraycopy fills exactly the attribute cells
        // before it.
        final int geometryColumn = columnNames.size() - 1;
        for (int i = 0; i < geometries.size(); i++) {
            final Object[] row = new Object[columnNames.size()];
            // Shapes past the last attribute record keep null attribute cells; attribute records
            // past the last shape are dropped.
            if (attributes != null && i < attributes.size()) {
                System.arraycopy(attributes.get(i), 0, row, 0, geometryColumn);
            }
            row[geometryColumn] = geometries.get(i);
            rows.add(row);
        }
    }

    private static byte[] readAll(URL url) throws IOException {
        final InputStream in = url.openStream();
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private List<Geometry> readShapes(ByteBuffer buffer) throws IOException {
        // Header integers are big-endian, and the file code at offset 0 must be 9994.
        if (buffer.order(ByteOrder.BIG_ENDIAN).getInt(0) != 9994) {
            throw new IOException("Not a shapefile");
        }
        // File and record lengths count 16-bit words, so doubling gives bytes; capping at the
        // buffer limit stops an overstated length from reading past the end. A stored 50 means 100
        // bytes, the header alone, giving no shapes.
        final int fileLength = Math.min(buffer.getInt(24) * 2, buffer.limit());
        final List<Geometry> geometries = new ArrayList<Geometry>();
        // Records start after the 100-byte header; each has an 8-byte big-endian header of record
        // number and content length, then little-endian content.
        int position = 100;
        while (position + 8 <= fileLength) {
            // The order is reset per record, since readShape leaves the buffer little-endian.
            buffer.order(ByteOrder.BIG_ENDIAN);
            final int contentLength = buffer.getInt(position + 4) * 2;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.position(position + 8);
            geometries.add(readShape(buffer));
            // The next record is found from the declared length, not from what readShape consumed,
            // so skipped Z and M data never shifts the position.
            position += 8 + contentLength;
        }
        return geometries;
    }

    private Geometry readShape(ByteBuffer buffer) {
        // Types 1, 11 and 21 are read alike, taking x and y only; each group below does the same
        // for its shape.
        final int shapeType = buffer.getInt();
        switch (shapeType) {
            case 0:
                // A null shape gives a null geometry but still takes a row.
                return null;
            case 1:
            case 11:
            case 21:
                return geometryFactory.createPoint(new Coordinate(buffer.getDouble(), buffer.getDouble()));
            case 8:
            case 18:
            case 28: {
                // Only the point count and x,y pairs are read; any Z or M arrays after them are
                // passed over by readShapes.
                buffer.position(buffer.position() + 32); // bounding box
                final Coordinate[] points = new Coordinate[buffer.getInt()];
                for (int i = 0; i < points.length; i++) {
                    points[i] = new Coordinate(buffer.getDouble(), buffer.getDouble());
                }
                return geometryFactory.createMultiPoint(points);
            }
            case 3:
            case 13:
            case 23:
            case 5:
            case 15:
            case 25: {
                buffer.position(buffer.position() + 32); // bounding box
                final int numParts = buffer.getInt();
                final int numPoints = buffer.getInt();
                // The extra last entry of numPoints lets each part end where the next begins, e.g.
                // starts 0 and 5 of 9 points give parts of 5 and 4 points.
                final int[] starts = new int[numParts + 1];
                for (int i = 0; i < numParts; i++) {
                    starts[i] = buffer.getInt();
                }
                starts[numParts] = numPoints;
                final Coordinate[] points = new Coordinate[numPoints];
                for (int i = 0; i < numPoints; i++) {
                    points[i] = new Coordinate(buffer.getDouble(), buffer.getDouble());
                }
                final List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
                for (int i = 0; i < numParts; i++) {
                    final Coordinate[] part = new Coordinate[starts[i + 1] - starts[i]];
                    System.arraycopy(points, starts[i], part, 0, part.length);
                    parts.add(part);
                }
                // Matches 3, 13 and 23 as lines; 5, 15 and 25 leave 5 and go to polygons.
                if (shapeType % 10 == 3) {
                    final LineString[] lines = new LineString[parts.size()];
                    for (int i = 0; i < lines.length; i++) {
                        lines[i] = geometryFactory.createLineString(parts.get(i));
                    }
                    // A single part stays a LineString; several become a MultiLineString.
                    return lines.length == 1 ? lines[0] : geometryFactory.createMultiLineString(lines);
                }
                return toPolygons(parts);
            }
            default:
                // An unknown type throws and fails the whole load.
                throw new IllegalArgumentException("Unsupported shape type " + shapeType);
        }
    }

    /**
     * Clockwise rings are outer rings; each counter-clockwise ring is a hole of the first outer
     * ring that contains it.
     */
    private Geometry toPolygons(List<Coordinate[]> parts) {
        final List<LinearRing> shells = new ArrayList<LinearRing>();
        final List<List<LinearRing>> holes = new ArrayList<List<LinearRing>>();
        final List<LinearRing> freeHoles = new ArrayList<LinearRing>();
        for (Coordinate[] part : parts) {
            // Fewer than 4 points can't make a closed ring, so such parts are skipped.
            if (part.length < 4) {
                continue;
            }
            final LinearRing ring = geometryFactory.createLinearRing(part);
            // Counter-clockwise rings are held back until every shell is known, so a hole can come
            // before its shell in the file.
            if (CGAlgorithms.isCCW(part)) {
                freeHoles.add(ring);
            } else {
                shells.add(ring);
                holes.add(new ArrayList<LinearRing>());
            }
        }
        for (LinearRing hole : freeHoles) {
            boolean placed = false;
            for (int i = 0; i < shells.size() && !placed; i++) {
                // Containment is tested against the shell alone as a hole-free polygon.
                if (geometryFactory.createPolygon(shells.get(i), null).contains(hole)) {
                    holes.get(i).add(hole);
                    placed = true;
                }
            }
            if (!placed) {
                // A ring of the wrong orientation with no shell around it stands on its own.
                shells.add(hole);
                holes.add(new ArrayList<LinearRing>());
            }
        }
        final Polygon[] polygons = new Polygon[shells.size()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = geometryFactory.createPolygon(shells.get(i), holes.get(i).toArray(new LinearRing[holes.get(i).size()]));
        }
        // One polygon stays a Polygon; several, or none, go into a MultiPolygon, so a record with
        // only skipped parts gives an empty one.
        return polygons.length == 1 ? polygons[0] : geometryFactory.createMultiPolygon(polygons);
    }

    private List<Object[]> readAttributes(ByteBuffer buffer) {
        // Header values are little-endian: record count at offset 4, header and record lengths as
        // unsigned shorts at 8 and 10.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        final int recordCount = buffer.getInt(4);
        final int headerLength = buffer.getShort(8) & 0xffff;
        final int recordLength = buffer.getShort(10) & 0xffff;
        final Charset charset = Charset.forName("ISO-8859-1");

        final List<Character> types = new ArrayList<Character>();
        final List<Integer> lengths = new ArrayList<Integer>();
        // Field descriptors are 32 bytes each from offset 32, up to the 0x0D terminator or the
        // header end.
        for (int offset = 32; offset + 32 <= headerLength && buffer.get(offset) != 0x0D; offset += 32) {
            final byte[] nameBytes = new byte[11];
            buffer.position(offset);
            buffer.get(nameBytes);
            int nameLength = 0;
            // The name is up to 11 bytes, ended by the first zero byte.
            while (nameLength < nameBytes.length && nameBytes[nameLength] != 0) {
                nameLength++;
            }
            final char type = (char) buffer.get(offset + 11);
            final int length = buffer.get(offset + 16) & 0xff;
            final int decimals = buffer.get(offset + 17) & 0xff;
            columnNames.add(new String(nameBytes, 0, nameLength, charset).trim());
            types.add(type);
            lengths.add(length);
            switch (type) {
                case 'N':
                case 'F':
                    // Numeric fields with no decimals and under 10 characters fit an Integer,
                    // since length 9 holds at most 999999999; wider or fractional fields become
                    // Double.
                    columnClasses.add(decimals == 0 && length < 10 ? Integer.class : Double.class);
                    break;
                case 'L':
                    columnClasses.add(Boolean.class);
                    break;
                case 'D':
                    columnClasses.add(java.util.Date.class);
                    break;
                default:
                    columnClasses.add(String.class);
            }
        }

        // Date fields hold eight-digit yyyyMMdd text; one formatter serves every field of this
        // read.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        final List<Object[]> records = new ArrayList<Object[]>();
        for (int record = 0; record < recordCount; record++) {
            /**
             * Records are fixed-length after the header; a record running past the buffer ends
             * reading early.
             */
            int offset = headerLength + record * recordLength;
            if (offset + recordLength > buffer.limit()) {
                break;
            }
            /**
             * The first byte of each record is its deletion flag, and fields start after it.
             */
            final boolean deleted = buffer.get(offset) == '*';
            offset++;
            final Object[] values = new Object[types.size()];
            for (int field = 0; field < types.size(); field++) {
                final byte[] bytes = new byte[lengths.get(field)];
                buffer.position(offset);
                buffer.get(bytes);
                offset += bytes.length;
                final String text = new String(bytes, charset).trim();
                values[field] = parse(text, types.get(field), columnClasses.get(field), dateFormat);
            }
            if (!deleted) {
                records.add(values);
            } else {
                // Deleted records keep their place, since the .shp file still holds their shapes.
                records.add(new Object[types.size()]);
            }
        }
        return records;
    }

    private static Object parse(String text, char type, Class columnClass, SimpleDateFormat dateFormat) {
        // Empty text or text beginning with '*' reads as null.
        if (text.length() == 0 || text.startsWith("*")) {
            return null;
        }
        try {
            if (columnClass == Integer.class) {
                return Integer.valueOf(text);
            } else if (columnClass == Double.class) {
                return Double.valueOf(text);
            } else if (type == 'L') {
                // Only the first character counts: Y, y, T and t are true, N, n, F and f false,
                // anything else null.
                return "YyTt".indexOf(text.charAt(0)) >= 0 ? Boolean.TRUE : "NnFf".indexOf(text.charAt(0)) >= 0 ? Boolean.FALSE : null;
            } else if (type == 'D') {
                return dateFormat.parse(text);
            }
        } catch (NumberFormatException e) {
            return null;
        } catch (ParseException e) {
            return null;
        }
        // Character fields and any other type come back as trimmed text.
        return text;
    }

    /**
     * All data is read in the constructor; these accessors only index the stored lists.
     */
    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return columnClasses.get(column);
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
