/*
 * Prepares a tree map view for export and undoes part of that afterwards. When the settings fix
 * the dimension, a new DefaultMTreeMapView is built with the same model and rendering hints and
 * sized to that dimension, and it is returned in place of the original. Either way progressive
 * rendering is turned off on the returned view. Restore writes the saved progressive value back
 * into the model settings. The saved value lives in one field, so each configure has to be
 * followed by its own restore.
 */
package com.daltevex.application.treemap.v3.action.export;

import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapSettings;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.v3.view.DefaultMTreeMapView;
import com.daltevex.util.swing.export.ComponentConfigurator;

import java.awt.Component;

public class TreeMapComponentCustomizer implements ComponentConfigurator {
    TreeMapView.Progressive savedProgressive = null;

    public Component configure(Component component) {
        if (component instanceof TreeMapView) {
            TreeMapView mTreeMapView = (TreeMapView) component;
            TreeMapModel treeMapModel = mTreeMapView.getModel();
            TreeMapSettings settings = treeMapModel.getSettings();
            if (settings.getDimensionFixed()) {
                TreeMapView treeMapView = new DefaultMTreeMapView();
                treeMapView.setRenderingHints(mTreeMapView.getRenderingHints());
                treeMapView.setSize(settings.getDimension());
                treeMapView.setModel(treeMapModel);
                component = (Component) treeMapView;
                mTreeMapView = treeMapView;
            }

            // The value is read from the settings before the view's progressive mode is changed,
            // so restore can put it back.
            savedProgressive = settings.getProgressive();
            mTreeMapView.setProgressive(TreeMapView.Progressive.Disabled);
        }

        return component;
    }

    public void restore(Component component) {
        if (component instanceof TreeMapView) {
            TreeMapView mTreeMapView = (TreeMapView) component;
            TreeMapModel treeMapModel = mTreeMapView.getModel();
            TreeMapSettings settings = treeMapModel.getSettings();
            // Works on the substituted view too, because it shares the original model and
            // therefore the same settings.
            settings.setProgressive(savedProgressive);
        }
    }

}
