/*
 * Keeps tree map display settings in two linked forms: the property values held by the
 * DefaultTreeMapSettings base class, and selection objects that Swing widgets can bind to. The
 * constructor first resets everything to defaults and then links each property to its selection.
 * Multi-field properties (group-by, labels, tooltips) use a property change listener in one
 * direction and a selection listener in the other. Single-value properties are handed, with their
 * property name and a getter/setter pair, to SingleSelectionSettingsCoordinator. Combo box models
 * for depth and rendering are built last, on top of those selections. save writes only the field
 * choices to XML; setProperty routes a named value to its setter; findFont picks a font from a CSV
 * list of names.
 */
package com.daltevex.treemap.v3.settings;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treemap.DefaultTreeMapSettings;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.DepthFactory;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapSettings;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.v3.model.AbstractMTreeMapModel;
import com.daltevex.treemap.v3.model.SingleSelectionSettingsCoordinator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.swing.ComboBoxModel;

import nu.xom.Attribute;
import nu.xom.Element;

import org.apache.commons.lang.text.StrTokenizer;

public class MTreeMapSettings extends DefaultTreeMapSettings implements TreeMapSettings {

    private final AbstractMTreeMapModel model;
    /**
     * Multi-field selections such as this one start empty; the constructor seeds each one from its
     * matching property once its listeners are in place.
     */
    protected final MutableSelection groupByVariables = new SimpleSelection();
    /**
     * Single field selections start on a NoTreeMapField rather than null. save still checks for
     * null and for isValid before writing a field.
     */
    protected final MutableSingleSelection sizeVariable = new SimpleSingleSelection(new NoTreeMapField());
    protected final MutableSingleSelection colorVariable = new SimpleSingleSelection(new NoTreeMapField());
    protected final MutableSelection labelVariable = new SimpleSelection();
    protected final MutableSelection toolTipVariable = new SimpleSelection();
    protected final MutableSingleSelection backgroundVariable = new SimpleSingleSelection(new NoTreeMapField());
    private final MutableSingleSelection heightVariable = new SimpleSingleSelection(new NoTreeMapField());
    /**
     * Progressive, depth and rendering start on the same values that resetToDefaults sets again.
     */
    protected final MutableSingleSelection progressive = new SimpleSingleSelection(TreeMapView.Progressive.Disabled);
    protected final MutableSingleSelection depth = new SimpleSingleSelection(DepthFactory.getInstance().getDefault());
    protected final MutableSingleSelection rendering = new SimpleSingleSelection(RenderingFactory.getInstance().getDefault());
    /**
     * Raw selection types holding Boolean; the coordinators in the constructor treat them as
     * Boolean selections.
     */
    private final MutableSingleSelection hideSearchResultsVariable = new SimpleSingleSelection<Boolean>(false);
    private final MutableSingleSelection hideFilterResultsVariable = new SimpleSingleSelection<Boolean>(false);
    /**
     * Both combo models are assigned at the very end of the constructor, after their selections
     * have been linked to the depth and rendering properties.
     */
    private final ComboBoxModel depthModel;
    private final ComboBoxModel renderingModel;

