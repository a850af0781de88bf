/*
 * Holds the tree plot's own appearance settings (background, grid color, grid thickness, group-by
 * flag) and passes every treemap-related getter and setter straight to the settings object of the
 * wrapped TreeMapModel. Each own setter fires a property change. PropertyValueRecorder copies
 * every fired value into propertyValues, where getValue looks it up by name.
 * SettingsChangeListener turns each event into a settings event whose scope depends on the
 * property name. The order in which the constructor registers these listeners decides which of
 * them sees the default values, and grid thickness lives in a bounded interval whose direct
 * changes GridThicknessListener relays.
 */
package com.daltevex.treeplot;

import com.daltevex.colormap.ColorMap;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapSettingsEvent;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

/**
 * The default implementation of a {@link com.daltevex.treeplot.TreePlotSettings}.
 */
public class DefaultTreePlotSettings extends AbstractTreePlotSettings {

    /**
     * Arbitrary property values
     */
    final Map propertyValues = new HashMap();

    /**
     * The treemap model.
     */
    protected final TreeMapModel _model;
    /**
     * The background color.
     */
    private Color background;
    /**
     * The grid color.
     */
    private Color gridColor;
    /**
     * The grid thickness.
     */
    protected final MutableBoundedInterval gridThickness = new SimpleBoundedInterval(0.0, 0.0, 5.0);
    /**
     * Stays null until resetToDefaults sets it; setGroupBy compares it by reference.
     */
    private Boolean groupBy;

    /**
     * Constructor
     *
     * @param model a tree map model
     */
    public DefaultTreePlotSettings(TreeMapModel model) {
        this._model = model;
        // Registered before the defaults are applied, so once the interval notifies its listeners,
        // changes made through getGridThicknessInterval come out as gridThickness property
        // changes.
        gridThickness.addIntervalListener(new GridThicknessListener(this));
        // Added before resetToDefaults so the default values fired there land in propertyValues,
        // and getValue returns them right after construction.
        addPropertyChangeListener(new PropertyValueRecorder(this));
        resetToDefaults();
        // Added only after the defaults are set, so building the object fires no settings-changed
        // events; settingsChangeListener is a field initializer, which Java runs before this
        // constructor body, so it is already non-null here.
        addPropertyChangeListener(settingsChangeListener);
    }

    /**
     * Fire all settings changed event
     */
    final void notifyAllSettingsChanged() {
        // Widest scope, with all three flags true; SettingsChangeListener asks for it when
        // groupByField changes.
        notifySettingsChanged(new TreeMapSettingsEvent(true, true, true));
    }

    /**
     * Fire layout settings changed event
     */
    final void notifyLayoutSettingsChanged() {
        // First flag false, last two true; chosen for properties such as sizeField or algorithm
        // that change how shapes are laid out.
        notifySettingsChanged(new TreeMapSettingsEvent(false, true, true));
    }

    /**
     * Fire render settings changed event
     */
    final void notifyRenderSettingsChanged() {
        // Only the last flag true; chosen for colormap, colorField and any event whose source is a
        // ColorMap.
        notifySettingsChanged(new TreeMapSettingsEvent(false, false, true));
    }

    /**
     * Fire minor settings changed event
     */
    final void notifyMinorSettingsChanged() {
        // All flags false; the fallback for names not in the other lists, including this class's
        // own background, gridColor, gridThickness and groupBy.
        notifySettingsChanged(new TreeMapSettingsEvent(false, false, false));
    }

    /**
     * The methods from here to setSelectionColor keep no state of their own: each reads or writes
     * the model's settings object, and none of them fires a property change from this object.
     */
    public TreeMapFieldSettings getDefaultFieldSettings() {
        return _model.getSettings().getDefaultFieldSettings();
    }

    public TreeMapFieldSettings getFieldSettings(TreeMapField field) {
        return _model.getSettings().getFieldSettings(field);
    }

