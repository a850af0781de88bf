/*
 * Interior tree map node that holds a name, a lazily created child list and a name index of those
 * children that are themselves parent nodes. add appends a child, links it back to this node and
 * keeps the index current. findChild looks names up in that index, which is held by a
 * SoftReference and rebuilt from the child list whenever it is missing. A separate nested shape
 * follows setShape until setNestedShape replaces it.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents parent nodes in the tree map model.
 */
class ParentTreeMapNode extends AbstractTreeMapNode {

    private final Object nodeName;

    /**
     * Stays null until the first add, which is what isLeaf and getChildCount test.
     */
    private List children;

    /**
     * The garbage collector may clear a soft reference under memory pressure. getChildMap then
     * rebuilds the index from children, so the list is the source of truth.
     */
    private SoftReference childMapCache;

    private final TreeMapField groupByField;
    private final TreeMapField childrenGroupByField;

    public ParentTreeMapNode(Object nodeName, TreeMapModel treeMapModel, TreeMapField groupByField, TreeMapField childrenGroupByField) {
        super(treeMapModel);
        this.nodeName = nodeName;
        this.groupByField = groupByField;
        this.childrenGroupByField = childrenGroupByField;
    }

    @Override
    public int getRow() {
        // A grouping node is not tied to a data row, so it reports -1 instead of a row index.
        return -1;
    }

    /**
     * Gets the field that this node groups by.
     */
    public TreeMapField getGroupByField() {
        return this.groupByField;
    }

    /**
     * Returns the field that children use to group by. If null, size field is used.
     */
    public TreeMapField getChildrenGroupByField() {
        // With no explicit field, it falls back to the size field from the model's settings.
        return childrenGroupByField != null ? childrenGroupByField : _model.getSettings().getSizeTreeMapField();
    }

    @Override
    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    public boolean isLeaf() {
        return children == null;
    }

    @Override
    public Iterable getChildren() {
        return children != null ? children : Collections.emptyList();
    }

    @Override
    public void add(AbstractTreeMapNode treeMapNode) {
        if (children == null) {
            children = new ArrayList();
        }
        children.add(treeMapNode);
        treeMapNode.setParent(getSelf());

        if (treeMapNode instanceof ParentTreeMapNode) {
            // Only parent-node children are indexed. If two share a name, the later one replaces
            // the earlier in the map, so findChild returns the last added.
            getChildMap().put(treeMapNode.getNodeName(), treeMapNode);
        }
    }

    /**
     * Builds the index on first use and again whenever the soft reference has been cleared, then
     * caches it under a new SoftReference.
     */
    Map getChildMap() {
        if (childMapCache == null) {
            Map childMap = buildChildMap();
            this.childMapCache = new SoftReference(childMap);
            return childMap;
        }

        Map childMap = (Map) childMapCache.get();
        if (childMap == null) {
            childMap = buildChildMap();
            this.childMapCache = new SoftReference(childMap);
        }

        return childMap;
    }

    Map buildChildMap() {
        Map childMap = new HashMap();
        Iterator iterator = getChildren().iterator();
        while (iterator.hasNext()) {
            AbstractTreeMapNode treeMapNode = (AbstractTreeMapNode) iterator.next();
            if (treeMapNode instanceof ParentTreeMapNode) {
                childMap.put(treeMapNode.getNodeName(), treeMapNode);
            }
        }
        return childMap;
    }

    @Override
    public AbstractTreeMapNode findChild(Object nodeName) {
        Map childMap = getChildMap();
        return (AbstractTreeMapNode) childMap.get(nodeName);
    }

    @Override
    public Object getNodeName() {
        return nodeName;
    }

    private Shape nestedShape;

    @Override
    public void setShape(Shape shape) {
        super.setShape(shape);
        nestedShape = shape;
    }

    @Override
    public Shape getNestedShape() {
        // Falls back to the outer shape when no nested shape is set.
        return nestedShape != null ? nestedShape : getShape();
    }

    @Override
    public void setNestedShape(Shape nestedShape) {
        this.nestedShape = nestedShape;
    }
}
