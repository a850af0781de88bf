/*
 * A two-tab Swing panel that edits tree-map settings through JIDE property tables. "General" shows
 * the model's overall settings bean, and "Specific" shows the settings of whichever field is
 * picked in a combo box on that tab's toolbar. The constructor registers cell editors, renderers
 * and converters with JIDE's static managers and then builds the tabs, but both tables stay empty
 * until setModel runs. setModel introspects the settings into tree models and localizes them from
 * a resource bundle. It also listens for changes so the tables refresh, and rebuilds the Specific
 * model whenever the field selection changes.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.TableCellRendererManager;
import com.jidesoft.grid.ColorCellEditor;
import com.jidesoft.grid.ColorCellRenderer;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EnumCellEditor;
import com.jidesoft.grid.EnumCellRenderer;
import com.jidesoft.grid.GridProperty;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTreeModel;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.introspect.BeanIntrospector;
import com.jidesoft.introspect.IntrospectedProperty;
import com.jidesoft.plaf.basic.DecoratedCellRenderer;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;
import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.application.treemap.v3.presentation.implementation.AttributeCellRenderer;
import com.daltevex.combo.ListComboBoxPanel;
import com.daltevex.hierarchy.Condition;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.Aggregation;
import com.daltevex.treemap.Algorithm;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.DepthFactory;
import com.daltevex.treemap.EnhancedJLabel;
import com.daltevex.treemap.Labeling;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.Nesting;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.Ordering;
import com.daltevex.treemap.OrderingFactory;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.Scale;
import com.daltevex.treemap.ScaleFactory;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.VariablesComboBoxModel;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.settings.MTreeMapFieldSettings;
import com.daltevex.treemap.v3.settings.MTreeMapSettings;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.treemap.v3.settings.algorithm.CartogramAlgorithm;
import com.daltevex.treemap.v3.settings.algorithm.MAlgorithmFactory;
import com.daltevex.treemap.v3.view.MTreeMapView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.CellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.OverlayLayout;

public class SettingsPanel extends JPanel {
    /**
     * Default editor context that applyBundle gives to every property without an editorContext
     * bundle key; the color renderer and editor are registered under it, so they only apply to
     * such properties.
     */
    private EditorContext settingsLabel = new EditorContext("Settings");
    private EditorContext algorithmLabel = new EditorContext("Settings.Algorithm");

    /**
     * Source of the expert-mode flag, which is read when an algorithm editor is created and again
     * each time a tree model is localized.
     */
    TreeMapActionsModel actionsModel;

    private JTabbedPane tabbedPane = new JTabbedPane();
    private PropertyTable generalTreeTable = new PropertyTable();
    /**
     * Rebuilt on every setModel call; settingsListener refreshes whichever instance is current.
     */
    PropertyTreeModel generalModel;

    private PropertyTable specificTreeTable = new PropertyTable();
    /**
     * Replaced each time the selected field changes; fieldSettingsListener refreshes the current
     * instance.
     */
    PropertyTreeModel specificModel;
    /**
     * Settings of the currently selected field, kept so the listener can be detached from it
     * before another field is shown.
     */
    private MTreeMapFieldSettings fieldSettings;

    /**
     * Field chooser on the Specific tab's toolbar; it has no model until setModel gives it one.
     */
    final ListComboBoxPanel fieldComboBox = new ListComboBoxPanel();

    /**
     * Stays null until setModel is called; the algorithm editor and its validator both check for
     * this.
     */
    MTreeMapModel model;

    /**
     * Editors are registered before the tables exist; because the managers are static, every new
     * panel registers the same types again.
     */
    public SettingsPanel(TreeMapActionsModel actionsModel) {
        this.actionsModel = actionsModel;

        registerEditors();

        PropertyPane generalTablePanel = new PropertyPane(generalTreeTable);
        generalTablePanel.setShowDescription(false);
        tabbedPane.add( "General", generalTablePanel );

        PropertyPane specificTablePanel = new PropertyPane(specificTreeTable);
        // The NoTreeMapField entry, which setModel selects at first, is shown as "Default" with no
        // icon; every other field keeps the AttributeCellRenderer look.
        fieldComboBox.setRenderer(new AttributeCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof NoTreeMapField) {
                    setText("Default");
                    setIcon(null);
                }
                return component;
            }
        });
        fieldComboBox.setStretchToFit(true);
        fieldComboBox.setEditable(false);
        specificTablePanel.getToolBar().add(fieldComboBox);
        specificTablePanel.setShowDescription(false);
        tabbedPane.add( "Specific", specificTablePanel );

        // The tabbed pane is the panel's only child and is laid out by OverlayLayout.
        setLayout( new OverlayLayout(this));
        add(tabbedPane);
    }

    private void registerEditors() {
        // custom renderers
        ColorCellRenderer colorRenderer = new ColorCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (renderer instanceof ColorExComboBox) {
                    ((ColorExComboBox) renderer).setColorValueVisible(false);
                }
                return renderer;
            }
        };
        colorRenderer.setColorValueVisible(false);
        // Registered under settingsLabel, so only properties left with that editor context by
        // applyBundle use this renderer.
        TableCellRendererManager.registerRenderer(Color.class, colorRenderer, settingsLabel);

        // Each editor created here is a non-editable color combo that shows the icon but not the
        // value text, matching the renderer above.
        CellEditorManager.register(Color.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                return new ColorCellEditor() {
                    @Override
                    protected void customizeExComboBox() {
                        super.customizeExComboBox();

                        // disable editing
                        ((ColorExComboBox) getComboBox()).setEditable(false);
                        ((ColorExComboBox) getComboBox()).setColorIconVisible(true);
                        ((ColorExComboBox) getComboBox()).setColorValueVisible(false);
                    }
                };
            }
        }, settingsLabel);

        // Registered without an editor context. Each create call builds a new list, so expert mode
        // and geometry availability are read when the editor is created, not when it is
        // registered.
        CellEditorManager.register(Algorithm.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                // False both before setModel and when the model carries no geometry.
                final boolean geoAvailable = model != null ? model.getGeometry() != null : false;
                ListComboBoxCellEditor comboBoxCellEditor = new ListComboBoxCellEditor(MAlgorithmFactory.getInstance(actionsModel.isExpertMode(), geoAvailable).getAlgorithms().toArray()) {
                    protected void customizeExComboBox() {
                        getComboBox().setRenderer(new DecoratedCellRenderer(new DefaultListCellRenderer() {
                            @Override
                            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                                Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                                // Cartogram entries are only greyed out, not removed, so they can
                                // still be picked; the validator below then rejects them.
                                if (value instanceof CartogramAlgorithm) {
                                    component.setEnabled(geoAvailable);
                                }
                                else {
                                    component.setEnabled(true);
                                }

                                return component;
                            }
                        }, getComboBox()));
                    }
                };
                // Re-reads the model instead of using geoAvailable. For example, picking a
                // CartogramAlgorithm while model is null or has no geometry returns a failed
                // result with the message; any other value, or a cartogram with geometry present,
                // returns OK.
                comboBoxCellEditor.addValidationListener(new Validator() {
                    public ValidationResult validating(com.jidesoft.validation.ValidationObject candidate) {
                        if (!(candidate.getNewValue() instanceof CartogramAlgorithm)) {
                            return ValidationResult.OK;
                        }
                        else if (model == null || model.getGeometry() == null) {
                            return new ValidationResult(1, false, "No geographical information found in data");
                        }
                        else {
                            return ValidationResult.OK;
                        }
                    }
                });
                return comboBoxCellEditor;
            }
        });

        // Ordering, aggregation, scale, nesting, labeling, depth and rendering editors all list
        // whatever their factory singleton returns at creation time. All are registered without an
        // editor context.
        CellEditorManager.register(Ordering.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                ListComboBoxCellEditor comboBoxCellEditor = new ListComboBoxCellEditor(OrderingFactory.getInstance().getOrderings().toArray());
                return comboBoxCellEditor;
            }
        });

        CellEditorManager.register(Aggregation.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                final ListComboBoxCellEditor comboBoxCellEditor = new ListComboBoxCellEditor(MAggregationFactory.getInstance().getAggregations().toArray());
                return comboBoxCellEditor;
            }
        });

        CellEditorManager.register(Scale.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                final ListComboBoxCellEditor comboBoxCellEditor = new ListComboBoxCellEditor(ScaleFactory.getInstance().getScales().toArray());
                return comboBoxCellEditor;
            }
        });

        CellEditorManager.register(Nesting.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                final ListComboBoxCellEditor comboBoxCellEditor = new ListComboBoxCellEditor(NestingFactory.getInstance().getNestings().toArray());
                return comboBoxCellEditor;
            }
        });

        CellEditorManager.register(Labeling.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                final ListComboBoxCellEditor comboBoxCellEditor = new ListComboBoxCellEditor(LabelingFactory.getInstance().getLabelings().toArray());

                return comboBoxCellEditor;
            }
        });

        CellEditorManager.register(Depth.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                final ListComboBoxCellEditor comboBoxCellEditor = new ListComboBoxCellEditor(DepthFactory.getInstance().getDepths().toArray());
                return comboBoxCellEditor;
            }
        });

        CellEditorManager.register(Rendering.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                final ListComboBoxCellEditor comboBoxCellEditor = new ListComboBoxCellEditor(RenderingFactory.getInstance().getRenderings().toArray());
                return comboBoxCellEditor;
            }
        });

        // These two enum types list their own values() rather than going through a factory.
        CellEditorManager.register(EnhancedJLabel.Rendering.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                final ListComboBoxCellEditor comboBoxCellEditor = new ListComboBoxCellEditor(EnhancedJLabel.Rendering.values());
                return comboBoxCellEditor;
            }
        });

        CellEditorManager.register(TreeMapView.Progressive.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                final ListComboBoxCellEditor comboBoxCellEditor = new ListComboBoxCellEditor(TreeMapView.Progressive.values());
                return comboBoxCellEditor;
            }
        });

        // Maps JLabel's horizontal alignment ints to the names Left, Center and Right for display
        // and editing.
        final EnumConverter horizontalProperty = new EnumConverter("Horizontal", Integer.class, new Object[] {JLabel.LEFT, JLabel.CENTER, JLabel.RIGHT}, new String[] {"Left", "Center", "Right"}, 1);
        // The converter, renderer and editor are keyed on Integer together with the "Horizontal"
        // context, so other Integer properties are unaffected. Only properties whose bundle
        // entries name that context pick them up.
        ObjectConverterManager.registerConverter(horizontalProperty.getType(), horizontalProperty, horizontalProperty.getContext());
        EnumCellRenderer horizontalRenderer = new EnumCellRenderer(horizontalProperty);
        TableCellRendererManager.registerRenderer(horizontalProperty.getType(), horizontalRenderer, horizontalRenderer.getEditorContext());
        CellEditorManager.register(horizontalProperty.getType(), new CellEditorFactory() {
            @Override
            public CellEditor create() {
                return new EnumCellEditor(horizontalProperty);
            }
        }, new EditorContext(horizontalProperty.getName()));

        // Same pattern as the horizontal converter, for JLabel's vertical alignment ints under the
        // "Vertical" context.
        final EnumConverter verticalProperty = new EnumConverter("Vertical", Integer.class, new Object[] {JLabel.TOP, JLabel.CENTER, JLabel.BOTTOM}, new String[] {"Top", "Center", "Bottom"}, 1);
        ObjectConverterManager.registerConverter(verticalProperty.getType(), verticalProperty, verticalProperty.getContext());
        EnumCellRenderer verticalRenderer = new EnumCellRenderer(verticalProperty);
        TableCellRendererManager.registerRenderer(verticalProperty.getType(), verticalRenderer, verticalRenderer.getEditorContext());
        CellEditorManager.register(verticalProperty.getType(), new CellEditorFactory() {
            @Override
            public CellEditor create() {
                return new EnumCellEditor(verticalProperty);
            }
        }, new EditorContext(verticalProperty.getName()));

        // Registered with no context, so it converts every Dimension-typed property shown in these
        // tables.
        ObjectConverterManager.registerConverter(Dimension.class, new ImprovedDimensionConverter());
    }

    /**
     * The model must be non-null. The listener is detached from the previous settings first;
     * otherwise those old settings would keep refreshing the new general model.
     */
    public void setModel(MTreeMapModel model, MTreeMapView treeMapView2D) {
        if (this.model != null) {
            this.model.getSettings().removePropertyChangeListener(settingsListener);
        }

        this.model = model;
        try {
            // Introspects the MTreeMapSettings class and builds a tree from this model's settings
            // instance. The listener is added only after generalModel exists, because
            // settingsListener calls generalModel.refresh().
            final BeanIntrospector intro = new BeanIntrospector(MTreeMapSettings.class);
            generalModel = intro.createTreeModel(model.getSettings());
            localizeGeneral(generalModel);
            model.getSettings().addPropertyChangeListener(settingsListener);
            generalTreeTable.setModel(generalModel);
            generalTreeTable.expandFirstLevel();

            // The selection starts at NoTreeMapField, so the Specific tab first shows the default
            // field settings; the condition accepts every field.
            MutableSingleSelection singleSelection = new SimpleSingleSelection(new NoTreeMapField());
            VariablesComboBoxModel variablesModel = new VariablesComboBoxModel(model, singleSelection, true, new Condition<TreeMapField>() {
                @Override
                public boolean accept(TreeMapField attribute) {
                    return true;
                }
            });
            fieldComboBox.setModel(variablesModel);

            // Each later change of field rebuilds the Specific tab through updateFieldSettings.
            singleSelection.addSingleSelectionListener(new SingleSelectionListener() {
                @Override
                public void selectionChanged(SingleSelectionEvent event) {
                    updateFieldSettings((TreeMapField) event.getCurrentSelection());
                }
            });

            // Selection listeners only fire on a change, so the starting selection is loaded here
            // directly.
            updateFieldSettings((TreeMapField) singleSelection.getSelected());
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * An instance initializer, so it exists before the constructor body and setModel run, despite
     * where it sits in the file. Any settings change refreshes the whole general tree so shown
     * values follow edits made elsewhere.
     */
    final PropertyChangeListener settingsListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            generalModel.refresh();
        }
    };

    /**
     * Depends on model having been set by setModel. The old field's listener is removed before
     * switching, so only the shown field drives refreshes.
     */
    private void updateFieldSettings(TreeMapField field) {
        if (fieldSettings != null) {
            fieldSettings.removePropertyChangeListener(fieldSettingsListener);
        }

        try {
            final BeanIntrospector intro = new BeanIntrospector(TreeMapFieldSettings.class);
            fieldSettings = model.getSettings().getFieldSettings(field);
            specificModel = intro.createTreeModel(fieldSettings);
            localizeSpecific(specificModel);
            fieldSettings.addPropertyChangeListener(fieldSettingsListener);

            // The expansion state of the table on screen is carried over to the new model, so
            // switching fields keeps the same branches open. While the table still has no rows, as
            // before the first field is shown, only the first level is expanded.
            Map expansionState = null;
            if (specificTreeTable.getModel().getRowCount() > 0) {
                expansionState = ((PropertyTreeModel) specificTreeTable.getModel()).getExpansionState();
            }

            if (expansionState != null) {
                specificModel.setExpansionState(expansionState);
            }
            else {
                specificModel.expandFirstLevel();
            }

            specificTreeTable.setModel(specificModel);
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same role as settingsListener, but for the currently shown field settings and specificModel.
     */
    final PropertyChangeListener fieldSettingsListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            specificModel.refresh();
        }
    };

    /**
     * Loads the same bundle as localizeSpecific; ResourceBundle.getBundle caches bundles, so
     * repeated calls do not reload it.
     */
    private void localizeGeneral(final PropertyTreeModel treeModel) {
        ResourceBundle config = ResourceBundle.getBundle("com/daltevex/application/treemap/v3/configuration/resources");
        applyBundle(treeModel, config);
    }

    private void localizeSpecific(final PropertyTreeModel treeModel) {
        ResourceBundle config = ResourceBundle.getBundle("com/daltevex/application/treemap/v3/configuration/resources");
        applyBundle(treeModel, config);
    }

    /**
     * Keeps "dimension" editable only while "dimensionFixed" is true. The listener follows later
     * changes and the lines after it set the starting state. This assumes any model with
     * dimensionFixed also has a dimension property.
     */
    private void applyBundle(final PropertyTreeModel treeModel, ResourceBundle config) {
        IntrospectedProperty dimensionFixedProperty;
        if ((dimensionFixedProperty = (IntrospectedProperty) treeModel.getProperty("dimensionFixed")) != null) {
            dimensionFixedProperty.addPropertyChangeListener("value", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    boolean value = Boolean.TRUE.equals(dimensionFixedProperty.getValue());
                    ((IntrospectedProperty) treeModel.getProperty("dimension")).setEditable(value);
                }
            });

            boolean value = Boolean.TRUE.equals(dimensionFixedProperty.getValue());
            ((IntrospectedProperty) treeModel.getProperty("dimension")).setEditable(value);
        }

        // Bundle keys have the form "<property name>.<attribute>", for example
        // "dimension.displayName" or "dimension.category" for a property named dimension.
        for (GridProperty property : (List<GridProperty>) treeModel.getProperties(true)) {
            if (property instanceof IntrospectedProperty) {
                IntrospectedProperty introspected = (IntrospectedProperty) property;

                // if no read method is available or it is deprecated
                Method readMethod = introspected.getReadMethod();
                // Properties with no getter or a deprecated getter become expert, so they are
                // hidden unless the tree model is in expert mode (set below).
                if (readMethod == null || readMethod.getAnnotation(Deprecated.class) != null) {
                    introspected.setExpert(true);
                }

                // An autoIntrospect key overrides the introspector's own choice about expanding
                // the property's children.
                if (hasKey(config, property.getName() + ".autoIntrospect")) {
                    introspected.setAutoIntrospect(Boolean.parseBoolean(config.getString(property.getName() + ".autoIntrospect")));
                }
            }

            // The bundle works as a whitelist: any property without a displayName key is hidden.
            if (hasKey(config, property.getName() + ".displayName")) {
                property.setDisplayName(config.getString(property.getName() + ".displayName"));
            }
            else {
                property.setHidden(true);
            }

            if (hasKey(config, property.getName() + ".category")) {
                property.setCategory(config.getString(property.getName() + ".category"));
            }

            if (hasKey(config, property.getName() + ".converterContext")) {
                property.setConverterContext(new com.jidesoft.converter.ConverterContext(config.getString(property.getName() + ".converterContext")));
            }

            // Without an explicit key the property gets settingsLabel, which is what lets the
            // Color renderer and editor registered under it take effect.
            if (hasKey(config, property.getName() + ".editorContext")) {
                property.setEditorContext(new EditorContext(config.getString(property.getName() + ".editorContext")));
            }
            else {
                property.setEditorContext(settingsLabel);
            }
        }

        // Expert mode is read once here; a later change in actionsModel is not reflected until the
        // model is rebuilt.
        treeModel.setExpertMode(actionsModel.isExpertMode());

        // Refreshes so the table picks up the names, categories, contexts and visibility set
        // above.
        treeModel.refresh();
    }

    /**
     * getString throws MissingResourceException for an absent key and NullPointerException for a
     * null key; both are reported as "no key" instead of being passed up.
     */
    private boolean hasKey(ResourceBundle config, String name) {
        try {
            if (config.getString(name) == null) {
                return false;
            }
            else {
                return true;
            }
        }
        catch (NullPointerException e) {
            return false;
        }
        catch (MissingResourceException e) {
            return false;
        }
    }
}
