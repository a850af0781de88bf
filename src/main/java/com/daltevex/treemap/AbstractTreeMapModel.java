/*
 * Builds and maintains a treemap over a table: the tree comes from the group-by fields, leaf sizes
 * from the size field, node colors from aggregated values of the color field, and shapes from
 * per-field layout algorithms. Settings changes, filter and search changes and drill-downs call
 * one of three schedule methods. These merge the requested work into pending flags under
 * updateLock, cancel the running worker and submit a new task to a single daemon thread. That task
 * takes the flags and runs group by, sizes, layout and colors in that order, stopping at a cancel.
 * Probing, selection, highlighting, filter and search live beside the tree, and a new tree clears
 * the first three.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.MutableColorMap;
import com.daltevex.filter.MutableFilter;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

/**
 * The work every treemap model shares: building the tree from the table (group by), computing
 * sizes, aggregated values and colors, laying the tree out with the algorithms of the field
 * settings, and keeping the probing, selection, highlighting, filter and search of nodes.
 * <p/>
 * Updates run on a background worker. A settings change schedules the update it needs (group
 * by, layout or colors); a newer update cancels the running one. Listeners hear of a finished
 * update on the event dispatch thread.
 */
public abstract class AbstractTreeMapModel implements TreeMapModel {

    /**
     * Color given to a node when there is no color map, the map throws, or its native color is not
     * an AWT Color.
     */
    private static final Color DEFAULT_COLOR = new Color(128, 128, 128);

    /**
     * Created on the first getSettings call, which also attaches settingsListener; reading it
     * through getSettings makes sure both have happened.
     */
    protected TreeMapSettings _settings;

    /**
     * Written by the worker thread only after a group by finishes, and read from other threads, so
     * it is volatile.
     */
    private volatile MutableTreeMapNode root;
    /**
     * Null means the view shows the whole tree; getCurrentRoot then returns root.
     */
    private volatile Object currentRoot;

    /**
     * Each change of the probed node is passed on as a "probing" property change by the
     * constructor's listener.
     */
    private final MutableSingleSelection probing = new SimpleSingleSelection();
    private final MutableSelection selection = new SimpleSelection();
    private final MutableSelection highlighting = new SimpleSelection();
    private final MutableFilter filter = new SimpleFilter();
    private final MutableFilter search = new SimpleFilter();

    /**
     * A copy-on-write list lets the fire loops iterate while listeners are added or removed on
     * another thread.
     */
    private final List listeners = new CopyOnWriteArrayList();
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Maps a (node, field) list to its aggregated value, including null results; guarded by its
     * own monitor because both the worker and display code read it.
     */
    private final Map aggregationCache = new HashMap();
    private ComboBoxModel groupByModel;

    /**
     * A single thread runs updates one after another in submission order; as a daemon it does not
     * keep the JVM running.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TreeMapWorker");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Guards the three pending flags and the swap of worker, so scheduling and the start of an
     * update do not interleave.
     */
    private final Object updateLock = new Object();
    /**
     * Work requested but not yet done; flags are only ever OR-ed in, and update takes and clears
     * them all at once.
     */
    private boolean pendingGroupBy;
    private boolean pendingLayout;
    private boolean pendingColors;
    /**
     * The most recently scheduled worker; a task whose worker is no longer this one returns
     * without working.
     */
    private volatile TreeMapWorker worker;
    private volatile Future workerFuture;

    /**
     * Only the first matching kind is scheduled, which is enough because a group-by update also
     * lays out and colors, and a layout update also colors; other changes just notify listeners
     * with all three flags false.
     */
    private final TreeMapSettingsListener settingsListener = new TreeMapSettingsListener() {
        public void settingsChanged(TreeMapSettingsEvent event) {
            if (event.isGroupByChanged()) {
                scheduleUpdateGroupBy();
            } else if (event.isLayoutChanged()) {
                scheduleUpdateLayout();
            } else if (event.isRenderingChanged()) {
                scheduleUpdateColors();
            } else {
                fireTreeMapChanged(false, false, false);
            }
        }
    };

