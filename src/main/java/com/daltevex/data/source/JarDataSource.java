/*
 * Builds a class dependency table from a jar by running the Classycle analyser over it. load reads
 * the class graph, its condensed graph of strongly connected components and the layer of each
 * class. It keeps only components with more than one class and hands all three to
 * CodeAnalysisTableModel. That model adds one row per class with its name, package, type, size,
 * incoming and outgoing dependency counts and layer. It also adds the name of the cycle the class
 * belongs to, which it finds through findComponent.
 */
package com.daltevex.data.source;

import classycle.Analyser;
import classycle.ClassAttributes;
import classycle.NameAndSourceAttributes;
import classycle.graph.AtomicVertex;
import classycle.graph.StrongComponent;
import classycle.renderer.AbstractStrongComponentRenderer;
import classycle.util.TrueStringPattern;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Creates a callgraph from a Jar.
 */
public class JarDataSource extends FileURLDataSource {

    public JarDataSource(File file) {
        super(file);
    }

    public JarDataSource(URL url) {
        super(url);
    }

    @Override
    public String getType() {
        return "Jar";
    }

    /**
     * The file's absolute path is the only root analysed, and both filters are TrueStringPattern
     * instances, so no class name is filtered out. A read failure is only printed, and the method
     * goes on to build the table from whatever the analyser then returns.
     */
    public TableModel load(Component component) {

        String[] roots = new String[]{file.getAbsolutePath()};
        TrueStringPattern filter = new TrueStringPattern();
        TrueStringPattern subgraphFilter = new TrueStringPattern();

        Analyser analyser = new Analyser(roots, filter, subgraphFilter, true);
        try {
            analyser.readAndAnalyse(false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        StrongComponent[] condensedGraph = analyser.getCondensedClassGraph();
        AtomicVertex[] graph = analyser.getClassGraph();
        Map layers = analyser.getClassLayerMap();

        // Only real cycles are kept, so findComponent gives null for classes outside any cycle and
        // their cycle column stays empty.
        List components = filterLargeComponents(condensedGraph);

        return new CodeAnalysisTableModel(graph, layers, components);
    }

    /**
     * A class with no cyclic dependency forms a component of one vertex; those are dropped, so
     * every returned component holds at least two classes. A null array gives an empty list.
     */
    private List filterLargeComponents(StrongComponent[] stronglyConnectedComponents) {
        List ret = new ArrayList();
        if (stronglyConnectedComponents != null) {
            for (int i = 0; i < stronglyConnectedComponents.length; i++) {
                if (stronglyConnectedComponents[i].getNumberOfVertices() > 1) {
                    ret.add(stronglyConnectedComponents[i]);
                }
            }
        }
        return ret;
    }

    static class CodeAnalysisTableModel extends DefaultTableModel {

        /**
         * The order here must match the array indexes filled in the constructor and the entries of
         * columnClasses.
         */
        static String[] columnNames = new String[]{"class name", "type", "inner class", "size", "used by",
                "uses internal classes", "uses external classes", "layer index", "cycle", "source",
                "package"};

        /**
         * Declared type per column. The package column is a String array because it holds the name
         * parts before the class name.
         */
        static Class[] columnClasses = new Class[]{String.class, String.class, Boolean.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, String.class, String.class, String[].class};

        public CodeAnalysisTableModel(final AtomicVertex[] vertices, final Map layers, final List components) {
            for (int i = 0; i < vertices.length; i++) {
                final AtomicVertex vertex = vertices[i];
                // This is null if the analyser's layer map has no entry for this vertex, and the
                // layer column then stays empty.
                final Integer layer = (Integer) layers.get(vertex);

                final Object[] object = new Object[11];

                NameAndSourceAttributes attributes = (NameAndSourceAttributes) vertex.getAttributes();
                // Splits the fully qualified name on dots. For a class named a.b.C the class name
                // column gets C and the package column gets the array {a, b}; a name with no dot
                // gives an empty package array.
                String[] names = attributes.getName().split("\\.");
                object[0] = names[names.length - 1];
                object[10] = Arrays.copyOf(names, names.length - 1);

                object[3] = attributes.getSize();
                object[9] = attributes.getSources();
                // Only class attributes carry a type and an inner-class flag; other attributes
                // leave both columns null.
                if (attributes instanceof ClassAttributes) {
                    final ClassAttributes classAttributes = (ClassAttributes) attributes;
                    object[1] = classAttributes.getType();
                    object[2] = classAttributes.isInnerClass();
                } else {
                    object[1] = null;
                    object[2] = null;
                }

                object[4] = vertex.getNumberOfIncomingArcs();
                int internal = 0;
                int external = 0;
                int outgoingArcCount = vertex.getNumberOfOutgoingArcs();
                // Each outgoing arc is a dependency. A head that is a vertex of the analysed graph
                // counts as internal and any other head as external, so a class depending on two
                // analysed classes and one library class gets 2 and 1.
                for (int j = 0; j < outgoingArcCount; j++) {
                    AtomicVertex head = (AtomicVertex) vertex.getHeadVertex(j);
                    if (head.isGraphVertex()) {
                        internal++;
                    } else {
                        external++;
                    }
                }
                object[5] = internal;
                object[6] = external;

                object[7] = layer;

                StrongComponent component = findComponent(vertex, components);
                // The cycle column holds the name the renderer builds for the component, or null
                // when the class is in no cycle of two or more classes.
                object[8] = (component == null) ? null : AbstractStrongComponentRenderer.createName(component);
                addRow(object);
            }
        }


        @Override
        public String getColumnName(int column) {
            return columnNames[column];
        }

        /**
         * DefaultTableModel sizes each added row to getColumnCount, and no column identifiers are
         * set here, so this override is what keeps all 11 values of every row.
         */
        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public Class getColumnClass(int column) {
            return columnClasses[column];
        }
    }

    /**
     * Returns the strongly connected component the vertex belongs to or null
     * if the vertex not part of a cycle graph.
     *
     * @param vertex the vertex.
     * @param components the components to search.
     * @return the component containing the vertex, or null.
     */
    static StrongComponent findComponent(AtomicVertex vertex, List components) {

        // Linear search comparing vertices by identity. It runs once per row, so the total cost
        // grows with the number of classes times the vertices in all kept components.
        int componentCount = components.size();
        for (int i = 0; i < componentCount; i++) {
            StrongComponent component = (StrongComponent) components.get(i);
            int size = component.getNumberOfVertices();
            for (int j = 0; j < size; j++) {
                if (component.getVertex(j) == (vertex)) {
                    return component;
                }
            }
        }
        return null;
    }


}
