/*
 * Wraps a view in a component that fills it with a BorderLayout, paired with a controller built
 * for that view. The model lives only in the view, so getModel and setModel just delegate to it.
 */
package com.daltevex.treemap;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * The treemap component: a view of a treemap model with the controller that handles the user's
 * input on it.
 */
public class TreeMap extends JComponent {

    protected final TreeMapView _view;
    protected final TreeMapController _controller;

    public TreeMap() {
        this((TreeMapModel) null);
    }

    public TreeMap(TreeMapModel model) {
        this(new DefaultTreeMapView(), model);
    }

    protected TreeMap(TreeMapView view, TreeMapModel model) {
        this(view, new DefaultTreeMapController(view), model);
    }

    protected TreeMap(TreeMapView view, TreeMapController controller, TreeMapModel model) {
        this._view = view;
        this._controller = controller;
        setLayout(new BorderLayout());
        add(view, BorderLayout.CENTER);
        // A null model leaves the view's own model untouched, so the no-argument constructor keeps
        // whatever model the view starts with.
        if (model != null) {
            view.setModel(model);
        }
    }

    public TreeMapView getView() {
        return _view;
    }

    public TreeMapController getController() {
        return _controller;
    }

    public TreeMapModel getModel() {
        return _view.getModel();
    }

    public void setModel(TreeMapModel model) {
        _view.setModel(model);
    }
}
