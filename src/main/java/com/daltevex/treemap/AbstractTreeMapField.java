/*
 * Asks the model once whether every value of this field is unique, then returns that cached answer
 * on later calls.
 */
package com.daltevex.treemap;

public abstract class AbstractTreeMapField implements TreeMapField {

    private Boolean everyValueUnique = null;

    public boolean isEveryValueUnique() {
        if (everyValueUnique == null) {
            everyValueUnique = getTreeMapModel().isEveryValueUnique(this);
        }

        return everyValueUnique;
    }

    protected abstract TreeMapModel getTreeMapModel();
}
