/*
 * Collects the column names reported while an expression is parsed into the owner's
 * depending-column list. Each name is added once, in the order it is first seen. The start and end
 * callbacks do nothing.
 */
package com.jidesoft.grid;

class DependingColumnListener implements com.jidesoft.expression.parser.syntax.event.ParseListener {
    final ExpressionCalculatedColumn owner;

    DependingColumnListener(ExpressionCalculatedColumn columnDependencies) {
        owner = columnDependencies;
    }

    @Override
    public void onEvent(com.jidesoft.expression.parser.syntax.event.ParseEvent event) {
        // Other parse events carry no column name, so they are skipped.
        if (!(event instanceof com.jidesoft.expression.parser.syntax.event.ColumnParseEvent)) {
            return;
        }
        String columnName = ((com.jidesoft.expression.parser.syntax.event.ColumnParseEvent) event).getColumnName();
        // The contains check keeps a column that is referenced several times from being listed
        // more than once.
        if (!owner._dependingColumnNames.contains(columnName)) {
            owner._dependingColumnNames.add(columnName);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }
}
