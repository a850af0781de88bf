package com.daltevex.data.type.convert;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;
import com.daltevex.validation.typing.Converter;
import com.daltevex.validation.typing.ValueSink;
import com.daltevex.validation.typing.ValueSource;

/**
 * Converts a column of strings to Geometry values. Strings must start, case-sensitively, with one
 * of geometryTypeNames and must also be accepted by WKTReader.read.
 */
public class ToGeometryTypeConverter implements Converter {
    /**
     * Prefix test only: after trimming, "POINT (1 2)" passes but "point (1 2)" does not.
     */
    final String[] geometryTypeNames = { "SRID", "POINT", "LINESTRING", "LINEARRING", "POLYGON", "MULTIPOINT", "MULTILINESTRING", "MULTIPOLYGON", "GEOMETRYCOLLECTION" };

    /**
     * {@inheritDoc}
     */
    public boolean isConvertable(ValueSource valueSource) {
        boolean nullValue = true;
        try {
            // A column already typed as Geometry is not offered for conversion again.
            if (Geometry.class.isAssignableFrom(valueSource.getType())) {
                return false;
            }

            for (int i = 0; i < valueSource.size(); i++) {
                Object value = valueSource.get(i);
                if (value == null) {
                    continue;
                }

                if (value instanceof String) {
                    String string = ((String) value).trim();
                    if (!string.equals("")) {
                        nullValue = false;

                        // Check if value is a geometry object
                        boolean geometry = false;
                        // Rejecting on the prefix comes before building a WKTReader, so text that
                        // is clearly not a match never reaches WKTReader.read.
                        for (String geometryTypeName : geometryTypeNames) {
                            if (string.startsWith(geometryTypeName)) {
                                geometry = true;
                            }
                        }
                        if (!geometry) {
                            return false;
                        }

                        boolean convert = true;
                        try {
                            WKTReader reader = new WKTReader();
                            // A ParseException thrown by any single value rejects the whole column.
                            reader.read(string);
                        } catch (ParseException ex) {
                            convert = false;
                        }
                        if (!convert) {
                            return false;
                        }
                    }
                }

                else if (!(value instanceof Geometry)) {
                    return false;
                }
            }
        } catch (NoClassDefFoundError e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        } catch (Exception e) {
            return false;
        }

        // A column with only null or blank strings has nothing to convert and is rejected.
        if (nullValue) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public Class convert(ValueSource valueSource, ValueSink valueSink) {
        // Null entries are skipped without writing to the sink, and values already of type Geometry
        // are left as they are.
        for (int i = 0; i < valueSource.size(); i++) {
            Object value = valueSource.get(i);
            if (value == null) {
                continue;
            }

            if (value instanceof String) {
                String string = ((String) value).trim();
                if (!string.equals("")) {
                    // Check if value is a geometry object
                    boolean geometry = false;
                    for (String geometryTypeName : geometryTypeNames) {
                        if (string.startsWith(geometryTypeName)) {
                            geometry = true;
                        }
                    }
                    if (!geometry) {
                        valueSink.set(i, null);
                        continue;
                    }

                    boolean converted = false;
                    try {
                        WKTReader reader = new WKTReader();
                        valueSink.set(i, reader.read(string));
                        converted = true;
                    } catch (Exception ex) {
                        // could not parse
                    }

                    if (!converted) {
                        valueSink.set(i, null);
                    }
                } else {
                    valueSink.set(i, null);
                }
            }

            else if (!(value instanceof Geometry)) {
                valueSink.set(i, null);
            }
        }

        return Geometry.class;
    }

    /**
     * Returns the geometry class.
     *
     * @return the geometry class
     */
    public Class getType() {
        return Geometry.class;
    }
}