    public TreeMapField[] getGroupByTreeMapFields() {
        return _model.getSettings().getGroupByTreeMapFields();
    }

    public void setGroupByTreeMapFields(TreeMapField[] fields) {
        _model.getSettings().setGroupByTreeMapFields(fields);
    }

    public TreeMapField getSizeTreeMapField() {
        return _model.getSettings().getSizeTreeMapField();
    }

    public TreeMapField getColorTreeMapField() {
        return _model.getSettings().getColorTreeMapField();
    }

    public TreeMapField[] getToolTipTreeMapFields() {
        return _model.getSettings().getToolTipTreeMapFields();
    }

    public void setToolTipTreeMapFields(TreeMapField[] fields) {
        _model.getSettings().setToolTipTreeMapFields(fields);
    }

    public Boolean isHideFilterResults() {
        return _model.getSettings().isHideFilterResults();
    }

    public Boolean isHideSearchResults() {
        return _model.getSettings().isHideSearchResults();
    }

    public void setGroupBy(int... groupIndexes) {
        _model.getSettings().setGroupBy(groupIndexes);
    }

    public void setGroupByByNames(String... name) {
        _model.getSettings().setGroupByByNames(name);
    }

    public boolean getShowPopup(TreeMapField field) {
        return _model.getSettings().getShowPopup(field);
    }

    public void setShowPopup(TreeMapField field, boolean showLabel) {
        _model.getSettings().setShowPopup(field, showLabel);
    }

    public void setSize(int size) {
        _model.getSettings().setSize(size);
    }

    public void setSizeTreeMapField(TreeMapField treeMapField) {
        _model.getSettings().setSizeTreeMapField(treeMapField);
    }

    public void setSizeByName(String name) {
        _model.getSettings().setSizeByName(name);
    }

    public void setColor(int size) {
        _model.getSettings().setColor(size);
    }

    public void setColorByName(String name) {
        _model.getSettings().setColorByName(name);
    }

    public void setColorTreeMapField(TreeMapField treeMapField) {
        _model.getSettings().setColorTreeMapField(treeMapField);
    }

    public Depth getDepth() {
        return _model.getSettings().getDepth();
    }

    public void setDepth(Depth depth) {
        _model.getSettings().setDepth(depth);
    }

    public void setRendering(Rendering rendering) {
        _model.getSettings().setRendering(rendering);
    }

    public void setHideFilterResults(Boolean hideFilterResults) {
        _model.getSettings().setHideFilterResults(hideFilterResults);
    }

    public void setHideSearchResults(Boolean hideSearchResults) {
        _model.getSettings().setHideSearchResults(hideSearchResults);
    }

    public Rendering getRendering() {
        return _model.getSettings().getRendering();
    }

    public Color getTooltipBackground() {
        return _model.getSettings().getTooltipBackground();
    }

    public void setTooltipBackground(Color color) {
        _model.getSettings().setTooltipBackground(color);
    }

    public Color getProbingColor() {
        return _model.getSettings().getProbingColor();
    }

    public void setProbingColor(Color color) {
        _model.getSettings().setProbingColor(color);
    }

    public Color getSelectionColor() {
        return _model.getSettings().getSelectionColor();
    }

    public void setSelectionColor(Color color) {
        _model.getSettings().setSelectionColor(color);
    }

    /**
     * Gets a property value.
     *
     * @param name property name
     * @return a value or null
     */
    public Object getValue(String name) {
        // Returns the last non-null new value that PropertyValueRecorder saw for that name; a name
        // never fired, or last fired with null, gives null.
        return propertyValues.get(name);
    }

    /**
     * Reset to factory defaults.
     */
    public void resetToDefaults() {
        // Each setter fires only when the new value differs from the current one by reference, so
        // every call here fires at least background and gridColor, because each call builds new
        // Color instances.
        setBackground(new Color(180, 180, 180));
        setGridColor(new Color(230, 230, 230));
        setGridThickness(0.1);
        // The boolean literal boxes to the Boolean overload; Java prefers boxing over varargs, so
        // setGroupBy(int...) is not chosen.
        setGroupBy(true);
    }

