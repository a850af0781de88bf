/*
 * Keeps the treemap-wide settings, that is which fields group, size, colour and label the map and
 * how it is drawn and lit, and hands out per-field settings layered on one shared set of field
 * defaults. Every setter fires a property change under the property's name; one listener mirrors
 * the new values into propertyValues for getValue, and settingsChangeListener turns each change
 * into a settings event. Changes of the field settings reach the same classifier directly and are
 * passed on to this object's own listeners by fieldSettingsForwarder.
 */
package com.daltevex.treemap;

import com.daltevex.colormap.ColorMap;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of a treemap model. Every change fires a property change under the property's name
 * and a settings event that says whether the grouping, the layout or only the rendering must be
 * redone. Changes of the field settings are classified the same way.
 */
public class DefaultTreeMapSettings extends AbstractTreeMapSettings {

    /**
     * Turns column indexes and names into fields and is handed to each new field settings.
     */
    protected final TreeMapModel _model;

    /**
     * The latest non-null new value of every property fired through this object, forwarded
     * field-settings events included, keyed by bare property name; a change to null removes the
     * entry, so getValue answers null for unset and nulled properties alike. A field property name
     * therefore holds whatever value the last field settings to fire it reported.
     */
    final Map propertyValues = new HashMap();

    private final Map fieldSettings = new HashMap();
    /**
     * Per-field popup switches keyed by field object; a missing entry means shown.
     */
    private final Map showPopup = new HashMap();
    private final TreeMapFieldSettings defaultFieldSettings;

    /**
     * Field arrays start empty and single fields as NoTreeMapField; the setters keep it that way,
     * so these getters never answer null.
     */
    private TreeMapField[] groupByFields = new TreeMapField[0];
    private TreeMapField sizeField = new NoTreeMapField();
    private TreeMapField colorField = new NoTreeMapField();
    private TreeMapField heightField = new NoTreeMapField();
    private TreeMapField backgroundField = new NoTreeMapField();
    private TreeMapField[] labelFields = new TreeMapField[0];
    private TreeMapField[] toolTipFields = new TreeMapField[0];

    private Depth depth;
    private Rendering rendering;
    private TreeMapView.Progressive progressive;
    private Boolean hideFilterResults = Boolean.FALSE;
    private Boolean hideSearchResults = Boolean.FALSE;
    private Color background;
    private Color tooltipBackground;
    private Color probingColor;
    private Color selectionColor;
    private Dimension dimension;
    private Boolean dimensionFixed = Boolean.FALSE;

    /**
     * Read through their start; initially maximum height 0.03 within 0 to 1, light source height
     * 0.25 and ambient 0.5 within 0 to 1, X and Y -1 within -10 to 10, Z 10 within 0 to 20.
     * resetToDefaults does not touch them.
     */
    protected final MutableBoundedInterval maximumHeight = new SimpleBoundedInterval(0.03, 0.0, 1.0);
    protected final MutableBoundedInterval lightSourceHeight = new SimpleBoundedInterval(0.25, 0.0, 1.0);
    protected final MutableBoundedInterval lightSourceAmbient = new SimpleBoundedInterval(0.5, 0.0, 1.0);
    protected final MutableBoundedInterval lightSourceX = new SimpleBoundedInterval(-1.0, -10.0, 10.0);
    protected final MutableBoundedInterval lightSourceY = new SimpleBoundedInterval(-1.0, -10.0, 10.0);
    protected final MutableBoundedInterval lightSourceZ = new SimpleBoundedInterval(10.0, 0.0, 20.0);