    /**
     * Subclasses call this before anything else; the listeners wired here only react to later
     * changes.
     */
    protected AbstractTreeMapModel() {
        probing.addSingleSelectionListener(new SingleSelectionListener() {
            public void selectionChanged(SingleSelectionEvent event) {
                propertyChangeSupport.firePropertyChange("probing", null, probing.getSelected());
            }
        });
        // Hidden filter and search results take no room (computeSizes), so changing them lays out again.
        filter.addFilterListener(new com.daltevex.filter.FilterListener() {
            public void filterChanged(com.daltevex.filter.FilterEvent event) {
                // Boolean.TRUE.equals treats a null setting as false, so filter changes re-lay out
                // only when filtered rows are hidden.
                if (Boolean.TRUE.equals(getSettings().isHideFilterResults())) {
                    scheduleUpdateLayout();
                }
            }
        });
        search.addFilterListener(new com.daltevex.filter.FilterListener() {
            public void filterChanged(com.daltevex.filter.FilterEvent event) {
                if (Boolean.TRUE.equals(getSettings().isHideSearchResults())) {
                    scheduleUpdateLayout();
                }
            }
        });
    }

    // ------------------------------------------------------------------ settings

    protected abstract TreeMapSettings createSettings();

    /**
     * Synchronized so concurrent first calls cannot create two settings objects with a listener on
     * each.
     */
    public synchronized TreeMapSettings getSettings() {
        if (_settings == null) {
            _settings = createSettings();
            _settings.addTreeMapSettingsListener(settingsListener);
        }
        return _settings;
    }

    /**
     * Picks the first variables: the first numeric column sizes and colors the leaves, the first
     * other column labels them. Nothing is grouped.
     */
    protected void initDefaults() {
        // Example: columns of type String, Integer, Double give Integer as the size and color
        // field and String as the label; array types and null types never become the label.
        TreeMapField sizeField = null;
        TreeMapField labelField = null;
        for (int i = 0; i < getColumnCount(); i++) {
            Class type = getColumnClass(i);
            if (type != null && Number.class.isAssignableFrom(type)) {
                if (sizeField == null) {
                    sizeField = getTreeMapField(i);
                }
            } else if (labelField == null && type != null && !type.isArray()) {
                labelField = getTreeMapField(i);
            }
        }
        // The color field starts as the size field, so leaves are colored by the same value that
        // sizes them.
        if (sizeField != null) {
            getSettings().setSizeTreeMapField(sizeField);
            getSettings().setColorTreeMapField(sizeField);
        }
        if (labelField != null) {
            getSettings().setLabelTreeMapFields(new TreeMapField[]{labelField});
        }
    }

    // ------------------------------------------------------------------ tree building

    protected abstract MutableTreeMapNode createRootNode(TreeMapField groupByField);

    /**
     * Adds the rows of the table below the root.
     *
     * @return true if the worker was cancelled
     */
    protected abstract boolean doGroupBy(MutableTreeMapNode root, TreeMapWorker worker);

    public abstract boolean isLeaf(MutableTreeMapNode node);

    public Object getRoot() {
        return root;
    }

    public Object getCurrentRoot() {
        // Read once into a local so a concurrent setCurrentRoot cannot change the value between
        // the null test and the return.
        Object node = currentRoot;
        return node != null ? node : root;
    }

    /**
     * Makes the node fill the view (drill down, drill up); its subtree is laid out again.
     */
    public void setCurrentRoot(Object node) {
        // Compared by identity; passing the tree's root while none is set, or the same node again,
        // neither fires nor re-lays out.
        Object old = getCurrentRoot();
        if (old != node) {
            currentRoot = node;
            propertyChangeSupport.firePropertyChange("currentRoot", old, node);
            scheduleUpdateLayout();
        }
    }

    /**
     * Counts the parent steps to the top, so a node with no parent is level 0.
     */
    public int getLevel(Object node) {
        int level = 0;
        for (Object parent = getParent(node); parent != null; parent = getParent(parent)) {
            level++;
        }
        return level;
    }

    /**
     * Children before their parent (post-order), so a parent can use what was computed for its
     * children (as the cartogram's union of its children's shapes does).
     */
    public Iterable depthFirstIterator(Object node) {
        // The whole list is built up front by recursion, so recursion depth equals tree depth and
        // the result does not reflect later tree changes.
        List list = new ArrayList();
        if (node != null) {
            addPostorder(node, list);
        }
        return list;
    }

    private void addPostorder(Object node, List list) {
        for (Object child : getChildren(node)) {
            addPostorder(child, list);
        }
        list.add(node);
    }

    /**
     * Level by level from the node down.
     */
    public Iterable breadthFirstIterator(final Object node) {
        // A null node gives an empty iteration instead of an iterator over nothing.
        if (node == null) {
            return Collections.emptyList();
        }
        // Each iteration creates its own BreadthFirstIterator, so the returned Iterable can be
        // walked more than once.
        return new Iterable() {
            public Iterator iterator() {
                return new BreadthFirstIterator(AbstractTreeMapModel.this, node);
            }
        };
    }

