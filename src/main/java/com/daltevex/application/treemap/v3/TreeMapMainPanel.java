/*
 * Builds the main treemap window and connects one data model to all of its views. The constructor
 * first registers JIDE table renderers and cell editors for several value types. It then creates
 * the configuration, filters, details and variables panels, plus settings and layout panels in
 * expert mode, and docks the ones the visible-panel set allows. Last, it creates the tree map,
 * tree plot, tree table and optional 3D views as dockables in a content docking panel. setModel
 * hands one CalculatedMTreeMapModel to each panel that exists, to the actions model and to the
 * status bar, and listens to the model's "progress" property to drive the status bar's progress
 * item on the Swing event thread.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.BooleanCellRenderer;
import com.jidesoft.grid.TableCellRendererManager;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.status.ProgressStatusBarItem;
import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.application.treemap.v3.configuration.ConfigurationPanel;
import com.daltevex.application.treemap.v3.configuration.DetailsPanel;
import com.daltevex.application.treemap.v3.configuration.FiltersPanel;
import com.daltevex.application.treemap.v3.configuration.LayoutPanel;
import com.daltevex.application.treemap.v3.configuration.SettingsPanel;
import com.daltevex.application.treemap.v3.configuration.VariablesPanel;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.presentation.implementation.TreeMapPanel;
import com.daltevex.application.treemap.v3.presentation.implementation.treedee.OpenGLJPanel;
import com.daltevex.application.treemap.v3.presentation.implementation.treedee.TreeDeeView;
import com.daltevex.application.treemap.v3.presentation.implementation.treeplot.MTreePlot;
import com.daltevex.application.treemap.v3.presentation.implementation.treeplot.TreePlotPanel;
import com.daltevex.application.treemap.v3.presentation.implementation.treetable.TreeTablePanel;
import com.daltevex.data.type.HtmlString;
import com.daltevex.data.type.series.Series;
import com.daltevex.docking.DockingPanel;
import com.daltevex.docking.swing.SwingDockable;
import com.daltevex.docking.swing.SwingDockingPanel;
import com.daltevex.docking.swing.SwingNakedDockable;
import com.daltevex.properties2.Properties2;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.treemap.Aggregation;
import com.daltevex.treemap.TreeMapWorker;
import com.daltevex.treemap.v3.MTreeMap;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.swing.table.ColorTableCellRenderer;
import com.daltevex.util.swing.renderer.GridFlagHolder;
import com.daltevex.util.swing.renderer.PlaceholderRenderer;
import com.daltevex.util.swing.renderer.SeriesCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.jidesoft.swing.JideButton;

/**
 * Owns the panels and views but is not itself a component; it places them into the DockingPanel
 * passed to the constructor. The seven-argument constructor has to run before setModel, because
 * setModel reads the fields that constructor fills.
 */
public class TreeMapMainPanel {

    /**
     * Always created, even when its tab is hidden. Its docking panel's secondary bar also hosts
     * the Variables and Settings dockables.
     */
    private final ConfigurationPanel configurationPanel;

    /**
     * Always created, so applyFilters and setModel can rely on it whether or not the Filters tab
     * is docked.
     */
    private FiltersPanel filtersPanel;

    private DetailsPanel detailsPanel;

    private VariablesPanel variablesPanel;

    /**
     * Created only in expert mode and null otherwise, so setModel skips it outside expert mode.
     */
    private LayoutPanel layoutPanel;

    /**
     * Package-visible. Its tree map view is the component given to the copy, print and export
     * actions, and cancelCallback reaches the running worker through it.
     */
    final TreeMapPanel treeMapPanel;

    private TreePlotPanel treePlotPanel;

    private final TreeTablePanel treeTablePanel;

    /**
     * Stays null unless expert mode or the system property "3d" set to true allows it and
     * OpenGLJPanel construction succeeds. setOpenGLPanel can also replace it.
     */
    private TreeDeeView treeDeeView;

    /**
     * Expert-mode only, like layoutPanel.
     */
    private SettingsPanel settingsPanel;

    private final TreeMapActionsModel actionsModel;

