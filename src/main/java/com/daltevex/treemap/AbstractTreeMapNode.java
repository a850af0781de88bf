package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of a treemap model's tree. Parent nodes group the rows by a value; leaf nodes stand for
 * one row of the table. The layout stores size, shape and color in the node.
 */
public abstract class AbstractTreeMapNode implements MutableTreeMapNode {

    /**
     * Side of the shaded cushion image; larger shapes get it scaled.
     */
    private static final int CUSHION_SIZE = 64;

    protected final TreeMapModel _model;

    private AbstractTreeMapNode parent;
    private double size;
    private Color color;
    private Shape shape;
    private BufferedImage cushionImage;
    private Color cushionImageColor;

    protected AbstractTreeMapNode(TreeMapModel model) {
        this._model = model;
    }

    protected AbstractTreeMapNode getSelf() {
        return this;
    }

    public abstract int getRow();

    public abstract int getChildCount();

    public abstract Iterable getChildren();

    public abstract void add(AbstractTreeMapNode child);

    public abstract AbstractTreeMapNode findChild(Object nodeName);

    public abstract Object getNodeName();

    public AbstractTreeMapNode getParent() {
        return parent;
    }

    public void setParent(AbstractTreeMapNode parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * The root is at level 0, its children at level 1, and so on.
     */
    public int getLevel() {
        int level = 0;
        for (AbstractTreeMapNode node = parent; node != null; node = node.parent) {
            level++;
        }
        return level;
    }

    /**
     * Returns the nodes from the root down to this node.
     */
    public AbstractTreeMapNode[] getPath() {
        List path = new ArrayList();
        for (AbstractTreeMapNode node = this; node != null; node = node.parent) {
            path.add(node);
        }
        Collections.reverse(path);
        return (AbstractTreeMapNode[]) path.toArray(new AbstractTreeMapNode[path.size()]);
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public Shape getNestedShape() {
        return getShape();
    }

    public void setNestedShape(Shape shape) {
        // only parent nodes keep a nested shape
    }

    public Rectangle2D getBounds() {
        return shape != null ? shape.getBounds2D() : null;
    }

    /**
     * A parent is labeled by the value it groups; a leaf by the values of the label variables,
     * one line each, formatted by the field's format when it has one. Without label variables a
     * leaf is labeled by its row.
     */
    public String getLabelName() {
        if (getRow() < 0) {
            Object name = getNodeName();
            return name != null ? name.toString() : "";
        }
        TreeMapField[] fields = _model.getSettings().getLabelTreeMapFields();
        StringBuilder label = new StringBuilder();
        if (fields != null) {
            for (TreeMapField field : fields) {
                if (field != null && field.isValid()) {
                    Object value = _model.getValueAt(this, field.getIndex());
                    if (value != null) {
                        if (label.length() > 0) {
                            label.append('\n');
                        }
                        Format format = _model.getSettings().getFieldSettings(field).getFormat();
                        label.append(format != null ? format.format(value) : value.toString());
                    }
                }
            }
        }
        return label.length() > 0 || (fields != null && fields.length > 0) ? label.toString() : String.valueOf(getNodeName());
    }

    /**
     * The flat color used where no cushion image is drawn.
     */
    public Color getCushionColor() {
        return color != null ? color : Color.gray;
    }

    /**
     * A shaded image of the node's color: a parabolic cushion lit from the settings' light source.
     */
    public BufferedImage getCushionImage() {
        final Color base = getCushionColor();
        if (cushionImage == null || !base.equals(cushionImageColor)) {
            cushionImage = createCushionImage(base, _model.getSettings());
            cushionImageColor = base;
        }
        return cushionImage;
    }

    static BufferedImage createCushionImage(Color base, TreeMapSettings settings) {
        double lx = settings.getLightSourceX();
        double ly = settings.getLightSourceY();
        double lz = settings.getLightSourceZ();
        final double length = Math.sqrt(lx * lx + ly * ly + lz * lz);
        if (length > 0) {
            lx /= length;
            ly /= length;
            lz /= length;
        }
        final double ambient = settings.getLightSourceAmbient();
        final double height = settings.getLightSourceHeight();
        final BufferedImage image = new BufferedImage(CUSHION_SIZE, CUSHION_SIZE, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < CUSHION_SIZE; y++) {
            // surface z = 4h * u(1-u) per axis; its slope gives the normal
            final double v = (y + 0.5) / CUSHION_SIZE;
            final double ny = 4 * height * (2 * v - 1);
            for (int x = 0; x < CUSHION_SIZE; x++) {
                final double u = (x + 0.5) / CUSHION_SIZE;
                final double nx = 4 * height * (2 * u - 1);
                final double n = Math.sqrt(nx * nx + ny * ny + 1);
                final double cos = Math.max(0, (nx * lx + ny * ly + lz) / n);
                final double intensity = Math.min(1.0, ambient + (1 - ambient) * cos);
                final int r = (int) Math.round(base.getRed() * intensity);
                final int g = (int) Math.round(base.getGreen() * intensity);
                final int b = (int) Math.round(base.getBlue() * intensity);
                image.setRGB(x, y, (base.getAlpha() << 24) | (r << 16) | (g << 8) | b);
            }
        }
        return image;
    }

    /**
     * A value of a numeric field as a fraction of the field's range (0 at its minimum, 1 at its
     * maximum); null without a value or range.
     */
    protected Number worldToNormalized(Number value, TreeMapField field) {
        if (value == null) {
            return null;
        }
        return worldToNormalized(value.doubleValue(), field);
    }

    protected Number worldToNormalized(double value, TreeMapField field) {
        final Double min = _model.getNumericMin(field);
        final Double max = _model.getNumericMax(field);
        if (min == null || max == null || Double.isNaN(value)) {
            return null;
        }
        final double range = max - min;
        return range != 0 ? (value - min) / range : 0.5;
    }

    /**
     * The value of a fraction of the field's range.
     */
    protected Number normalizedToWorld(double value, TreeMapField field) {
        final Double min = _model.getNumericMin(field);
        final Double max = _model.getNumericMax(field);
        if (min == null || max == null) {
            return value;
        }
        return min + value * (max - min);
    }

    @Override
    public String toString() {
        return String.valueOf(getNodeName());
    }
}