    /**
     * A parent before its children (pre-order).
     */
    public Iterable preorderEnumeration(Object node) {
        // Built eagerly like depthFirstIterator; computeColors and aggregate depend on this
        // parent-first order.
        List list = new ArrayList();
        if (node != null) {
            addPreorder(node, list);
        }
        return list;
    }

    private void addPreorder(Object node, List list) {
        list.add(node);
        for (Object child : getChildren(node)) {
            addPreorder(child, list);
        }
    }

    public TreeMapField getGroupByField(Object node) {
        return node instanceof TreeMapNode ? ((TreeMapNode) node).getGroupByField() : null;
    }

    public TreeMapField getChildrenGroupByField(Object node) {
        return node instanceof TreeMapNode ? ((TreeMapNode) node).getChildrenGroupByField() : null;
    }

    // ------------------------------------------------------------------ values

    /**
     * A leaf's own value. For a parent, numeric values are aggregated over the leaves below it
     * with the field's aggregation (weighted by the leaves' sizes where it asks for it); other
     * values are kept when every leaf has the same one.
     */
    public Object getAggregateValue(Object node, TreeMapField field) {
        // Null input or an invalid field gives null; leaves read straight from the table and are
        // never cached.
        if (node == null || field == null || !field.isValid()) {
            return null;
        }
        if (isLeaf(node)) {
            return getValueAt(node, field.getIndex());
        }
        // The lock is released while aggregating, so two threads may compute the same key at once;
        // both store the same result, so the later put does no harm.
        final List key = java.util.Arrays.asList(node, field);
        synchronized (aggregationCache) {
            if (aggregationCache.containsKey(key)) {
                return aggregationCache.get(key);
            }
        }
        final Object value = aggregate(node, field);
        synchronized (aggregationCache) {
            aggregationCache.put(key, value);
        }
        return value;
    }

    private Object aggregate(Object node, TreeMapField field) {
        // Only leaves feed the aggregation, so a parent's value never depends on values cached for
        // inner nodes.
        final List leaves = new ArrayList();
        for (Object descendant : preorderEnumeration(node)) {
            if (isLeaf(descendant)) {
                leaves.add(descendant);
            }
        }
        final Class type = field.getType();
        final boolean numeric = type != null && Number.class.isAssignableFrom(type);
        final boolean temporal = type != null && Date.class.isAssignableFrom(type);
        // Dates are aggregated as milliseconds and turned back into a Date; values that are
        // neither Number nor Date, NaN or infinite are skipped and count trims both arrays.
        // Example: leaf values 2, null, 4 with sizes 1, 1, 3 give values [2, 4] and sizes [1, 3].
        if (numeric || temporal) {
            double[] values = new double[leaves.size()];
            double[] sizes = new double[leaves.size()];
            int count = 0;
            for (Object leaf : leaves) {
                Object value = getValueAt(leaf, field.getIndex());
                double d;
                if (value instanceof Number) {
                    d = ((Number) value).doubleValue();
                } else if (value instanceof Date) {
                    d = ((Date) value).getTime();
                } else {
                    continue;
                }
                if (Double.isNaN(d) || Double.isInfinite(d)) {
                    continue;
                }
                values[count] = d;
                // Sizes stay index-aligned with values for weighted aggregations; they come from
                // computeSizes, which is why the update clears this cache after sizing.
                sizes[count] = getSize(leaf);
                count++;
            }
            Aggregation aggregation = getSettings().getFieldSettings(field).getAggregation();
            if (aggregation == null) {
                aggregation = AggregationFactory.getInstance().getDefault();
            }
            Double result = aggregation.aggregate(java.util.Arrays.copyOf(values, count), java.util.Arrays.copyOf(sizes, count));
            if (result == null) {
                return null;
            }
            return temporal ? (Object) new Date(result.longValue()) : result;
        } else {
            // Nulls are ignored; the first non-null value must equal every other one. Example:
            // "a", null, "a" gives "a"; "a", "b" gives null; all null gives null.
            Object common = null;
            for (Object leaf : leaves) {
                Object value = getValueAt(leaf, field.getIndex());
                if (value == null) {
                    continue;
                }
                if (common == null) {
                    common = value;
                } else if (!common.equals(value)) {
                    return null;
                }
            }
            return common;
        }
    }

