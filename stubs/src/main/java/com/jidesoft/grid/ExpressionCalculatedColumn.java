// Stand-in for JIDE Grids' ExpressionCalculatedColumn: a column computed from an arithmetic expression over other columns, e.g. "[Sales] / [Units] * 100".
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class ExpressionCalculatedColumn extends CalculatedColumn {
    private String expression;
    /** Names of the columns the expression reads. */
    final java.util.List<String> _dependingColumnNames = new java.util.ArrayList<String>();

    public ExpressionCalculatedColumn(TableModel tableModel, String expression) {
        this(tableModel, expression, expression);
    }

    public ExpressionCalculatedColumn(TableModel tableModel, String columnName, String expression) {
        super(tableModel, columnName);
        this.expression = expression;
    }

    public String getExpressionString() {
        return expression;
    }

    public void setExpressionString(String expression) {
        this.expression = expression;
    }

    /** The model columns named in the expression, as [Name] or as a plain name. */
    @Override
    public int[] getDependingColumns() {
        _dependingColumnNames.clear();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[([^\\]]*)\\]|\"[^\"]*\"|'[^']*'|([A-Za-z_][A-Za-z0-9_]*)").matcher(expression == null ? "" : expression);
        java.util.List<Integer> columns = new java.util.ArrayList<Integer>();
        while (m.find()) {
            String name = m.group(1) != null ? m.group(1) : m.group(2);
            if (name == null) {
                continue;
            }
            try {
                int column = findColumn(name);
                if (!columns.contains(column)) {
                    columns.add(column);
                    _dependingColumnNames.add(name);
                }
            } catch (IllegalArgumentException e) {
                // not a column name
            }
        }
        int[] result = new int[columns.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = columns.get(i);
        }
        return result;
    }

    /** Text when any operand of a + is text; else a number. */
    public Class getColumnClass() {
        Object value = getTableModel().getRowCount() > 0 ? getValueAt(0) : null;
        return value instanceof String ? String.class : Double.class;
    }

    /** The expression's value in the row, or null when it cannot be worked out (bad syntax, unknown column, missing value). */
    public Object getValueAt(int rowIndex) {
        try {
            Parser p = new Parser(expression, rowIndex);
            Object value = p.sum();
            p.skip();
            return p.pos == p.text.length() ? value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private int findColumn(String name) {
        TableModel m = getTableModel();
        for (int i = 0; i < m.getColumnCount(); i++) {
            if (name.equals(m.getColumnName(i))) {
                return i;
            }
        }
        for (int i = 0; i < m.getColumnCount(); i++) {
            if (name.equalsIgnoreCase(m.getColumnName(i))) {
                return i;
            }
        }
        throw new IllegalArgumentException("No column " + name);
    }

    /** Recursive descent over: sum = product (('+'|'-') product)*; product = unary (('*'|'/'|'%') unary)*; unary = '-' unary | atom. */
    private class Parser {
        final String text;
        final int row;
        int pos;

        Parser(String text, int row) {
            this.text = text == null ? "" : text;
            this.row = row;
        }

        void skip() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        boolean eat(char c) {
            skip();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        Object sum() {
            Object left = product();
            while (true) {
                if (eat('+')) {
                    Object right = product();
                    left = left instanceof String || right instanceof String ? String.valueOf(left) + right : (Object) (number(left) + number(right));
                } else if (eat('-')) {
                    left = number(left) - number(product());
                } else {
                    return left;
                }
            }
        }

        Object product() {
            Object left = unary();
            while (true) {
                if (eat('*')) {
                    left = number(left) * number(unary());
                } else if (eat('/')) {
                    left = number(left) / number(unary());
                } else if (eat('%')) {
                    left = number(left) % number(unary());
                } else {
                    return left;
                }
            }
        }

        Object unary() {
            if (eat('-')) {
                return -number(unary());
            }
            return atom();
        }

        Object atom() {
            skip();
            if (eat('(')) {
                Object v = sum();
                if (!eat(')')) {
                    throw new IllegalArgumentException("missing )");
                }
                return v;
            }
            if (pos >= text.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            char c = text.charAt(pos);
            if (c == '[') {
                int end = text.indexOf(']', pos);
                if (end < 0) {
                    throw new IllegalArgumentException("missing ]");
                }
                String name = text.substring(pos + 1, end);
                pos = end + 1;
                return getTableModel().getValueAt(row, findColumn(name));
            }
            if (c == '"' || c == '\'') {
                int end = text.indexOf(c, pos + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("missing quote");
                }
                String s = text.substring(pos + 1, end);
                pos = end + 1;
                return s;
            }
            int start = pos;
            if (Character.isDigit(c) || c == '.') {
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'
                        || text.charAt(pos) == 'E' || text.charAt(pos) == 'e')) {
                    pos++;
                }
                return Double.valueOf(text.substring(start, pos));
            }
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("unexpected " + c);
            }
            return getTableModel().getValueAt(row, findColumn(text.substring(start, pos)));
        }

        double number(Object v) {
            if (v instanceof Number) {
                return ((Number) v).doubleValue();
            }
            if (v instanceof String) {
                return Double.parseDouble(((String) v).trim());
            }
            throw new IllegalArgumentException("not a number: " + v);
        }
    }
}
