/*
 * Parses the XML into a XOM document, builds the columns from the attribute declarations, then
 * walks the element tree recursively and adds a row for each leaf. The columns must be complete
 * before the walk, because each row is sized from columnNames and converted with columnClasses.
 * nameAttribute, chosen during the declaration pass, selects which attribute of a branch names it
 * in the path. Everything is built in the constructor.
 */
package com.daltevex.data.table;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

import org.xml.sax.XMLReader;

/**
 * A TreeML document (tree, declarations/attributeDecl, nested branch and leaf elements holding
 * attribute name/value pairs) as a table: one row per leaf, with a Path column holding the names
 * of the enclosing branches, then one column per declared attribute.
 */
public class TreeMLTableModel extends AbstractTableModel {
    private final List<String> columnNames = new ArrayList<String>();
    private final List<Class> columnClasses = new ArrayList<Class>();
    private final List<Object[]> rows = new ArrayList<Object[]>();
    /**
     * Declared attribute used to label branches; null when no attributes are declared.
     */
    private String nameAttribute;

    public TreeMLTableModel(InputStream inputStream) throws IOException {
        final Document document;
        try {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XMLReader reader = factory.newSAXParser().getXMLReader();
            // External entities and the external DTD are not loaded, so parsing uses only the
            // input stream.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            document = new Builder(reader, false).build(inputStream);
        } catch (ParsingException e) {
            throw new IOException(e);
        } catch (Exception e) {
            throw new IOException(e);
        }

        final Element tree = document.getRootElement();
        columnNames.add("Path");
        // The Path column holds String[] values, outermost branch first.
        columnClasses.add(String[].class);
        final Element declarations = tree.getFirstChildElement("declarations");
        if (declarations != null) {
            final Elements decls = declarations.getChildElements("attributeDecl");
            for (int i = 0; i < decls.size(); i++) {
                final String name = decls.get(i).getAttributeValue("name");
                columnNames.add(name);
                columnClasses.add(toClass(decls.get(i).getAttributeValue("type")));
                // The first declared attribute is taken until one named "name" in any case
                // appears, which replaces it and is then kept. Example: declarations id, Name,
                // label give nameAttribute "Name".
                if (nameAttribute == null || "name".equalsIgnoreCase(name)) {
                    if (nameAttribute == null || !"name".equalsIgnoreCase(nameAttribute)) {
                        nameAttribute = name;
                    }
                }
            }
        }

        final Elements children = tree.getChildElements();
        for (int i = 0; i < children.size(); i++) {
            // Every root child goes through read, which ignores elements other than branch and
            // leaf, so the declarations element adds no rows.
            read(children.get(i), new ArrayList<String>());
        }
    }

    /**
     * Unknown or missing types fall back to String; matching ignores case, so "int" and "INT" both
     * give Integer.
     */
    private static Class toClass(String type) {
        if (type == null) {
            return String.class;
        } else if (type.equalsIgnoreCase("Int")) {
            return Integer.class;
        } else if (type.equalsIgnoreCase("Long")) {
            return Long.class;
        } else if (type.equalsIgnoreCase("Real") || type.equalsIgnoreCase("Float") || type.equalsIgnoreCase("Double")) {
            return Double.class;
        }
        return String.class;
    }

    private void read(Element element, List<String> path) {
        if ("branch".equals(element.getLocalName())) {
            // Each branch copies its parent's path so sibling branches do not see each other's
            // names.
            final List<String> childPath = new ArrayList<String>(path);
            // A branch without the naming attribute contributes the text "null".
            childPath.add(String.valueOf(attributeValue(element, nameAttribute)));
            final Elements children = element.getChildElements();
            for (int i = 0; i < children.size(); i++) {
                read(children.get(i), childPath);
            }
        } else if ("leaf".equals(element.getLocalName())) {
            final Object[] row = new Object[columnNames.size()];
            row[0] = path.toArray(new String[path.size()]);
            // Column i of the row reads the attribute whose name is columnNames.get(i); attributes
            // the leaf lacks become null.
            for (int column = 1; column < row.length; column++) {
                row[column] = convert(attributeValue(element, columnNames.get(column)), columnClasses.get(column));
            }
            rows.add(row);
        }
    }

    /**
     * Looks only at direct attribute children and returns the value of the first one whose name
     * matches exactly, case included.
     */
    private static String attributeValue(Element element, String name) {
        final Elements attributes = element.getChildElements("attribute");
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getAttributeValue("name").equals(name)) {
                return attributes.get(i).getAttributeValue("value");
            }
        }
        return null;
    }

    /**
     * Blank values and unparsable numbers become null, e.g. "abc" in an Int column; numbers are
     * parsed from trimmed text, while String values are returned untrimmed.
     */
    private static Object convert(String value, Class type) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        try {
            if (type == Integer.class) {
                return Integer.valueOf(value.trim());
            } else if (type == Long.class) {
                return Long.valueOf(value.trim());
            } else if (type == Double.class) {
                return Double.valueOf(value.trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return value;
    }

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