    protected void clearAggregationCache() {
        synchronized (aggregationCache) {
            aggregationCache.clear();
        }
    }

    /**
     * The aggregated value as text, formatted by the field's format when it has one.
     */
    public String getStringValue(Object node, TreeMapField field) {
        Object value = getAggregateValue(node, field);
        // Null becomes empty text so labels and tooltips need no null check.
        if (value == null) {
            return "";
        }
        Format format = getSettings().getFieldSettings(field).getFormat();
        if (format != null) {
            // Format.format throws IllegalArgumentException for a value type it cannot format, for
            // example a number format given a string; such values fall back to toString.
            try {
                return format.format(value);
            } catch (IllegalArgumentException e) {
                return value.toString();
            }
        }
        return value.toString();
    }

    // ------------------------------------------------------------------ layout values

    public Shape getShape(Object node) {
        return node instanceof TreeMapNode ? ((TreeMapNode) node).getShape() : null;
    }

    public Shape getNestedShape(Object node) {
        return node instanceof TreeMapNode ? ((TreeMapNode) node).getNestedShape() : null;
    }

    /**
     * Accepts only MutableTreeMapNode; any other object throws ClassCastException.
     */
    public void setShape(Object node, Shape shape) {
        ((MutableTreeMapNode) node).setShape(shape);
    }

    public Rectangle2D getBounds(Object node) {
        Shape shape = getShape(node);
        return shape != null ? shape.getBounds2D() : null;
    }

    public double getSize(Object node) {
        // Non-node objects count as size 0, so getNode and layoutChildren treat them as hidden.
        return node instanceof TreeMapNode ? ((TreeMapNode) node).getSize() : 0;
    }

    /**
     * The size of a node: a leaf's scaled size value, a parent's sum over its children.
     */
    public double getSumSize(MutableTreeMapNode node) {
        // computeSizes already stored each parent's child sum as its size, so nothing is summed
        // here.
        return node.getSize();
    }

    public double getSumSize(Object node) {
        return getSumSize((MutableTreeMapNode) node);
    }

    /**
     * The largest leaf size.
     */
    public double getMaximumSize() {
        // Walks the whole tree, not the current root; gives 0 with no tree, no leaves or only
        // hidden leaves.
        double max = 0;
        Object node = getRoot();
        if (node != null) {
            for (Object descendant : preorderEnumeration(node)) {
                if (isLeaf(descendant)) {
                    max = Math.max(max, getSize(descendant));
                }
            }
        }
        return max;
    }

    /**
     * The deepest node at a point of the layout (world coordinates), or null.
     */
    public Object getNode(Point2D point) {
        Object node = getCurrentRoot();
        // A point outside the current root's shape gives null, even if it lies inside some other
        // node's old shape.
        if (node == null || getShape(node) == null || !getShape(node).contains(point)) {
            return null;
        }
        // Each level takes the first child, in child order, with a positive size whose shape
        // contains the point; when none does, the parent found so far is returned, so a point in a
        // header or margin yields the parent.
        boolean found = true;
        while (found && !isLeaf(node)) {
            found = false;
            for (Object child : getChildren(node)) {
                Shape shape = getShape(child);
                if (shape != null && getSize(child) > 0 && shape.contains(point)) {
                    node = child;
                    found = true;
                    break;
                }
            }
        }
        return node;
    }

    /**
     * The field's own color map, or the default one for its type.
     */
    public MutableColorMap getColorMap(TreeMapField field) {
        if (field == null || !field.isValid()) {
            return null;
        }
        MutableColorMap colorMap = getSettings().getFieldSettings(field).getColorMap();
        return colorMap != null ? colorMap : createDefaultColorMap(field);
    }

    /**
     * The color map used for a color field that has none set; subclasses supply one.
     */
    protected MutableColorMap createDefaultColorMap(TreeMapField field) {
        return null;
    }

    // ------------------------------------------------------------------ variables