    /**
     * A property change listener to fire the proper setting change events.
     */
    private final PropertyChangeListener settingsChangeListener = new SettingsChangeListener(this);

    /**
     * A property change listener that refires the events it receives through this settings' listeners.
     */
    final PropertyChangeListener settingsEventForwarder = new SettingsEventForwarder(this);

    /**
     * Returns the background color.
     *
     * @return a non-null value
     */
    public Color getBackground() {
        return background;
    }

    /**
     * Sets the background color.
     *
     * @param background the color
     */
    public void setBackground(Color background) {
        // Compares references, not equals: a new Color with the same RGB still counts as a change
        // and fires an event.
        if (this.background != background) {
            Color oldBackground = this.background;
            this.background = background;
            firePropertyChange("background", oldBackground, background);
        }
    }

    /**
     * Returns the grid line color.
     *
     * @return a non-null value
     */
    public Color getGridColor() {
        return gridColor;
    }

    /**
     * Sets the grid line color.
     *
     * @param gridColor the color
     */
    public void setGridColor(Color gridColor) {
        if (this.gridColor != gridColor) {
            Color oldGridColor = this.gridColor;
            this.gridColor = gridColor;
            firePropertyChange("gridColor", oldGridColor, gridColor);
        }
    }

    /**
     * Returns the grid line thickness as a bounded interval.
     *
     * @return the grid thick interval
     */
    public MutableBoundedInterval getGridThicknessInterval() {
        // Returns the live interval, so setting its start directly bypasses setGridThickness; the
        // change then reaches listeners only through GridThicknessListener.
        return gridThickness;
    }

    /**
     * Returns the grid line thickness, should be between 0 and 5.
     *
     * @return a non-null value
     */
    public Double getGridThickness() {
        return gridThickness.getStart();
    }

    /**
     * Sets the grid line thickness.
     *
     * @param gridThickness the thickness, must not be null
     */
    public void setGridThickness(Double gridThickness) {
        // The interval start is updated before the event is fired, so listeners that read
        // getGridThickness already see the new value.
        if (this.gridThickness.getStart() != gridThickness) {
            Double oldGridThickness = this.gridThickness.getStart();
            this.gridThickness.setStart(gridThickness);
            firePropertyChange("gridThickness", oldGridThickness, gridThickness);
        }
    }


    /**
     * Returns group by enabled.
     *
     * @return a non-null value
     */
    public Boolean getGroupBy() {
        return groupBy;
    }

    /**
     * Sets group by enabled.
     *
     * @param groupBy whether grouping is enabled
     */
    public void setGroupBy(Boolean groupBy) {
        // Reference comparison; autoboxed values are the shared Boolean.TRUE and Boolean.FALSE, so
        // setting the same boxed value twice fires only once.
        if (this.groupBy != groupBy) {
            Boolean oldGroupBy = this.groupBy;
            this.groupBy = groupBy;
            firePropertyChange("groupBy", oldGroupBy, groupBy);
        }
    }

    /**
     * Maps a property name to one of four notification scopes; the tests run top to bottom and the
     * first match wins.
     */
    static class SettingsChangeListener implements PropertyChangeListener {
        final DefaultTreePlotSettings settings;

