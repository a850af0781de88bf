/*
 * Abstract map component that supplies its UI delegate with everything painting needs: model,
 * default and per-item renderers, rendering hints, origin and extent axes, and a lock object.
 * updateUI, which Swing calls on construction and on look-and-feel changes, chooses the delegate.
 */
package com.daltevex.geo.map;

import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;
import com.daltevex.geo.map.plaf.BasicMapUI;
import com.daltevex.geo.map.plaf.MapUI;
import com.daltevex.geo.map.plaf.SynthMapUI;
import com.daltevex.helper.LookAndFeelHelper;
import com.daltevex.util.rendering.RenderingHintsTarget;

import java.util.Map;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.PanelUI;

public abstract class MapPanel extends JPanel {

    public void setMapUI(MapUI ui) {
        super.setUI(ui);
    }

    @Override
    public void updateUI() {
        // A delegate registered under "MapUI" in the UI defaults takes precedence; otherwise Synth
        // look and feels get SynthMapUI and all others BasicMapUI.
        if (UIManager.get(getUIClassID()) != null) {
            setMapUI((MapUI) UIManager.getUI(this));
        } else if (LookAndFeelHelper.isSynth()) {
            setUI(new SynthMapUI());
        }  else {
            setUI(new BasicMapUI());
        }
    }

    public MapUI getMapUI() {
        return (MapUI) ui;
    }

    @Override
    public String getUIClassID() {
        return "MapUI";
    }

    @Override
    public PanelUI getUI() {
        return getMapUI();
    }

    public abstract MapRenderer getRenderer();

    public abstract MapModel getModel();

    public abstract RenderingHintsTarget getRenderingHints();

    public abstract CoordinateAxisModel getOrigin();

    public abstract CoordinateAxisModel getExtent();

    /**
     * Maps an item to its own renderer; BasicMapUI uses the default renderer for items absent from
     * it.
     */
    public abstract Map getRenderers();

    public abstract Object getLock();

}
