/*
 * Describes one table column as a treemap field, identified only by its column index, with type,
 * name, values and settings read from the model on every call. The classification predicates
 * inspect the column class the model reports and return false when it reports none.
 */
package com.daltevex.treemap.v3.model;

import com.daltevex.data.type.series.Series;
import com.daltevex.treemap.AbstractTreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapModel;

import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.Icon;

public class MDefaultTreeMapVariable extends AbstractTreeMapField {

    private final TreeMapModel model;
    private final int index;

    public MDefaultTreeMapVariable(TreeMapModel model, int index) {
        this.model = model;
        this.index = index;
    }

    public Class getType() {
        return model.getColumnClass(index);
    }

    public String getName() {
        return model.getColumnName(index);
    }

    public Object getValue(Object node) {
        return model.getValueAt(node, index);
    }

    public boolean isNumerical() {
        if (getType() != null) {
            // Matches primitive double and any Number subclass, so an Integer or BigDecimal column
            // counts as numerical.
            return double.class == getType() || Number.class.isAssignableFrom(getType());
        } else {
            return false;
        }
    }

    public boolean isTemporal() {
        if (getType() != null) {
            return Date.class.isAssignableFrom(getType());
        } else {
            return false;
        }
    }

    public boolean isVisual() {
        if (getType() != null) {
            // A column counts as visual when its class is Series, BufferedImage or Icon, or a
            // subtype of one of them.
            return Series.class == getType() || BufferedImage.class == getType() || Icon.class == getType() ||
                    Series.class.isAssignableFrom(getType()) || BufferedImage.class.isAssignableFrom(getType()) || Icon.class.isAssignableFrom(getType());
        } else {
            return false;
        }
    }

    public boolean isHierarchical() {
        if (getType() != null) {
            // Array-typed columns are treated as hierarchical, matching doGroupBy, which expands
            // array cells into several nesting levels.
            return getType().isArray();
        } else {
            return false;
        }
    }

    public boolean isValid() {
        // A negative index marks a field that doGroupBy drops from the group-by list.
        return index >= 0;
    }

    @Override
    public String toString() {
        return getName();
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected TreeMapModel getTreeMapModel() {
        return model;
    }

    public TreeMapFieldSettings getSettings() {
        return model.getSettings().getFieldSettings(this);
    }

    /**
     * Tests if this variable equals to other. Only the column index is compared.
     *
     * @param o Other.
     * @return True if both refer to the same column index.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MDefaultTreeMapVariable that = (MDefaultTreeMapVariable) o;

        // The model is not compared, so same-class variables over different models with equal
        // indices are equal; hashCode returns the index to stay consistent with this.
        if (index != that.index) {
            return false;
        }

        return true;
    }

    /**
     * @return Hash code, which is based on the column index.
     */
    @Override
    public int hashCode() {
        return index;
    }
}
