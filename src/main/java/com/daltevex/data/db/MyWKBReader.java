/*
 * Reads a geometry stored as a 4-byte SRID header followed by WKB. It strips the header, lets the
 * JTS WKBReader parse the rest, then sets the SRID on the result.
 */
package com.daltevex.data.db;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

/**
 * Reads MySQL's internal geometry format: a 4-byte SRID followed by WKB.
 */
public class MyWKBReader extends WKBReader {
    @Override
    public Geometry read(byte[] bytes) throws ParseException {
        // At least one byte of WKB must follow the four header bytes.
        if (bytes.length < 5) {
            throw new ParseException("Geometry value too short");
        }
        final byte[] wkb = new byte[bytes.length - 4];
        System.arraycopy(bytes, 4, wkb, 0, wkb.length);
        final Geometry geometry = super.read(wkb);
        // The SRID is read little-endian: bytes 1, 0, 0, 0 give SRID 1.
        geometry.setSRID((bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24);
        return geometry;
    }
}