    /**
     * May be null; every use in this class checks for that first.
     */
    TreeMapStatusBar statusBar;

    /**
     * The model currently attached. setModel detaches the progress listener from it before it is
     * replaced.
     */
    private CalculatedMTreeMapModel model;

    /**
     * View dockables in the order TreeMap, TreePlot, TreeTable, 3D TreeMap, limited to those
     * actually docked. getActive scans them in this order.
     */
    private List dockables = new ArrayList();

    /**
     * Builds everything through the seven-argument constructor, then attaches the model. A null
     * model leaves the window without a model, because setModel ignores null.
     */
    public TreeMapMainPanel(TreeMapGUIApplication application, DockingPanel dockingPanel, TreeMapActionsModel actionsModel, Set visiblePanels, TreeMapStatusBar statusBar, CalculatedMTreeMapModel model, ResourcesProvider resourcesProvider, RenderingHintsTarget renderingHintsTarget) {
        this(application, dockingPanel, actionsModel, visiblePanels, statusBar, resourcesProvider, renderingHintsTarget);
        setModel(model);
    }

    public TreeMapMainPanel(TreeMapGUIApplication application, DockingPanel dockingPanel, TreeMapActionsModel actionsModel, Set visiblePanels, TreeMapStatusBar statusBar, ResourcesProvider resourcesProvider, RenderingHintsTarget renderingHintsTarget) {

        // Assigned first because createTreeTablePanel, called later in this constructor, reads
        // this field.
        this.actionsModel = actionsModel;

        this.statusBar = statusBar;

        // Supplies the localized tab labels looked up by key further down.
        Properties2 propertiesModel = resourcesProvider.getPropertiesModel();

        // All renderer and editor registration sits in one try block. An AccessControlException or
        // RuntimeException is printed, the registrations after the failing one are skipped, and
        // the panels are still built.
        try {
            // Installs the default renderers first. The type-specific renderers registered below
            // are added after the defaults are in place.
            TableCellRendererManager.installDefaultRenderers();
            TableCellRendererManager.registerRenderer(Boolean.class, new BooleanCellRenderer());
            TableCellRendererManager.registerRenderer(HtmlString.class, new ContextSensitiveCellRenderer() {

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    // Wraps the HtmlString value so a Swing label renders it as HTML. For example,
                    // "a<b>x</b>" becomes "<html>a<b>x</b></html>", text already starting with
                    // "<html>" passes through unchanged, and null stays null.
                    return super.getTableCellRendererComponent(table, addTag((HtmlString) value), isSelected, hasFocus, row, column);
                }

                public String addTag(HtmlString text) {
                    if (text != null) {
                        if (!text.toString().startsWith("<html>")) {
                            return "<html>" + text + "</html>";
                        } else {
                            return text.toString();
                        }
                    } else {
                        return null;
                    }
                }
            });

            TableCellRendererManager.registerRenderer(Series.class, new SeriesCellRenderer());
            TableCellRendererManager.registerRenderer(BufferedImage.class, new GridFlagHolder());
            // Draws the color swatch through the superclass, then installs the table's selection
            // and focus color, font and border on it, so color cells follow the same styling as
            // the cells of ContextSensitiveCellRenderer.
            TableCellRendererManager.registerRenderer(Color.class, new ColorTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    ContextSensitiveCellRenderer.installColorFontAndBorder(table, c, isSelected, hasFocus, row, column);
                    return c;
                }
            });
            CellEditorManager.install();
            // Each Boolean cell edit gets a new DefaultCellEditor built around a fresh
            // BooleanCellRenderer component.
            CellEditorManager.register(Boolean.class, new CellEditorFactory() {
                @Override
                public CellEditor create() {
                    return new DefaultCellEditor(new BooleanCellRenderer());
                }
            });
            // Read once at construction, so every Aggregation editor created later offers this
            // same list.
            final List aggregations = MAggregationFactory.getInstance().getAggregations();
            // slot 0 stays empty, the aggregations follow from index 1
            final Aggregation[] aggregationArray = new Aggregation[aggregations.size() + 1];
            // Shifts each aggregation up by one slot. With three aggregations the array has length
            // 4 and holds [null, a0, a1, a2].
            for (int i = 0; i < aggregations.size(); i++) {
                Aggregation aggregation = (Aggregation) aggregations.get(i);
                aggregationArray[i + 1] = aggregation;
            }
            // Each created combo editor shares the one aggregationArray captured above.
            CellEditorManager.register(Aggregation.class, new CellEditorFactory() {
                @Override
                public CellEditor create() {
                    return new ListComboBoxCellEditor(aggregationArray);
                }
            });

            // A single instance serves as both the renderer and the editor for URL cells. Both
            // overrides turn a null value into an empty string before delegating, so the hyperlink
            // component never receives null.
            final HyperlinkTableCellEditorRenderer urlEditor = new HyperlinkTableCellEditorRenderer() {

                final PlaceholderRenderer renderer = new PlaceholderRenderer();

                @Override
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                    if (value == null) {
                        value = "";
                    }

                    if (value != null) {
                        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
                    } else {
                        return null;
                    }
                }

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    if (value == null) {
                        value = "";
                    }

                    if (value != null) {
                        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    } else {
                        return renderer;
                    }
                }
            };
            // Runs when the hyperlink button is clicked. The event source is cast to JideButton,
            // and the button's text is taken as the URL to open. Null or empty text does nothing.
            urlEditor.setActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Object data = e.getSource();
                    try {
                        String text = ((JideButton) data).getText();

                        if (text != null && text.length() > 0) {
                            // An unparsable text throws MalformedURLException, which the outer
                            // catch prints.
                            URL url = new URL(text);
                            try {
                                // java.awt.Desktop is accessed reflectively
                                Class<?> desktopClass = Class.forName("java.awt.Desktop");
                                // Reflection makes a missing Desktop class surface as
                                // ClassNotFoundException. That exception is swallowed silently
                                // below, so the click simply does nothing.
                                Method isDesktopSupportedMethod = desktopClass
                                        .getMethod("isDesktopSupported", (Class[]) null);
                                Boolean result = (Boolean) isDesktopSupportedMethod.invoke(null,
                                        (Object[]) null);
                                // A Desktop instance is obtained only when the platform reports
                                // desktop support.
                                if (result) {
                                    // getDesktop()
                                    Method getDesktopMethod = desktopClass.getMethod("getDesktop",
                                            (Class[]) null);
                                    final Object desktop = getDesktopMethod
                                            .invoke(null, (Object[]) null);

                                    // Loads the nested Desktop.Action enum by its binary name and
                                    // reads its BROWSE constant as a static field, to pass to
                                    // isSupported.
                                    Class<?> actionEnumClass = Class.forName("java.awt.Desktop$Action");

                                    Method isSupportedMethod = desktopClass.getMethod("isSupported",
                                            actionEnumClass);

                                    Object field = actionEnumClass.getField("BROWSE").get(null);
                                    // Browsing is attempted only when BROWSE is supported;
                                    // otherwise the click has no effect.
                                    if ((Boolean) isSupportedMethod.invoke(desktop, field)) {
                                        final Method browseMethod = desktopClass.getMethod("browse",
                                                URI.class);
                                        // Any failure in toURI or in browse itself is printed here
                                        // and does not reach the listener's outer catches.
                                        Action runner = new AbstractAction() {

                                            @Override
                                            public void actionPerformed(ActionEvent e) {
                                                try {
                                                    URI uri = url.toURI();
                                                    browseMethod.invoke(desktop, uri);
                                                } catch (InvocationTargetException e1) {
                                                    e1.printStackTrace();
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        };
                                        // The action is invoked at once, on the thread handling
                                        // the click.
                                        runner.actionPerformed(new ActionEvent(this, 0, null));
                                    }
                                }
                            } catch (ClassNotFoundException e3) {
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    }
                }
            });
            // Registers the same urlEditor instance as both the URL renderer and, through the
            // factory below, the URL editor. It is not a new instance per cell.
            TableCellRendererManager.registerRenderer(URL.class, urlEditor);
            CellEditorManager.register(URL.class, new CellEditorFactory() {
                @Override
                public CellEditor create() {
                    return urlEditor;
                }
            });


        } catch (AccessControlException e1) {
            e1.printStackTrace();
        } catch (RuntimeException e1) {
            e1.printStackTrace();
        }

        // Both panels are created whatever visiblePanels says, so getters and setModel always find
        // them.
        variablesPanel = new VariablesPanel(resourcesProvider);
        configurationPanel = new ConfigurationPanel(this, actionsModel.getColorMapChooserFactory(), actionsModel.getAboutAction(), resourcesProvider.getPropertiesModel(), renderingHintsTarget);

        // A null visiblePanels shows everything; otherwise only the names it contains are docked.
        // For example, {"Configuration", "TreeMap"} docks the Configuration tab without a
        // Variables dockable, and TreeMap as the only view.
        if (visiblePanels == null || visiblePanels.contains("Configuration")) {
            SwingNakedDockable variablesDockable = null;
            // Variables is shown when the set is null or names it. The empty branch leaves
            // variablesDockable null, and the addDockable step below is then skipped.
            if (visiblePanels != null && !visiblePanels.contains("Variables")) {

            } else {
                variablesDockable = new SwingNakedDockable(variablesPanel.getMainPanel(),
                        (String) propertiesModel.getValue("tab.variables.label"),
                        new ImageIcon(resourcesProvider.getUrl("configurableMisc16.png")));
            }
            SwingDockingPanel configurationDockingPanel = configurationPanel.getMainPanel();
            // Sets the outer second divider of the configuration docking panel to 250.0.
            configurationDockingPanel.setOuterSecondDivider(250.0);
            if (variablesDockable != null) {
                configurationDockingPanel.getSecondaryBar().addDockable(variablesDockable);
                // The Variables dockable is added in its closed state, so the user opens it from
                // the bar.
                configurationDockingPanel.getSecondaryBar().setOpen(variablesDockable, false);
            }
            SwingDockable dockable = createTabDockable(configurationDockingPanel,
                    "Configuration",
                    new ImageIcon(resourcesProvider.getUrl("configurableAppearance16.png")));
            dockingPanel.getPrimaryBar().addDockable(dockable);
        }

        filtersPanel = new FiltersPanel(resourcesProvider);
        if (visiblePanels == null || visiblePanels.contains("Filters")) {
            SwingDockable filtersDockable = createTabDockable(filtersPanel.getMainPanel(), (String) propertiesModel.getValue("tab.filters.label"),
                    new ImageIcon(resourcesProvider.getUrl("useFilter.png")));
            dockingPanel.getPrimaryBar().addDockable(filtersDockable);
        }

        detailsPanel = new DetailsPanel(resourcesProvider);
        if (visiblePanels == null || visiblePanels.contains("Details")) {
            SwingDockable detailsDockable = createTabDockable(detailsPanel.getMainPanel(), (String) propertiesModel.getValue("tab.details.label"),
                    new ImageIcon(resourcesProvider.getUrl("toolWindowDatabaseConsole.png")));
            dockingPanel.getPrimaryBar().addDockable(detailsDockable);
        }

        // Settings is hosted in the configuration docking panel's secondary bar, next to
        // Variables, and also starts closed.
        if (actionsModel.isExpertMode()) {
            settingsPanel = new SettingsPanel(actionsModel);
            if (visiblePanels == null || visiblePanels.contains("Settings")) {
                DockingPanel configurationDockingPanel = configurationPanel.getMainPanel();
                SwingNakedDockable dockable = new SwingNakedDockable(settingsPanel, "Settings",
                        new ImageIcon(resourcesProvider.getUrl("configurableGeneral16.png")));
                configurationDockingPanel.getSecondaryBar().addDockable(dockable);
                configurationDockingPanel.getSecondaryBar().setOpen(dockable, false);
            }
        }

        if (actionsModel.isExpertMode()) {
            layoutPanel = new LayoutPanel();
            if (visiblePanels == null || visiblePanels.contains("Layout")) {
                // The Layout tab is docked with a null icon.
                SwingDockable layoutDockable = createTabDockable(layoutPanel.getMainPanel(), (String) propertiesModel.getValue("tab.layout.label"),
                        null);
                dockingPanel.getPrimaryBar().addDockable(layoutDockable);
            }
        }


        // The views are built after the side panels. createTreeTablePanel reads the actionsModel
        // field assigned at the top of this constructor.
        treeMapPanel = createTreeMapPanel(application, actionsModel, renderingHintsTarget);
        treeTablePanel = createTreeTablePanel();
        treePlotPanel = createTreePlotPanel(actionsModel, renderingHintsTarget);
        // The 3D view is attempted in expert mode, or when the system property "3d" parses as
        // true. Missing classes, missing native libraries and other exceptions leave treeDeeView
        // null silently; only an ExceptionInInitializerError is printed.
        if (actionsModel.isExpertMode() || (System.getProperty("3d") != null && Boolean.parseBoolean(System.getProperty("3d")))) {
            try {
                treeDeeView = new OpenGLJPanel();
            } catch (NoClassDefFoundError e) {
                // do nothing
            } catch (UnsatisfiedLinkError e) {
                // do nothing
            } catch (ExceptionInInitializerError e) {
                e.printStackTrace();
            } catch (Exception e) {
                // do nothing
            }
        }

        // The views go into a new content docking panel, set as the main docking panel's content
        // with a size of 345.0.
        SwingDockingPanel swingDockingPanel = new SwingDockingPanel();
        dockingPanel.setContent(swingDockingPanel);
        dockingPanel.setSize(345.0);

        String name = "TreeMap";
        SwingDockable dockable;
        // Each view is added to the content panel's secondary bar and recorded in dockables, so
        // getActive can report it.
        if (visiblePanels == null || visiblePanels.contains("TreeMap")) {
            dockable = createDockable(treeMapPanel, "TreeMap", new ImageIcon(
                    resourcesProvider.getUrl("treemap16x16.png")));
            swingDockingPanel.getSecondaryBar().addDockable(dockable);


            dockables.add(dockable);
        }

        if (treePlotPanel != null) {
            if (visiblePanels == null || visiblePanels.contains("TreePlot")) {
                dockable = createDockable(treePlotPanel, "TreePlot", new ImageIcon(
                        resourcesProvider.getUrl("treeplot16x16.png")));
                swingDockingPanel.getSecondaryBar().addDockable(dockable);

                dockables.add(dockable);
            }
        }

        if (visiblePanels == null || visiblePanels.contains("TreeTable")) {
            dockable = createDockable(treeTablePanel, "TreeTable", new ImageIcon(
                    resourcesProvider.getUrl("treetable16x16.png")));
            swingDockingPanel.getSecondaryBar().addDockable(dockable);

            dockables.add(dockable);
        }

        if (treeDeeView != null) {
            if (visiblePanels == null || visiblePanels.contains("3DTreeMap")) {
                // The 3D component is wrapped in a BorderLayout panel, and the wrapper is what
                // gets docked.
                JPanel panel2 = new JPanel();
                panel2.setLayout(new BorderLayout());
                panel2.add(treeDeeView.getComponent());
                dockable = createDockable(panel2, "3D TreeMap",
                        new ImageIcon(resourcesProvider.getUrl("3dtreemap16x16.png")));
                swingDockingPanel.getSecondaryBar().addDockable(dockable);

                dockables.add(dockable);
            }
        }
    }

    /**
     * Used for the views in the content docking panel. createTabDockable below builds the same
     * SwingDockable from the same arguments and is used for the side tabs.
     */
    private SwingDockable createDockable(JComponent mainPanel, String title, Icon icon) {
        return new SwingDockable(mainPanel, title, icon);
    }

    private SwingDockable createTabDockable(JComponent mainPanel, String title, Icon icon) {
        return new SwingDockable(mainPanel, title, icon);
    }

    /**
     * A null model is ignored, and the current model and listeners stay as they are. Each panel is
     * updated in its own try block, so one panel's failure is printed and the rest still receive
     * the model.
     */
    public void setModel(CalculatedMTreeMapModel model) {
        if (model != null) {
            if (this.model != null) {
                // Detaching from the previous model stops its progress events from driving the
                // status bar once the new model is attached.
                this.model.removePropertyChangeListener("progress", modelProgressListener);

            }

            this.model = model;

            if (statusBar != null) {
                statusBar.getPathPanel().setModel(model);
            }

            if (configurationPanel != null) {
                try {
                    configurationPanel.setModel(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (filtersPanel != null) {
                try {
                    filtersPanel.setModel(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (detailsPanel != null) {
                try {
                    detailsPanel.setModel(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (variablesPanel != null) {
                try {
                    variablesPanel.setModel(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (layoutPanel != null) {
                try {
                    layoutPanel.setModel(model);
                    // The layout panel also gets the tree map view, which already exists because
                    // treeMapPanel is final and set in the constructor.
                    layoutPanel.setView(treeMapPanel.getTreeMapView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (treeMapPanel != null) {
                try {
                    treeMapPanel.setModel(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (treePlotPanel != null) {
                try {
                    // The tree plot receives the model's derived tree plot model, not the model
                    // itself.
                    treePlotPanel.setModel(model.getTreePlotModel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (treeTablePanel != null) {
                // A model the tree table cannot show (a table without columns) is reported to the user.
                try {
                    treeTablePanel.setModel(model);
                } catch (Exception e) {
                    // Unlike the other panels, a failure here goes to the shared ExceptionHandler
                    // instead of only being printed.
                    ExceptionHandler.getInstance().handle(e);
                }
            }

            if (treeDeeView != null) {
                try {
                    treeDeeView.setModel(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (settingsPanel != null) {
                try {
                    settingsPanel.setModel(model, treeMapPanel.getTreeMapView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Copy, tree map printing and both exports target the tree map view, and table
            // printing targets the tree table. The generic print action defaults to printing the
            // tree map.
            actionsModel.setTreeMapModel(model);
            actionsModel.getCopyAction().setComponent(treeMapPanel.getTreeMapView());
            actionsModel.getPrintTreeMapAction().setComponent(treeMapPanel.getTreeMapView());
            actionsModel.getPrintTreeTableAction().setComponent(treeTablePanel.getTreeTable());
            actionsModel.getPrintAction().setAction(actionsModel.getPrintTreeMapAction());
            if (actionsModel.getExportGraphicsAction() != null) {
                actionsModel.getExportGraphicsAction().setComponent(treeMapPanel.getTreeMapView());
            }
            if (actionsModel.getExportDataAction() != null) {
                actionsModel.getExportDataAction().setComponent(treeMapPanel.getTreeMapView());
            }

            actionsModel.getCushionToggleAction().setModel(model);
            actionsModel.getShowLogoToggleAction().setModel(model);

            // The model's logo flag is applied through setLogoVisible, which toggles the status
            // bar.
            setLogoVisible(model.isLogoVisible());


            // The progress listener is attached last, after every panel already holds the new
            // model.
            model.addPropertyChangeListener("progress", modelProgressListener);

            if (statusBar != null) {
                // The same cancelCallback instance is installed on each call.
                statusBar.getProgress().setCancelCallback(cancelCallback);
            }
        }
    }

    /**
     * Method getActive.
     *
     * @return the title of the first showing view, or null
     */
    public String getActive() {
        // Returns the title of the first recorded view whose content is showing, in docking order.
        // If the TreeMap content is hidden and the TreeTable content is showing, the result is
        // "TreeTable"; for the 3D view it is "3D TreeMap".
        for (Iterator iterator = dockables.iterator(); iterator.hasNext(); ) {
            SwingDockable dockable = (SwingDockable) iterator.next();
            if (dockable.getContentPanel().isShowing()) {
                return dockable.getTitle();
            }
        }
        return null;
    }

    /**
     * Declared below the constructors, but field initializers run before the constructor body, so
     * this is already set when the eight-argument constructor calls setModel.
     */
    private final PropertyChangeListener modelProgressListener = new MModelProgressListener();

    /**
     * Turns model "progress" events into status bar updates, running them on the event dispatch
     * thread.
     */
    class MModelProgressListener implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            Runnable runnable = new Runnable() {
                public void run() {
                    if (statusBar != null) {
                        // The new value must be an Integer. A value of 0 makes the bar
                        // indeterminate, 1 to 99 make it determinate, and 100 or more leave the
                        // indeterminate flag as it was. For example, 0, 40, 100 gives
                        // indeterminate, then determinate at 40, then the value 100.
                        int progress = (Integer) evt.getNewValue();
                        if (progress < 100) {
                            if (progress == 0) {
                                statusBar.getProgress().setIndeterminate(true);
                            } else {
                                statusBar.getProgress().setIndeterminate(false);
                            }
                        }

                        statusBar.getProgress().setProgress(progress);
                    }
                }
            };

            // Events fired on the event thread are handled at once; events from other threads are
            // queued with invokeLater.
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeLater(runnable);
            }
        }
    }

    /**
     * Cancels the worker found through the tree map view's model, not through the model field. A
     * null worker means nothing to cancel.
     */
    private final ProgressStatusBarItem.CancelCallback cancelCallback = new ProgressStatusBarItem.CancelCallback() {
        @Override
        public void cancelPerformed() {
            TreeMapWorker worker = treeMapPanel.getTreeMapView().getModel().getWorker();
            if (worker != null) {
                worker.cancel();
            }
        }
    };

    /**
     * @return a {@link ConfigurationPanel ConfigurationPanel}.
     */
    public ConfigurationPanel getConfiguration() {
        return configurationPanel;
    }

    /**
     * @return a {@link DetailsPanel DetailsPanel}.
     */
    public DetailsPanel getDetailsPanel() {
        return detailsPanel;
    }

    /**
     * Method getVariablesPanel.
     *
     * @return VariablesPanel
     */
    public VariablesPanel getVariablesPanel() {
        return variablesPanel;
    }

    /**
     * Method getTreeMapPanel.
     *
     * @return TreeMapPanel
     */
    public TreeMapPanel getTreeMapPanel() {
        return treeMapPanel;
    }

    public TreeTablePanel getTreeTablePanel() {
        return treeTablePanel;
    }

    public TreePlotPanel getTreePlotPanel() {
        return treePlotPanel;
    }

    public TreeDeeView get3DTreeMap() {
        return treeDeeView;
    }

    /**
     * Only replaces the field. The new view is neither docked nor given a model until the next
     * setModel call.
     */
    public void setOpenGLPanel(TreeDeeView treeDeeView) {
        this.treeDeeView = treeDeeView;
    }

    /**
     * Expert mode turns on timing display in the view. The view's own rendering hints are cleared,
     * and the shared RenderingHintsTarget is set on the tree map.
     */
    private TreeMapPanel createTreeMapPanel(TreeMapGUIApplication application, TreeMapActionsModel actionsModel, RenderingHintsTarget renderingHintsTarget) {
        MTreeMap treeMap = new MTreeMap(application);
        if (actionsModel.isExpertMode()) {
            treeMap.getView().setShowTiming(true);
        }
        treeMap.getView().setRenderingHints(null);
        treeMap.setRenderingHintsModel(renderingHintsTarget);
        return new TreeMapPanel(treeMap);
    }

    private TreePlotPanel createTreePlotPanel(TreeMapActionsModel actionsModel, RenderingHintsTarget renderingHintsTarget) {
        // The tree plot takes the rendering hints target directly in its constructor and shows
        // timing in expert mode.
        MTreePlot treePlot = new MTreePlot(renderingHintsTarget);
        if (actionsModel.isExpertMode()) {
            treePlot.getView().setShowTiming(true);
        }
        return new TreePlotPanel(treePlot);
    }

    private TreeTablePanel createTreeTablePanel() {
        // The expert-mode flag is passed straight to the tree table panel.
        return new TreeTablePanel(actionsModel.isExpertMode());
    }

    /**
     * Delegates to the filters panel, which is always created in the constructor.
     */
    public void applyFilters() {
        filtersPanel.applyFilters();
    }

    public FiltersPanel getFiltersPanel() {
        return filtersPanel;
    }

    /**
     * Shows or hides the whole status bar, and does nothing when there is no status bar.
     */
    public void setLogoVisible(boolean visible) {
        if (statusBar != null) {
            statusBar.setVisible(visible);
        }
    }
}
