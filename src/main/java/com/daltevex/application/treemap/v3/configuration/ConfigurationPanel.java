/*
 * Builds the treemap settings form: a scrollable column of setting groups (layout, group-by, size,
 * color, height, labels, tooltip, rendering, background) above a legend with a color map, all
 * wrapped in a docking panel. The constructor runs $$$setupUI$$$ to create and lay out the
 * components, then fixes renderers, label texts and expand buttons, and installs listeners that
 * write each combo choice into the settings of the shared model field. setModel must follow before
 * any user input: it supplies the model's list models to the combos and lists, fills each
 * collapsible pane with that setting's detail panel, and keeps the height controls in step with
 * the chosen algorithm. Label texts come from a properties object and are refreshed whenever it
 * fires a change.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.jidesoft.swing.CheckBoxList;
import com.daltevex.application.treemap.v3.TreeMapMainPanel;
import com.daltevex.application.treemap.v3.action.ExportColorMapAction;
import com.daltevex.application.treemap.v3.action.ImportColorMapAction;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.presentation.implementation.AttributeCellRenderer;
import com.daltevex.combo.ListComboBoxPanel;
import com.daltevex.combo.MultiSelectComboBoxPanel;
import com.daltevex.docking.DockingPanel;
import com.daltevex.docking.swing.SwingDockingPanel;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.v3.model.DummyTreeMapVariable;
import com.daltevex.treemap.v3.settings.algorithm.MAlgorithmFactory;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.swing.FileChooserManager;
import com.daltevex.util.swing.colormap.ColorMapPanel;
import com.daltevex.util.swing.print.CopyAction;
import com.daltevex.util.swing.print.ExportAction;
import com.daltevex.util.swing.print.PrintAction;

import de.javasoft.swing.JYTaskPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXPanel;

/**
 * Each combo and list is created in createComponents or $$$setupUI$$$, configured in the
 * constructor and given its data in setModel. The fields without the private modifier can also be
 * reached from the rest of the package.
 */
public class ConfigurationPanel {
    /**
     * Stays null until setModel runs; the combo listeners installed in the constructor read it, so
     * user input before setModel has no model to write to.
     */
    CalculatedMTreeMapModel model;
    private JPanel rootPanel;
    private JPanel gridPanel;
    MultiSelectComboBoxPanel labelsCombo;
    ListComboBoxPanel sizeCombo;
    ListComboBoxPanel colorCombo;
    private JLabel colorLabel;
    private JLabel sizeLabel;
    private JLabel labelsLabel;
    private JLabel groupByLabel;
    private JPanel groupByHolder;
    private JTabbedPane tabbedPane;
    private JLabel backgroundLabel;
    ListComboBoxPanel backgroundCombo;
    private JLabel heightLabel;
    ListComboBoxPanel heightCombo;
    private JButton colorExpandButton;
    private JXCollapsiblePane colorPane;
    private JPanel colorMapContainer;
    private JButton heightExpandButton;
    private JButton sizeExpandButton;
    private JXCollapsiblePane heightPane;
    private JXCollapsiblePane sizePane;
    private JPanel sizeGroupPanel;
    private JPanel backgroundGroupPanel;
    private JPanel colorGroupPanel;
    private JPanel groupByGroupPanel;
    private JPanel heightGroupPanel;
    private JPanel labelsGroupPanel;
    /**
     * The check boxes choose which fields the labels show, while the ordinary row selection,
     * limited to one row in setModel, only chooses which field the label settings panel edits.
     */
    CheckBoxList labelList;
    private JButton labelsExpandButton;
    private JXCollapsiblePane labelsPane;
    private JButton layoutExpandButton;
    private JXCollapsiblePane layoutPane;
    private ListComboBoxPanel layoutCombo;
    private JPanel layoutGroupPanel;
    private ListComboBoxPanel renderingCombo;
    private JButton renderingExpandButton;
    private JXCollapsiblePane renderingPane;
    private JPanel renderingGroupPanel;
    private JSeparator imageSeparator;
    CheckBoxList tooltipList;
    private JLabel tooltipLabel;
    private JButton tooltipExpandButton;
    private JXCollapsiblePane tooltipPane;
    private JPanel tooltipGroupPanel;
    private JScrollPane scrollPane;
    /**
     * Declared as a plain panel but created as a TextualLegend in createComponents; setModel
     * relies on that when it casts it back to pass the model.
     */
    private JPanel legend;
    private JPanel legendPanel;
    private JLabel layoutLabel;
    private JLabel renderingLabel;

    /**
     * Stacked inside groupByHolder by an overlay layout; it receives the model and the main panel
     * in setModel.
     */
    private final GroupByPanel groupByPanel;
    private final TreeMapMainPanel treeMapMainPanel;
    private final Properties2 properties;
    private ColorMapPanel colorMapPanel;
    /**
     * Wraps rootPanel as its center component; getMainPanel and getDockingPanel both return it.
     */
    final SwingDockingPanel dockingPanel;

