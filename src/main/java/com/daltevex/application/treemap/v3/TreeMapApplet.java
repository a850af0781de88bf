/*
 * Hosts an interactive tree map inside a browser applet and exposes public methods that page
 * scripts can call to drive it. init reads the applet parameters and turns the layout ones into a
 * small XML configuration. It then loads the data file into a CalculatedMTreeMapModel and builds
 * the docking panel, main panel, optional menu bar and status bar on the event dispatch thread.
 * Every later call shares the model and mainPanel fields set there: setters change model settings,
 * filter calls go through the main panel's filters panel, and listener methods call named
 * JavaScript functions through the browser window. Those calls assume init has finished, and the
 * ones touching model also need a model, which exists only if init loaded a file or setTableModel
 * supplied one.
 */
package com.daltevex.application.treemap.v3;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.combo.JideLicenseSetup;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.docking.DockingPanel;
import com.daltevex.docking.swing.SwingDockingPanel;
import com.daltevex.helper.ColorHelper;
import com.daltevex.helper.SwingHelper;
import com.daltevex.license.LicenseModel;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.resources.ResourceManager;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.Properties2;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.DepthFactory;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.OrderingFactory;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.ScaleFactory;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.controller.DefaultMTreeMapController;
import com.daltevex.treemap.v3.model.AbstractMTreeMapNode;
import com.daltevex.treemap.v3.MTreeMap;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.treemap.v3.settings.algorithm.MAlgorithmFactory;
import com.daltevex.util.rendering.RenderingHintsStore;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.license.RegisterAction;
import com.daltevex.util.swing.action.ExitAction;
import com.daltevex.util.swing.lookandfeel.installer.LookAndFeelInstaller;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Composite;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Element;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;
import netscape.javascript.host.JSWindow;

import org.apache.commons.lang.text.StrMatcher;
import org.apache.commons.lang.text.StrTokenizer;

/**
 * Applet entry point whose public methods double as the scripting interface used by the hosting
 * page.
 */
public class TreeMapApplet extends JApplet {

    /**
     * Shared application descriptor. The resource manager, license registration, actions model and
     * the console banner in main all read it.
     */
    public static final ApplicationModel applicationModel = ApplicationModelFactory.TREEMAP_APPLET_V3;

    /**
     * Docking manager.
     */
    SwingDockingPanel manager;
    /**
     * Stays null unless the menuBar parameter is true; setMenuBarVisible checks for that.
     */
    private TreeMapMenuBar menuBar;
    /**
     * Stays null unless the statusBar parameter is true; setStatusBarVisible checks for that.
     */
    private TreeMapStatusBar statusBar;
    /**
     * Set once in init. Most public methods dereference it, so they must not run before init
     * completes.
     */
    TreeMapMainPanel mainPanel;
    /**
     * Current data model. It is replaced wholesale by setTableModel, and every settings method
     * reads it at call time.
     */
    CalculatedMTreeMapModel model;
    /**
     * Name of a page JavaScript function that init calls with the single argument "init" once
     * setup is done; null disables the callback.
     */
    String listener;
    /**
     * Set from the debug parameter. When true, most scripting methods echo their name and
     * arguments to standard output.
     */
    boolean debug = false;

