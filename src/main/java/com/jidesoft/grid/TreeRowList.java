package com.jidesoft.grid;

import java.util.ArrayList;

class TreeRowList extends ArrayList implements Cloneable {

    final TreeTableModel treeModel;

    TreeRowList(TreeTableModel model) {
        this.treeModel=model;
    }

    /**
     * The new list is bound to the same model and holds the same row objects. The rows themselves
     * are not copied.
     */
    public TreeRowList copyList() {
        super.clone();
        // copy the elements into a new list bound to the same model
        TreeRowList copy = new TreeRowList(treeModel);
        for(int i = 0; i < size(); i++) {
            copy.add(get(i));
        }

        return copy;
    }

    /**
     * Clones come from copyList, so they are TreeRowList instances tied to the same model.
     */
    @Override
    public Object clone() {
        return copyList();
    }
}
