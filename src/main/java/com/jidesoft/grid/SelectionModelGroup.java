package com.jidesoft.grid;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * SelectionModelGroup controls multiple selection models. Its purpose is to keep multiple selection models selection status consistent: the selection of the other models in the group can be cleared while one model keeps its selection.
 */
public class SelectionModelGroup implements Serializable {

    /**
     * A model that is both SelectionModelAware and ListSelectionModel is added to this list twice.
     */
    protected List selectionModels = new Vector<>();
    private Object selectionModel;
    /**
     * Both forwarders receive this group, so a selection change in any member is routed back here.
     */
    protected SelectionHandler selectionHandler = new GridSelectionForwarder(this);
    protected ListSelectionListener selectionListener = new ListSelectionForwarder(this);

    /**
     * Listeners are detached while clearing so that the clearSelection calls on the other members
     * do not reach the forwarders and start another round of clearing; they are reattached
     * afterwards.
     */
    final void clearSelections(Object selectionModelToBeResevered) {
        removeListeners();
        for (Object model : selectionModels) {
            // The model passed in and the group-wide retained model both keep their selection.
            if (model == selectionModelToBeResevered || model == getSelectionModel()) {
                continue;
            }

            // A model implementing both interfaces gets both clearSelection calls.
            if (model instanceof SelectionModelAware) {
                ((SelectionModelAware) model).clearSelection();
            }
            if (model instanceof ListSelectionModel) {
                ((ListSelectionModel) model).clearSelection();
            }
        }
        addListeners();
    }

    private void removeListeners() {
        for (Object selectionModel : selectionModels) {
            if (selectionModel instanceof SelectionModelAware) {
                ((SelectionModelAware) selectionModel).removeSelectionHandler(selectionHandler);
            }
            if (selectionModel instanceof ListSelectionModel) {
                ((ListSelectionModel) selectionModel).removeListSelectionListener(selectionListener);
            }
        }
    }

    private void addListeners() {
        for (Object selectionModel : selectionModels) {
            if (selectionModel instanceof SelectionModelAware) {
                ((SelectionModelAware) selectionModel).addSelectionHandler(selectionHandler);
            }
            if (selectionModel instanceof ListSelectionModel) {
                ((ListSelectionModel) selectionModel).addListSelectionListener(selectionListener);
            }
        }
    }

    /**
     * Adds a selection model into this group.
     *
     * @param model the supported selection model.
     */
    public void addSelectionModel(Object model) {
        // Null is ignored, and so is a model of neither supported type.
        if (model == null) {
            return;
        }

        // Each supported interface adds its own entry and its own listener, so the list and the
        // listeners stay paired.
        if (model instanceof SelectionModelAware) {
            selectionModels.add(model);
            ((SelectionModelAware) model).addSelectionHandler(selectionHandler);
        }
        if (!(model instanceof ListSelectionModel)) {
            return;
        }
        selectionModels.add(model);

        ((ListSelectionModel) model).addListSelectionListener(selectionListener);
    }

    /**
     * Removes a selection model from this group.
     *
     * @param model the supported selection model.
     */
    public void removeSelectionModel(Object model) {
        if (model == null) {
            return;
        }

        // Each interface removes one entry, so a model of both types loses both of its entries.
        if (model instanceof SelectionModelAware) {
            selectionModels.remove(model);
            ((SelectionModelAware) model).removeSelectionHandler(selectionHandler);
        }
        if (!(model instanceof ListSelectionModel)) {
            return;
        }
        selectionModels.remove(model);

        ((ListSelectionModel) model).removeListSelectionListener(selectionListener);
    }

    /**
     * Gets the selection model who should retain its selection. If null, no selection model will retain its selection. This selection model is global and will apply to all models inside this group.
     *
     * @return the selection model whose selection will be kept.
     */
    public Object getSelectionModel() {
        return selectionModel;
    }

    /**
     * Sets the selection model who should retain its selection. If null, no selection model will retain its selection. This selection model is global and will apply to all models inside this group.
     *
     * @param selectionModel the selection model whose selection will be kept.
     */
    public void setSelectionModel(Object selectionModel) {
        // This does not add the model to the group or clear any selection; it only affects later
        // clearSelections calls.
        this.selectionModel = selectionModel;
    }
}
