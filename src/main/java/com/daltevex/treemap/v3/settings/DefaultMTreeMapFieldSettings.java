/*
 * Keeps one tree map field's settings as shared single-selection objects so that Swing controls
 * and the inherited typed properties work on the same values. Each setting has a
 * MutableSingleSelection that starts on a factory default or a fixed colour. The constructor pairs
 * fourteen of these selections with a property name and typed get/set callbacks through
 * SingleSelectionSettingsCoordinator. It then wraps the six choice selections in combo box models
 * that list what the matching factory returns. Selections and models are made once per instance
 * and handed out by reference, so every holder sees the same state.
 */
package com.daltevex.treemap.v3.settings;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treemap.Aggregation;
import com.daltevex.treemap.Algorithm;
import com.daltevex.treemap.DefaultTreeMapFieldSettings;
import com.daltevex.treemap.Labeling;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.Nesting;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.Ordering;
import com.daltevex.treemap.OrderingFactory;
import com.daltevex.treemap.Scale;
import com.daltevex.treemap.ScaleFactory;
import com.daltevex.treemap.v3.model.SingleSelectionSettingsCoordinator;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.treemap.v3.settings.algorithm.MAlgorithmFactory;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ComboBoxModel;

/**
 * The typed getters and setters come from DefaultTreeMapFieldSettings; this subclass adds a
 * selection object for each setting, plus combo box models for the choice-type settings.
 */
public class DefaultMTreeMapFieldSettings extends DefaultTreeMapFieldSettings implements MTreeMapFieldSettings {
    /**
     * Algorithm and aggregation take their defaults from the MAlgorithm and MAggregation factories
     * under this settings package, while scale, nesting, ordering and labeling use the shared
     * factories; every factory is reached through its getInstance singleton.
     */
    protected final MutableSingleSelection algorithm = new SimpleSingleSelection(MAlgorithmFactory.getInstance().getDefault());
    protected final MutableSingleSelection aggregation = new SimpleSingleSelection(MAggregationFactory.getInstance().getDefault());
    protected final MutableSingleSelection scale = new SimpleSingleSelection(ScaleFactory.getInstance().getDefault());
    protected final MutableSingleSelection nesting = new SimpleSingleSelection(NestingFactory.getInstance().getDefault());
    protected final MutableSingleSelection ordering = new SimpleSingleSelection(OrderingFactory.getInstance().getDefault());
    protected final MutableSingleSelection labeling = new SimpleSingleSelection(LabelingFactory.getInstance().getDefault());

    /**
     * Both font selections use the no-argument constructor, unlike the colour selections, so they
     * start with whatever SimpleSingleSelection gives by default rather than a chosen font.
     */
    protected final MutableSingleSelection labelingFont = new SimpleSingleSelection();
    /**
     * Each colour starts as an opaque grey with equal red, green and blue parts, from 32 here up
     * to 128 for the header effect and background colours.
     */
    protected final MutableSingleSelection labelingForegroundColor = new SimpleSingleSelection(new Color(32, 32, 32));
    /**
     * Starts as an explicit null; the labelingEffectColor coordinator in the constructor is bound
     * to this selection.
     */
    protected final MutableSingleSelection labelingBackgroundColor = new SimpleSingleSelection(null);
    protected final MutableSingleSelection headerFont = new SimpleSingleSelection();
    protected final MutableSingleSelection headerForegroundColor = new SimpleSingleSelection(new Color(64, 64, 64));
    protected final MutableSingleSelection headerEffectColor = new SimpleSingleSelection(new Color(128, 128, 128));
    protected final MutableSingleSelection headerBackgroundColor = new SimpleSingleSelection(new Color(128, 128, 128));
    protected final MutableSingleSelection borderColor = new SimpleSingleSelection(new Color(96, 96, 96));

    /**
     * Final fields must be assigned in the constructor, which does so after all coordinators
     * exist; each model wraps the selection field of the same name.
     */
    private final ComboBoxModel algorithmModel;
    private final ComboBoxModel aggregationModel;
    private final ComboBoxModel scaleModel;
    private final ComboBoxModel nestingModel;
    private final ComboBoxModel orderingModel;
    private final ComboBoxModel labelingModel;

