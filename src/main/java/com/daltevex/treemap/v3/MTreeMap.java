package com.daltevex.treemap.v3;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.application.treemap.v3.TreeMapGUIApplication;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.treemap.TreeMap;
import com.daltevex.treemap.v3.controller.DefaultMTreeMapController;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.view.DefaultMTreeMapView;
import com.daltevex.treemap.v3.view.MTreeMapView;
import com.daltevex.util.rendering.RenderingHintsTarget;

/**
 * The treemap component of the program (desktop, export, server, applet): an MTreeMapView with
 * the controller that opens linked data in the application.
 * <p/>
 * The component is licensed by setLicenseKey: the key is verified for the user name against the
 * program; every component created afterwards is given that license.
 */
public class MTreeMap extends TreeMap {

    private static volatile LicenseModel licenseModel;

    private final TreeMapGUIApplication application;

    public MTreeMap(TreeMapGUIApplication application) {
        this(application, null);
    }

    public MTreeMap(TreeMapGUIApplication application, MTreeMapModel model) {
        this(application, new DefaultMTreeMapView(), model);
    }

    private MTreeMap(TreeMapGUIApplication application, MTreeMapView view, MTreeMapModel model) {
        super(view, new DefaultMTreeMapController(application, view), null);
        this.application = application;
        view.setLicenseModel(licenseModel);
        if (model != null) {
            setModel(model);
        }
    }

    /**
     * Sets the license of the components: the user (company) name and its license key.
     */
    public static void setLicenseKey(String username, String licenseKey) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.TREEMAP_V3, username, licenseKey);
    }

    /**
     * The license set by setLicenseKey, or null.
     */
    public static LicenseModel getLicenseModel() {
        return licenseModel;
    }

    @Override
    public MTreeMapView getView() {
        return (MTreeMapView) super.getView();
    }

    @Override
    public MTreeMapModel getModel() {
        return (MTreeMapModel) super.getModel();
    }

    public void setModel(MTreeMapModel model) {
        getView().setModel(model);
    }

    public void setRenderingHintsModel(RenderingHintsTarget renderingHintsModel) {
        getView().setRenderingHintsModel(renderingHintsModel);
    }
}
