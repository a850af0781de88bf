/*
 * Lists the model's fields that pass a Condition, optionally headed by a NoTreeMapField
 * placeholder, and keeps its selected item in step with a selection object in both directions. The
 * private constructor fills the list and runs refreshItems again whenever the model reports a
 * table change. The public constructors add the two-way link, one for a MutableSelection and one
 * for a MutableSingleSelection. Each listens on the selection to set the selected item, and on
 * contentsChanged to push the selected item back into the selection.
 */
package com.daltevex.treemap;

import com.daltevex.hierarchy.Condition;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.TreePath;

/**
 * A ComboBoxModel of a TreeMapModel shared across various components (such as ComboBoxes or SingleSelectionLists).
 *
 *
 */
public class VariablesComboBoxModel extends DefaultComboBoxModel {
        private final TreeMapModel model;
        private final Condition condition;
        /**
         * When true, index 0 holds the placeholder, and refreshItems starts reading and inserting
         * at index 1.
         */
        private final boolean includeNone;

        public VariablesComboBoxModel(final TreeMapModel model, final MutableSelection selection, boolean includeNone, Condition condition) {
            this(model, includeNone, condition);
            selection.addSelectionListener(new SelectionListener() {
                @Override
                public void selectionChanged(SelectionEvent event) {
                    // The whole selected set becomes one Object[] item rather than a single
                    // element; the contentsChanged handler below turns it back into elements.
                    VariablesComboBoxModel.this.setSelectedItem(selection.getSelectedSet().toArray());
                }
            });
            // This first sync runs before the data listener is added, so it is not echoed back
            // into the selection.
            setSelectedItem(selection.getSelectedSet().toArray());
            addListDataListener(new ListDataListener() {
                @Override
                public void intervalAdded(ListDataEvent e) {

                }

                @Override
                public void intervalRemoved(ListDataEvent e) {

                }

                @Override
                public void contentsChanged(ListDataEvent e) {
                    // Also runs after every refreshItems, which fires contentsChanged, so the
                    // current item is written back into the selection after each list update.
                    Object selected = getSelectedItem();
                    // An array is passed on as its elements; any other item is passed as a single
                    // element.
                    if (selected instanceof Object[]) {
                        selection.setSelectedElements((Object[]) selected);
                    } else {
                        selection.setSelectedElements(selected);
                    }
                }
            });
        }

        public VariablesComboBoxModel(TreeMapModel model, final MutableSingleSelection selection, boolean includeNone, Condition condition) {
            this(model, includeNone, condition);
            selection.addSingleSelectionListener(new SingleSelectionListener() {
                @Override
                public void selectionChanged(SingleSelectionEvent event) {
                    setSelectedItem(event.getCurrentSelection());
                }
            });
            // Initial sync, done before the data listener exists so it is not written back.
            setSelectedItem(selection.getSelected());
            addListDataListener(new ListDataListener() {
                @Override
                public void intervalAdded(ListDataEvent e) {

                }

                @Override
                public void intervalRemoved(ListDataEvent e) {

                }

                @Override
                public void contentsChanged(ListDataEvent e) {
                    Object selected = getSelectedItem();
                    // The item can be a TreePath, an array or a plain object, and each is reduced
                    // to one value: {a, b} gives a, {} gives null, and a path gives its last
                    // component.
                    if (selected instanceof TreePath) {
                        selected = ((TreePath)selected).getLastPathComponent();
                    } else if (selected instanceof Object[]) {
                        Object[] arr = (Object[]) selected;
                        if (arr.length > 0) {
                            selected = arr[0];
                        } else {
                            selected = null;
                        }
                    }
                    selection.setSelected(selected);
                }
            });
        }

        private VariablesComboBoxModel(final TreeMapModel model, boolean includeNone, Condition condition) {
            this.model = model;
            this.condition = condition;
            this.includeNone = includeNone;
            // Added first so it stays at index 0; refreshItems never removes it or inserts before
            // it.
            if (includeNone) {
                addElement(new NoTreeMapField());
            }
            // Only table changes trigger a refresh; treeMapChanged is ignored.
            model.addListener(new TreeMapListener() {
                @Override
                public void tableModelChanged() {
                    refreshItems();
                }

                @Override
                public void treeMapChanged(TreeMapEvent event) {

                }
            });
            // refreshItems is final, so this call from the constructor cannot reach a subclass
            // override before the subclass is constructed.
            refreshItems();
        }

        /**
         * Partial content update while trying to preserve selection
         */
        final void refreshItems() {
            // all holds the current list without the placeholder; currentItems holds accepted
            // fields in column order, with LinkedHashSet keeping that order and dropping
            // duplicates.
            Set<TreeMapField> all = new LinkedHashSet<TreeMapField>();
            Set<TreeMapField> currentItems = new LinkedHashSet<TreeMapField>();

            for (int i = (includeNone ? 1 : 0); i < getSize(); i++) {
                all.add((TreeMapField) getElementAt(i));
            }
            for (int i = 0; i < model.getColumnCount(); i++) {
                TreeMapField field = model.getTreeMapField(i);
                if (condition.accept(field)) {
                    currentItems.add(field);
                }
            }
            // Removing stale fields first leaves the list as an ordered subset of currentItems,
            // which the merge below relies on.
            Set<TreeMapField> toBeRemoved = new LinkedHashSet<TreeMapField>();
            toBeRemoved.addAll(all);
            toBeRemoved.removeAll(currentItems);
            for (TreeMapField field : toBeRemoved) {
                removeElement(field);
            }
            // Merge walk: a wanted field already at slot i is kept, otherwise it is inserted
            // there. Example without placeholder: list [A, C], wanted [A, B, C]; A matches at 0, B
            // is inserted at 1, and C, now at 2, matches.
            int i = (includeNone ? 1 : 0);
            for (TreeMapField field : currentItems) {
                if (i >= getSize()) {
                    addElement(field);
                } else {
                    if (!getElementAt(i).equals(field)) {
                        insertElementAt(field, i);
                    }
                }
                i++;
            }
            // Bounds of -1 mark the whole list as changed; from the public constructors onward
            // this also runs the contentsChanged handlers above.
            fireContentsChanged(this, -1, -1);
        }
    }