    /**
     * Field initializers run before this body, so every selection getter used below already
     * returns a built selection.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public DefaultMTreeMapFieldSettings() {
        // Each coordinator gets this object, a property name and one selection, and its get and
        // set go through this class's typed accessors; those calls are virtual, so a subclass
        // override of getAlgorithm or setAlgorithm is what runs. No field keeps the coordinator.
        new SingleSelectionSettingsCoordinator<Algorithm>(this, "algorithm", getAlgorithmSelection()) {
            @Override
            public Algorithm get() {
                // The qualified this reaches the enclosing settings object, not the anonymous
                // coordinator.
                return DefaultMTreeMapFieldSettings.this.getAlgorithm();
            }

            @Override
            public void set(Algorithm object) {
                DefaultMTreeMapFieldSettings.this.setAlgorithm(object);
            }
        };
        new SingleSelectionSettingsCoordinator<Aggregation>(this, "aggregation", getAggregationSelection()) {
            @Override
            public Aggregation get() {
                return DefaultMTreeMapFieldSettings.this.getAggregation();
            }

            @Override
            public void set(Aggregation object) {
                DefaultMTreeMapFieldSettings.this.setAggregation(object);
            }
        };
        new SingleSelectionSettingsCoordinator<Scale>(this, "scale", getScaleSelection()) {
            @Override
            public Scale get() {
                return DefaultMTreeMapFieldSettings.this.getScale();
            }

            @Override
            public void set(Scale object) {
                DefaultMTreeMapFieldSettings.this.setScale(object);
            }
        };
        new SingleSelectionSettingsCoordinator<Nesting>(this, "nesting", getNestingSelection()) {
            @Override
            public Nesting get() {
                return DefaultMTreeMapFieldSettings.this.getNesting();
            }

            @Override
            public void set(Nesting object) {
                DefaultMTreeMapFieldSettings.this.setNesting(object);
            }
        };
        new SingleSelectionSettingsCoordinator<Ordering>(this, "ordering", getOrderingSelection()) {
            @Override
            public Ordering get() {
                return DefaultMTreeMapFieldSettings.this.getOrdering();
            }

            @Override
            public void set(Ordering object) {
                DefaultMTreeMapFieldSettings.this.setOrdering(object);
            }
        };

        // Header font and colours are paired the same way as the choice settings, each with its
        // own selection.
        new SingleSelectionSettingsCoordinator<Font>(this, "headerFont", getHeaderFontSelection()) {
            @Override
            public Font get() {
                return DefaultMTreeMapFieldSettings.this.getHeaderFont();
            }

            @Override
            public void set(Font object) {
                DefaultMTreeMapFieldSettings.this.setHeaderFont(object);
            }
        };
        new SingleSelectionSettingsCoordinator<Color>(this, "headerForeground", getHeaderForegroundColorSelection()) {
            @Override
            public Color get() {
                return DefaultMTreeMapFieldSettings.this.getHeaderForeground();
            }

            @Override
            public void set(Color object) {
                DefaultMTreeMapFieldSettings.this.setHeaderForeground(object);
            }
        };
        new SingleSelectionSettingsCoordinator<Color>(this, "headerEffectColor", getHeaderEffectColorSelection()) {
            @Override
            public Color get() {
                return DefaultMTreeMapFieldSettings.this.getHeaderEffectColor();
            }

            @Override
            public void set(Color object) {
                DefaultMTreeMapFieldSettings.this.setHeaderEffectColor(object);
            }
        };
        new SingleSelectionSettingsCoordinator<Color>(this, "headerBackground", getHeaderBackgroundColorSelection()) {
            @Override
            public Color get() {
                return DefaultMTreeMapFieldSettings.this.getHeaderBackground();
            }

            @Override
            public void set(Color object) {
                DefaultMTreeMapFieldSettings.this.setHeaderBackground(object);
            }
        };

        // Labeling, its font and colours follow, then the border colour.
        new SingleSelectionSettingsCoordinator<Labeling>(this, "labeling", getLabelingSelection()) {
            @Override
            public Labeling get() {
                return DefaultMTreeMapFieldSettings.this.getLabeling();
            }

            @Override
            public void set(Labeling object) {
                DefaultMTreeMapFieldSettings.this.setLabeling(object);
            }
        };
        new SingleSelectionSettingsCoordinator<Font>(this, "labelingFont", getLabelingFontSelection()) {
            @Override
            public Font get() {
                return DefaultMTreeMapFieldSettings.this.getLabelingFont();
            }

            @Override
            public void set(Font object) {
                DefaultMTreeMapFieldSettings.this.setLabelingFont(object);
            }
        };
        new SingleSelectionSettingsCoordinator<Color>(this, "labelingForeground", getLabelingForegroundColorSelection()) {
            @Override
            public Color get() {
                return DefaultMTreeMapFieldSettings.this.getLabelingForeground();
            }

            @Override
            public void set(Color object) {
                DefaultMTreeMapFieldSettings.this.setLabelingForeground(object);
            }
        };
        // The property named labelingEffectColor is paired with the labeling background colour
        // selection, so that selection carries this property's value.
        new SingleSelectionSettingsCoordinator<Color>(this, "labelingEffectColor", getLabelingBackgroundColorSelection()) {
            @Override
            public Color get() {
                return DefaultMTreeMapFieldSettings.this.getLabelingEffectColor();
            }

            @Override
            public void set(Color object) {
                DefaultMTreeMapFieldSettings.this.setLabelingEffectColor(object);
            }
        };
        new SingleSelectionSettingsCoordinator<Color>(this, "borderColor", getBorderColorSelection()) {
            @Override
            public Color get() {
                return DefaultMTreeMapFieldSettings.this.getBorderColor();
            }

            @Override
            public void set(Color object) {
                DefaultMTreeMapFieldSettings.this.setBorderColor(object);
            }
        };

        // Models are built last; each combo model shares its selection with the coordinator above
        // and lists the collection returned by the matching factory, so the initial pick is the
        // factory default set in the field initializer.
        algorithmModel = new SingleSelectionComboBoxModel(getAlgorithmSelection(), MAlgorithmFactory.getInstance().getAlgorithms());
        aggregationModel = new SingleSelectionComboBoxModel(getAggregationSelection(), MAggregationFactory.getInstance().getAggregations());
        scaleModel = new SingleSelectionComboBoxModel(getScaleSelection(), ScaleFactory.getInstance().getScales());
        nestingModel = new SingleSelectionComboBoxModel(getNestingSelection(), NestingFactory.getInstance().getNestings());
        orderingModel = new SingleSelectionComboBoxModel(getOrderingSelection(), OrderingFactory.getInstance().getOrderings());
        labelingModel = new SingleSelectionComboBoxModel(getLabelingSelection(), LabelingFactory.getInstance().getLabelings());

    }

    /**
     * Returns the inherited borderThickness interval itself, so changes through it reach this
     * object's border thickness directly; no selection or coordinator is made for it.
     */
    public MutableBoundedInterval getBorderThicknessInterval() {
        return borderThickness;
    }