    /**
     * Classifies a property change into a settings event, as the tree plot settings do.
     */
    private final PropertyChangeListener settingsChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // groupByField asks for regrouping, relayout and rerendering; the names in the next
            // test ask for layout and rendering; the colour-related ones after that for rendering
            // only; any other name, such as labelsField, backgroundField, background or a light
            // source value, asks for nothing beyond the property change.
            final String name = evt.getPropertyName();
            if ("groupByField".equals(name)) {
                notifySettingsChanged(new TreeMapSettingsEvent(true, true, true));
            } else if ("aggregation".equals(name) || "algorithm".equals(name) || "scale".equals(name) || "labeling".equals(name)
                    || "nesting".equals(name) || "nestingAmount".equals(name) || "ordering".equals(name) || "orderingDirection".equals(name)
                    || "orderingHorizontalVanishingPoint".equals(name) || "orderingVerticalVanishingPoint".equals(name)
                    || "sizeField".equals(name) || "headerFont".equals(name) || "hideFilterResults".equals(name)
                    || "hideSearchResults".equals(name) || "format".equals(name) || "dimension".equals(name) || "depth".equals(name)) {
                notifySettingsChanged(new TreeMapSettingsEvent(false, true, true));
            } else if ("colormap".equals(name) || evt.getSource() instanceof ColorMap || "colorField".equals(name)
                    || "heightField".equals(name) || "rendering".equals(name)) {
                notifySettingsChanged(new TreeMapSettingsEvent(false, false, true));
            } else {
                notifySettingsChanged(new TreeMapSettingsEvent(false, false, false));
            }
        }
    };

    /**
     * Passes the field settings' changes (and their colour maps') on to this settings' property
     * listeners, with their own source; a field's echo of a change of the defaults comes once,
     * from the defaults.
     */
    private final PropertyChangeListener fieldSettingsForwarder = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // Example: a field settings reporting a labelling font it does not override is
            // dropped, while one with its own font, or any event from the defaults, is forwarded
            // unchanged, source included.
            if (!(evt.getSource() instanceof OverridingTreeMapFieldSettings)
                    || ((OverridingTreeMapFieldSettings) evt.getSource()).getPropertyOverride(evt.getPropertyName()) != null) {
                propertyChangeSupport.firePropertyChange(evt);
            }
        }
    };

    public DefaultTreeMapSettings(TreeMapModel model) {
        this._model = model;
        // The defaults get both listeners: their changes are classified into settings events and
        // forwarded to this object's listeners.
        defaultFieldSettings = createDefaultTreeMapFieldSettings();
        defaultFieldSettings.addPropertyChangeListener(settingsChangeListener);
        defaultFieldSettings.addPropertyChangeListener(fieldSettingsForwarder);
        addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getNewValue() != null) {
                    propertyValues.put(evt.getPropertyName(), evt.getNewValue());
                } else {
                    propertyValues.remove(evt.getPropertyName());
                }
            }
        });
        // The mirror listener is already in place, so the values set by the reset are recorded for
        // getValue.
        resetToDefaults();
        // Added only after the reset, so building the settings raises no settings event.
        addPropertyChangeListener(settingsChangeListener);
    }

    protected TreeMapFieldSettings createDefaultTreeMapFieldSettings() {
        return new DefaultTreeMapFieldSettings();
    }

    /**
     * Hook for subclasses to supply their own per-field settings; this one builds the overriding
     * settings over the given defaults.
     */
    protected TreeMapFieldSettings createOverridingTreeMapFieldSettings(TreeMapFieldSettings defaultFieldSettings, TreeMapModel treeMapModel, TreeMapField field) {
        return new OverridingTreeMapFieldSettings(defaultFieldSettings);
    }

    public TreeMapFieldSettings getDefaultFieldSettings() {
        return defaultFieldSettings;
    }

    /**
     * Each valid field gets its own settings that override the defaults; an invalid field (or
     * null) gets the defaults.
     */
    public TreeMapFieldSettings getFieldSettings(TreeMapField field) {
        // A null or invalid field gets the shared defaults, so changes through it land on the
        // defaults themselves.
        if (field == null || !field.isValid()) {
            return getDefaultFieldSettings();
        }
        // Created lazily under the map's lock so concurrent callers get one settings object per
        // field; the map is keyed by field object, and with DefaultTreeMapModel the per-column
        // cache keeps that object stable.
        synchronized (fieldSettings) {
            TreeMapFieldSettings settings = (TreeMapFieldSettings) fieldSettings.get(field);
            if (settings == null) {
                settings = createOverridingTreeMapFieldSettings(getDefaultFieldSettings(), _model, field);
                // Each new field settings is wired like the defaults, to the classifier and the
                // forwarder.
                settings.addPropertyChangeListener(settingsChangeListener);
                settings.addPropertyChangeListener(fieldSettingsForwarder);
                fieldSettings.put(field, settings);
            }
            return settings;
        }
    }

    public Object getValue(String name) {
        return propertyValues.get(name);
    }

    public void resetToDefaults() {
        // Covers rendering, progress, colours and the two hide switches only; fields, dimension
        // and interval values keep their state.
        setDepth(DepthFactory.getInstance().getDefault());
        setRendering(RenderingFactory.getInstance().getDefault());
        setProgressive(TreeMapView.Progressive.Disabled);
        setBackground(new Color(180, 180, 180));
        setTooltipBackground(new Color(255, 255, 225));
        setProbingColor(Color.white);
        setSelectionColor(Color.yellow);
        setHideFilterResults(Boolean.FALSE);
        setHideSearchResults(Boolean.FALSE);
    }

    /**
     * Drops null and invalid fields while keeping order; a null array gives an empty one, so the
     * stored arrays are never null.
     */
    private static TreeMapField[] valid(TreeMapField[] fields) {
        if (fields == null) {
            return new TreeMapField[0];
        }
        List list = new ArrayList();
        for (TreeMapField field : fields) {
            if (field != null && field.isValid()) {
                list.add(field);
            }
        }
        return (TreeMapField[]) list.toArray(new TreeMapField[list.size()]);
    }

    public TreeMapField[] getGroupByTreeMapFields() {
        return groupByFields;
    }

    public void setGroupByTreeMapFields(TreeMapField[] fields) {
        final TreeMapField[] newFields = valid(fields);
        // Arrays.equals compares element by element with equals, so passing the same fields again
        // fires nothing.
        if (!java.util.Arrays.equals(groupByFields, newFields)) {
            TreeMapField[] old = groupByFields;
            groupByFields = newFields;
            // Fired as groupByField, the only name the classifier answers with a full regroup.
            firePropertyChange("groupByField", old, newFields);
        }
    }

    public void setGroupBy(int... groupIndexes) {
        TreeMapField[] fields = new TreeMapField[groupIndexes.length];
        for (int i = 0; i < groupIndexes.length; i++) {
            fields[i] = _model.getTreeMapField(groupIndexes[i]);
        }
        setGroupByTreeMapFields(fields);
    }

    /**
     * Names the model does not know give null and are dropped here.
     */
    public void setGroupByByNames(String... names) {
        List fields = new ArrayList();
        for (String name : names) {
            TreeMapField field = _model.getTreeMapField(name);
            if (field != null) {
                fields.add(field);
            }
        }
        setGroupByTreeMapFields((TreeMapField[]) fields.toArray(new TreeMapField[fields.size()]));
    }

    private static TreeMapField orNone(TreeMapField field) {
        // Turns null, as the model answers for an unknown name, into a NoTreeMapField.
        return field != null ? field : new NoTreeMapField();
    }

    public TreeMapField getSizeTreeMapField() {
        return sizeField;
    }

    public void setSizeTreeMapField(TreeMapField field) {
        TreeMapField old = sizeField;
        sizeField = orNone(field);
        // Unlike the array setters, this one fires without first comparing the fields; sizeField
        // is classified as needing a new layout.
        firePropertyChange("sizeField", old, sizeField);
    }

    public void setSize(int index) {
        setSizeTreeMapField(_model.getTreeMapField(index));
    }

    public void setSizeByName(String name) {
        setSizeTreeMapField(_model.getTreeMapField(name));
    }

    public TreeMapField getColorTreeMapField() {
        return colorField;
    }

    public void setColorTreeMapField(TreeMapField field) {
        TreeMapField old = colorField;
        colorField = orNone(field);
        // colorField and heightField are classified as needing only new rendering, backgroundField
        // as needing nothing beyond the property change.
        firePropertyChange("colorField", old, colorField);
    }

    public void setColor(int index) {
        setColorTreeMapField(_model.getTreeMapField(index));
    }

    public void setColorByName(String name) {
        setColorTreeMapField(_model.getTreeMapField(name));
    }

    public TreeMapField getHeightTreeMapField() {
        return heightField;
    }

    public void setHeightTreeMapField(TreeMapField field) {
        TreeMapField old = heightField;
        heightField = orNone(field);
        firePropertyChange("heightField", old, heightField);
    }

    public TreeMapField getBackgroundTreeMapField() {
        return backgroundField;
    }

    public void setBackgroundTreeMapField(TreeMapField field) {
        TreeMapField old = backgroundField;
        backgroundField = orNone(field);
        firePropertyChange("backgroundField", old, backgroundField);
    }

    public void setHeight(int index) {
        setHeightTreeMapField(_model.getTreeMapField(index));
    }

    public void setBackgroundByName(String name) {
        setBackgroundTreeMapField(_model.getTreeMapField(name));
    }

    public void setLabels(int... indexes) {
        TreeMapField[] fields = new TreeMapField[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            fields[i] = _model.getTreeMapField(indexes[i]);
        }
        setLabelTreeMapFields(fields);
    }

    public TreeMapField[] getLabelTreeMapFields() {
        return labelFields;
    }

    public void setLabelTreeMapFields(TreeMapField[] fields) {
        final TreeMapField[] newFields = valid(fields);
        if (!java.util.Arrays.equals(labelFields, newFields)) {
            TreeMapField[] old = labelFields;
            labelFields = newFields;
            // Fired as labelsField, which the classifier answers with an event with no flag set.
            firePropertyChange("labelsField", old, newFields);
        }
    }

    public TreeMapField[] getToolTipTreeMapFields() {
        return toolTipFields;
    }

    public void setToolTipTreeMapFields(TreeMapField[] fields) {
        final TreeMapField[] newFields = valid(fields);
        if (!java.util.Arrays.equals(toolTipFields, newFields)) {
            TreeMapField[] old = toolTipFields;
            toolTipFields = newFields;
            firePropertyChange("toolTipField", old, newFields);
        }
    }

    /**
     * A field shows in the tooltip popup unless it was switched off.
     */
    public boolean getShowPopup(TreeMapField field) {
        Boolean show = (Boolean) showPopup.get(field);
        return show == null || show;
    }

    public void setShowPopup(TreeMapField field, boolean show) {
        // The old value is computed by getShowPopup, so switching on a field never switched before
        // fires from true to true.
        boolean old = getShowPopup(field);
        showPopup.put(field, show);
        firePropertyChange("showPopup", old, show);
    }

    public Depth getDepth() {
        return depth;
    }

    public void setDepth(Depth depth) {
        Depth old = this.depth;
        this.depth = depth;
        firePropertyChange("depth", old, depth);
    }

    public Rendering getRendering() {
        return rendering;
    }

    public void setRendering(Rendering rendering) {
        Rendering old = this.rendering;
        this.rendering = rendering;
        // rendering is classified as needing only new rendering, depth as needing a new layout.
        firePropertyChange("rendering", old, rendering);
    }

    public TreeMapView.Progressive getProgressive() {
        return progressive;
    }

    public void setProgressive(TreeMapView.Progressive progressive) {
        TreeMapView.Progressive old = this.progressive;
        this.progressive = progressive;
        firePropertyChange("progressive", old, progressive);
    }

    public Boolean isHideFilterResults() {
        return hideFilterResults;
    }

    public void setHideFilterResults(Boolean hideFilterResults) {
        Boolean old = this.hideFilterResults;
        this.hideFilterResults = hideFilterResults;
        // hideFilterResults and hideSearchResults are classified as needing a new layout.
        firePropertyChange("hideFilterResults", old, hideFilterResults);
    }

    public Boolean isHideSearchResults() {
        return hideSearchResults;
    }

    public void setHideSearchResults(Boolean hideSearchResults) {
        Boolean old = this.hideSearchResults;
        this.hideSearchResults = hideSearchResults;
        firePropertyChange("hideSearchResults", old, hideSearchResults);
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        Color old = this.background;
        this.background = background;
        firePropertyChange("background", old, background);
    }

    public Color getTooltipBackground() {
        return tooltipBackground;
    }

    public void setTooltipBackground(Color color) {
        Color old = this.tooltipBackground;
        this.tooltipBackground = color;
        firePropertyChange("tooltipBackground", old, color);
    }

    public Color getProbingColor() {
        return probingColor;
    }

    public void setProbingColor(Color color) {
        Color old = this.probingColor;
        this.probingColor = color;
        firePropertyChange("probingColor", old, color);
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color color) {
        Color old = this.selectionColor;
        this.selectionColor = color;
        firePropertyChange("selectionColor", old, color);
    }

    public Dimension getDimension() {
        return dimension;
    }

    public void setDimension(Dimension dimension) {
        Dimension old = this.dimension;
        this.dimension = dimension;
        // dimension is classified as needing a new layout, dimensionFixed as needing nothing
        // beyond the property change.
        firePropertyChange("dimension", old, dimension);
    }

    public Boolean getDimensionFixed() {
        return dimensionFixed;
    }

    public void setDimensionFixed(Boolean dimensionFixed) {
        Boolean old = this.dimensionFixed;
        this.dimensionFixed = dimensionFixed;
        firePropertyChange("dimensionFixed", old, dimensionFixed);
    }

    private void setInterval(String name, MutableBoundedInterval interval, double value) {
        // The old start is read before setStart so the event carries the previous value; the event
        // goes through this object's support, so these values reach the mirror and the classifier
        // only when set through these setters, not when the interval itself is changed.
        double old = interval.getStart();
        interval.setStart(value);
        firePropertyChange(name, old, value);
    }

    public double getMaximumHeight() {
        return maximumHeight.getStart();
    }

    public void setMaximumHeight(double value) {
        setInterval("maximumHeight", maximumHeight, value);
    }

    public double getLightSourceHeight() {
        return lightSourceHeight.getStart();
    }

    public void setLightSourceHeight(double value) {
        setInterval("lightSourceHeight", lightSourceHeight, value);
    }

    public double getLightSourceAmbient() {
        return lightSourceAmbient.getStart();
    }

    public void setLightSourceAmbient(double value) {
        setInterval("lightSourceAmbient", lightSourceAmbient, value);
    }

    public double getLightSourceX() {
        return lightSourceX.getStart();
    }

    public void setLightSourceX(double value) {
        setInterval("lightSourceX", lightSourceX, value);
    }

    public double getLightSourceY() {
        return lightSourceY.getStart();
    }

    public void setLightSourceY(double value) {
        setInterval("lightSourceY", lightSourceY, value);
    }

    public double getLightSourceZ() {
        return lightSourceZ.getStart();
    }

    public void setLightSourceZ(double value) {
        setInterval("lightSourceZ", lightSourceZ, value);
    }
}
