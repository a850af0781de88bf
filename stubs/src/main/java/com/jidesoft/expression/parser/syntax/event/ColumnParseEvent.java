// Stand-in for the JIDE expression parser event com.jidesoft.expression.parser.syntax.event.ColumnParseEvent: a column name met while parsing.
package com.jidesoft.expression.parser.syntax.event;

public class ColumnParseEvent extends ParseEvent {
    private final String columnName;

    public ColumnParseEvent(Object source, String columnName) {
        super(source);
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }
}