    /**
     * Every selection getter returns the live field, not a copy, so a caller shares state with the
     * coordinator and combo model bound to that selection.
     */
    public MutableSingleSelection getAlgorithmSelection() {
        return algorithm;
    }

    public MutableSingleSelection getAggregationSelection() {
        return aggregation;
    }

    public MutableSingleSelection getScaleSelection() {
        return scale;
    }

    public MutableSingleSelection getNestingSelection() {
        return nesting;
    }

    public MutableSingleSelection getOrderingSelection() {
        return ordering;
    }

    public MutableSingleSelection getLabelingSelection() {
        return labeling;
    }

    /**
     * Font and colour selections get no combo model here, so callers bind to the selection itself.
     */
    public MutableSingleSelection getLabelingFontSelection() {
        return labelingFont;
    }

    public MutableSingleSelection getLabelingForegroundColorSelection() {
        return labelingForegroundColor;
    }

    public MutableSingleSelection getLabelingBackgroundColorSelection() {
        return labelingBackgroundColor;
    }

    public MutableSingleSelection getHeaderFontSelection() {
        return headerFont;
    }

    public MutableSingleSelection getHeaderForegroundColorSelection() {
        return headerForegroundColor;
    }

    public MutableSingleSelection getHeaderEffectColorSelection() {
        return headerEffectColor;
    }

    public MutableSingleSelection getHeaderBackgroundColorSelection() {
        return headerBackgroundColor;
    }

    public MutableSingleSelection getBorderColorSelection() {
        return borderColor;
    }

    /**
     * Each model is the same instance on every call, so several combo boxes given it all show and
     * change one selection.
     */
    public ComboBoxModel getAlgorithmModel() {
        return algorithmModel;
    }

    public ComboBoxModel getAggregationModel() {
        return aggregationModel;
    }

    public ComboBoxModel getScaleModel() {
        return scaleModel;
    }

    public ComboBoxModel getNestingModel() {
        return nestingModel;
    }

    public ComboBoxModel getOrderingModel() {
        return orderingModel;
    }

    public ComboBoxModel getLabelingModel() {
        return labelingModel;
    }

    /**
     * Passes every property and value straight to the superclass, so property handling is the same
     * as in DefaultTreeMapFieldSettings.
     */
    @Override
    public void setProperty(String property, Object value) {
        super.setProperty(property, value);
    }
}