    /**
     * Field initializers run after super returns. That is why resetToDefaults null-checks subclass
     * fields: it may be invoked while they are still null.
     */
    public MTreeMapSettings(final AbstractMTreeMapModel treeMapModel) {
        super(treeMapModel);
        this.model = treeMapModel;

        // Runs before any listener is wired, so the defaults set here do not reach the selections
        // through listeners; the explicit seeding calls further down bring them into line.
        resetToDefaults();

        // On model change -> adapt selection
        addPropertyChangeListener("groupByField", new PropertyChangeListener() {
            // Property to selection: when groupByField changes, the selection is replaced with the
            // property's current fields.
            public void propertyChange(PropertyChangeEvent evt) {
                getGroupByVariablesSelection().setSelectedElements(getGroupByTreeMapFields());
            }
        });
        // Selection to property: the selected set is copied into an array in the set's iteration
        // order and written back as the group-by fields.
        getGroupByVariablesSelection().addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent evt) {
                Set<TreeMapField> selection = getGroupByVariablesSelection().getSelectedSet();

                setGroupByTreeMapFields(selection.toArray(new TreeMapField[selection.size()]));
            }
        });
        // The listeners react only to later changes, so the selection is filled once from the
        // current property value here.
        getGroupByVariablesSelection().setSelectedElements(getGroupByTreeMapFields());

        // The coordinator is given this settings object, the property name it watches and the
        // selection. The anonymous get/set methods are its only way to read and write the
        // property.
        new SingleSelectionSettingsCoordinator<TreeMapField>(this, "sizeField", getSizeVariableSelection()) {
            public TreeMapField get() {
                return getSizeTreeMapField();
            }

            public void set(TreeMapField value) {
                setSizeTreeMapField(value);
            }
        };

        new SingleSelectionSettingsCoordinator<TreeMapView.Progressive>(this, "progressive", getProgressiveSelection()) {
            public TreeMapView.Progressive get() {
                return getProgressive();
            }

            public void set(TreeMapView.Progressive value) {
                setProgressive(value);
            }
        };

        new SingleSelectionSettingsCoordinator<TreeMapField>(this, "colorField", getColorVariableSelection()) {
            public TreeMapField get() {
                return getColorTreeMapField();
            }

            public void set(TreeMapField value) {
                setColorTreeMapField(value);
            }
        };

        new SingleSelectionSettingsCoordinator<TreeMapField>(this, "heightField", getHeightVariableSelection()) {
            public TreeMapField get() {
                return getHeightTreeMapField();
            }

            public void set(TreeMapField value) {
                setHeightTreeMapField(value);
            }
        };

        // Labels follow the same two-listener pattern as group-by, under the property name
        // labelsField.
        addPropertyChangeListener("labelsField", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                getLabelVariablesSelection().setSelectedElements(getLabelTreeMapFields());
            }
        });
        getLabelVariablesSelection().addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent evt) {
                Set<TreeMapField> selection = getLabelVariablesSelection().getSelectedSet();

                setLabelTreeMapFields(selection.toArray(new TreeMapField[selection.size()]));
            }
        });
        // Seeds the label selection from the current property value, as the listeners only fire on
        // later changes.
        getLabelVariablesSelection().setSelectedElements(getLabelTreeMapFields());


        // On model change -> adapt selection
        addPropertyChangeListener("toolTipField", new PropertyChangeListener() {
            // Tooltips use the same pattern under the property name toolTipField.
            public void propertyChange(PropertyChangeEvent evt) {
                getTooltipVariablesSelection().setSelectedElements(getToolTipTreeMapFields());
            }
        });
        getTooltipVariablesSelection().addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent evt) {
                Set<TreeMapField> selection = getTooltipVariablesSelection().getSelectedSet();

                setToolTipTreeMapFields(selection.toArray(new TreeMapField[selection.size()]));
            }
        });
        // Seeds the tooltip selection from the current property value.
        getTooltipVariablesSelection().setSelectedElements(getToolTipTreeMapFields());

        new SingleSelectionSettingsCoordinator<TreeMapField>(this, "backgroundField", getBackgroundVariableSelection()) {
            public TreeMapField get() {
                return getBackgroundTreeMapField();
            }

            public void set(TreeMapField value) {
                setBackgroundTreeMapField(value);
            }
        };

        // Depth and rendering get coordinators before their combo models are created, so the
        // models wrap selections already tied to the properties.
        new SingleSelectionSettingsCoordinator<Depth>(this, "depth", getDepthSelection()) {
            public Depth get() {
                return getDepth();
            }

            public void set(Depth value) {
                setDepth(value);
            }
        };

        new SingleSelectionSettingsCoordinator<Rendering>(this, "rendering", getRenderingSelection()) {
            public Rendering get() {
                return getRendering();
            }

            public void set(Rendering value) {
                setRendering(value);
            }
        };

        // The hide flags are Boolean selections; get and set map them onto
        // isHideFilterResults/setHideFilterResults and the search counterparts.
        new SingleSelectionSettingsCoordinator<Boolean>(this, "hideFilterResults", getHideFilterResultsSelection()) {
            public Boolean get() {
                return isHideFilterResults();
            }

            public void set(Boolean value) {
                setHideFilterResults(value);
            }
        };
        new SingleSelectionSettingsCoordinator<Boolean>(this, "hideSearchResults", getHideSearchResultsSelection()) {
            public Boolean get() {
                return isHideSearchResults();
            }

            public void set(Boolean value) {
                setHideSearchResults(value);
            }
        };

        // The combo box lists every depth known to DepthFactory and reads and writes its choice
        // through the depth selection.
        depthModel = new SingleSelectionComboBoxModel(getDepthSelection(), DepthFactory.getInstance().getDepths());

        // Same arrangement for rendering, with choices taken from RenderingFactory.
        renderingModel = new SingleSelectionComboBoxModel(getRenderingSelection(), RenderingFactory.getInstance().getRenderings());
    }

    @Override
    public MTreeMapFieldSettings getFieldSettings(TreeMapField field) {
        // Narrows the base result. The factory methods below decide the runtime type, so a
        // settings object of any other type would make this cast throw ClassCastException.
        return (MTreeMapFieldSettings)super.getFieldSettings(field);
    }

    @Override
    public DefaultMTreeMapFieldSettings getDefaultFieldSettings() {
        // Same narrowing for the default field settings, which createDefaultTreeMapFieldSettings
        // creates as DefaultMTreeMapFieldSettings.
        return (DefaultMTreeMapFieldSettings)super.getDefaultFieldSettings();
    }

    @Override
    protected MTreeMapFieldSettings createDefaultTreeMapFieldSettings() {
        return new DefaultMTreeMapFieldSettings();
    }

    @Override
    protected TreeMapFieldSettings createOverridingTreeMapFieldSettings(TreeMapFieldSettings defaultFieldSettings, TreeMapModel treeMapModel, TreeMapField field) {
        // The model and field arguments are not used; each per-field settings object only wraps
        // the shared defaults.
        return new OverridingMTreeMapFieldSettings(defaultFieldSettings);
    }

    /**
     * The selection getters return the live objects, so a widget changing them changes the linked
     * property through the constructor's listeners and coordinators.
     */
    public MutableSelection<TreeMapField> getGroupByVariablesSelection() {
        return groupByVariables;
    }

    public MutableSingleSelection<TreeMapField> getSizeVariableSelection() {
        return sizeVariable;
    }

    public MutableSingleSelection<TreeMapField> getColorVariableSelection() {
        return colorVariable;
    }

    public MutableSelection<TreeMapField> getLabelVariablesSelection() {
        return labelVariable;
    }

    public MutableSelection<TreeMapField> getTooltipVariablesSelection() {
        return toolTipVariable;
    }

    public MutableSingleSelection<TreeMapField> getBackgroundVariableSelection() {
        return backgroundVariable;
    }

    public MutableSingleSelection<TreeMapField> getHeightVariableSelection() {
        return heightVariable;
    }

    public MutableSingleSelection getDepthSelection() {
        return depth;
    }

    public MutableSingleSelection getRenderingSelection() {
        return rendering;
    }

    public MutableSingleSelection getProgressiveSelection() {
        return progressive;
    }

    public MutableSingleSelection getHideFilterResultsSelection() {
        return hideFilterResultsVariable;
    }

    public MutableSingleSelection getHideSearchResultsSelection() {
        return hideSearchResultsVariable;
    }

    public ComboBoxModel getDepthModel() {
        return depthModel;
    }

    public ComboBoxModel getRenderingModel() {
        return renderingModel;
    }

    /**
     * The interval getters expose bounded intervals inherited from the base class; resetToDefaults
     * sets their start values.
     */
    public MutableBoundedInterval getMaximumHeightInterval() {
        return maximumHeight;
    }

    public MutableBoundedInterval getLightSourceHeightInterval() {
        return lightSourceHeight;
    }

    public MutableBoundedInterval getLightSourceAmbientInterval() {
        return lightSourceAmbient;
    }

    public MutableBoundedInterval getLightSourceXInterval() {
        return lightSourceX;
    }

    public MutableBoundedInterval getLightSourceYInterval() {
        return lightSourceY;
    }

    public MutableBoundedInterval getLightSourceZInterval() {
        return lightSourceZ;
    }

    /**
     * Appends one Configuration element holding seven children: GroupBy, Size, Color, Height,
     * Label, Tooltip and Background. Each child is appended even when empty. Depth, rendering,
     * progressive, the hide flags and the colours are not written.
     */
    public void save(final Element parentElement) {
        Element configuration = new Element("Configuration");

        Element groupByVariablesElement = new Element("GroupBy");
        // Iterates the raw selection directly in its own order. Each valid field becomes a
        // Variable child carrying name and index attributes; fields whose isValid is false are
        // dropped.
        for (TreeMapField variable : (Iterable<TreeMapField>) groupByVariables) {
            if (variable.isValid()) {
                Element variableElement = new Element("Variable");
                variableElement.addAttribute(new Attribute("name", variable.getName()));
                variableElement.addAttribute(new Attribute("index", Integer.toString(variable.getIndex())));
                groupByVariablesElement.appendChild(variableElement);
            }
        }
        configuration.appendChild(groupByVariablesElement);

        Element sizeVariableElement = new Element("Size");
        // Single fields are written as attributes on the element itself, not as children. A size
        // field named Revenue at index 3 gives Size variableName="Revenue" variableIndex="3". An
        // invalid or null selection leaves the element bare.
        if (sizeVariable.getSelected() != null && ((TreeMapField) sizeVariable.getSelected()).isValid()) {
            sizeVariableElement.addAttribute(new Attribute("variableName", ((TreeMapField) sizeVariable.getSelected()).getName()));
            sizeVariableElement.addAttribute(new Attribute("variableIndex", Integer.toString(((TreeMapField) sizeVariable.getSelected()).getIndex())));
        }
        configuration.appendChild(sizeVariableElement);

        Element colorVariableElement = new Element("Color");
        if (colorVariable.getSelected() != null && ((TreeMapField) colorVariable.getSelected()).isValid()) {
            colorVariableElement.addAttribute(new Attribute("variableName", ((TreeMapField) colorVariable.getSelected()).getName()));
            colorVariableElement.addAttribute(new Attribute("variableIndex", Integer.toString(((TreeMapField) colorVariable.getSelected()).getIndex())));
        }
        configuration.appendChild(colorVariableElement);

        Element heightVariableElement = new Element("Height");
        if (heightVariable.getSelected() != null && ((TreeMapField) heightVariable.getSelected()).isValid()) {
            heightVariableElement.addAttribute(new Attribute("variableName", ((TreeMapField) heightVariable.getSelected()).getName()));
            heightVariableElement.addAttribute(new Attribute("variableIndex", Integer.toString(((TreeMapField) heightVariable.getSelected()).getIndex())));
        }
        configuration.appendChild(heightVariableElement);

        Element labelVariablesElement = new Element("Label");
        // The loop variable shadows the labelVariable field, so inside the loop the name refers to
        // each selected field, not the selection.
        for (TreeMapField labelVariable : (Iterable<TreeMapField>) labelVariable) {
            if (labelVariable.isValid()) {
                Element labelVariableElement = new Element("Variable");
                labelVariableElement.addAttribute(new Attribute("name", labelVariable.getName()));
                labelVariableElement.addAttribute(new Attribute("index", Integer.toString(labelVariable.getIndex())));
                labelVariablesElement.appendChild(labelVariableElement);
            }
        }
        configuration.appendChild(labelVariablesElement);

        Element tooltipVariablesElement = new Element("Tooltip");
        // Same shadowing: toolTipVariable here is each selected field.
        for (TreeMapField toolTipVariable : (Iterable<TreeMapField>) toolTipVariable) {
            if (toolTipVariable.isValid()) {
                Element tooltipVariableElement = new Element("Variable");
                tooltipVariableElement.addAttribute(new Attribute("name", toolTipVariable.getName()));
                tooltipVariableElement.addAttribute(new Attribute("index", Integer.toString(toolTipVariable.getIndex())));
                tooltipVariablesElement.appendChild(tooltipVariableElement);
            }
        }
        configuration.appendChild(tooltipVariablesElement);

        Element backgroundVariableElement = new Element("Background");
        if (backgroundVariable.getSelected() != null && ((TreeMapField) backgroundVariable.getSelected()).isValid()) {
            backgroundVariableElement.addAttribute(new Attribute("variableName", ((TreeMapField) backgroundVariable.getSelected()).getName()));
            backgroundVariableElement.addAttribute(new Attribute("variableIndex", Integer.toString(((TreeMapField) backgroundVariable.getSelected()).getIndex())));
        }
        configuration.appendChild(backgroundVariableElement);

        // The whole configuration is attached to the parent only after all children are built.
        parentElement.appendChild(configuration);
    }

    /**
     * Retrieve a font.
     * @param fontNames list of font names to try
     * @param textFont the font style
     * @param size the font size
     * @param defaultFont the font used when no listed font can be decoded
     * @return the first decodable font of the list, or the default font, with the given style and size.
     */
    public static Font findFont(String fontNames, int textFont, float size, Font defaultFont) {
        // The CSV tokenizer splits on commas and honours quotes, so "Arial, Serif" yields two
        // names tried in that order.
        for (StrTokenizer source = StrTokenizer.getCSVInstance(fontNames); source.hasNext(); ) {
            Font font = Font.decode(source.nextToken());

            // Font.decode falls back to the Dialog family for an unknown name but keeps the
            // requested name. A Dialog-family result is therefore accepted only when the requested
            // name was Dialog itself, ignoring case. For "NoSuchFont,Serif" the first decodes to
            // family Dialog with name NoSuchFont and is skipped; Serif is returned.
            if (font != null && (!Font.DIALOG.equals(font.getFamily()) || Font.DIALOG.equalsIgnoreCase(font.getName()))) {
                // deriveFont(int, float) applies textFont as the style and size as the point size.
                return font.deriveFont(textFont, size);
            }
        }

        // Reached for an empty list or when every name fell back to Dialog.
        return defaultFont.deriveFont(textFont, size);
    }

    @Override
    public void resetToDefaults() {
        // The base defaults are applied first; the settings below override or extend them.
        super.resetToDefaults();

        // Progressive is reset through the property setter rather than its selection.
        setProgressive(TreeMapView.Progressive.Disabled);
        // Depth and rendering are set on their selections; once the constructor's coordinators
        // exist, they carry the change into the properties.
        if (depth != null)
            depth.setSelected(DepthFactory.getInstance().getDefault());
        if (rendering != null)
            rendering.setSelected(RenderingFactory.getInstance().getDefault());

        if (maximumHeight != null)
            maximumHeight.setStart(.03);
        // Only lightSourceHeight is null-checked; the other light source intervals are assumed to
        // be initialised along with it.
        if (lightSourceHeight != null) {
            lightSourceHeight.setStart(.25);
            lightSourceAmbient.setStart(.5);
            lightSourceX.setStart(-1.0);
            lightSourceY.setStart(-1.0);
            lightSourceZ.setStart(10.0);
        }

        // Only the first of the two hide flags is null-checked before both are reset to false.
        if (hideSearchResultsVariable != null) {
            hideSearchResultsVariable.setSelected(Boolean.FALSE);
            hideFilterResultsVariable.setSelected(Boolean.FALSE);
        }

        // Field settings may not exist yet when this runs early, hence the null check before
        // resetting them.
        if (getDefaultFieldSettings() != null) {
            getDefaultFieldSettings().reset();
        }
    }

    /**
     * Property names match those the constructor listens on. The value is cast with no check, so a
     * wrong type throws ClassCastException; labelsField, toolTipField and groupByField expect TreeMapField[],
     * not a single field. A null propertyName throws NullPointerException.
     */
    public void setProperty(final String propertyName, final Object value) {
        // Accepts the property names the constructor listens on, plus colours, dimension and
        // dimensionFixed, which have no selection counterpart.
        if (propertyName.equals("sizeField")) {
            setSizeTreeMapField((TreeMapField)value);
        } else if (propertyName.equals("colorField")) {
            setColorTreeMapField((TreeMapField)value);
        } else if (propertyName.equals("labelsField")) {
            setLabelTreeMapFields((TreeMapField[])value);
        } else if (propertyName.equals("backgroundField")) {
            setBackgroundTreeMapField((TreeMapField)value);
        } else if (propertyName.equals("heightField")) {
            setHeightTreeMapField((TreeMapField)value);
        } else if (propertyName.equals("groupByField")) {
            setGroupByTreeMapFields((TreeMapField[])value);
        } else if (propertyName.equals("depth")) {
            setDepth((Depth)value);
        } else if (propertyName.equals("rendering")) {
            setRendering((Rendering)value);
        } else if (propertyName.equals("background")) {
            setBackground((Color)value);
        } else if (propertyName.equals("tooltipBackground")) {
            setTooltipBackground((Color)value);
        } else if (propertyName.equals("probingColor")) {
            setProbingColor((Color)value);
        } else if (propertyName.equals("selectionColor")) {
            setSelectionColor((Color)value);
        } else if (propertyName.equals("hideSearchResults")) {
            setHideSearchResults((Boolean)value);
        } else if (propertyName.equals("hideFilterResults")) {
            setHideFilterResults((Boolean)value);
        } else if (propertyName.equals("dimension")) {
            setDimension((Dimension)value);
        } else if (propertyName.equals("dimensionFixed")) {
            setDimensionFixed((Boolean)value);
        } else if (propertyName.equals("toolTipField")) {
            setToolTipTreeMapFields((TreeMapField[])value);
        } else if (propertyName.equals("progressive")) {
            setProgressive((TreeMapView.Progressive)value);
        } else {
            // An unknown name is only printed to standard error; nothing is thrown and no setting
            // changes.
            System.err.println("Unknonw property " + propertyName);
        }
    }

}
