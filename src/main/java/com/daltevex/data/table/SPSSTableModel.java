/*
 * Reads a whole SPSS system file into memory and decodes it once, in the constructor, into column
 * names, column classes and row arrays that the table methods then index. read checks the header
 * and byte order, then walks the dictionary records up to the end marker, collecting slot widths,
 * short and long names and value labels. It then maps slots to columns and pulls cases through
 * CaseReader until the data runs out. CaseReader shares the model's buffer and its position, so
 * slots must be read strictly in order, and a partial last case is dropped.
 */
package com.daltevex.data.table;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An SPSS system file (.sav) as a table: one column per variable, named by its long name where the
 * file gives one. Numeric variables are Double columns, string variables String columns; a numeric
 * variable with value labels becomes a String column holding the label of each value (or the
 * number when it has none). Uncompressed and bytecode-compressed files are read.
 */
public class SPSSTableModel extends AbstractTableModel {
    /**
     * A number read equal to this becomes null.
     */
    private static final double SYSMIS = -Double.MAX_VALUE;

    private final List<String> columnNames = new ArrayList<String>();
    private final List<Class> columnClasses = new ArrayList<Class>();
    private final List<Object[]> rows = new ArrayList<Object[]>();

    /**
     * Set by read and used by string and CaseReader; its position is the cursor through the
     * dictionary and then the cases.
     */
    private ByteBuffer buffer;
    /**
     * One char per byte, so byte lengths in the file equal string lengths.
     */
    private final Charset charset = Charset.forName("ISO-8859-1");