    /**
     * The order of steps matters: components must exist before anything is configured, and the
     * color map actions must exist before the ColorMapPanel that takes them. A null properties
     * argument is allowed and leaves the default label texts in place.
     */
    public ConfigurationPanel(TreeMapMainPanel treeMapMainPanel, FileChooserManager fileChooserManager, Action standardOpenAction, Properties2 properties, RenderingHintsTarget clearableHintsTarget) {
        this.treeMapMainPanel = treeMapMainPanel;
        this.properties = properties;
        // Creates and lays out every component the rest of the constructor uses; moving any step
        // above this call would dereference a null field.
        $$$setupUI$$$();

        // Each properties change re-reads every label text, so a switch of language or wording
        // shows without rebuilding the form.
        if (properties != null) {
            properties.addPropertiesListener(new PropertiesListener2() {
                public void propertiesChanged(PropertiesEvent e) {
                    updateLabels(properties);
                }
            });
        }
        // Runs once directly as well, because the listener above only reacts to later changes.
        updateLabels(properties);

        // Without this, one wheel notch or arrow click would move the settings column by only a
        // pixel or so.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);

        // The two color map actions and the ColorMapPanel need each other, so the actions are
        // built with no panel and given it afterwards through setColorMapPanel.
        ImportColorMapAction importColorMapAction = new ImportColorMapAction(rootPanel, fileChooserManager, null);
        ExportColorMapAction exportColorMapAction = new ExportColorMapAction(rootPanel, fileChooserManager, null);
        Action[] actions = new Action[]{importColorMapAction, exportColorMapAction};
        // The color map is shown in colorMapContainer inside legendPanel, directly above the
        // textual legend.
        colorMapPanel = new ColorMapPanel(colorMapContainer, this.legendPanel, actions, false);
        importColorMapAction.setColorMapPanel(colorMapPanel);
        exportColorMapAction.setColorMapPanel(colorMapPanel);

        layoutCombo.setStretchToFit(true);
        layoutCombo.setEditable(false);

        renderingCombo.setStretchToFit(true);
        renderingCombo.setEditable(false);

        // Swing sizes cells from a fixed prototype value instead of measuring every entry, so list
        // and popup widths do not jump with the field names of the loaded data.
        labelsCombo.setPrototypeDisplayValue(new DummyTreeMapVariable());
        labelsCombo.setEditable(false);
        labelsCombo.setPopupType(0);
        labelsCombo.setStretchToFit(true);
        labelsCombo.setUpdateOnChange(true);
        labelsCombo.setRenderer(new AttributeCellRenderer());

        labelList.setPrototypeCellValue(new DummyTreeMapVariable());
        labelList.setCellRenderer(new AttributeCellRenderer());

        tooltipList.setPrototypeCellValue(new DummyTreeMapVariable());
        tooltipList.setCellRenderer(new AttributeCellRenderer());

        backgroundCombo.setRenderer(new AttributeCellRenderer());
        backgroundCombo.setStretchToFit(true);
        backgroundCombo.setEditable(false);

        sizeCombo.setRenderer(new AttributeCellRenderer());
        sizeCombo.setStretchToFit(true);
        sizeCombo.setEditable(false);

        heightCombo.setRenderer(new AttributeCellRenderer());
        heightCombo.setStretchToFit(true);
        heightCombo.setEditable(false);

        colorCombo.setRenderer(new AttributeCellRenderer());
        colorCombo.setStretchToFit(true);
        colorCombo.setEditable(false);

        // The combo may report a selected entry as an array of fields, so the loop flattens it:
        // selected objects [a, [b, c]] become the list [a, b, c], which replaces the model's label
        // selection in one call.
        labelsCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object[] items = labelsCombo.getSelectedObjects();
                if (items.length > 0) {
                    List<TreeMapField> newItems = new ArrayList<TreeMapField>();
                    for (Object item : items) {
                        if (item instanceof Object[]) {
                            for (Object sub : (Object[]) item) {
                                // Every element, nested or not, is cast to TreeMapField; an entry
                                // of any other type ends the handler with a ClassCastException.
                                newItems.add((TreeMapField) sub);
                            }
                        } else {
                            newItems.add((TreeMapField) item);
                        }
                    }
                    model.getSettings().getLabelVariablesSelection().setSelectedElements(newItems);
                } else {
                    // With nothing selected the selection is cleared rather than set to an empty
                    // list.
                    model.getSettings().getLabelVariablesSelection().clearSelection();
                }
            }
        });

        // The event's own item and state are ignored; the combo's current choice is read again, so
        // every item event re-sends whatever is selected now, and a null choice is passed on as
        // null.
        backgroundCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                TreeMapField field = (TreeMapField) backgroundCombo.getSelectedItem();
                model.getSettings().getBackgroundVariableSelection().setSelected(field);
            }
        });
        sizeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                TreeMapField field = (TreeMapField) sizeCombo.getSelectedItem();
                model.getSettings().getSizeVariableSelection().setSelected(field);
            }
        });
        heightCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                TreeMapField field = (TreeMapField) heightCombo.getSelectedItem();
                model.getSettings().getHeightVariableSelection().setSelected(field);
            }
        });
        colorCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                TreeMapField field = (TreeMapField) colorCombo.getSelectedItem();
                model.getSettings().getColorVariableSelection().setSelected(field);
            }
        });


        // Replaces the GridLayoutManager given to groupByHolder in $$$setupUI$$$, so the group-by
        // panel can be added without grid constraints and fill the holder.
        groupByHolder.setLayout(new OverlayLayout(groupByHolder));

        groupByPanel = new GroupByPanel();
        groupByHolder.add(groupByPanel);


        // Add expand buttons
        bindExpandButton(layoutExpandButton, layoutPane);
        // Each button takes over its pane's toggle action and its pane starts collapsed, so only
        // the combos and lists show until a button is pressed.
        bindExpandButton(renderingExpandButton, renderingPane);
        bindExpandButton(labelsExpandButton, labelsPane);
        bindExpandButton(tooltipExpandButton, tooltipPane);
        bindExpandButton(sizeExpandButton, sizePane);
        bindExpandButton(heightExpandButton, heightPane);
        bindExpandButton(colorExpandButton, colorPane);

        // The docking panel is created only after rootPanel is complete, and it is what callers
        // place in a window.
        dockingPanel = new SwingDockingPanel();
        dockingPanel.setCenterComponent(rootPanel);

        JPopupMenu contextMenu = new JPopupMenu();
        contextMenu.add(new CopyAction("Copy Graphics", legendPanel));
        // If a class that the export action needs cannot be loaded, the menu is built without the
        // export entry instead of failing the whole constructor.
        try {
            contextMenu.add(new ExportAction("Export Graphics...", legendPanel, false));
        } catch (NoClassDefFoundError ignored) {
        }
        contextMenu.add(new PrintAction("Print...", legendPanel));
        // Copy, export and print all work on legendPanel, so the captured graphic holds the color
        // map and the textual legend together.
        legendPanel.setComponentPopupMenu(contextMenu);
    }


    /**
     * Connects every control to the model's settings and list models and builds the detail panels
     * that need the model. It adds panels and listeners each time it runs rather than replacing
     * them.
     */
    public void setModel(final CalculatedMTreeMapModel model) {
        this.model = model;

        // Layout
        MAlgorithmFactory algorithmFactory = MAlgorithmFactory.getInstance();
        // The combo shows every algorithm from the factory and reads and writes the algorithm
        // selection of the default field settings, so a layout choice here applies to fields
        // without their own settings.
        layoutCombo.setModel(new SingleSelectionComboBoxModel(model.getSettings().getDefaultFieldSettings().getAlgorithmSelection(), algorithmFactory.getAlgorithms()));

        // Rendering
        RenderingFactory renderingFactory = RenderingFactory.getInstance();
        renderingCombo.setModel(new SingleSelectionComboBoxModel(model.getSettings().getRenderingSelection(), renderingFactory.getRenderings()));

        labelsCombo.setModel(model.getLabelModel());
        // The list and its check box selection model both come from the model, so checking a box
        // changes the model's label choice directly, without a listener in this class.
        labelList.setModel(model.getLabelListModel());
        labelList.setCheckBoxListSelectionModel(model.getLabelCheckBoxListSelectionModel());

        // The tooltip list uses the same split as the label list: check boxes write the model's
        // tooltip choice, and the plain row selection chooses the field to edit.
        tooltipList.setModel(model.getToolTipListModel());
        tooltipList.setCheckBoxListSelectionModel(model.getToolTipCheckBoxListSelectionModel());

        backgroundCombo.setModel(model.getBackgroundModel());
        sizeCombo.setModel(model.getSizeModel());
        heightCombo.setModel(model.getHeightModel());
        colorCombo.setModel(model.getColorModel());

        // The background group stays hidden unless a column holds images: with column classes
        // String, Double and ImageIcon, the third is assignable to Icon, so the group and its
        // separator are shown; with only String and Double both stay hidden.
        backgroundGroupPanel.setVisible(false);
        imageSeparator.setVisible(false);
        for (int i = 0; i < model.getColumnCount(); i++) {
            Class columnClass = model.getColumnClass(i);
            if (BufferedImage.class.isAssignableFrom(columnClass) || Icon.class.isAssignableFrom(columnClass)) {
                backgroundGroupPanel.setVisible(true);
                imageSeparator.setVisible(true);
            }
        }

        // Replaces the GridLayoutManager set up in $$$setupUI$$$ so the detail panel can be added
        // without grid constraints and fill the pane.
        layoutPane.setLayout(new BorderLayout());
        layoutPane.add(new LayoutSettingsPanel(model).getMainPanel());

        renderingPane.setLayout(new BorderLayout());
        renderingPane.add(new RenderingSettingsPanel(model).getMainPanel());

        // GroupBy
        groupByPanel.setModel(model, treeMapMainPanel);

        // Even when an image column made the group visible, a background model with at most one
        // entry, for example only an empty choice, leaves nothing to choose, so the label and
        // combo are hidden inside the still visible group.
        if (backgroundCombo.getModel().getSize() <= 1) {
            backgroundLabel.setVisible(false);
            backgroundCombo.setVisible(false);
        }

        // Label
        labelsPane.setLayout(new BorderLayout());
        final LabelSettingsPanel labelSettingsPanel = new LabelSettingsPanel(model);
        // Only one row can be selected, because the settings panel edits one field at a time.
        labelList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        labelList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // With no row selected this is null, and null is passed on to the settings panel
                // as the field to edit.
                TreeMapField selectedField = (TreeMapField) labelList.getSelectedValue();
                labelSettingsPanel.setField(selectedField);
            }
        });
        labelsPane.add(labelSettingsPanel.getMainPanel());

        // Tooltip
        tooltipPane.setLayout(new BorderLayout());
        final ToolTipSettingsPanel tooltipSettingsPanel = new ToolTipSettingsPanel(model);
        tooltipList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        tooltipList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                TreeMapField selectedField = (TreeMapField) tooltipList.getSelectedValue();
                tooltipSettingsPanel.setField(selectedField);
            }
        });
        tooltipPane.add(tooltipSettingsPanel.getMainPanel());

        // Size
        sizePane.setLayout(new BorderLayout());
        sizePane.add(new SizeSettingsPanel(model).getMainPanel());

        // Height
        heightPane.setLayout(new BorderLayout());
        heightPane.add(new HeightSettingsPanel(model).getMainPanel());

        // Color
        // Add Color Map panel
        colorMapPanel.setModel(new TreeMapColorMapPanelModel(model));
        colorPane.setLayout(new BorderLayout());
        // An empty title, so the titled border draws only its frame.
        colorMapPanel.getPanel().setBorder(new TitledBorder(""));
        colorPane.add(colorMapPanel.getPanel());
        // Lays out the newly added color map panel at once instead of waiting for the next layout
        // pass.
        colorPane.validate();

        ((TextualLegend) legend).setModel(model);

        // One listener serves both properties below, because a new algorithm or a new group-by
        // field may change whether height applies.
        final PropertyChangeListener settingsListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateHeightEnabled(model.getSettings().getDefaultFieldSettings());
            }
        };
        // Listens on the named property only, so other settings changes do not recompute the
        // height state.
        model.getSettings().getDefaultFieldSettings().addPropertyChangeListener("algorithm", settingsListener);
        model.getSettings().addPropertyChangeListener("groupByField", settingsListener);
        // Sets the initial state, since the listener only reacts to later changes.
        updateHeightEnabled(model.getSettings().getDefaultFieldSettings());
    }

    // Height is only meaningful for algorithms that don't support elliptic shapes
    private void updateHeightEnabled(TreeMapFieldSettings settings) {
        // Example: no algorithm chosen gives false; an algorithm that accepts an ellipse gives
        // false; one that rejects it gives true, so the height label, combo and pane are enabled.
        boolean enabled = settings.getAlgorithm() != null && !settings.getAlgorithm().isCompatible(new Ellipse2D.Double());
        heightLabel.setEnabled(enabled);
        heightCombo.setEnabled(enabled);
        // The pane is enabled and disabled together with the combo, so its detail panel follows
        // the same rule.
        heightPane.setEnabled(enabled);
    }

    /**
     * The docking wrapper around rootPanel, not rootPanel itself.
     */
    public SwingDockingPanel getMainPanel() {
        return dockingPanel;
    }

    // Borrows the collapse toggle button of a task pane header
    private JButton createExpandButton() {
        // Creates a collapsed task pane only to take the toggle button from its header, so the
        // expand buttons look like task pane toggles.
        JYTaskPane taskPane = new JYTaskPane();
        taskPane.setCollapsed(true);
        // Assumes the header is the pane's first child and the toggle its third; a different
        // component structure ends in an index or cast exception here.
        return (JButton) ((Container) taskPane.getComponent(0)).getComponent(2);
    }

    /**
     * After this call the button toggles the pane's collapsed state through the pane's own action.
     */
    private void bindExpandButton(JButton expandButton, JXCollapsiblePane targetPane) {
        expandButton.setAction(targetPane.getActionMap().get("toggle"));
        // setAction copies the action's name into the button text, which also replaces the "+" set
        // in $$$setupUI$$$, so the text is cleared afterwards and only the task pane look remains.
        expandButton.setText(null);
        targetPane.setCollapsed(true);
    }


    /**
     * Looks up one property key per label and overwrites the defaults set in $$$setupUI$$$; with
     * null properties nothing changes.
     */
    private void updateLabels(Properties2 properties) {
        if (properties != null) {
            // Each value is cast to String, so a key holding another type throws
            // ClassCastException, while a missing key that yields null leaves the label empty.
            layoutLabel.setText((String) properties.getValue("control.layout.label"));
            groupByLabel.setText((String) properties.getValue("control.groupby.label"));
            labelsLabel.setText((String) properties.getValue("control.label.label"));
            tooltipLabel.setText((String) properties.getValue("control.tooltip.label"));

            backgroundLabel.setText((String) properties.getValue("control.background.label"));
            sizeLabel.setText((String) properties.getValue("control.size.label"));
            heightLabel.setText((String) properties.getValue("control.height.label"));
            colorLabel.setText((String) properties.getValue("control.color.label"));

            renderingLabel.setText((String) properties.getValue("control.rendering.label"));
        }
    }

    /**
     * Builds the components that $$$setupUI$$$ only places and configures, so it must run before
     * the rest of that method. Every group panel is a GroupPanel, so each group gets the same
     * vertical padding.
     */
    private void createComponents() {
        layoutCombo = new ListComboBoxPanel();
        renderingCombo = new ListComboBoxPanel();
        labelsCombo = new MultiSelectComboBoxPanel();
        sizeCombo = new ListComboBoxPanel();
        colorCombo = new ListComboBoxPanel();
        backgroundCombo = new ListComboBoxPanel();
        heightCombo = new ListComboBoxPanel();
        tabbedPane = new JTabbedPane();
        layoutExpandButton = createExpandButton();
        renderingExpandButton = createExpandButton();
        labelsExpandButton = createExpandButton();
        tooltipExpandButton = createExpandButton();
        sizeExpandButton = createExpandButton();
        heightExpandButton = createExpandButton();
        colorExpandButton = createExpandButton();
        sizeGroupPanel = new GroupPanel();
        backgroundGroupPanel = new GroupPanel();
        colorGroupPanel = new GroupPanel();
        groupByGroupPanel = new GroupPanel();
        heightGroupPanel = new GroupPanel();
        labelsGroupPanel = new GroupPanel();
        layoutGroupPanel = new GroupPanel();
        renderingGroupPanel = new GroupPanel();
        tooltipGroupPanel = new GroupPanel();
        legend = new TextualLegend(true);
    }

    /**
     * Builds the form's components and lays them out.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Must come first, because the lines below add and configure the combos, buttons and group
        // panels built there.
        createComponents();
        rootPanel = new JPanel();
        // Two rows: the scrolling settings column on top and the legend panel underneath.
        rootPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        scrollPane = new JScrollPane();
        // Together with the zero minimum width below, the settings narrow to the pane instead of
        // scrolling sideways.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setOpaque(true);
        // The zero minimum width lets rootPanel shrink to the width of a narrow dock.
        rootPanel.add(scrollPane, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 0, 3, 3, 5, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        gridPanel = new JPanel();
        // Nineteen rows, top to bottom: layout, separator, group-by, separator, size, separator,
        // color, separator, height, separator, labels, separator, tooltip, separator, rendering,
        // separator, background, image separator, spacer.
        gridPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(19, 3, new Insets(0, 0, 0, 0), -1, -1));
        scrollPane.setViewportView(gridPanel);
        final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
        // The spacer in the last row wants to grow vertically, so spare height collects below the
        // groups and they stay packed at the top.
        gridPanel.add(spacer1, new com.intellij.uiDesigner.core.GridConstraints(18, 2, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        groupByGroupPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        // Like the other groups it spans all three columns; the final true lets the group's own
        // columns line up with those of the other groups.
        gridPanel.add(groupByGroupPanel, new com.intellij.uiDesigner.core.GridConstraints(2, 0, 1, 3, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        groupByLabel = new JLabel();
        groupByLabel.setFont(new Font(groupByLabel.getFont().getName(), Font.BOLD, groupByLabel.getFont().getSize()));
        groupByLabel.setHorizontalAlignment(SwingConstants.LEFT);
        groupByLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        // Default text, replaced by updateLabels whenever properties are given.
        groupByLabel.setText("Gruppieren nach:");
        groupByGroupPanel.add(groupByLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null, 0, false));
        groupByHolder = new JPanel();
        // Set up here but replaced by an overlay layout in the constructor before the group-by
        // panel is added.
        groupByHolder.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));
        groupByGroupPanel.add(groupByHolder, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 2, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        // Every group follows this pattern: row 0 holds the bold label, the expand button and the
        // combo or list; row 1 holds the collapsible pane, spanning the button and list columns.
        labelsGroupPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        gridPanel.add(labelsGroupPanel, new com.intellij.uiDesigner.core.GridConstraints(10, 0, 1, 3, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        final JScrollPane scrollPane1 = new JScrollPane();
        // A wide check box list can scroll sideways while the outer pane cannot.
        scrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        labelsGroupPanel.add(scrollPane1, new com.intellij.uiDesigner.core.GridConstraints(0, 2, 1, 1, 0, 3, 3, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        labelList = new CheckBoxList();
        // Four rows show before the list scrolls inside its own pane.
        labelList.setVisibleRowCount(4);
        scrollPane1.setViewportView(labelList);
        labelsPane = new JXCollapsiblePane();
        labelsPane.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        labelsGroupPanel.add(labelsPane, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 2, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        // The "+" text only matters until bindExpandButton clears it; the margins keep the button
        // narrow.
        labelsExpandButton.setMargin(new Insets(0, 2, 0, 5));
        labelsExpandButton.setText("+");
        labelsGroupPanel.add(labelsExpandButton, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 9, 0, 0, 0, null, null, null, 0, false));
        labelsLabel = new JLabel();
        labelsLabel.setFont(new Font(labelsLabel.getFont().getName(), Font.BOLD, labelsLabel.getFont().getSize()));
        labelsLabel.setHorizontalAlignment(SwingConstants.LEFT);
        labelsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        labelsLabel.setText("Die Beschriftung zeigt:");
        labelsGroupPanel.add(labelsLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null, 0, false));
        backgroundGroupPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        gridPanel.add(backgroundGroupPanel, new com.intellij.uiDesigner.core.GridConstraints(16, 0, 1, 3, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        // The combo fills its cell horizontally and takes the remaining width of the row.
        backgroundGroupPanel.add(backgroundCombo, new com.intellij.uiDesigner.core.GridConstraints(0, 2, 1, 1, 0, 1, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        backgroundLabel = new JLabel();
        backgroundLabel.setFont(new Font(backgroundLabel.getFont().getName(), Font.BOLD, backgroundLabel.getFont().getSize()));
        backgroundLabel.setHorizontalAlignment(SwingConstants.LEFT);
        backgroundLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        backgroundLabel.setText("Der Hintergrund zeigt:");
        // Visible by default; setModel hides the label and combo when the background model has at
        // most one entry.
        backgroundLabel.setVisible(true);
        backgroundGroupPanel.add(backgroundLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JSeparator separator1 = new JSeparator();
        gridPanel.add(separator1, new com.intellij.uiDesigner.core.GridConstraints(11, 0, 1, 3, 0, 3, 2, 0, null, null, null, 1, false));
        final JSeparator separator2 = new JSeparator();
        gridPanel.add(separator2, new com.intellij.uiDesigner.core.GridConstraints(3, 0, 1, 3, 0, 3, 2, 0, null, null, null, 1, false));
        imageSeparator = new JSeparator();
        // Hidden until setModel finds an image column, together with the background group it
        // separates.
        imageSeparator.setVisible(false);
        gridPanel.add(imageSeparator, new com.intellij.uiDesigner.core.GridConstraints(17, 0, 1, 3, 0, 3, 4, 0, null, null, null, 1, false));
        layoutGroupPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        // The layout group sits in the first row of the settings column.
        gridPanel.add(layoutGroupPanel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 3, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        layoutGroupPanel.add(layoutCombo, new com.intellij.uiDesigner.core.GridConstraints(0, 2, 1, 1, 0, 1, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        layoutPane = new JXCollapsiblePane();
        layoutPane.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        // Unlike the label and tooltip panes, this pane fills its cell only horizontally.
        layoutGroupPanel.add(layoutPane, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 2, 0, 1, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        layoutLabel = new JLabel();
        layoutLabel.setFont(new Font(layoutLabel.getFont().getName(), Font.BOLD, layoutLabel.getFont().getSize()));
        layoutLabel.setHorizontalAlignment(SwingConstants.LEFT);
        layoutLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        layoutLabel.setText("Layout:");
        layoutGroupPanel.add(layoutLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        layoutExpandButton.setMargin(new Insets(0, 2, 0, 5));
        layoutExpandButton.setText("+");
        layoutGroupPanel.add(layoutExpandButton, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JSeparator separator3 = new JSeparator();
        gridPanel.add(separator3, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 3, 0, 3, 4, 0, null, null, null, 1, false));
        final JSeparator separator4 = new JSeparator();
        gridPanel.add(separator4, new com.intellij.uiDesigner.core.GridConstraints(9, 0, 1, 3, 0, 3, 4, 0, null, null, null, 1, false));
        tooltipGroupPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        gridPanel.add(tooltipGroupPanel, new com.intellij.uiDesigner.core.GridConstraints(12, 0, 1, 3, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        final JScrollPane scrollPane2 = new JScrollPane();
        scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tooltipGroupPanel.add(scrollPane2, new com.intellij.uiDesigner.core.GridConstraints(0, 2, 1, 1, 0, 3, 3, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        // Filled and given its check box selection model in setModel.
        tooltipList = new CheckBoxList();
        tooltipList.setVisibleRowCount(4);
        scrollPane2.setViewportView(tooltipList);
        tooltipPane = new JXCollapsiblePane();
        tooltipPane.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        tooltipGroupPanel.add(tooltipPane, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 2, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        tooltipExpandButton.setMargin(new Insets(0, 2, 0, 5));
        tooltipExpandButton.setText("+");
        tooltipGroupPanel.add(tooltipExpandButton, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 9, 0, 0, 0, null, null, null, 0, false));
        tooltipLabel = new JLabel();
        tooltipLabel.setFont(new Font(tooltipLabel.getFont().getName(), Font.BOLD, tooltipLabel.getFont().getSize()));
        tooltipLabel.setHorizontalAlignment(SwingConstants.LEFT);
        tooltipLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        tooltipLabel.setText("Die Tooltip zeigt:");
        tooltipGroupPanel.add(tooltipLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null, 0, false));
        final JSeparator separator5 = new JSeparator();
        gridPanel.add(separator5, new com.intellij.uiDesigner.core.GridConstraints(15, 0, 1, 3, 0, 3, 2, 0, null, null, null, 1, false));
        sizeGroupPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        // Size comes directly after group-by, with a separator between them.
        gridPanel.add(sizeGroupPanel, new com.intellij.uiDesigner.core.GridConstraints(4, 0, 1, 3, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        sizeGroupPanel.add(sizeCombo, new com.intellij.uiDesigner.core.GridConstraints(0, 2, 1, 1, 0, 1, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        sizePane = new JXCollapsiblePane();
        sizePane.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        sizeGroupPanel.add(sizePane, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 2, 0, 1, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        sizeExpandButton.setMargin(new Insets(0, 2, 0, 5));
        sizeExpandButton.setText("+");
        sizeGroupPanel.add(sizeExpandButton, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        sizeLabel = new JLabel();
        sizeLabel.setFont(new Font(sizeLabel.getFont().getName(), Font.BOLD, sizeLabel.getFont().getSize()));
        sizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sizeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        sizeLabel.setText("Die Grösse stellt dar:");
        sizeGroupPanel.add(sizeLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        colorGroupPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        // Color comes after size, and its pane later holds the color map panel.
        gridPanel.add(colorGroupPanel, new com.intellij.uiDesigner.core.GridConstraints(6, 0, 1, 3, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        colorGroupPanel.add(colorCombo, new com.intellij.uiDesigner.core.GridConstraints(0, 2, 1, 1, 0, 1, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        colorPane = new JXCollapsiblePane();
        colorPane.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        colorGroupPanel.add(colorPane, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 2, 0, 1, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        colorExpandButton.setMargin(new Insets(0, 2, 0, 5));
        colorExpandButton.setText("+");
        colorGroupPanel.add(colorExpandButton, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        colorLabel = new JLabel();
        colorLabel.setFont(new Font(colorLabel.getFont().getName(), Font.BOLD, colorLabel.getFont().getSize()));
        colorLabel.setHorizontalAlignment(SwingConstants.LEFT);
        colorLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        colorLabel.setText("Die Farbe stellt dar:");
        colorGroupPanel.add(colorLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        heightGroupPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        // Height comes after color; its label, combo and pane are enabled only while
        // updateHeightEnabled allows it.
        gridPanel.add(heightGroupPanel, new com.intellij.uiDesigner.core.GridConstraints(8, 0, 1, 3, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        heightGroupPanel.add(heightCombo, new com.intellij.uiDesigner.core.GridConstraints(0, 2, 1, 1, 0, 1, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        heightPane = new JXCollapsiblePane();
        heightPane.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        heightGroupPanel.add(heightPane, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 2, 0, 1, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        heightExpandButton.setMargin(new Insets(0, 2, 0, 5));
        heightExpandButton.setText("+");
        heightGroupPanel.add(heightExpandButton, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        heightLabel = new JLabel();
        heightLabel.setFont(new Font(heightLabel.getFont().getName(), Font.BOLD, heightLabel.getFont().getSize()));
        heightLabel.setHorizontalAlignment(SwingConstants.LEFT);
        heightLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        heightLabel.setText("Die Höhe stellt dar:");
        heightGroupPanel.add(heightLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        renderingGroupPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        // Rendering comes after tooltip and before the background group.
        gridPanel.add(renderingGroupPanel, new com.intellij.uiDesigner.core.GridConstraints(14, 0, 1, 3, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, true));
        renderingGroupPanel.add(renderingCombo, new com.intellij.uiDesigner.core.GridConstraints(0, 2, 1, 1, 0, 1, 5, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        renderingPane = new JXCollapsiblePane();
        renderingPane.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        renderingGroupPanel.add(renderingPane, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 2, 0, 1, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        renderingExpandButton.setMargin(new Insets(0, 2, 0, 5));
        renderingExpandButton.setText("+");
        renderingGroupPanel.add(renderingExpandButton, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        renderingLabel = new JLabel();
        renderingLabel.setFont(new Font(renderingLabel.getFont().getName(), Font.BOLD, renderingLabel.getFont().getSize()));
        renderingLabel.setHorizontalAlignment(SwingConstants.LEFT);
        renderingLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        renderingLabel.setText("Rendering:");
        renderingGroupPanel.add(renderingLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JSeparator separator6 = new JSeparator();
        gridPanel.add(separator6, new com.intellij.uiDesigner.core.GridConstraints(13, 0, 1, 3, 0, 3, 4, 0, null, null, null, 1, false));
        final JSeparator separator7 = new JSeparator();
        gridPanel.add(separator7, new com.intellij.uiDesigner.core.GridConstraints(7, 0, 1, 3, 0, 3, 4, 0, null, null, null, 1, false));
        final JSeparator separator8 = new JSeparator();
        gridPanel.add(separator8, new com.intellij.uiDesigner.core.GridConstraints(5, 0, 1, 3, 0, 3, 4, 0, null, null, null, 1, false));
        // Two rows: the color map container above the textual legend.
        legendPanel = new JPanel();
        legendPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        rootPanel.add(legendPanel, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, 0, 3, 3, 0, null, null, null, 0, false));
        // An empty border with a null title adds padding only, 2 pixels above and below and 4 at
        // each side.
        legendPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4), null));
        legendPanel.add(legend, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, 0, 3, 3, 0, new Dimension(0, -1), null, null, 0, false));
        // Stays empty here; the constructor passes it to the ColorMapPanel, which shows the color
        // map in it.
        colorMapContainer = new JPanel();
        colorMapContainer.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        legendPanel.add(colorMapContainer, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        // Links each label to its combo for accessibility and mnemonics; the group-by, labels and
        // tooltip labels are not linked.
        backgroundLabel.setLabelFor(backgroundCombo);
        layoutLabel.setLabelFor(layoutCombo);
        sizeLabel.setLabelFor(sizeCombo);
        colorLabel.setLabelFor(colorCombo);
        heightLabel.setLabelFor(heightCombo);
        renderingLabel.setLabelFor(renderingCombo);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    /**
     * The same object as getMainPanel, typed as a DockingPanel.
     */
    public DockingPanel getDockingPanel() {
        return dockingPanel;
    }

    public JPanel getSizeGroupPanel() {
        return sizeGroupPanel;
    }

    public JPanel getBackgroundPanel() {
        return backgroundGroupPanel;
    }

    public JPanel getColorGroupPanel() {
        return colorGroupPanel;
    }

    public JPanel getGroupByGroupPanel() {
        return groupByGroupPanel;
    }

    public JPanel getHeightGroupPanel() {
        return heightGroupPanel;
    }

    public JPanel getLabelsGroupPanel() {
        return labelsGroupPanel;
    }

    public JPanel getTooltipGroupPanel() {
        return tooltipGroupPanel;
    }

    public JPanel getLayoutGroupPanel() {
        return layoutGroupPanel;
    }

    public JPanel getRenderingGroupPanel() {
        return renderingGroupPanel;
    }

    public JButton getHeightExpandButton() {
        return heightExpandButton;
    }

    public JButton getColorExpandButton() {
        return colorExpandButton;
    }

    public JButton getToolTipExpandButton() {
        return tooltipExpandButton;
    }

    public JButton getRenderingExpandButton() {
        return renderingExpandButton;
    }

    public JButton getLayoutExpandButton() {
        return layoutExpandButton;
    }

    public JButton getLabelsExpandButton() {
        return labelsExpandButton;
    }

    public JButton getSizeExpandButton() {
        return sizeExpandButton;
    }

    /**
     * Applies one setting to all seven collapsible panes, so expanding and collapsing behave alike
     * in every group.
     */
    public void setAnimated(boolean animated) {
        layoutPane.setAnimated(animated);
        sizePane.setAnimated(animated);
        colorPane.setAnimated(animated);
        heightPane.setAnimated(animated);
        labelsPane.setAnimated(animated);
        tooltipPane.setAnimated(animated);
        renderingPane.setAnimated(animated);
    }

    public GroupByPanel getGroupByPanel() {
        return groupByPanel;
    }

    public ColorMapPanel getColorMapPanel() {
        return colorMapPanel;
    }

    public JPanel getLegend() {
        return legendPanel;
    }

    /**
     * Panel grouping the controls of one setting, with vertical padding.
     */
    class GroupPanel extends JXPanel {

        /**
         * Adds 5 pixels above and below each group and nothing at the sides, which spaces the
         * groups from the separators between them.
         */
        GroupPanel() {
            super();
            setBorder(new EmptyBorder(5, 0, 5, 0));
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setComposite(g2.getComposite());
        }
    }
}