    /**
     * Lists every field; choosing one groups by it alone.
     */
    public synchronized ComboBoxModel getGroupByModel() {
        // Lazily created under the model's lock; items are computed from the columns on every
        // call, so nothing is copied from the table.
        if (groupByModel == null) {
            groupByModel = new DefaultComboBoxModel() {
                @Override
                public int getSize() {
                    return getColumnCount() + 1;
                }

                @Override
                public Object getElementAt(int index) {
                    // Index 0 is the NoTreeMapField entry; the rest are shifted by one. Example:
                    // with 3 columns the size is 4 and index 2 is column 1's field.
                    return index == 0 ? new NoTreeMapField() : getTreeMapField(index - 1);
                }

                @Override
                public Object getSelectedItem() {
                    // The selected item is read from the settings each time, so the combo box
                    // follows group-by changes made elsewhere; only the first group-by field is
                    // shown.
                    TreeMapField[] fields = getSettings().getGroupByTreeMapFields();
                    return fields != null && fields.length > 0 ? fields[0] : getElementAt(0);
                }

                @Override
                public void setSelectedItem(Object item) {
                    TreeMapField field = (TreeMapField) item;
                    // An invalid or null item clears all grouping, and a valid one replaces every
                    // group-by field with itself alone.
                    getSettings().setGroupByTreeMapFields(field != null && field.isValid() ? new TreeMapField[]{field} : new TreeMapField[0]);
                    // Indexes -1, -1 tell listeners that the whole list may have changed.
                    fireContentsChanged(this, -1, -1);
                }
            };
        }
        return groupByModel;
    }

    // ------------------------------------------------------------------ probing and selection

    public MutableSingleSelection getProbingSelection() {
        return probing;
    }

    public Object getProbing() {
        return probing.getSelected();
    }

    public void setProbing(Object node) {
        probing.setSelected(node);
    }

    public MutableSelection getSelectionSelection() {
        return selection;
    }

    public void setSelection(List nodes) {
        // Null clears the selection instead of being passed on.
        if (nodes == null) {
            selection.clearSelection();
        } else {
            selection.setSelectedElements((Iterable) nodes);
        }
    }

    public MutableSelection getHighlightingSelection() {
        return highlighting;
    }

    /**
     * Returns the same object as getHighlightingSelection.
     */
    public MutableSelection getHighlighting() {
        return highlighting;
    }

    public void setHighlighting(List nodes) {
        // Null clears the highlighting, like setSelection.
        if (nodes == null) {
            highlighting.clearSelection();
        } else {
            highlighting.setSelectedElements((Iterable) nodes);
        }
    }

    public MutableFilter getFilter() {
        return filter;
    }

    public MutableFilter getSearch() {
        return search;
    }

    // ------------------------------------------------------------------ listeners

    public void addListener(TreeMapListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TreeMapListener listener) {
        listeners.remove(listener);
    }

    protected void fireTableModelChanged() {
        // Runs on the caller's thread, unlike fireTreeMapChanged.
        for (Object listener : listeners) {
            ((TreeMapListener) listener).tableModelChanged();
        }
    }

