/*
 * Holds one GeoComponent created with the panel and exposed through getView; setModel clears the
 * view's models and painters and shows only the given model.
 */
package com.daltevex.geo;

import com.daltevex.geo.model.GeoModel;
import com.daltevex.geo.render.GeoComponent;

import javax.swing.JComponent;

public class GeoPanel extends JComponent {
    private GeoComponent view = new GeoComponent();

    public GeoPanel() {
    }

    public void setModel(GeoModel geoModel) {
        view.replaceModel(geoModel);
    }

    public GeoComponent getView() {
        return view;
    }
}
