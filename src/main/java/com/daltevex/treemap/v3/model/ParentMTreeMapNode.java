/*
 * Represents a tree-map node that can hold children. It keeps them in a lazily created list and
 * indexes, by node name, only those children that are themselves ParentMTreeMapNode instances, so
 * findChild can look them up. The name index sits behind a SoftReference and is rebuilt from the
 * child list whenever it is missing or has been reclaimed, so the list stays the source of truth.
 * Each node also carries its own grouping field, a separate grouping field for its children, and a
 * nested shape that setShape resets.
 */
package com.daltevex.treemap.v3.model;

import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.TreeMapField;

import java.awt.Shape;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentMTreeMapNode extends AbstractMTreeMapNode {

    private final Object nodeName;

    /**
     * Stays null until the first add, so isLeaf reports true exactly while no child has been
     * added.
     */
    private List children;

    private SoftReference childMapCache;

    private TreeMapField groupByField; // Can be null

    private TreeMapField childrenGroupByField; // Can be null; then use the globally specified field

    // Cache
    private Shape nestedShape;


    public ParentMTreeMapNode(Object nodeName, MTreeMapModel model, TreeMapField groupByField, TreeMapField childrenGroupByField) {
        super(model);
        this.nodeName = nodeName;
        this.groupByField = groupByField;
        this.childrenGroupByField = childrenGroupByField;
    }

    public int getRow() {
        return -1;
    }

    public TreeMapField getGroupByField() {
        return groupByField;
    }

    public TreeMapField getChildrenGroupByField() {
        // Falls back to the model's size field when no child grouping field was given to the
        // constructor.
        return childrenGroupByField != null? childrenGroupByField : _model.getSettings().getSizeTreeMapField();
    }

    public int getChildCount() {
        return children != null? children.size() : 0;
    }

    public boolean isLeaf() {
        return children == null;
    }

    public Iterable getChildren() {
        return children != null? children : Collections.emptyList();
    }

    public void add(AbstractMTreeMapNode child) {
        if (children == null)
            children = new ArrayList();
        children.add(child);
        child.setParent(getSelf());

        // Only parent-type children are indexed. If the map is built fresh here, it already holds
        // this child from the list append above, and the put simply stores it again. With two
        // children of the same name, the later one replaces the earlier one in the map.
        if (child instanceof ParentMTreeMapNode)
            getChildParentMap().put(child.getNodeName(), child);
    }

    /**
     * Returns the cached name index or builds a new one. After a garbage collection clears the
     * soft reference, the map is recreated from children, so entries that add put into it are
     * never lost.
     */
    Map getChildParentMap() {
        if (childMapCache == null) {
            Map map = buildChildParentMap();
            childMapCache = new SoftReference(map);
            return map;
        } else {
            Map map = (Map) childMapCache.get();
            if (map == null) {
                 map = buildChildParentMap();
                childMapCache = new SoftReference(map);
            }
            return map;
        }
    }

    Map buildChildParentMap() {
        Map map = new HashMap();
        if (children != null) {
            for (AbstractMTreeMapNode node : (List<AbstractMTreeMapNode>)children) {
                if (node instanceof ParentMTreeMapNode) {
                    map.put(node.getNodeName(), node);
                }
            }
        }
        return map;
    }
    
    /**
     * Finds only ParentMTreeMapNode children; a leaf child or an unknown name gives null.
     */
    public AbstractMTreeMapNode findChild(Object nodeName) {
        return (AbstractMTreeMapNode) getChildParentMap().get(nodeName);
    }

    public Object getNodeName() {
        return nodeName;
    }

    /**
     * Setting the shape also overwrites any nested shape, so setNestedShape must be called after
     * setShape for its value to stick.
     */
    public void setShape(Shape shape) {
        super.setShape(shape);
        nestedShape = shape;
    }

    public Shape getNestedShape() {
        return nestedShape != null? nestedShape : getShape();
    }

    public void setNestedShape(Shape nestedShape) {
        this.nestedShape = nestedShape;
    }

    /**
     * Throws ClassCastException when the child is not an AbstractMTreeMapNode.
     */
    public void add(AbstractTreeMapNode child) {
        add((AbstractMTreeMapNode)child);
    }
}
