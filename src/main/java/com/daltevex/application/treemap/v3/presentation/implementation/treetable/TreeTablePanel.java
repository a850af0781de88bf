/*
 * Shows a tree map model as a scrollable tree table with a column chooser, row search and an
 * expand/collapse popup menu. setModel moves the panel's listeners from the old model to the new
 * one, installs a table model built from it and links the table's row selection to the model's
 * selection. Group-by changes reported by the model hide the grouped columns and resize columns.
 * The first sizing fits every column and later ones refit only the first. Mouse motion copies the
 * rollover row's node into the model's highlighting, and a change of the model's "probing"
 * property moves the rollover row to that node's row.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treetable;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TreeTableSearchable;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.CornerScroller;
import com.jidesoft.swing.JideScrollPane;
import com.daltevex.application.treemap.v3.presentation.implementation.TreeMapRow;
import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.TreeMapNode;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.OverlayLayout;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class TreeTablePanel extends JPanel {
    /**
     * Built once in the constructor and kept across setModel calls, so everything installed on it
     * stays in place when the model changes.
     */
    final RowStripeTreeTable treeTable;

    /**
     * Null until the first setModel; the listeners below read this field when they fire, so they
     * always act on the current model.
     */
    MTreeMapModel model;

    /**
     * Volatile because it is replaced on the caller's thread and compared on the event thread in
     * the stale-task check inside fitAllColumns.
     */
    private volatile Thread fitColumnsThread;

    private Thread fitFirstColumnThread;

    private final boolean detailed;

    /**
     * Set to true on the event thread after the first full fit. From then on updateColumnSizes
     * refits only the first column.
     */
    volatile boolean columnsFitted = false;

    /**
     * Only group-by changes are handled. Each step catches and prints its own exception, so a
     * failure while hiding columns still lets the sizing run.
     */
    private final TreeMapListener treeMapListener = new TreeMapListener() {
        public void tableModelChanged() {
        }

        public void treeMapChanged(TreeMapEvent event) {
            if (event.isGroupByChanged()) {
                try {
                    updateGroupByColumns();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    updateColumnSizes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Hides the columns of the grouped fields. It never shows a column again. Example: when
     * detailed, a group-by field with index 3 hides column 8; otherwise it hides column 5.
     */
    final void updateGroupByColumns() {
        final TreeMapField[] groupByTreeMapFields = model.getSettings().getGroupByTreeMapFields();
        final List<Integer> indicators = new ArrayList<Integer>(groupByTreeMapFields.length);
        for (int i = 0; i < groupByTreeMapFields.length; i++) {
             // Field k > 0 sits at column k + 2, or k + 5 when detailed, as in TreeMapTreeTableModel.
             // Field 0 is the tree column, which holds the group names, so it stays shown.
             if (groupByTreeMapFields[i].getIndex() > 0) {
                 indicators.add(groupByTreeMapFields[i].getIndex() + (detailed ? 5 : 2));
             }
        }
        // Copies the collected indices into an int array because hideColumns takes one; with no
        // grouped fields beyond the first it is empty.
        int[] indices = new int[indicators.size()];
        for (int i = 0; i < indicators.size(); i++) {
            indices[i] = indicators.get(i);
        }
        TableColumnChooser.hideColumns(treeTable, indices);
    }

    /**
     * Creates the tree table panel.
     */
    @SuppressWarnings({"unchecked"})
    public TreeTablePanel(boolean detailed) {
        this.detailed = detailed;

        treeTable = new RowStripeTreeTable();
        final JideScrollPane scrollPane = new JideScrollPane(treeTable);

        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        treeTable.setShowHorizontalLines(false);
        // Automatic resizing is off, so columns keep the widths set by the fit methods, and the
        // scroll pane scrolls sideways when the columns are wider than the view.
        treeTable.setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
        treeTable.setColumnResizable(true);
        treeTable.setColumnAutoResizable(true);
        treeTable.setAutoscrolls(true);
        treeTable.setShowGrid(false);
        treeTable.setIntercellSpacing(new Dimension(0, 0));
        treeTable.setShowTreeLines(true);
        treeTable.setShowLeafNodeTreeLines(true);
        treeTable.setExpandAllAllowed(true);
        treeTable.setExpandIconVisible(true);
        treeTable.setFadeIcon(false);
        treeTable.setNonContiguousCellSelection(false);
        treeTable.setRowSelectionAllowed(true);
        treeTable.setColumnSelectionAllowed(false);

        // Search matches a row by its node's label name; other values fall back to the default
        // string conversion.
        final TreeTableSearchable rowHeader = new TreeTableSearchable(treeTable) {
            @Override
            protected String convertElementToString(Object value) {
                if (value instanceof TreeMapRow) {
                    return ((TreeMapRow) value).getNode().getLabelName();
                } else {
                    return super.convertElementToString(value);
                }
            }
        };
        // Searches against column 0, which is the tree column.
        rowHeader.setMainIndex(0);
        rowHeader.setRecursive(true);

        final TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(treeTable);
        installer.addCustomizer(new TableColumnChooserPopupMenuCustomizer());
        installer.addCustomizer(new AutoResizePopupMenuCustomizer());

        // The upper right corner, above the vertical scroll bar, holds the column chooser button.
        scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, TableColumnChooser.getTableColumnChooserButton(treeTable));

        final CornerScroller lowerRight = new CornerScroller(scrollPane);
        lowerRight.setSelectionBorderColor(Color.GRAY);
        scrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, lowerRight);

        setLayout(new OverlayLayout(this));
        add(scrollPane);

        // Each action acts on whatever rows the table holds when it is chosen, so the menu
        // survives model changes unchanged.
        final JPopupMenu menu = new JPopupMenu();
        menu.add(new AbstractAction("Expand All") {
            public void actionPerformed(ActionEvent e) {
                treeTable.expandAll();
            }
        });
        menu.add(new AbstractAction("Expand First Level") {
            public void actionPerformed(ActionEvent e) {
                treeTable.expandFirstLevel();
            }
        });
        menu.add(new AbstractAction("Collapse All") {
            public void actionPerformed(ActionEvent e) {
                treeTable.collapseAll();
            }
        });
        treeTable.setComponentPopupMenu(menu);

        RolloverTableUtils.install(treeTable);
    }

    /**
     * The column layout depends on detailed; updateGroupByColumns uses the same flag to offset its
     * column indices.
     */
    private TreeMapTreeTableModel createTreeTableModel(final MTreeMapModel model) {
        return new TreeMapTreeTableModel(model, detailed);
    }

    private PropertyChangeListener probingListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            updateProbingRow(model);
        }
    };

    private MouseMotionListener mouseMotionListener = new MouseMotionListener() {
        public void mouseDragged(MouseEvent e) {
            updateHighlighting(model);
        }

        public void mouseMoved(MouseEvent e) {
            updateHighlighting(model);
        }
    };

    /**
     * model must not be null, because it is dereferenced right after the assignment. The old
     * model's listeners are removed first, so it no longer drives this panel.
     */
    public void setModel(final MTreeMapModel model) {
        if (this.model != null) {
            this.model.removeListener(treeMapListener);
            this.model.removePropertyChangeListener("probing", probingListener);
            treeTable.removeMouseMotionListener(mouseMotionListener);
        }

        this.model = model;
        this.model.addListener(treeMapListener);
        // Column sizing is scheduled only when the model has a root; an empty model leaves the
        // widths as they are.
        if (model.getRoot() != null) {
            // A background thread first waits for any unfinished worker, then sizing runs on the
            // event thread so widths reflect the finished content. A failed or interrupted worker
            // is only printed, and sizing still runs.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Future workerFuture = model.getWorkerFuture();
                        if (workerFuture != null && !workerFuture.isDone()) {
                            workerFuture.get();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            updateColumnSizes();
                        }
                    });
                }
            }).start();
        }
        this.model.addPropertyChangeListener("probing", probingListener);
        treeTable.addMouseMotionListener(mouseMotionListener);

        treeTable.setTreeMapModel(model);
        treeTable.setModel(createTreeTableModel(model));

        // The coordinator registers itself through listeners on both selections, so no reference
        // to it is kept here.
        new TreeTableSelectionCoordinator(treeTable, treeTable.getSelectionModel(), model.getSelectionSelection());

    }

    /**
     * On the first call fitAllColumns runs now and once more from the event queue. The second run
     * replaces fitColumnsThread, so the task queued by the first run normally fails the identity
     * check and is skipped. The fit that takes effect is therefore the later one.
     */
    final void updateColumnSizes() {
        if (!columnsFitted) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fitAllColumns();
                }
            });
            fitAllColumns();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fitFirstColumn();
                }
            });
        }
    }

    /**
     * Interrupting earlier threads does not cancel tasks they have already queued on the event
     * thread. Stale tasks are dropped by comparing their thread with fitColumnsThread.
     */
    final void fitAllColumns() {
        if (fitColumnsThread != null) {
            fitColumnsThread.interrupt();
        }
        if (fitFirstColumnThread != null) {
            fitFirstColumnThread.interrupt();
        }

        fitColumnsThread = new Thread(new Runnable() {
            public void run() {
                final Thread self = Thread.currentThread();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Skipped when a newer fit has been started since.
                        if (self != fitColumnsThread) {
                            return;
                        }
                        // Each column is fitted with a preferred width of 20 and a maximum of 150,
                        // and the first column with 50 and 250. With four columns the arrays are
                        // {50,20,20,20} and {250,150,150,150}.
                        int[] preferredSizes = new int[treeTable.getColumnCount()];
                        Arrays.fill(preferredSizes, 20);
                        int[] maxSizes = new int[treeTable.getColumnCount()];
                        Arrays.fill(maxSizes, 150);
                        // modify first column
                        if (maxSizes.length > 0) {
                            preferredSizes[0] = 50;
                            maxSizes[0]= 250;
                        }
                        TableUtils.autoResizeAllColumns(treeTable, preferredSizes, maxSizes, true, false, true, false);
                        columnsFitted = true;
                    }
                });
            }
        });
        fitColumnsThread.start();
    }

    /**
     * Unlike fitAllColumns it has no stale-task check, so every queued task runs. Each one refits
     * column 0 to between 50 and 250 pixels.
     */
    final void fitFirstColumn() {
        if (fitFirstColumnThread != null) {
            fitFirstColumnThread.interrupt();
        }

        fitFirstColumnThread = new Thread(new Runnable() {
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // modify first column
                        TableUtils.autoResizeColumn(treeTable, 0, true, false, 50, 250, true, false);
                    }
                });
            }
        });
        fitFirstColumnThread.start();
    }

    /**
     * Updates the probing row from the probing information stored in the model.
     *
     * @param model the model containing the probing information.
     */
    final void updateProbingRow(MTreeMapModel model) {
        final TreeMapNode probing = (TreeMapNode) model.getProbing();

        // Stays -1 when nothing is probed or the node has no row, for example when its parent is
        // collapsed; the rollover row is then cleared.
        int row = -1;
        if (probing != null) {
            for (int i = 0; i < treeTable.getModel().getRowCount(); i++) {
                final TreeMapRow rowAt = (TreeMapRow) treeTable.getRowAt(i);
                // Compares by identity, so a row matches only when it holds the very node object
                // the model reports.
                if (rowAt != null && probing == rowAt.getNode()) {
                    row = i;
                    break;
                }
            }
        }

        treeTable.setNavigationRolloverRow(row);
    }

    /**
     * Updates the model highlighting from the navigation rollover row.
     *
     * @param model the model to update.
     */
    final void updateHighlighting(MTreeMapModel model) {
        // When no row is under the rollover, the highlighting is set to null instead of to an
        // empty list.
        final TreeMapRow rowAt = (TreeMapRow) treeTable.getRowAt(treeTable.getNavigationRolloverRow());
        if (rowAt != null) {
            model.setHighlighting(Collections.singletonList(rowAt.getNode()));
        } else {
            model.setHighlighting(null);
        }
    }

    public TreeTable getTreeTable() {
        return treeTable;
    }
}