    /**
     * The stream is read to its end first because the parser reads fixed offsets in the header.
     */
    public SPSSTableModel(URL url) throws IOException {
        final InputStream in = url.openStream();
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] bytes = new byte[8192];
            int n;
            while ((n = in.read(bytes)) > 0) {
                out.write(bytes, 0, n);
            }
            read(ByteBuffer.wrap(out.toByteArray()));
        } finally {
            in.close();
        }
    }

    private void read(ByteBuffer buffer) throws IOException {
        this.buffer = buffer;
        // The header must reach offset 176, where the dictionary starts, and begin with "$FL2";
        // anything else is refused before further reads.
        if (buffer.limit() < 176 || !"$FL2".equals(string(0, 4))) {
            throw new IOException("Not an SPSS system file");
        }
        // The layout code is read little-endian first; if it is neither 2 nor 3 the file is taken
        // as big-endian, e.g. a big-endian 2 reads little-endian as 33554432, so the order flips
        // for every later read.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        final int layout = buffer.getInt(64);
        if (layout != 2 && layout != 3) {
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
        // 1 selects bytecode slots in CaseReader, 0 or below raw slots, and anything higher is
        // refused.
        final int compression = buffer.getInt(72);
        // Subtracted from small bytecodes in CaseReader to give their numbers.
        final double bias = buffer.getDouble(84);
        if (compression > 1) {
            throw new IOException("ZLIB-compressed SPSS files are not supported");
        }
        // Relative reads from here advance through the dictionary and then straight into the
        // cases.
        buffer.position(176);

        // Dictionary: one entry per 8-byte slot of a case.
        final List<Integer> slotWidths = new ArrayList<Integer>(); // 0 numeric, >0 string, -1 continuation
        final List<String> shortNames = new ArrayList<String>();
        // Keys are 0-based slot indexes, not column indexes.
        final Map<Integer, Map<Double, String>> labelsBySlot = new HashMap<Integer, Map<Double, String>>();
        final Map<String, String> longNames = new HashMap<String, String>();

        boolean dictionary = true;
        while (dictionary) {
            final int recordType = buffer.getInt();
            switch (recordType) {
                // Each type-2 record describes one 8-byte slot. Its optional label is skipped,
                // padded to a multiple of 4 bytes (length 5 skips 8), and |missingCount| 8-byte
                // missing values are skipped after it.
                case 2: {
                    final int type = buffer.getInt();
                    final int hasLabel = buffer.getInt();
                    final int missingCount = buffer.getInt();
                    buffer.getInt(); // print format
                    buffer.getInt(); // write format
                    final String name = string(buffer.position(), 8).trim();
                    buffer.position(buffer.position() + 8);
                    if (hasLabel == 1) {
                        final int length = buffer.getInt();
                        buffer.position(buffer.position() + ((length + 3) / 4) * 4);
                    }
                    buffer.position(buffer.position() + Math.abs(missingCount) * 8);
                    slotWidths.add(type);
                    // Continuation slots get a null name and never become columns.
                    shortNames.add(type == -1 ? null : name);
                    break;
                }
                case 3: {
                    final int count = buffer.getInt();
                    final List<byte[]> values = new ArrayList<byte[]>();
                    final List<String> labels = new ArrayList<String>();
                    for (int i = 0; i < count; i++) {
                        final byte[] value = new byte[8];
                        buffer.get(value);
                        // Each entry is 8 value bytes, one length byte and the text, with length
                        // byte and text padded together to a multiple of 8.
                        final int length = buffer.get() & 0xff;
                        labels.add(string(buffer.position(), length).trim());
                        // E.g. length 5 skips 7 more bytes, so byte plus text take 8; length 8
                        // skips 15, taking 16.
                        buffer.position(buffer.position() + ((length + 8) / 8) * 8 - 1);
                        values.add(value);
                    }
                    // A label set must be followed at once by a type-4 record listing the
                    // variables it applies to.
                    if (buffer.getInt() != 4) {
                        throw new IOException("Value labels without variables");
                    }
                    final int variableCount = buffer.getInt();
                    for (int i = 0; i < variableCount; i++) {
                        // Indexes in the file are 1-based slots. Each listed slot gets its own map
                        // of the same values and labels, and a later label record for the same
                        // slot replaces it.
                        final int slot = buffer.getInt() - 1;
                        final Map<Double, String> map = new HashMap<Double, String>();
                        for (int j = 0; j < values.size(); j++) {
                            // The raw 8 bytes are read as a double in the file's byte order; on
                            // string slots these keys are never looked up, because those slots are
                            // read as text.
                            map.put(ByteBuffer.wrap(values.get(j)).order(buffer.order()).getDouble(), labels.get(j));
                        }
                        labelsBySlot.put(slot, map);
                    }
                    break;
                }
                case 6: {
                    // Document records hold lines of 80 bytes, all skipped.
                    final int lines = buffer.getInt();
                    buffer.position(buffer.position() + lines * 80);
                    break;
                }
                case 7: {
                    final int subtype = buffer.getInt();
                    final int size = buffer.getInt();
                    final int count = buffer.getInt();
                    // Subtype 13 holds tab-separated SHORT=LONG pairs; every subtype, this one
                    // included, is then skipped by size times count.
                    if (subtype == 13) {
                        for (String pair : string(buffer.position(), size * count).split("\t")) {
                            final int equals = pair.indexOf('=');
                            // Drops pieces with no '=' or an empty short name.
                            if (equals > 0) {
                                longNames.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
                            }
                        }
                    }
                    buffer.position(buffer.position() + size * count);
                    break;
                }
                case 999:
                    // One filler int follows the end record; after it the buffer sits at the first
                    // case.
                    buffer.getInt();
                    dictionary = false;
                    break;
                default:
                    // A record type not handled here has no known length to skip, so reading stops
                    // with an error.
                    throw new IOException("Unknown SPSS record type " + recordType);
            }
        }

        // Variables: a string variable spans its slot and the continuation slots after it.
        final List<Integer> firstSlots = new ArrayList<Integer>();
        // Each non-continuation slot becomes one column in file order; firstSlots maps each column
        // back to its slot.
        for (int slot = 0; slot < slotWidths.size(); slot++) {
            if (slotWidths.get(slot) != -1) {
                firstSlots.add(slot);
                final String shortName = shortNames.get(slot);
                // A short name with no long-name entry is used as is.
                columnNames.add(longNames.containsKey(shortName) ? longNames.get(shortName) : shortName);
                // Labelled numeric variables become String columns because their cells hold
                // labels, or formatted numbers where no label matches.
                columnClasses.add(slotWidths.get(slot) > 0 || labelsBySlot.containsKey(slot) ? String.class : Double.class);
            }
        }

        // Cases.
        final CaseReader reader = new CaseReader(compression == 1, bias);
        // Each pass builds one case; the loop ends only when data runs out or the end code
        // appears, and that incomplete row is dropped.
        while (true) {
            final Object[] row = new Object[firstSlots.size()];
            boolean complete = true;
            for (int column = 0; column < firstSlots.size() && complete; column++) {
                final int slot = firstSlots.get(column);
                final int width = slotWidths.get(slot);
                if (width == 0) {
                    final Double value = reader.nextNumber();
                    // ended is checked after the read, since a null value can mean either a
                    // missing value or the end of data.
                    if (reader.ended) {
                        complete = false;
                    } else if (labelsBySlot.containsKey(slot)) {
                        // Lookup uses the Double key, e.g. 2.0 finds the label stored for 2.0; a
                        // value with no label is formatted instead, so 2.0 shows as "2".
                        final String label = value != null ? labelsBySlot.get(slot).get(value) : null;
                        row[column] = label != null ? label : value != null ? formatNumber(value) : null;
                    } else {
                        row[column] = value;
                    }
                } else {
                    // A string of width w spans ceil(w/8) slots, e.g. width 10 reads 2 slots, 16
                    // chars, cut to 10 and trimmed; an all-blank value becomes null.
                    final int slots = (width + 7) / 8;
                    final StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < slots && !reader.ended; i++) {
                        sb.append(reader.nextString());
                    }
                    if (reader.ended) {
                        complete = false;
                    } else {
                        final String value = sb.length() > width ? sb.substring(0, width).trim() : sb.toString().trim();
                        row[column] = value.length() > 0 ? value : null;
                    }
                }
            }
            if (!complete) {
                break;
            }
            rows.add(row);
        }
    }

    /**
     * Whole numbers below 1e15 in magnitude print without a decimal point, e.g. 3.0 gives "3"
     * while 2.5 gives "2.5"; larger values keep Double's form so the long cast cannot lose digits.
     */
    private static String formatNumber(double value) {
        return value == Math.rint(value) && Math.abs(value) < 1e15 ? Long.toString((long) value) : Double.toString(value);
    }

    private String string(int offset, int length) {
        // The length is clamped to the buffer end, so a request running past it gives a shorter or
        // empty string; absolute gets leave the position unchanged.
        final byte[] bytes = new byte[Math.max(0, Math.min(length, buffer.limit() - offset))];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buffer.get(offset + i);
        }
        return new String(bytes, charset);
    }

    /**
     * Reads the 8-byte case slots, expanding bytecode compression.
     */
    private class CaseReader {
        private final boolean compressed;
        private final double bias;
        /**
         * The current block of 8 control codes; codeIndex 8 means it is used up and the next read
         * loads another.
         */
        private final byte[] codes = new byte[8];
        private int codeIndex = 8;
        /**
         * Set once data runs out or the end code arrives; callers check it after each read.
         */
        boolean ended;

        CaseReader(boolean compressed, double bias) {
            this.compressed = compressed;
            this.bias = bias;
        }

        /**
         * The next slot as a number; null for the system-missing value.
         */
        Double nextNumber() {
            // Without compression each slot is a raw 8-byte double; fewer than 8 bytes left ends
            // the data.
            if (!compressed) {
                if (buffer.remaining() < 8) {
                    ended = true;
                    return null;
                }
                final double value = buffer.getDouble();
                return value == SYSMIS ? null : value;
            }
            final int code = nextCode();
            if (ended) {
                return null;
            }
            // Code 253 means the value follows as 8 raw bytes after the control block; 254 and 255
            // give null; any other code is the number code - bias, e.g. code 105 with bias 100
            // gives 5.0. Code 252 never reaches here because ended is already set.
            switch (code) {
                case 253:
                    if (buffer.remaining() < 8) {
                        ended = true;
                        return null;
                    }
                    final double value = buffer.getDouble();
                    return value == SYSMIS ? null : value;
                case 254:
                case 255:
                    return null;
                default:
                    return code - bias;
            }
        }

        /**
         * The next slot as 8 characters; a compressed slot with any code but 253 reads as eight
         * spaces, which the caller trims away.
         */
        String nextString() {
            if (!compressed) {
                if (buffer.remaining() < 8) {
                    ended = true;
                    return "";
                }
                final String s = string(buffer.position(), 8);
                buffer.position(buffer.position() + 8);
                return s;
            }
            final int code = nextCode();
            if (ended) {
                return "";
            }
            if (code == 253) {
                if (buffer.remaining() < 8) {
                    ended = true;
                    return "";
                }
                final String s = string(buffer.position(), 8);
                buffer.position(buffer.position() + 8);
                return s;
            }
            return "        ";
        }

        /**
         * Returns the next nonzero control code, loading a new 8-byte block from the same buffer
         * when the current one is used up, so the raw values of 253 codes are read from just after
         * their block. Running out of bytes returns 252 with ended set, exactly as a real 252 code
         * does.
         */
        private int nextCode() {
            while (true) {
                if (codeIndex == 8) {
                    if (buffer.remaining() < 8) {
                        ended = true;
                        return 252;
                    }
                    buffer.get(codes);
                    codeIndex = 0;
                }
                final int code = codes[codeIndex++] & 0xff;
                if (code == 0) {
                    continue;
                }
                if (code == 252) {
                    ended = true;
                }
                return code;
            }
        }
    }

    /**
     * Counts and cells are fixed once the constructor returns.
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