    /**
     * Builds the whole user interface inside one Runnable so that every Swing component is created
     * on the event dispatch thread. The Runnable is run directly when already on that thread,
     * otherwise through invokeAndWait. Either way, init returns only after setup has finished or
     * failed.
     */
    @Override
    public void init() {
        Runnable runnable = new Runnable() {
            public void run() {
                // Registers the MTreeMap license as the first step of the runnable, ahead of every
                // component it builds.
                MTreeMap.setLicenseKey("Sample Vendor Ltd", "YOUR-LICENSE-KEY");

                // Synthetica
                UIManager.put("Synthetica.license.info", new String[]{"Licensee=Sample Vendor Ltd", "LicenseRegistrationNumber=YOUR-REGISTRATION-NUMBER", "Product=Synthetica", "LicenseType=Small Business License", "ExpireDate=--.--.----", "MaxVersion=2.999.999"});
                // Look-and-feel license entries are put into UIManager before the installer
                // further down runs, so they are already present when it installs.
                UIManager.put("Synthetica.license.key", "YOUR-SYNTHETICA-LICENSE-KEY");

                // SyntheticaAddons
                UIManager.put("SyntheticaAddons.license.info", new String[]{"Licensee=Sample Vendor Ltd", "LicenseRegistrationNumber=YOUR-REGISTRATION-NUMBER", "Product=SyntheticaAddons", "LicenseType=Small Business License", "ExpireDate=--.--.----", "MaxVersion=1.999.999"});
                // Companion entries for the add-on package, under the same key pattern as the
                // entries above.
                UIManager.put("SyntheticaAddons.license.key", "YOUR-SYNTHETICA-ADDONS-LICENSE-KEY");

                // try to set license.
                try {
                    // Catching NoClassDefFoundError lets init go on when the optional library
                    // behind JideLicenseSetup is absent from the classpath. AccessControlException
                    // covers a security manager that refuses the call.
                    JideLicenseSetup.verifyLicense();
                } catch (NoClassDefFoundError e) {
                    // ignored if NoClassDefFoundError
                } catch (AccessControlException e) {
                    // in case security manager doesn't permit.
                    // ignore
                }

                String lookAndFeelName = "synthetica-whitevision";

                // Resources are resolved with the default locale in effect at this point. Any
                // language parameter applied further down changes the default only afterwards.
                final ResourcesProvider resourceManager = new ResourceManager(applicationModel.getMainClass(), TreeMapResource.class, Locale.getDefault());

                // use Synthetica look and feel
                try {
                    // The installer is given the applet as its target component. A missing
                    // look-and-feel class is swallowed by the catch below, leaving the platform
                    // default look.
                    final LookAndFeelInstaller synthetica = new LookAndFeelInstaller("synthetica-whitevision", getSelf());
                    synthetica.setEnabled(true);
                    synthetica.install();

                    JideLicenseSetup.initLookAndFeel();
                } catch (NoClassDefFoundError e) {
                    // ignore
                }

                // Docked panels can't float, close or auto-hide, so the layout the main panel sets
                // up stays fixed for the user.
                manager = new SwingDockingPanel();
                manager.setFloatingAllowed(false);
                manager.setClosingAllowed(false);
                manager.setAutoHideAllowed(false);

                try {
                    String fileName = getParameter("fileURL");
                    String username = getParameter("username");
                    String key = getParameter("key");
                    String format = getParameter("format");
                    String language = getParameter("language");
                    // Absent boolean parameters default to false. Boolean.parseBoolean is true
                    // only for "true" in any letter case, so "yes" or "1" also give false.
                    debug = getParameter("debug") != null ? Boolean.parseBoolean(getParameter("debug")) : false;
                    boolean expert = getParameter("expert") != null ? Boolean.parseBoolean(getParameter("expert")) : false;
                    // This local boolean shadows the menuBar field inside init. The field is
                    // assigned only through setMenuBar.
                    boolean menuBar = getParameter("menuBar") != null ? Boolean.parseBoolean(getParameter("menuBar")) : false;
                    boolean statusBar = getParameter("statusBar") != null ? Boolean.parseBoolean(getParameter("statusBar")) : false;
                    boolean titleBar = getParameter("titleBar") != null ? Boolean.parseBoolean(getParameter("titleBar")) : false;

                    // Null, when no panels parameter is given, is passed through to the main panel
                    // unchanged, as distinct from an empty set.
                    Set<String> visiblePanels = null;

                    if (getParameter("panels") != null) {
                        // Panel titles are read as one comma-separated line with double-quote
                        // quoting, e.g. "Legend,Filters" gives a set of two titles.
                        StrTokenizer panelsTokenizer = StrTokenizer.getCSVInstance(getParameter("panels"));
                        visiblePanels = new HashSet<String>(panelsTokenizer.getTokenList());
                    }

                    if (getParameter("listener") != null) {
                        listener = getParameter("listener");
                    }

                    // compose XML.
                    Element root = new Element("TreeMap");
                    // The Configuration element collects the data-variable choices, and the Layout
                    // element (held in appearance) collects the drawing options. The resulting
                    // tree is passed to the model only when a file is loaded.
                    Element configuration = new Element("Configuration");
                    Element appearance = new Element("Layout");
                    root.appendChild(configuration);
                    root.appendChild(appearance);

                    String groupByString = getParameter("groupBy");
                    if (groupByString != null) {
                        Element groupBy = new Element("GroupBy");
                        // The tokenizer accepts ',' or ';' and returns blank tokens as null. For
                        // groupBy "Region; ;City" it yields "Region", null and "City", and the
                        // null check below skips the middle one, giving two Variable elements.
                        StrTokenizer tokenizer = createCSVTokenizer(groupByString);
                        while (tokenizer.hasNext()) {
                            String columnName = tokenizer.nextToken();
                            if (columnName != null) {
                                Element variable = new Element("Variable");
                                variable.addAttribute(new Attribute("name", columnName));
                                groupBy.appendChild(variable);
                            }
                        }
                        configuration.appendChild(groupBy);
                    }
                    if (getParameter("size") != null) {
                        // Size, Color, Height and Background store the column under a variableName
                        // attribute, while Colormap and the Layout children use a name attribute.
                        Element groupBy = new Element("Size");
                        groupBy.addAttribute(new Attribute("variableName", getParameter("size")));
                        configuration.appendChild(groupBy);
                    }
                    if (getParameter("color") != null) {
                        Element groupBy = new Element("Color");
                        groupBy.addAttribute(new Attribute("variableName", getParameter("color")));
                        configuration.appendChild(groupBy);
                    }
                    if (getParameter("height") != null) {
                        Element groupBy = new Element("Height");
                        groupBy.addAttribute(new Attribute("variableName", getParameter("height")));
                        configuration.appendChild(groupBy);
                    }

                    String labelByString = getParameter("label");
                    if (labelByString != null) {
                        Element labelBy = new Element("Label");
                        StrTokenizer tokenizer = createCSVTokenizer(labelByString);
                        while (tokenizer.hasNext()) {
                            String columnName = tokenizer.nextToken();
                            if (columnName != null) {
                                Element variable = new Element("Variable");
                                variable.addAttribute(new Attribute("name", columnName));
                                labelBy.appendChild(variable);
                            }
                        }
                        configuration.appendChild(labelBy);
                    }
                    if (getParameter("background") != null) {
                        Element groupBy = new Element("Background");
                        groupBy.addAttribute(new Attribute("variableName", getParameter("background")));
                        configuration.appendChild(groupBy);
                    }
                    if (getParameter("colormap") != null) {
                        Element groupBy = new Element("Colormap");
                        groupBy.addAttribute(new Attribute("name", getParameter("colormap")));
                        configuration.appendChild(groupBy);
                    }

                    // Each drawing option becomes a Layout child only when its parameter is
                    // present, so absent ones keep the model's defaults.
                    if (getParameter("algorithm") != null) {
                        Element algorithm = new Element("Algorithm");
                        algorithm.addAttribute(new Attribute("name", getParameter("algorithm")));
                        appearance.appendChild(algorithm);
                    }
                    if (getParameter("aggregation") != null) {
                        Element aggregation = new Element("Aggregation");
                        aggregation.addAttribute(new Attribute("name", getParameter("aggregation")));
                        appearance.appendChild(aggregation);
                    }
                    if (getParameter("scale") != null) {
                        Element scale = new Element("Scale");
                        scale.addAttribute(new Attribute("name", getParameter("scale")));
                        appearance.appendChild(scale);
                    }
                    if (getParameter("nesting") != null) {
                        Element nesting = new Element("Nesting");
                        nesting.addAttribute(new Attribute("name", getParameter("nesting")));
                        appearance.appendChild(nesting);
                    }
                    if (getParameter("ordering") != null) {
                        Element ordering = new Element("Ordering");
                        ordering.addAttribute(new Attribute("name", getParameter("ordering")));
                        appearance.appendChild(ordering);
                    }
                    if (getParameter("depth") != null) {
                        Element depth = new Element("Depth");
                        depth.addAttribute(new Attribute("name", getParameter("depth")));
                        appearance.appendChild(depth);
                    }
                    if (getParameter("labeling") != null) {
                        Element labeling = new Element("Labeling");
                        labeling.addAttribute(new Attribute("name", getParameter("labeling")));
                        appearance.appendChild(labeling);
                    }
                    if (getParameter("rendering") != null) {
                        Element rendering = new Element("Rendering");
                        rendering.addAttribute(new Attribute("name", getParameter("rendering")));
                        appearance.appendChild(rendering);
                    }

                    // when have a country, have to have also a language.
                    if (language != null) {
                        // A value such as "fr_CA" splits into language "fr" and country "CA". A
                        // bare "de" keeps the country of the current default locale, because the
                        // Locale needs both parts.
                        String country = "";
                        if (language.indexOf("_") >= 0) {
                            country = language.substring(language.indexOf("_") + 1);
                            language = language.substring(0, language.indexOf("_"));
                        } else {
                            country = Locale.getDefault().getCountry();
                        }
                        Locale.setDefault(new Locale(language, country));
                    }

                    // With no format parameter the data source is asked for the "TreeMap" format.
                    // The same string also goes to the actions model.
                    if (format == null) {
                        format = "TreeMap";
                    }

                    if (fileName == null) {
                        // Without a fileURL parameter the page's own query string is searched
                        // instead. For ".../page.html?fileURL=data.txt&view=1" the name is
                        // "data.txt". Because the loop doesn't stop at the first match, a later
                        // fileURL pair with a value overrides an earlier one.
                        String documentBase = getDocumentBase().toString();
                        if (documentBase.indexOf("?") > -1) {
                            String query = documentBase.substring(documentBase.indexOf("?") + 1);
                            StringTokenizer parmTokenizer = new StringTokenizer(query, "&");
                            while (parmTokenizer.hasMoreTokens()) {
                                String parm = parmTokenizer.nextToken();
                                StringTokenizer nameValueTokenizer = new StringTokenizer(parm, "=");
                                String name = nameValueTokenizer.nextToken();
                                if ("fileURL".equals(name) && nameValueTokenizer.hasMoreTokens()) {
                                    fileName = nameValueTokenizer.nextToken();
                                }
                            }
                        }
                    }

                    URL fileURL = null;
                    if (fileName != null) {
                        try {
                            // An absolute URL is tried first. A relative name such as
                            // "data/sales.txt" raises MalformedURLException and is resolved
                            // against the page's document base instead. The same fallback is used
                            // when creating the URL is refused by the security manager.
                            fileURL = new URL(fileName);
                        } catch (MalformedURLException e) {
                            fileURL = new URL(getDocumentBase(), fileName);
                        } catch (AccessControlException e) {
                            fileURL = new URL(getDocumentBase(), fileName);
                        }
                    }

                    /*
                     * Application
                     */
                    Properties2 properties = resourceManager.getPropertiesModel();

                    // Text and shape antialiasing are switched on in one shared store. The actions
                    // model, menu bar, main panel and status bar all receive that same instance.
                    RenderingHintsTarget renderingHintStore = new RenderingHintsStore();
                    renderingHintStore.setHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    renderingHintStore.setHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                    if (fileURL != null) {
                        // The model is created only when a URL was found. Otherwise model stays
                        // null and the main panel starts without data until setTableModel is
                        // called.
                        DataSource dataSource = DataSourceFactory.getDataSource(fileURL, format);
                        model = new DefaultCalculatedMTreeMapModel(dataSource, dataSource.load(null), root);
                    }

                    RegisterAction registerAction = new RegisterAction(applicationModel);
                    // An invalid license does not stop setup. It only adds the overlay built by
                    // displayLayeredMessage on top of the applet's content.
                    if (registerAction.createLicenseFor(username, key).verify() != LicenseModel.State.Valid) {
                        displayLayeredMessage("<html><center>Invalid<br>license</center><html>");
                    }

                    ExitAction exitAction = new ExitAction(properties);

                    /*
                     * Actions.
                     */
                    TreeMapActionsModel treeMapActionsModel = new TreeMapActionsModel(format, null, null, getSelf().getRootPane(), applicationModel, exitAction, null, resourceManager, renderingHintStore, expert);
                    // Receives the possibly null model from above. setTableModel later replaces
                    // the model only on the main panel, not here.
                    treeMapActionsModel.setTreeMapModel(model);
                    registerAction.setApplication(resourceManager);

                    /*
                     * Menu bar.
                     */
                    if (menuBar) {
                        // The menu bar is kept in the field through setMenuBar, then installed as
                        // the applet's menu bar by reading that field back.
                        setMenuBar(new TreeMapMenuBar(true, treeMapActionsModel, getSelf(), resourceManager, false, renderingHintStore));
                        setJMenuBar(getMenuBar());
                    }

                    /*
                     * Main panel.
                     */
                    mainPanel = new TreeMapMainPanel(null, getDockingManager(), treeMapActionsModel, visiblePanels, null, model, resourceManager, renderingHintStore);

                    /*
                     * Docking Manager.
                     */
                    add(manager, BorderLayout.CENTER);

                    /*
                     * Status bar.
                     */
                    if (statusBar) {
                        // The status bar gets the actions model's about action and sits below the
                        // docking panel in PAGE_END.
                        setStatusBar(new TreeMapStatusBar(treeMapActionsModel.getAboutAction(), resourceManager, renderingHintStore));
                        add(getStatusBar(), BorderLayout.PAGE_END);
                    }

                    // validate lays out the components added above in one pass, so the applet is
                    // sized correctly before the JavaScript callback can run.
                    validate();

                    if (listener != null) {
                        // The callback is queued with invokeLater rather than called here, so it
                        // runs only after this setup runnable has returned. A failing script call
                        // is printed and ignored.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                try {
                                    JSObject window = JSWindow.getWindow(getSelf());
                                    Object[] arguments = new Object[]{"init"};
                                    window.call(listener, arguments);
                                } catch (JSException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // Load failures are printed and not rethrown. The applet then shows whatever
                    // part of the interface was built before the exception.
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        };

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                // invokeAndWait blocks the calling thread until the runnable ends. An exception
                // thrown inside it arrives wrapped in InvocationTargetException and is only
                // printed.
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Builds the tokenizer used for the groupBy and label parameters. Tokens are split on ',' or
     * ';' and may be wrapped in double quotes to keep a separator inside a name. Nothing is
     * ignored and surrounding whitespace is trimmed. Empty tokens are kept but returned as null,
     * so callers must skip nulls, and positions still line up with the input.
     */
    public StrTokenizer createCSVTokenizer(String tokenizerString) {
        StrTokenizer result = new StrTokenizer(tokenizerString, StrMatcher.charSetMatcher(",;"), StrMatcher.doubleQuoteMatcher());
        result.setIgnoredMatcher(StrMatcher.noneMatcher());
        result.setTrimmerMatcher(StrMatcher.trimMatcher());
        result.setEmptyTokenAsNull(true);
        result.setIgnoreEmptyTokens(false);
        return result;
    }

    /**
     * Lays large bold text over the whole applet in the popup layer, above the normal content and
     * the docking panel. The label is never painted in its own colour. Its shape is applied with a
     * 30% DST_OUT composite, which removes that share of whatever was drawn beneath it. Callers
     * pass HTML so the text can span two centred lines.
     */
    final void displayLayeredMessage(String message) {
        JLabel jl = new JLabel(message);
        jl.setForeground(Color.lightGray);
        jl.setOpaque(false);

        JPanel jp = new JPanel() {
            @Override
            public void paint(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;
                Composite oldComposite = g2.getComposite();
                // DST_OUT keeps the destination and subtracts the label's alpha scaled by 0.30. A
                // fully covered pixel therefore keeps 70% of its earlier opacity.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OUT, 0.30f));
                super.paint(g2);
                // The original composite is restored so that painting after this panel is not
                // affected by DST_OUT.
                g2.setComposite(oldComposite);
            }
        };
        jp.setOpaque(false);
        // OverlayLayout stacks the children on top of each other. The panel holds only the label,
        // which then fills it.
        jp.setLayout(new OverlayLayout(jp));

        jp.add(jl);
        jl.setFont(jl.getFont().deriveFont(Font.BOLD, 96));

        // Index 0 puts the panel in front of anything else already in the popup layer.
        getLayeredPane().add(jp, JLayeredPane.POPUP_LAYER, 0);
        // Placed relative to the applet by SwingHelper.center, since a layered pane applies no
        // layout of its own.
        SwingHelper.center(getSelf(), jp);
    }

    public DockingPanel getDockingManager() {
        return manager;
    }

    /**
     * Returns null unless init created a menu bar.
     */
    final TreeMapMenuBar getMenuBar() {
        return menuBar;
    }

    final void setMenuBar(TreeMapMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    final TreeMapStatusBar getStatusBar() {
        return statusBar;
    }

    final void setStatusBar(TreeMapStatusBar statusBar) {
        this.statusBar = statusBar;
    }

    /**
     * Gives anonymous inner classes a direct handle to the applet, for calls such as
     * JSWindow.getWindow that need the component.
     */
    final JApplet getSelf() {
        return this;
    }

    /**
     * Replaces the displayed data with a table model passed in from the page, running on the event
     * dispatch thread in the same way init does. The new model has neither a data source nor the
     * XML configuration from the applet parameters, so it starts from the model's own defaults.
     * After this call every settings method works on the new model.
     */
    public void setTableModel(final TableModel tableModel) {
        Runnable runnable = new Runnable() {
            public void run() {
                if (debug) {
                    System.out.println("setTableModel " + tableModel + " (" + tableModel.getRowCount() + "x" + tableModel.getColumnCount() + ")");
                }

                // The instanceof test rejects only null, since the parameter is already declared
                // as TableModel.
                if (tableModel instanceof TableModel) {
                    TableModel newTableModel = tableModel;

                    model = new DefaultCalculatedMTreeMapModel(null, newTableModel, null);
                    mainPanel.setModel(model);
                }
            }
        };

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Loads a data file for the page script and returns its table, without displaying it. A
     * typical use is to pass the result to setTableModel. A relative location is resolved against
     * the document base, as in init. Any IO, SQL or URL failure is printed and the method returns
     * null.
     */
    public TableModel load(String URL, String format) {
        if (debug) {
            System.out.println("load " + URL + ", " + format);
        }

        try {
            URL url = null;
            if (URL != null) {
                try {
                    url = new URL(URL);
                } catch (MalformedURLException e) {
                    url = new URL(getDocumentBase(), URL);
                } catch (AccessControlException e) {
                    url = new URL(getDocumentBase(), URL);
                }
            }

            DataSource dataSource = DataSourceFactory.getDataSource(url, format);

            try {
                // Unlike init, which passes null, this passes the applet itself to the data
                // source's load.
                return dataSource.load(this);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Every call adds another listener, so registering the same function twice makes it run twice
     * per change. On each change of the probing selection the named page function receives one
     * argument, the currently probed item.
     */
    public void addProbingListener(final String functionName) {
        if (debug) {
            System.out.println("addProbingListener " + functionName);
        }

        mainPanel.getTreeMapPanel().getTreeMapView().getModel().getProbingSelection().addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent selectionEvent) {
                JSObject window = JSWindow.getWindow(getSelf());
                Object[] arguments = new Object[]{mainPanel.getTreeMapPanel().getTreeMapView().getModel().getProbingSelection().getSelected()};
                window.call(functionName, arguments);
            }
        });

    }

    /**
     * Forwards selection changes to the named page function. The selected set is copied into an
     * array in the set's iteration order before it is handed to the browser. Each call adds a
     * separate listener.
     */
    public void addSelectionListener(final String functionName) {
        if (debug) {
            System.out.println("addSelectionListener " + functionName);
        }

        mainPanel.getTreeMapPanel().getTreeMapView().getModel().getSelectionSelection().addSelectionListener(new SelectionListener() {
            public void selectionChanged(SelectionEvent selectionEvent) {
                JSObject window = JSWindow.getWindow(getSelf());

                Set<AbstractMTreeMapNode> set = mainPanel.getTreeMapPanel().getTreeMapView().getModel().getSelectionSelection().getSelectedSet();
                AbstractMTreeMapNode[] nodes = new AbstractMTreeMapNode[set.size()];
                int i = 0;
                for (AbstractMTreeMapNode node : set) {
                    nodes[i] = node;
                    i++;
                }
                Object[] arguments = new Object[]{nodes};
                window.call(functionName, arguments);
            }
        });

    }

    /**
     * Adds an entry to the tree map's right-click menu. Choosing it calls the named page function
     * with the currently selected nodes, gathered the same way as in addSelectionListener. Items
     * are inserted at index 0, so the most recently added one appears first. Adding the same label
     * twice replaces the action-map entry, and only the newer item can then be removed by label.
     */
    public void addContextMenuItem(String label, final String functionName) {
        if (debug) {
            System.out.println("addContextMenuItem " + label + ", " + functionName);
        }

        DefaultMTreeMapController controller = (DefaultMTreeMapController) mainPanel.getTreeMapPanel().getTreeMap().getController();

        AbstractAction action = new AbstractAction(label) {
            public void actionPerformed(ActionEvent actionEvent) {
                JSObject window = JSWindow.getWindow(getSelf());

                Set<AbstractMTreeMapNode> set = mainPanel.getTreeMapPanel().getTreeMapView().getModel().getSelectionSelection().getSelectedSet();
                AbstractMTreeMapNode[] nodes = new AbstractMTreeMapNode[set.size()];
                int i = 0;
                for (AbstractMTreeMapNode node : set) {
                    nodes[i] = node;
                    i++;
                }
                Object[] arguments = new Object[]{nodes};
                window.call(functionName, arguments);
            }
        };

        // The controller must be a DefaultMTreeMapController; any other type makes the cast above
        // throw ClassCastException.
        controller.getPopupMenu().insert(new JMenuItem(action), 0);
        // registered under its label, where removeContextMenuItem finds it
        mainPanel.getTreeMapPanel().getTreeMapView().getActionMap().put(label, action);
    }


    /**
     * Finds the action stored under the label, then removes the first popup item whose action is
     * that exact instance. The loop stops right after the removal because later indices shift
     * down. The action-map entry stays in place, so a second call finds the action but no matching
     * item and changes nothing.
     */
    public void removeContextMenuItem(String label) {
        if (debug) {
            System.out.println("removeContextMenuItem " + label);
        }

        JPopupMenu popupMenu = ((DefaultMTreeMapController) mainPanel.getTreeMapPanel().getTreeMap().getController()).getPopupMenu();
        Action action = mainPanel.getTreeMapPanel().getTreeMapView().getActionMap().get(label);

        if (action != null && popupMenu != null) {
            for (int i = 0; i < popupMenu.getComponentCount(); i++) {
                Component component = popupMenu.getComponent(i);
                if (component instanceof JMenuItem && ((JMenuItem)component).getAction() == action) {
                    popupMenu.remove(i);
                    break;
                }
            }

        }
    }

    /**
     * Passes the flag straight to the tree map's controller, which must be a
     * DefaultMTreeMapController.
     */
    public void setSelectOnPopupTrigger(boolean selectOnPopupTrigger) {
        if (debug) {
            System.out.println("setSelectOnPopupTrigger " + selectOnPopupTrigger);
        }

        DefaultMTreeMapController controller = (DefaultMTreeMapController) mainPanel.getTreeMapPanel().getTreeMap().getController();
        controller.setSelectOnPopupTrigger(selectOnPopupTrigger);
    }

    /**
     * Reads from the model's underlying table by row and column index, not from the tree
     * structure.
     */
    public Object getValueAt(int row, int column) {
        if (debug) {
            System.out.println("getValueAt " + row + ", " + column);
        }

        return mainPanel.getTreeMapPanel().getTreeMapView().getModel().getTableModel().getValueAt(row, column);
    }

    /**
     * Reads through the tree map model using a node object, such as one delivered to a selection
     * callback.
     */
    public Object getValueAt(Object node, int column) {
        return mainPanel.getTreeMapPanel().getTreeMapView().getModel().getValueAt(node, column);
    }

    public Object getParent(Object node) {
        return mainPanel.getTreeMapPanel().getTreeMapView().getModel().getParent(node);
    }

    /**
     * Returns the node's table row, or -1 for any object that is not an AbstractTreeMapNode,
     * including null.
     */
    public int getRow(Object node) {
        if (node instanceof AbstractTreeMapNode) {
            return ((AbstractTreeMapNode) node).getRow();
        } else {
            return -1;
        }
    }

    public void setPanelVisible(String title, boolean visible) {
        if (debug) {
            System.out.println("setPanelVisible " + title + ", " + visible);
        }
    }

    public void setShowTitleBar(boolean titleBar) {
    }

    public void maximizePanel(String title) {
    }

    /**
     * Does nothing when the applet was started without a menu bar.
     */
    public void setMenuBarVisible(boolean visible) {
        if (menuBar != null) {
            menuBar.setVisible(visible);
        }
    }

    /**
     * Does nothing when the applet was started without a status bar.
     */
    public void setStatusBarVisible(boolean visible) {
        if (statusBar != null) {
            statusBar.setVisible(visible);
        }
    }

    /**
     * The filter calls below all delegate to the main panel's filters panel, with the same index
     * and arguments.
     */
    public void setFilterVisible(int index, boolean visible) {
        mainPanel.getFiltersPanel().setFilterVisible(index, visible);
    }

    public void setCategoricalFilter(int index, String[] values) {
        mainPanel.getFiltersPanel().setCategoricalFilter(index, values);
    }

    public void setNumericalFilter(int index, double min, double max) {
        mainPanel.getFiltersPanel().setNumericalFilter(index, min, max);
    }

    public void setHideFiltered(boolean hide) {
        mainPanel.getFiltersPanel().setHideFiltered(hide);
    }

    public void setHideSearched(boolean hide) {
        mainPanel.getFiltersPanel().setHideSearched(hide);
    }

    public void setSearch(String search) {
        mainPanel.getFiltersPanel().setSearch(search);
    }

    /**
     * Maps each column index to a tree map field and replaces the group-by selection in one step.
     * The order of the arguments becomes the nesting order of the groups.
     */
    public void setGroupBy(int... variables) {
        TreeMapField[] treeMapVariables = getTreeMapVariables(variables);
        model.getSettings().getGroupByVariablesSelection().setSelectedElements(treeMapVariables);
    }

    /**
     * Same as setGroupBy but with column names, and run on the event dispatch thread through the
     * same direct-or-invokeAndWait choice as init.
     */
    public void setGroupByByNames(final String[] names) {
        Runnable runnable = new Runnable() {
            public void run() {
                if (debug) {
                    System.out.println("setGroupByByNames " + names);
                }
                TreeMapField[] treeMapVariables = getTreeMapVariables(names);
                model.getSettings().getGroupByVariablesSelection().setSelectedElements(treeMapVariables);
            }
        };

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Replaces the label variables. It runs on the calling thread, unlike setGroupByByNames.
     */
    public void setLabels(int[] variables) {
        TreeMapField[] treeMapVariables = getTreeMapVariables(variables);
        model.getSettings().getLabelVariablesSelection().setSelectedElements(treeMapVariables);
    }

    public void setLabelsByNames(String[] names) {
        if (debug) {
            System.out.println("setLabelsByNames " + names);
        }
        TreeMapField[] treeMapVariables = getTreeMapVariables(names);
        model.getSettings().getLabelVariablesSelection().setSelectedElements(treeMapVariables);
    }

    /**
     * Single-variable setters like this one select one field, looked up by index or by name in the
     * model.
     */
    public void setBackground(int variable) {
        model.getSettings().getBackgroundVariableSelection().setSelected(model.getTreeMapField(variable));
    }

    public void setBackgroundByName(String name) {
        if (debug) {
            System.out.println("setBackgroundByName " + name);
        }
        model.getSettings().getBackgroundVariableSelection().setSelected(model.getTreeMapField(name));
    }

    public void setSize(int variable) {
        model.getSettings().getSizeVariableSelection().setSelected(model.getTreeMapField(variable));
    }

    public void setSizeByName(String name) {
        if (debug) {
            System.out.println("setSizeByName " + name);
        }
        model.getSettings().getSizeVariableSelection().setSelected(model.getTreeMapField(name));
    }

    public void setColor(int variable) {
        model.getSettings().getColorVariableSelection().setSelected(model.getTreeMapField(variable));
    }

    public void setColorByName(String name) {
        if (debug) {
            System.out.println("setColorByName " + name);
        }
        model.getSettings().getColorVariableSelection().setSelected(model.getTreeMapField(name));
    }

    /**
     * Applies only when the current colour field is valid, which leaves the call without effect
     * when no colour variable is selected. The palette is looked up by name and set on the
     * predefined colour map belonging to that field's index.
     */
    public void setColorMap(String colorMapName) {
        if (debug) {
            System.out.println("setColorMap " + colorMapName);
        }

        if (model.getSettings().getColorTreeMapField().isValid()) {
            model.getPredefinedColorMap(model.getSettings().getColorTreeMapField().getIndex()).setPalette(SwingPaletteFactory.getInstance().get(colorMapName).getPalette());
        }
    }

    public void setColorRange(int row, double offset, double width) {
        if (debug) {
            System.out.println("setColorRange " + row + ", " + offset + ", " + width);
        }

        // The row argument is used as a field index through getTreeMapField. The interval receives
        // offset and width minus offset, e.g. offset 0.2 and width 0.8 become setValue(0.2, 0.6).
        model.getPredefinedColorMap(model.getTreeMapField(row).getIndex()).getInterval().setValue(offset, width - offset);
    }

    public void setHeight(int variable) {
        model.getSettings().getHeightVariableSelection().setSelected(model.getTreeMapField(variable));
    }

    public void setHeightByName(String name) {
        if (debug) {
            System.out.println("setHeightByName " + name);
        }
        model.getSettings().getHeightVariableSelection().setSelected(model.getTreeMapField(name));
    }

    public void setAlgorithm(String name) {
        if (debug) {
            System.out.println("setAlgorithm " + name);
        }
        // Algorithm, aggregation, scale, nesting, ordering and labeling go on the default field
        // settings. Depth and rendering, below, are set on the settings object itself.
        model.getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.getInstance(true, true).get(name));
    }

    public void setAggregation(String name) {
        if (debug) {
            System.out.println("setAggregation " + name);
        }
        model.getSettings().getDefaultFieldSettings().setAggregation(MAggregationFactory.getInstance().get(name));
    }

    public void setScale(String name) {
        if (debug) {
            System.out.println("setScale " + name);
        }
        model.getSettings().getDefaultFieldSettings().setScale(ScaleFactory.getInstance().get(name));
    }

    public void setNesting(String name) {
        if (debug) {
            System.out.println("setNesting " + name);
        }
        model.getSettings().getDefaultFieldSettings().setNesting(NestingFactory.getInstance().get(name));
    }

    public void setOrdering(String name) {
        if (debug) {
            System.out.println("setOrdering " + name);
        }
        model.getSettings().getDefaultFieldSettings().setOrdering(OrderingFactory.getInstance().get(name));
    }

    public void setDepth(String name) {
        if (debug) {
            System.out.println("setDepth " + name);
        }
        model.getSettings().setDepth(DepthFactory.getInstance().get(name));
    }

    public void setLabeling(String name) {
        if (debug) {
            System.out.println("setLabeling " + name);
        }
        model.getSettings().getDefaultFieldSettings().setLabeling(LabelingFactory.getInstance().get(name));
    }

    public void setRendering(String name) {
        if (debug) {
            System.out.println("setRendering " + name);
        }
        model.getSettings().setRendering(RenderingFactory.getInstance().get(name));
    }

    /**
     * The light-source setters pass their value unchanged to the model settings, with no range
     * check here.
     */
    public void setLightSourceHeight(double v) {
        model.getSettings().setLightSourceHeight(v);
    }

    public void setLightSourceAmbient(double v) {
        model.getSettings().setLightSourceAmbient(v);
    }

    public void setLightSourceX(double v) {
        model.getSettings().setLightSourceX(v);
    }

    public void setLightSourceY(double v) {
        model.getSettings().setLightSourceY(v);
    }

    public void setLightSourceZ(double v) {
        model.getSettings().setLightSourceZ(v);
    }

    public void setLabelingFont(final String font) {
        // Font.decode reads strings such as "Arial-BOLD-12". A null string yields the default
        // Dialog font at size 12.
        model.getSettings().getDefaultFieldSettings().setLabelingFont(Font.decode(font));
    }

    public void setLabelingForegroundColor(final String color) {
        // The colour string is parsed by ColorHelper.parseHTMLColor. The same parser is used for
        // every colour setter below.
        model.getSettings().getDefaultFieldSettings().setLabelingForeground(ColorHelper.parseHTMLColor(color));
    }

    public void setLabelingEffectColor(final String color) {
        model.getSettings().getDefaultFieldSettings().setLabelingEffectColor(ColorHelper.parseHTMLColor(color));
    }

    public void setHeaderFont(final String font) {
        model.getSettings().getDefaultFieldSettings().setHeaderFont(Font.decode(font));
    }

    public void setHeaderForegroundColor(final String color) {
        model.getSettings().getDefaultFieldSettings().setHeaderForeground(ColorHelper.parseHTMLColor(color));
    }

    public void setHeaderBackgroundColor(final String color) {
        model.getSettings().getDefaultFieldSettings().setHeaderBackground(ColorHelper.parseHTMLColor(color));
    }

    public void setHeaderEffectColor(final String color) {
        model.getSettings().getDefaultFieldSettings().setHeaderEffectColor(ColorHelper.parseHTMLColor(color));
    }

    public void setFormatPattern(int variable, final String formatPattern) {
        // Delegates to the model with the column index and pattern exactly as given.
        model.setFormatPattern(variable, formatPattern);
    }

    /**
     * Returns one field per index, keeping the input order. An empty argument list gives an empty
     * array, which clears the selection it is passed to.
     */
    private TreeMapField[] getTreeMapVariables(int... variables) {
        TreeMapField[] treeMapVariables = new TreeMapField[variables.length];
        for (int i = 0; i < variables.length; i++) {
            int variable = variables[i];
            treeMapVariables[i] = model.getTreeMapField(variable);
        }
        return treeMapVariables;
    }

    /**
     * Name-based counterpart of the method above, resolving each name through the model.
     */
    private TreeMapField[] getTreeMapVariables(String... variables) {
        TreeMapField[] treeMapVariables = new TreeMapField[variables.length];
        for (int i = 0; i < variables.length; i++) {
            String variable = variables[i];
            treeMapVariables[i] = model.getTreeMapField(variable);
        }
        return treeMapVariables;
    }

    public static void main(String[] args) {
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();

        sb.append(lineSeparator);
        sb.append("------------------------------------------------------------------------ ").append(lineSeparator);
        sb.append(applicationModel.getName()).append(" - ").append(applicationModel.getEdition()).append(" v. ").append(applicationModel.getVersion()).append(lineSeparator);
        sb.append("Copyright (c) ").append(applicationModel.getCopyright()).append(" Sample Vendor Ltd. All rights reserved.").append(lineSeparator);
        sb.append("------------------------------------------------------------------------ ").append(lineSeparator).append(lineSeparator);

        System.out.println(sb.toString());

        System.exit(0);

    }
}
