/*
 * Maps a java.sql.Types code to the Java class the table models use for that column.
 */
package com.daltevex.data.db;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * Maps JDBC column types ({@link Types}) to the classes that the table models hold.
 */
public class JDBCTypes {
    /**
     * Only static use is intended; no instances are made.
     */
    private JDBCTypes() {
    }

    public static Class getType(int type) {
        switch (type) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.CLOB:
            case Types.NCLOB:
                return String.class;
            case Types.TINYINT:
                return Byte.class;
            case Types.SMALLINT:
                return Short.class;
            case Types.INTEGER:
                return Integer.class;
            case Types.BIGINT:
                return Long.class;
            case Types.REAL:
                return Float.class;
            case Types.FLOAT:
            case Types.DOUBLE:
                return Double.class;
            case Types.NUMERIC:
            case Types.DECIMAL:
                return BigDecimal.class;
            case Types.BIT:
            case Types.BOOLEAN:
                return Boolean.class;
            case Types.DATE:
                // DATE maps to java.util.Date, while TIME shares Timestamp with TIMESTAMP.
                return Date.class;
            case Types.TIME:
            case Types.TIMESTAMP:
                return Timestamp.class;
            default:
                // Any code not listed, such as a binary type, falls back to Object.
                return Object.class;
        }
    }
}