    protected void fireTreeMapChanged(boolean groupByChanged, boolean layoutChanged, boolean colorsChanged) {
        // One event object is built and shared by all listeners.
        final TreeMapEvent event = new TreeMapEvent(this, groupByChanged, layoutChanged, colorsChanged);
        Runnable runnable = new Runnable() {
            public void run() {
                for (Object listener : listeners) {
                    ((TreeMapListener) listener).treeMapChanged(event);
                }
            }
        };
        // Called on the event dispatch thread, listeners run at once; called from the worker, they
        // run later on that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    // ------------------------------------------------------------------ updates

    public TreeMapWorker getWorker() {
        return worker;
    }

    /**
     * The future of the last scheduled update; done once that update has finished.
     */
    public Future getWorkerFuture() {
        // Volatile so waitForUpdate on another thread sees each newly submitted future.
        return workerFuture;
    }

    public void scheduleUpdateGroupBy() {
        // A new tree needs new sizes, shapes and colors, so all three flags are requested.
        schedule(true, true, true);
    }

    public void scheduleUpdateLayout() {
        schedule(false, true, true);
    }

    public void scheduleUpdateColors() {
        schedule(false, false, true);
    }

    /**
     * Every call submits a task, even when one is already queued. Example: scheduleUpdateColors
     * then scheduleUpdateGroupBy in quick succession leave all three flags true; the first task
     * finds its worker replaced and returns, and the second does all the work.
     */
    private void schedule(boolean groupBy, boolean layout, boolean colors) {
        synchronized (updateLock) {
            pendingGroupBy |= groupBy;
            pendingLayout |= layout;
            pendingColors |= colors;
            final TreeMapWorker running = worker;
            if (running != null) {
                // Cancelling only sets the running worker's flag; the work already started stops
                // at its next cancel check.
                running.cancel();
            }
            // Progress of each worker is forwarded as a "progress" property change of this model.
            final TreeMapWorker newWorker = new TreeMapWorker(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    propertyChangeSupport.firePropertyChange("progress", evt.getOldValue(), evt.getNewValue());
                }
            });
            worker = newWorker;
            workerFuture = executor.submit(new Runnable() {
                public void run() {
                    update(newWorker);
                }
            });
        }
    }

    /**
     * Waits until no update is pending or running.
     */
    public void waitForUpdate() throws InterruptedException {
        // After each wait the future is read again; if a newer update was submitted meanwhile it
        // is awaited too, and the loop ends once the awaited future is still the latest.
        while (true) {
            Future future = workerFuture;
            if (future == null) {
                return;
            }
            try {
                // A cancelled future means a newer task was submitted, and a failed one has its
                // cause printed; either way the loop goes on to the check below.
                future.get();
            } catch (java.util.concurrent.CancellationException e) {
                // a newer update follows
            } catch (java.util.concurrent.ExecutionException e) {
                e.printStackTrace();
            }
            if (future == workerFuture) {
                return;
            }
        }
    }

    private void update(TreeMapWorker updateWorker) {
        final boolean groupBy;
        final boolean layout;
        final boolean colors;
        synchronized (updateLock) {
            // A superseded or cancelled task leaves the pending flags in place for the newer task
            // it was replaced by.
            if (updateWorker != worker || updateWorker.isCancelled()) {
                // a newer update will do the pending work
                return;
            }
            // Taking and clearing the flags under the lock means a schedule arriving during this
            // run sets them afresh for the next task.
            groupBy = pendingGroupBy;
            layout = pendingLayout;
            colors = pendingColors;
            pendingGroupBy = false;
            pendingLayout = false;
            pendingColors = false;
        }
        boolean cancelled = false;
        try {
            updateWorker.setProgress(0);
            if (groupBy) {
                cancelled = groupBy(updateWorker);
            }
            // Sizes depend on the tree and on the hidden filter and search results, so they are
            // recomputed whenever the tree or the layout changes, before any shape is made.
            if (!cancelled && (groupBy || layout)) {
                computeSizes();
                // Aggregations weighted by size read the new leaf sizes, so values cached before
                // sizing are dropped.
                clearAggregationCache();
                cancelled = layout(updateWorker);
            }
            if (!cancelled && (groupBy || layout || colors)) {
                // This clear also serves colors-only updates, which skip the one above, so changed
                // aggregation or color settings are read afresh.
                clearAggregationCache();
                computeColors();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Work stopped by a cancel is put back into the pending flags, so the next task redoes it.
        // Example: a group by cancelled half-way sets pendingGroupBy true again.
        if (cancelled) {
            synchronized (updateLock) {
                pendingGroupBy |= groupBy;
                pendingLayout |= layout;
                pendingColors |= colors;
            }
        } else {
            updateWorker.setProgress(100);
            // The colors flag is always true because every finished update ends by computing
            // colors.
            fireTreeMapChanged(groupBy, groupBy || layout, true);
        }
    }

    /**
     * Builds a new tree from the table.
     *
     * @return true if cancelled
     */
    protected boolean groupBy(TreeMapWorker updateWorker) {
        final TreeMapField[] fields = getSettings().getGroupByTreeMapFields();
        // Only the first group-by field is given to createRootNode; with none, it receives null.
        final MutableTreeMapNode newRoot = createRootNode(fields != null && fields.length > 0 ? fields[0] : null);
        // On cancel the new root is dropped and the old tree stays in place.
        if (doGroupBy(newRoot, updateWorker)) {
            return true;
        }
        // Drill-down, cached aggregates, probing, selection and highlighting refer to nodes of the
        // old tree, so they are all reset.
        root = newRoot;
        currentRoot = null;
        clearAggregationCache();
        probing.setSelected(null);
        selection.clearSelection();
        highlighting.clearSelection();
        return false;
    }

    /**
     * A leaf's size is the scaled value of the size field (1 without a size field); leaves hidden
     * by the filter or the search get 0. A parent's size is the sum of its children.
     */
    protected void computeSizes() {
        final Object rootNode = getRoot();
        if (rootNode == null) {
            return;
        }
        final TreeMapSettings settings = getSettings();
        final TreeMapField sizeField = settings.getSizeTreeMapField();
        Scale scale = settings.getFieldSettings(sizeField).getScale();
        if (scale == null) {
            scale = ScaleFactory.getInstance().getDefault();
        }
        final boolean hideFiltered = Boolean.TRUE.equals(settings.isHideFilterResults());
        final boolean hideSearched = Boolean.TRUE.equals(settings.isHideSearchResults());
        // Post-order sets every child's size before its parent sums them. Example: a parent over
        // leaves of size 2 and 3 gets 5.
        for (Object node : depthFirstIterator(rootNode)) {
            double size;
            if (isLeaf(node)) {
                // Hidden leaves get 0, so layoutChildren leaves them unplaced and getNode skips
                // them.
                if ((hideFiltered && filter.isFiltered(node)) || (hideSearched && search.isFiltered(node))) {
                    size = 0;
                } else if (sizeField != null && sizeField.isValid()) {
                    Object value = getValueAt(node, sizeField.getIndex());
                    // Values that are neither Number nor Date count as 0, as do NaN and infinite
                    // values; everything else goes through the field's scale, or the default
                    // scale.
                    double d = value instanceof Number ? ((Number) value).doubleValue()
                            : value instanceof Date ? ((Date) value).getTime() : 0;
                    size = Double.isNaN(d) || Double.isInfinite(d) ? 0 : scale.scale(d);
                } else {
                    // With no valid size field each leaf counts 1, so a parent's size is the
                    // number of visible leaves below it.
                    size = 1;
                }
            } else {
                size = 0;
                for (Object child : getChildren(node)) {
                    size += getSize(child);
                }
            }
            ((MutableTreeMapNode) node).setSize(size);
        }
    }

    /**
     * Colors every node from the aggregated value of the color field through the field's color
     * map; nodes without a value get the color map's null color or gray.
     */
    protected void computeColors() {
        final Object rootNode = getRoot();
        if (rootNode == null) {
            return;
        }
        final TreeMapField colorField = getSettings().getColorTreeMapField();
        // With no color map every node is painted gray.
        final MutableColorMap colorMap = getColorMap(colorField);
        for (Object node : preorderEnumeration(rootNode)) {
            Color color = DEFAULT_COLOR;
            if (colorMap != null) {
                Object value = getAggregateValue(node, colorField);
                try {
                    // An exception from the color map, or a native color that is not an AWT Color,
                    // leaves the node gray.
                    Object nativeColor = colorMap.getColor(value).getNativeColor();
                    if (nativeColor instanceof Color) {
                        color = (Color) nativeColor;
                    }
                } catch (RuntimeException e) {
                    // a value the color map cannot place keeps the default color
                }
            }
            ((MutableTreeMapNode) node).setColor(color);
        }
    }

    /**
     * Lays out the current root into the settings' dimension, then every parent's children with
     * the algorithm of their group-by field, inside the parent's shape less its header (labeling)
     * and margin (nesting).
     *
     * @return true if cancelled
     */
    protected boolean layout(TreeMapWorker updateWorker) {
        final Object layoutRoot = getCurrentRoot();
        final Dimension dimension = getSettings().getDimension();
        // With nothing to lay out this reports no cancel, so the update still goes on to colors
        // and notifies listeners.
        if (layoutRoot == null || dimension == null || dimension.width <= 0 || dimension.height <= 0) {
            return false;
        }
        // Shapes of the whole tree are cleared, including nodes outside the current root, so a
        // non-null shape after this point was placed by this layout; layoutChildren relies on
        // that.
        for (Object node : preorderEnumeration(getRoot())) {
            ((MutableTreeMapNode) node).setShape(null);
        }
        // The layout uses world coordinates starting at 0, 0 and sized by the settings' dimension.
        final Rectangle2D bounds = new Rectangle2D.Double(0, 0, dimension.width, dimension.height);
        setShape(layoutRoot, bounds);
        // every algorithm used on some level prepares itself for this layout
        final java.util.Set algorithms = new java.util.LinkedHashSet();
        algorithms.add(getAlgorithm(layoutRoot));
        final TreeMapField[] groupByFields = getSettings().getGroupByTreeMapFields();
        if (groupByFields != null) {
            for (TreeMapField field : groupByFields) {
                algorithms.add(algorithmOf(field));
            }
        }
        algorithms.add(algorithmOf(getSettings().getSizeTreeMapField()));
        for (Object algorithm : algorithms) {
            ((Algorithm) algorithm).startLayout(bounds, this, layoutRoot, updateWorker);
        }
        // parents before their children
        final int total = Math.max(1, getChildCount(layoutRoot));
        int done = 0;
        // Breadth-first order gives each parent its shape before its children are laid out inside
        // it.
        for (Object node : breadthFirstIterator(layoutRoot)) {
            if (updateWorker.isCancelled()) {
                return true;
            }
            if (!isLeaf(node)) {
                if (layoutChildren(node, updateWorker)) {
                    return true;
                }
            }
            if (getParent(node) == layoutRoot) {
                done++;
                updateWorker.setProgress(Math.min(99, 1 + 98 * done / total));
            }
        }
        for (Object algorithm : algorithms) {
            ((Algorithm) algorithm).finishLayout(bounds, this, layoutRoot);
        }
        // A cancel that arrives during finishLayout is still reported.
        return updateWorker.isCancelled();
    }

    /**
     * A field with no algorithm of its own uses the factory default.
     */
    private Algorithm algorithmOf(TreeMapField field) {
        Algorithm algorithm = getSettings().getFieldSettings(field).getAlgorithm();
        return algorithm != null ? algorithm : AlgorithmFactory.getInstance().getDefault();
    }

    private Algorithm getAlgorithm(Object node) {
        // The algorithm for a node's children comes from the field they are grouped by, not from
        // the node's own field.
        return algorithmOf(getChildrenGroupByField(node));
    }

    private boolean layoutChildren(Object node, TreeMapWorker updateWorker) {
        final Shape shape = getShape(node);
        // A parent that received no shape leaves all its children without shapes, which hides that
        // whole subtree.
        if (shape == null) {
            return false;
        }
        final TreeMapFieldSettings childrenSettings = getSettings().getFieldSettings(getChildrenGroupByField(node));
        Algorithm algorithm = getAlgorithm(node);

        Shape inner = shape;
        // Only algorithms that keep children inside their parent lose room: first the label
        // header, except at the current root, then the nesting margin; other algorithms get the
        // full shape.
        if (algorithm.isChildContained()) {
            final TreeMapFieldSettings nodeSettings = getSettings().getFieldSettings(getGroupByField(node));
            final Labeling labeling = nodeSettings.getLabeling();
            if (labeling != null && node != getCurrentRoot()) {
                inner = labeling.subtract(this, inner, node);
            }
            final Nesting nesting = nodeSettings.getNesting();
            final Double nestingAmount = nodeSettings.getNestingAmount();
            if (nesting != null && nestingAmount != null && inner != null) {
                inner = nesting.subtract(this, inner, node, nestingAmount);
            }
        }
        // If subtraction leaves no shape, the children stay unplaced.
        if (inner == null) {
            return false;
        }
        ((MutableTreeMapNode) node).setNestedShape(inner);
        if (!algorithm.isCompatible(inner)) {
            // Children that the algorithm's startLayout already placed (e.g. the cartogram) keep
            // their shapes; other children are divided by the Voronoi layout, which accepts any
            // shape, or else laid out in the shape's bounds.
            for (Object child : getChildren(node)) {
                // Finding any child that already has a shape leaves all children as they are.
                if (getShape(child) != null) {
                    return false;
                }
            }
            if (AlgorithmFactory.VORONOI.isCompatible(inner)) {
                algorithm = AlgorithmFactory.VORONOI;
            } else {
                inner = inner.getBounds2D();
            }
        }

        // Zero-size children are left out and keep null shapes; totalSize is the sum of the
        // others.
        final List visible = new ArrayList();
        double totalSize = 0;
        for (Object child : getChildren(node)) {
            if (getSize(child) > 0) {
                visible.add(child);
                totalSize += getSize(child);
            }
        }
        if (visible.isEmpty() || totalSize <= 0) {
            return false;
        }
        MutableTreeMapNode[] children = (MutableTreeMapNode[]) visible.toArray(new MutableTreeMapNode[visible.size()]);
        final Ordering ordering = childrenSettings.getOrdering();
        if (ordering != null) {
            Ordering.SortOrder direction = childrenSettings.getOrderingDirection();
            // Without a direction the children are sorted in descending order.
            children = ordering.sort(this, children, direction != null ? direction : Ordering.SortOrder.Descending);
        }
        final Integer horizontal = childrenSettings.getOrderingHorizontalVanishingPoint();
        final Integer vertical = childrenSettings.getOrderingVerticalVanishingPoint();
        // The total size of the visible children is passed as the scale, the vanishing points as
        // the two int arguments (0 when unset), and the algorithm's result is returned as this
        // method's cancel flag.
        return algorithm.breadthFirstLayout(inner, (MutableTreeMapNode) node, children, totalSize,
                horizontal != null ? horizontal : 0, vertical != null ? vertical : 0, updateWorker);
    }
}