        SettingsChangeListener(DefaultTreePlotSettings settings) {
            this.settings = settings;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Names that only affect appearance (labels, headers, tooltips, borders, depth,
            // rendering) map to the minor scope; for example, a "labelingFont" event calls
            // notifyMinorSettingsChanged.
            if ("depth".equals(evt.getPropertyName()) || "rendering".equals(evt.getPropertyName()) || "nestingBackground".equals(evt.getPropertyName()) || "headerBackground".equals(evt.getPropertyName()) || "headerForeground".equals(evt.getPropertyName()) || "headerEffectColor".equals(evt.getPropertyName()) || "labelingFont".equals(evt.getPropertyName()) || "labelingEffectColor".equals(evt.getPropertyName()) || "labelingForeground".equals(evt.getPropertyName()) || "labelingShrinkTextToFitShape".equals(evt.getPropertyName()) || "labelingResizeTextToFitShape".equals(evt.getPropertyName()) || "labelingFloat".equals(evt.getPropertyName()) || "tooltipFont".equals(evt.getPropertyName()) || "tooltipBackground".equals(evt.getPropertyName()) || "tooltipForeground".equals(evt.getPropertyName()) || "borderColor".equals(evt.getPropertyName()) || "borderThickness".equals(evt.getPropertyName()) || "showLabel".equals(evt.getPropertyName())) {
                settings.notifyMinorSettingsChanged();
            } else if ("aggregation".equals(evt.getPropertyName()) || "algorithm".equals(evt.getPropertyName()) || "scale".equals(evt.getPropertyName()) || "labeling".equals(evt.getPropertyName()) || "nesting".equals(evt.getPropertyName()) || "ordering".equals(evt.getPropertyName()) || "orderingDirection".equals(evt.getPropertyName()) || "orderingHorizontalVanishingPoint".equals(evt.getPropertyName()) || "orderingVerticalVanishingPoint".equals(evt.getPropertyName()) || "sizeField".equals(evt.getPropertyName()) || "headerFont".equals(evt.getPropertyName()) || "hideFilterResults".equals(evt.getPropertyName()) || "hideSearchResults".equals(evt.getPropertyName()) || "format".equals(evt.getPropertyName())) {
                // Reached for names that alter layout, such as "sizeField" or "ordering", which
                // get the layout and render flags.
                settings.notifyLayoutSettingsChanged();
            } else if ("colormap".equals(evt.getPropertyName()) || evt.getSource() instanceof ColorMap || "colorField".equals(evt.getPropertyName())) {
                // The source test catches ColorMap events whatever their name, but only when the
                // name matched no list above; a ColorMap event named "scale" still goes to layout.
                settings.notifyRenderSettingsChanged();
            } else if ("groupByField".equals(evt.getPropertyName())) {
                // A change of the group-by field requests the widest scope.
                settings.notifyAllSettingsChanged();
            } else {
                // Any other name falls back to the minor scope.
                settings.notifyMinorSettingsChanged();
            }
        }
    }

    /**
     * Re-fires a copy of each received event through this object's propertyChangeSupport, keeping
     * the original source, name and values, so this object's listeners receive events raised
     * elsewhere.
     */
    static class SettingsEventForwarder implements PropertyChangeListener {
        final DefaultTreePlotSettings settings;

        SettingsEventForwarder(DefaultTreePlotSettings settings) {
            this.settings = settings;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            settings.propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(evt.getSource(), evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
        }
    }

    static class GridThicknessListener implements IntervalListener {
        final DefaultTreePlotSettings settings;

        GridThicknessListener(DefaultTreePlotSettings settings) {
            this.settings = settings;
        }

        public void intervalChanged(IntervalEvent e) {
            // The old value is passed as null, so listeners learn only the new thickness, boxed
            // from the interval's current start.
            settings.firePropertyChange("gridThickness", null, Double.valueOf(settings.gridThickness.getStart()));
        }
    }

    static class PropertyValueRecorder implements PropertyChangeListener {
        final DefaultTreePlotSettings settings;

        PropertyValueRecorder(DefaultTreePlotSettings settings) {
            this.settings = settings;
        }

        /**
         * Mirrors each fired property into propertyValues; a null new value removes the name, so
         * getValue then returns null rather than an outdated value.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getNewValue() != null) {
                settings.propertyValues.put(evt.getPropertyName(), evt.getNewValue());
            } else {
                settings.propertyValues.remove(evt.getPropertyName());
            }
        }
    }
}
