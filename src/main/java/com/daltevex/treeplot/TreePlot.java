package com.daltevex.treeplot;

import com.daltevex.treemap.DefaultTreeMapModel;
import com.daltevex.treemap.TreeMapModel;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.table.TableModel;

/**
 * TreePlot is the glue component between the tree plot model and the tree plot view. This component holds the
 * {@link TreePlotModel} whereas the {@link TreePlotView} encapsulates the actual drawing logic.
 * <p/>
 *
 */
public class TreePlot extends JPanel {
    
    /**
     * The {@link TreePlotView} containing the actual rendering logic.
     */
    private final TreePlotView view;

    /**
     * The underlying data {@link TreePlotModel}
     */
    private TreePlotModel model;

    /**
     * The {@link TreePlotController}
     */
    private final TreePlotController controller;

    /**
     * Constructor.
     */
    public TreePlot() {
        // The OverlayLayout stacks children, so the view fills the panel and further components
        // can overlay it.
        setLayout(new OverlayLayout(this));
        view = createTreePlotView();
        // The view and controller exist before any model is set; the no-argument constructor
        // leaves the model null.
        controller = new TreePlotController(view);
        add(view);
        validate();
    }

    /**
     * Constructor with a given {@link TreePlotModel}.
     * @param treePlotModel The {@link TreePlotModel} with the underlying data.
     */
    public TreePlot(TreePlotModel treePlotModel) {
        // Chained so the view and controller are built before the model is set.
        this();
        setModel(treePlotModel);
    }

    /**
     * Constructor with a given treemap model.
     *
     * @param treeMapModel The treemap model
     */
    public TreePlot(TreeMapModel treeMapModel) {
        this(new DefaultTreePlotModel(treeMapModel));
    }

    /**
     * Constructor with a given {@link TableModel}
     *
     * @param tableModel The underlying {@link TableModel}
     */
    public TreePlot(TableModel tableModel) {
        // The table is wrapped in a treemap model, which the treemap constructor then wraps in a
        // tree plot model.
        this(new DefaultTreeMapModel(tableModel));
    }

    /**
     * Instantiates a {@link TreePlotView}.  This method can be overridden to provide a custom {@link TreePlotView}.
     *
     * @return A newly instantiated {@link TreePlotView}
     */
    protected TreePlotView createTreePlotView() {
        // This is called from the constructor, before the fields of any subclass are initialised.
        return new TreePlotView();
    }

    /**
     * Sets the {@link TreePlotModel}.
     *
     * @param treePlotModel The {@link TreePlotModel}
     */
    public void setModel(TreePlotModel treePlotModel) {
        // Setting the same instance again does nothing. A different one, null included, is stored
        // and passed on to the view.
        if (model != treePlotModel) {
            this.model = treePlotModel;

            view.setModel(treePlotModel);
        }
    }

    /**
     * Returns the {@link TreePlotView}.
     *
     * @return The {@link TreePlotView}
     */
    public TreePlotView getView() {
        return view;
    }

    /**
     * Returns the {@link TreePlotModel}.
     *
     * @return The {@link TreePlotModel}
     */
    public TreePlotModel getModel() {
        return model;
    }

    /**
     * Returns the {@link TreePlotController}.
     *
     * @return The {@link TreePlotController}
     */
    public TreePlotController getController() {
        return controller;
    }
}
