/*
 * Keeps a tree table's row selection and a MutableSelection of tree map nodes in step, in both
 * directions. The shared updating flag marks a sync in progress, so the change each listener makes
 * on the other side does not echo back. A selection change from outside first expands the
 * ancestors of newly selected nodes so their rows exist, then sets every row's selected state. A
 * row selection in the table replaces the node selection with the nodes of the selected rows.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treetable;

import com.jidesoft.grid.TreeTable;
import com.daltevex.application.treemap.v3.presentation.implementation.TreeMapRow;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.v3.model.AbstractMTreeMapNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TreeTableSelectionCoordinator {
    /**
     * True only while one listener is pushing changes to the other side. Each listener resets it
     * in a finally block, so a failed sync does not block later ones.
     */
    boolean updating = false;

    public TreeTableSelectionCoordinator(final TreeTable treeTable,
                                         final ListSelectionModel selectionModel,
                                         final MutableSelection selection) {

        // Listen to the selection
        selection.addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent selectionEvent) {
                if (!updating) {
                    updating = true;
                    try {
                        // Only affected nodes that are now selected get their paths expanded;
                        // deselection leaves the tree's expansion as it is.
                        final Iterable<AbstractMTreeMapNode> nodes = (Iterable<AbstractMTreeMapNode>) selectionEvent.getAffected();
                        for (AbstractMTreeMapNode node : nodes) {
                            if (selection.isSelected(node)) {
                                expandPathTo(node);
                            }
                        }
                        // Marks the many interval changes below as one adjusting batch. The
                        // table-side listener ignores adjusting events, so it only sees the final
                        // state.
                        selectionModel.setValueIsAdjusting(true);
                        // Walks every row after expansion, so rows of all selected nodes are
                        // selected and all other rows are cleared, not only rows of the affected
                        // nodes. Each selected row is scrolled into view in turn, so the last one
                        // ends up visible.
                        for (int i = 0; i < treeTable.getModel().getRowCount(); i++) {
                            final TreeMapRow treeMapRow = (TreeMapRow)treeTable.getRowAt(i);
                            if (treeMapRow != null) {
                                final AbstractMTreeMapNode node = treeMapRow.getNode();
                                if (selection.isSelected(node)) {
                                    selectionModel.addSelectionInterval(i, i);
                                    treeTable.scrollRowToVisible(i);
                                } else {
                                    selectionModel.removeSelectionInterval(i, i);
                                }
                            }
                        }
                        selectionModel.setValueIsAdjusting(false);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    } finally {
                        updating = false;
                    }
                }
            }

            // For each node on the path, finds its row by equals and expands it; a path node
            // without a row yet is skipped. Expanding an ancestor adds its children as rows, so
            // when the path lists ancestors first, deeper nodes are found in the same pass.
            private void expandPathTo(AbstractMTreeMapNode node) {
                if (node == null) {
                    return;
                }
                final AbstractTreeMapNode[] path = node.getPath();
                for (int i = 0; i < path.length; i++) {
                    final AbstractTreeMapNode pathNode = path[i];
                    for (int j = 0; j < treeTable.getModel().getRowCount(); j++) {
                        final TreeMapRow treeMapRow = (TreeMapRow) treeTable.getRowAt(j);
                        if (treeMapRow != null && treeMapRow.getNode().equals(pathNode)) {
                            treeTable.expandRow(j, true);
                            break;
                        }
                    }
                }
            }
        });

        // Listen to JTable
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Ignores adjusting events, so a drag selection updates the node selection once at
                // its end. It also ignores events caused by the sync in the other listener.
                if (!e.getValueIsAdjusting() && !updating) {
                    updating = true;
                    try {
                        // Update the selection
                        if (!selectionModel.isSelectionEmpty()) {
                            final List<AbstractMTreeMapNode> nodes = new ArrayList<AbstractMTreeMapNode>();
                            for (int i = 0; i < treeTable.getRowCount(); i++) {
                                if (selectionModel.isSelectedIndex(i)) {
                                    final TreeMapRow treeMapRow = (TreeMapRow)treeTable.getRowAt(i);
                                    nodes.add(treeMapRow.getNode());
                                }
                            }
                            selection.setSelectedElements(nodes);
                        } else {
                            selection.clearSelection();
                        }
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } catch (Error err) {
                        err.printStackTrace();
                    } finally {
                        updating = false;
                    }
                }
            }
        });
    }
}
