/*
 * Shows a one-line status strip for a tree-map model: while the probing selection is active it
 * lists the path from just below the root down to the probed node as bordered labels separated by
 * arrow icons, otherwise a sentence with item, visible and selected counts. Listeners on the
 * probing selection, the selection and the filter all restart one short single-shot timer, so a
 * burst of events causes a single rebuild on the event dispatch thread. The panel reports a fixed
 * preferred height and a width of one pixel.
 */
package com.daltevex.application.treemap.v3.presentation.implementation;

import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.swing.PartialLineBorder;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.v3.model.AbstractMTreeMapNode;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The path panel.
 */
public class PathPanel extends JPanel {
    private final Timer refreshTimer;
    private MTreeMapModel model;
    private static final ImageIcon directionIcon = JideIconsFactory.getImageIcon("jide/direction_right.gif");

    private final Dimension preferredSize;

    public PathPanel() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Non-repeating and restarted on every event: events 10 ms apart keep pushing the rebuild
        // back, and it runs 30 ms after the last one.
        refreshTimer = new Timer(30, new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                rebuild();
            }
        });
        refreshTimer.setRepeats(false);
        refreshTimer.setCoalesce(true);
        // A throwaway label is added only to measure one label's preferred height; the rebuild
        // below removes it.
        addLabel("Dummy");
        preferredSize = super.getPreferredSize();

        setOpaque(false);

        rebuild();
    }

    final void scheduleRefresh() {
        refreshTimer.restart();
    }

    final SingleSelectionListener probingListener = new SingleSelectionListener() {
        public void selectionChanged(final SingleSelectionEvent e) {
            scheduleRefresh();
        }
    };

    final SelectionListener selectionListener = new SelectionListener() {
        public void selectionChanged(SelectionEvent event) {
            scheduleRefresh();
        }
    };

    final FilterListener filterListener = new FilterListener() {
        public void filterChanged(FilterEvent e) {
            scheduleRefresh();
        }
    };

    /**
     * Listeners leave the previous model before joining the new one, so a replaced model no longer
     * triggers rebuilds; the rebuild here runs at once rather than through the timer.
     */
    public void setModel(final MTreeMapModel model) {
        if (this.model != null) {
            this.model.getProbingSelection().removeSingleSelectionListener(probingListener);
            this.model.getSelectionSelection().removeSelectionListener(selectionListener);
            this.model.getFilter().removeFilterListener(filterListener);
        }

        this.model = model;

        if (this.model != null) {
            model.getProbingSelection().addSingleSelectionListener(probingListener);
            model.getSelectionSelection().addSelectionListener(selectionListener);
            model.getFilter().addFilterListener(filterListener);
        }
        rebuild();
    }

    final void rebuild() {
        removeAll();
        if (model != null) {
            SingleSelection ss = model.getProbingSelection();

            if (ss != null && ss.isActive()) {
                List<Object[]> paths = new ArrayList<Object[]>();
                if (ss != null && ss.isActive()) {
                    List<Object> path = new ArrayList<Object>();
                    // Walks parent links from the probed node up to the root, inserting at the
                    // front so the path reads root first.
                    AbstractMTreeMapNode node = (AbstractMTreeMapNode) ss.getSelected();
                    do {
                        path.add(0, node);
                        node = node.getParent();
                    } while (node != null);
                    paths.add(path.toArray());
                }

                // Find common nodes
                List<AbstractMTreeMapNode> commonNodes = new ArrayList<AbstractMTreeMapNode>();
                int c = 0;
                // Keeps the prefix shared by every collected path; with a single path that is the
                // whole path. Index 0, the root, is never added. For root, A, B the loop adds A at
                // c = 1 and B at c = 2, then stops at c = 3 because the path is too short.
                if (paths.size() > 0) {
                    boolean allSame = true;
                    do {
                        AbstractMTreeMapNode commonNode = null;
                        for (Object[] path : paths) {
                            allSame &= path.length > c;
                            if (allSame) {
                                if (commonNode != null) {
                                    allSame = commonNode == path[c];
                                } else {
                                    commonNode = (AbstractMTreeMapNode) path[c];
                                }
                            }
                        }
                        if (allSame && c > 0) {
                            commonNodes.add(commonNode);
                        }
                        c++;
                    } while (allSame == true);
                }

                // Add labels
                for (int i = 0; i < commonNodes.size(); i++) {
                    // An arrow icon separates consecutive names, with none after the last.
                    addLabel(commonNodes.get(i).getLabelName());
                    if (i < commonNodes.size() - 1) {
                        add(new JLabel(directionIcon));
                    }
                }
            } else {
                StringBuffer visibleText = new StringBuffer();
                if (model.getFilter().getFilteredCount() > 0) {
                    // Example: 100 rows with 30 filtered out and 1 selected reads "Of 100 items,
                    // 70 are visible, and 1 is selected"; counts of 0 or 1 take "is".
                    int visibleCount = model.getTableModel().getRowCount() - model.getFilter().getFilteredCount();
                    visibleText.append(visibleCount);
                    visibleText.append(" ");
                    visibleText.append(visibleCount > 1 ? "are" : "is");
                } else {
                    visibleText.append("all are");
                }

                add(new JLabel("Of " + model.getTableModel().getRowCount() + " items, " + visibleText + " visible, and " + model.getSelectionSelection().getSelectedCount() +
                        " " + (model.getSelectionSelection().getSelectedCount() > 1 ? "are" : "is") + " selected"));
            }
        }
        // Components were removed and added after layout, so the panel must be laid out and
        // painted again.
        validate();
        repaint();
    }

    private void addLabel(final String name) {
        JLabel label = new JLabel(name) {
            @Override
            public Dimension getMinimumSize() {
                // A zero minimum width lets path labels shrink in the BoxLayout when the panel is
                // narrow.
                return new Dimension(0, getPreferredSize().height);
            }
        };
        label.setBorder(BorderFactory.createCompoundBorder(new PartialLineBorder(Color.gray, 1, true), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        add(label);
    }

    @Override
    public Dimension getPreferredSize() {
        // Width 1 keeps this panel from widening its container; the height comes from the label
        // measured in the constructor.
        return new Dimension(1, preferredSize.height);
    }
}
