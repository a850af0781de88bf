/*
 * Starts the treemap program in one of two modes: a headless export that renders one input file
 * straight to an image, or the desktop GUI. main turns command-line options into an XOM settings
 * tree: a root holding Configuration, Layout and Settings children, all kept in static fields.
 * When an output file is given, that tree is loaded into a computed treemap model and saved
 * through the first export format whose file filter accepts the output name. Otherwise main builds
 * a TreeMap, whose constructor sets up resources, rendering hints, default settings from a
 * TreeMap.mtms file, the license and the look and feel, then runs the GUI.
 */
package com.daltevex.application.treemap.v3;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.application.treemap.v3.action.export.ExportGraphicsAction;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.combo.JideLicenseSetup;
import com.daltevex.errordialog.ErrorReporter;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.resources.ResourceManager;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.treemap.v3.MTreeMap;
import com.daltevex.util.error.AttributedLogFactory;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.rendering.RenderingHintsStore;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.license.RegisterAction;
import com.daltevex.util.swing.export2.ExportFormat;
import com.daltevex.util.swing.export2.ImageExporter;
import com.daltevex.util.swing.plaf.action.NamedLookAndFeelAction;
import com.daltevex.util.commandline.CommandLineOption;
import com.daltevex.util.commandline.CommandLineParser;
import com.daltevex.util.commandline.CommandLineUsage;
import com.daltevex.util.commandline.ParsedOption;

import java.awt.Dimension;
import java.awt.RenderingHints;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

/**
 * The main class for starting TreeMap.
 */
public class TreeMap {
    /**
     * Fixed once in the static initializer. The system properties below read its name, edition and
     * version.
     */
    public final static ApplicationModel applicationModel;

    static {
        applicationModel = ApplicationModelFactory.TREEMAP_V3;
        // These macOS application-name properties only take effect if they are set before AWT
        // starts, which is why they sit in the static initializer.
        System.setProperty("apple.awt.application.name", applicationModel.getName());
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", applicationModel.getName());
        // Java's HTTP URL connections send http.agent as the User-Agent header. The value joins
        // the edition, the name, " v. " and the version.
        System.setProperty("http.agent", applicationModel.getEdition() + " " + applicationModel.getName() + " v. " + applicationModel.getVersion());
    }

    /**
     * Set this to true to view the treemap in Expert Mode
     */
    public static boolean expertMode = false;


    /**
     * Built once in the constructor and shared with the GUI through getResourcesModel. It supplies
     * the "lookandfeel" property and the properties that RegisterAction reads the license from.
     */
    private final ResourcesProvider resourcesModel;
    /**
     * Holds text and shape antialiasing plus fractional metrics, all switched on in the
     * constructor, for whoever renders through getRenderingHintsModel.
     */
    private final RenderingHintsTarget renderingHintsModel;
    /**
     * Root of the settings tree that main builds from the command line, or that the settings
     * option replaces. It stays null unless some option needed it, and headless export applies it
     * to the model only when it is non-null.
     */
    private static Element fileSettings = null;
    /**
     * Cached children of fileSettings, created lazily by their getters. Loading a settings file
     * resets them to null so the getters work against the new root.
     */
    private static Element configurationElement = null;
    private static Element layoutElement = null;
    private static Element settingsElement = null;
    /**
     * Settings read from the first TreeMap.mtms found at startup, or null if none was found or
     * none could be parsed.
     */
    private static Element defaultSettings = null;

    private final TreeMapGUIApplication guiApplication;


    /**
     * main calls this only when no output file is given. The constructor does not return until
     * guiApplication.run returns. Every field must be set before TreeMapGUIApplication is created,
     * because the GUI receives this object and reads its accessors.
     */
    public TreeMap(String lookAndFeelName, String fileName) {
        MTreeMap.setLicenseKey("Example Vendor Ltd", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");

        // Setup the resource model and properties model from the Resources file.
        // This will be used to setup the look and feel of the application.
        resourcesModel = new ResourceManager(TreeMap.class, TreeMapResource.class, Locale.getDefault(), TreeMapResource.getPreferences());
        resourcesModel.getPropertiesModel();

        // These three hints make text and shapes smooth and keep glyph spacing fractional wherever
        // the rendering-hints model is applied.
        renderingHintsModel = new RenderingHintsStore();
        renderingHintsModel.setHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        renderingHintsModel.setHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        renderingHintsModel.setHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // find default settings file
        List<File> dirs = new ArrayList<File>();
        // The search order is the working directory, then the installer's application directory,
        // then its executable directory. Directories that are unset or missing are skipped, so the
        // list can be empty.
        String userdir = System.getProperty("user.dir");
        if (userdir != null) {
            File f = new File(userdir);
            if (f.exists()) {
                dirs.add(f);
            }
        }
        String appdir = System.getProperty("install4j.appDir");
        if (appdir != null) {
            File f = new File(appdir);
            if (f.exists()) {
                dirs.add(f);
            }
        }
        String exedir = System.getProperty("install4j.exeDir");
        if (exedir != null) {
            File f = new File(exedir);
            if (f.exists()) {
                dirs.add(f);
            }
        }

        // read default settings file if available
        final RegisterAction registerAction = new RegisterAction(applicationModel);
        LicenseModel licenseModel = registerAction.getLicense(resourcesModel.getPropertiesModel());
        // Stays null when no directory yields a parsable settings file, and that null becomes
        // defaultSettings.
        Element tmp = null;
        for (File dir : dirs) {
            // find "TreeMap.mtms" file
            File[] fileList = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String fileName) {
                    return fileName.equalsIgnoreCase("TreeMap.mtms");
                }
            });

            if (fileList == null || fileList.length <= 0) {
                continue;
            }
            // A non-validating XOM builder only checks that the XML is well formed; it does not
            // check it against a DTD.
            Builder builder = new Builder(false);
            try (FileInputStream settingsStream = new FileInputStream(fileList[0])) {
                Document doc = builder.build(new BufferedInputStream(settingsStream));
                tmp = doc.getRootElement();

                // Only when the stored license does not verify are user and key attributes on a
                // TreeMap root tried as a fresh license.
                if (licenseModel.verify() != LicenseModel.State.Valid) {
                    if (tmp.getLocalName().equals("TreeMap")) {
                        Attribute userAttribute = tmp.getAttribute("user");
                        Attribute keyAttribute = tmp.getAttribute("key");
                        if (userAttribute != null && keyAttribute != null) {
                            licenseModel = registerAction.createLicenseFor(userAttribute.getValue(), keyAttribute.getValue());
                        }
                    }
                }

                // Whatever the file is, only get the Layout element
                Element layout = tmp.getFirstChildElement("Layout");
                // If the file has a Layout child, the defaults become a new TreeMap root holding
                // only a copy of that Layout, and every other part of the file is dropped. If
                // there is no Layout, the whole parsed root is kept.
                if (layout != null) {
                    tmp = new Element("TreeMap");
                    tmp.appendChild(layout.copy());
                }
                // The first directory whose file parses wins. A parse or I/O error only prints a
                // stack trace, and the loop moves on to the next directory.
                break;
            } catch (ParsingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        defaultSettings = tmp;

        // Change the look and feel if needed.
        if (lookAndFeelName == null) {
            // With no look and feel from the command line, the stored "lookandfeel" property is
            // used. An empty or missing value leaves the selector null, so no look-and-feel action
            // is passed to the GUI.
            lookAndFeelName = (String) getResourcesModel().getPropertiesModel().getValue("lookandfeel");
        }
        NamedLookAndFeelAction lookAndFeelSelector = null;
        try {
            // A NoClassDefFoundError from either call is swallowed. If it comes from
            // initLookAndFeel, the selector built on the previous line is still passed on.
            if (lookAndFeelName != null && lookAndFeelName.length() != 0) {
                lookAndFeelSelector = new NamedLookAndFeelAction(lookAndFeelName);
                JideLicenseSetup.initLookAndFeel();
            }
        } catch (NoClassDefFoundError ex) {
            // ignore this error
        }

        // The log factory and error handler are installed before the GUI is created, so failures
        // during GUI startup already reach the error reporter.
        ExceptionHandler.setLogFactory(AttributedLogFactory.class);
        ExceptionHandler.getInstance().setHandler(new ErrorReporter(null));

        guiApplication = new TreeMapGUIApplication(this, lookAndFeelSelector);
        // The GUI gets a one-element argument array. When no input file was given, that element is
        // null.
        guiApplication.run(new String[] { fileName });
    }

    public static ApplicationModel getApplicationModel() {
        return applicationModel;
    }

    public ResourcesProvider getResourcesModel() {
        return resourcesModel;
    }

    public RenderingHintsTarget getRenderingHintsModel() {
        return renderingHintsModel;
    }

    /**
     * An instance accessor for a static flag. Its value is whatever main left it at, from the
     * "expert" system property or the expert option.
     */
    public boolean isExpertMode() {
        return expertMode;
    }

    public TreeMapGUIApplication getGuiApplication() {
        return guiApplication;
    }

    /**
     * Returns the shared static root, so it is null unless main created or loaded a settings tree.
     */
    public Element getFileSettings() {
        return fileSettings;
    }

    /**
     * Creates an empty TreeMap root on first use. The element getters below hang their children
     * off this root.
     */
    private static Element getRootElement2() {
        if (fileSettings == null) {
            fileSettings = new Element("TreeMap");
        }
        return fileSettings;
    }

    /**
     * The only getter that reuses an existing child: it first looks for a Settings child in the
     * current root, for example one from a loaded settings file, and creates and appends a new one
     * only if there is none.
     */
    private static Element getSettingsElement() {
        if (settingsElement == null) {
            Element root = getRootElement2();
            settingsElement = root.getFirstChildElement("Settings");
            if (settingsElement == null) {
                settingsElement = new Element("Settings");
                root.appendChild(settingsElement);
            }
        }
        return settingsElement;
    }

    /**
     * It does not look for an existing Layout child. On first use after a reset it always appends
     * a new Layout element to the current root.
     */
    private static Element getLayoutElement() {
        if (layoutElement == null) {
            layoutElement = new Element("Layout");
            Element root = getRootElement2();
            root.appendChild(layoutElement);
        }

        return layoutElement;
    }

    /**
     * Like getLayoutElement, it appends a new Configuration element on first use instead of
     * looking for one in the root.
     */
    private static Element getConfigurationElement() {
        if (configurationElement == null) {
            configurationElement = new Element("Configuration");
            Element root = getRootElement2();
            root.appendChild(configurationElement);
        }

        return configurationElement;
    }

    public static int getLfOpt() {
        return 102;
    }


    /**
     * Filled by the constructor, so it is null before a TreeMap has been built, and always null in
     * export mode.
     */
    public static Element getDefaultSettings() {
        return defaultSettings;
    }


    /**
     * Main method.
     * If an output file is specified, the application is not started in GUI mode.
     */
    public static void main(String[] args) {
        // On a parse error the message is printed and main returns, so neither the GUI nor an
        // export runs.
        final CommandLineParser commandParser = new CommandLineParser(args, commandOptions);
        if (null != commandParser.getError()) {
            System.err.println("Error: " + commandParser.getError());
            return;
        }

        // The options come back in command-line order, and the switch below handles them in that
        // order, so a later option can override or add to an earlier one.
        Vector options = commandParser.getOptions();
        String input = null;
        String languageCode = null;
        int treeMapHeight = 0;
        int treeMapWidth = 0;
        String lfName = null;
        String outputFileName = null;

        {
            // expertMode can be initialized from the property expert
            String expert = System.getProperty("expert");
            // Boolean.parseBoolean is true only for "true" in any letter case. Any other value
            // sets expert mode off, but the expert option can still switch it on below.
            if (expert != null) {
                expertMode = Boolean.parseBoolean(expert);
            }
        }
        String dpi = null;


        for (int i = 0; i < options.size(); i++) {
            final ParsedOption option = (ParsedOption)options.get(i);
            switch (option.getCode()) {
                // Codes are either the small integers 0 to 12 or character codes such as 'a' (97),
                // so the two kinds never collide. Code 0 carries the input file path.
                case 0:
                    input = option.getValue();
                    break;
                case 1:
                    // Each option of this kind adds one new named element. Giving an option twice
                    // appends two children rather than replacing the first.
                    Element colormapElement = new Element("Colormap");
                    colormapElement.addAttribute(new Attribute("name", option.getValue()));
                    getConfigurationElement().appendChild(colormapElement);
                    break;
                case 2:
                    // Options with codes 2 to 9 add a child named after the option, with a name
                    // attribute, to the Layout element of the current settings root.
                    Element algorithmElement = new Element("Algorithm");
                    algorithmElement.addAttribute(new Attribute("name", option.getValue()));
                    getLayoutElement().appendChild(algorithmElement);
                    break;
                case 3:
                    Element aggregationElement = new Element("Aggregation");
                    aggregationElement.addAttribute(new Attribute("name", option.getValue()));
                    getLayoutElement().appendChild(aggregationElement);
                    break;
                case 4:
                    Element scalingElement = new Element("Scale");
                    scalingElement.addAttribute(new Attribute("name", option.getValue()));
                    getLayoutElement().appendChild(scalingElement);
                    break;
                case 5:
                    Element nestingElement = new Element("Nesting");
                    nestingElement.addAttribute(new Attribute("name", option.getValue()));
                    getLayoutElement().appendChild(nestingElement);
                    break;
                case 6:
                    Element orderingElement = new Element("Ordering");
                    orderingElement.addAttribute(new Attribute("name", option.getValue()));
                    getLayoutElement().appendChild(orderingElement);
                    break;
                case 7:
                    Element depthElement = new Element("Depth");
                    depthElement.addAttribute(new Attribute("name", option.getValue()));
                    getLayoutElement().appendChild(depthElement);
                    break;
                case 8:
                    Element labelingElement = new Element("Labeling");
                    labelingElement.addAttribute(new Attribute("name", option.getValue()));
                    getLayoutElement().appendChild(labelingElement);
                    break;
                case 9:
                    Element renderingElement = new Element("Rendering");
                    renderingElement.addAttribute(new Attribute("name", option.getValue()));
                    getLayoutElement().appendChild(renderingElement);
                    break;
                // Options with character codes, other than the language, look-and-feel, expert,
                // help and dimension options, add children to the Configuration element.
                case 'k':
                    //<Background variableName="" />
                    Element backgroundElement = new Element("Background");
                    backgroundElement.addAttribute(new Attribute("variableName", option.getValue()));
                    getConfigurationElement().appendChild(backgroundElement);
                    break;
                // GroupBy and Label wrap the variable in a nested Variable element with a name
                // attribute. Background, Color, Height and Size instead put the value directly in
                // a variableName attribute.
                case 'a':
                    // groupby
                    Element groupbyElement = new Element("GroupBy");
                    final Element groupbyVarElement = new Element("Variable");
                    groupbyVarElement.addAttribute(new Attribute("name", option.getValue()));
                    groupbyElement.appendChild(groupbyVarElement);
                    getConfigurationElement().appendChild(groupbyElement);
                    break;
                case 'c':
                    // color
                    Element colorElement = new Element("Color");
                    colorElement.addAttribute(new Attribute("variableName", option.getValue()));
                    getConfigurationElement().appendChild(colorElement);
                    break;
                case 'H':
                    // height
                    Element heightElement = new Element("Height");
                    heightElement.addAttribute(new Attribute("variableName", option.getValue()));
                    getConfigurationElement().appendChild(heightElement);
                    break;
                case 's':
                    // size
                    Element sizeElement = new Element("Size");
                    sizeElement.addAttribute(new Attribute("variableName", option.getValue()));
                    getConfigurationElement().appendChild(sizeElement);
                    break;
                case 'b':
                    // label
                    Element labelElement = new Element("Label");
                    final Element labelVarElement = new Element("Variable");
                    labelVarElement.addAttribute(new Attribute("name", option.getValue()));
                    labelElement.appendChild(labelVarElement);
                    getConfigurationElement().appendChild(labelElement);
                    break;
                case 'l':
                    languageCode = option.getValue();
                    break;
                case 'f':
                    lfName = option.getValue();
                    break;
                // Replaces the whole settings root with the file's root element. The cached child
                // elements are cleared so that later options attach to the new root. Elements
                // added by options that came before this one stay on the discarded tree and are
                // lost. A file that fails to parse or read only prints a stack trace and leaves
                // the earlier tree in place.
                case 10:
                    try (FileInputStream inputstream = new FileInputStream(option.getValue())) {
                        fileSettings = new Builder(false).build(new BufferedInputStream(inputstream)).getRootElement();
                        layoutElement = configurationElement = settingsElement = null;
                    } catch (ParsingException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 'e':
                    // set expert mode
                    expertMode = true;
                    break;
                case 'g':
                    // disable-logging option
                    treeMapHeight = treeMapWidth = 0;
                    break;
                case 11:
                    outputFileName = option.getValue();
                    break;
                // The DPI is kept as text and parsed only at export time, and only for image
                // exporters.
                case 12:
                    dpi = option.getValue();
                    break;
                case 'd':
                    String dimensionStr = option.getValue();
                    // The dimension text is stored as given, for example "800;600" in the format
                    // shown in the option help. dimensionFixed is always forced to "true", whether
                    // or not the attribute existed before. This local name shadows the static
                    // field, and the getter also fills that field.
                    final Element settingsElement = getSettingsElement();
                    Attribute dimensionAttr = settingsElement.getAttribute("dimension");
                    if (dimensionAttr == null) {
                        dimensionAttr = new Attribute("dimension", dimensionStr);
                        settingsElement.addAttribute(dimensionAttr);
                    } else {
                        dimensionAttr.setValue(dimensionStr);
                    }
                    final Attribute dimensionFixedAttr = settingsElement.getAttribute("dimensionFixed");
                    if (dimensionFixedAttr == null) {
                        settingsElement.addAttribute(new Attribute("dimensionFixed", "true"));
                    } else {
                        dimensionFixedAttr.setValue("true");
                    }
                    break;
                // Printing the usage does not stop processing. Parsing goes on, and the program
                // then still exports or starts the GUI.
                case 'h':
                    CommandLineUsage.show(applicationModel, commandOptions);
                    break;
            }
        }

        // Headless mode is set before any AWT object is created in export mode, so the export can
        // run without a display.
        if (outputFileName != null) {
            // if an output file is specified, it is assumed that the app should be run in headless mode
            System.setProperty("java.awt.headless", "true");
        }

        // init language
        if (languageCode != null) {
            // Only the language changes; the country of the current default is kept. For example,
            // "-l fr" under an en_US default gives fr_US.
            Locale.setDefault(new Locale(languageCode, Locale.getDefault().getCountry()));
        }

        if (outputFileName != null) {
            // export only
            final File in = new File(input);
            // The data source is chosen from the input file. Its loaded data and the file together
            // build a computed treemap model.
            final DataSource dataSource = DataSourceFactory.getDataSource(in);
            try {
                final CalculatedMTreeMapModel treeMapModel = ImportFileFormat.createTreeMapModel(in, dataSource, dataSource.load(null), null);

                // Settings from the command line or from a settings file are loaded into the
                // model. The startup defaults from TreeMap.mtms are not used here, because they
                // are read only by the constructor.
                if (fileSettings != null) {
                    treeMapModel.load(fileSettings);
                }

                final MTreeMap treeMap = new MTreeMap(null, treeMapModel);
                final Dimension dimension = treeMap.getModel().getSettings().getDimension();
                // A missing, zero-width or zero-height dimension falls back to 608 by 569, the
                // default named in the dimension option's help text.
                if (dimension == null || dimension.getWidth() <= 0 || dimension.getHeight() <= 0) {
                    treeMap.getModel().getSettings().setDimension(new Dimension(608, 569));
                }
                final Dimension viewSize = treeMap.getModel().getSettings().getDimension();
                treeMap.getView().setSize(viewSize);
                treeMap.getView().waitUntilReady();
                // The export formats offered depend on expert mode. The first format that is valid
                // and whose file filter accepts the output name is used, for example one accepting
                // a ".png" name. If none matches, nothing is written and the program still exits
                // with status 0.
                final ExportFormat[] exportFormats = ExportGraphicsAction.getExportFormats(expertMode);
                final File outputFile = new File(outputFileName);
                for (ExportFormat exportFormat : exportFormats) {
                    if (exportFormat.isValid() && exportFormat.getFileFilter().accept(outputFile)) {
                        // The DPI text is parsed as a float, for example "300" becomes 300.0f. It
                        // is applied only when the chosen format is an image exporter, and other
                        // formats ignore it.
                        if (dpi != null && exportFormat instanceof ImageExporter) {
                            final ImageExporter imageExporter = (ImageExporter) exportFormat;
                            imageExporter.setOutputDpi(Float.parseFloat(dpi));
                        }
                        exportFormat.save(treeMap.getView(), outputFile);
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                System.exit(1);
            } catch (SQLException e) {
                e.printStackTrace();
                System.exit(1);
            }
            // An exception above exits with status 1 instead. The call also stops any threads
            // the model or view started.
            System.exit(0);
        } else {
            // start the GUI application
            new TreeMap(lfName, input);
        }
    }

    /**
     * In each entry, the third value is the code that main's switch matches. The entries with 2
     * are the options whose value main reads, and those with 8 (expert, disable-logging and help)
     * act as plain switches. The array is a static field, so it is filled during class
     * initialization, before main passes it to the parser.
     */
    private static final CommandLineOption[] commandOptions = {
            new CommandLineOption("language", 2, 'l', "Set the default language"),
            new CommandLineOption("expert", 8, 'e', "Run TreeMap in expert mode"),
            new CommandLineOption("disable-logging", 8, 'g', "Disable logging window"),
            new CommandLineOption("lf", 2, 'f', "Set the look and feel"),
            new CommandLineOption("help", 8, 'h', "Show the help"),
            new CommandLineOption("label", 2, 'b', "Set the variable to use for labeling"),
            new CommandLineOption("background", 2, 'k', "Set the variable to use as background"),
            new CommandLineOption("groupby", 2, 'a', "Set the variable to use to groupBy"),
            new CommandLineOption("color", 2, 'c', "Set the variable to use for coloring"),
            new CommandLineOption("size", 2, 's', "Set the variable to use to display the size"),
            new CommandLineOption("height", 2, 'H', "Set the variable to use to display the height"),
            new CommandLineOption("colormap", 2, 1, "Set the colormap to use"),
            new CommandLineOption("algorithm", 2, 2, "Set the TreeMap algorithm to use"),
            new CommandLineOption("aggregation", 2, 3, "Set the aggregation method to use"),
            new CommandLineOption("scale", 2, 4, "Set the scaling method to use"),
            new CommandLineOption("nesting", 2, 5, "Set the nesting method to use"),
            new CommandLineOption("ordering", 2, 6, "Set the ordering method to use"),
            new CommandLineOption("depth", 2, 7, "Set the depth scheme to use"),
            new CommandLineOption("labeling", 2, 8, "Set the labeling method to use"),
            new CommandLineOption("rendering", 2, 9, "Set the rendering method to use"),
            new CommandLineOption("dimension", 2, 'd', "Specify the dimension of the treemap (default is 608;569)"),
            new CommandLineOption("dpi", 2, 12, "Specify the DPI of the ouptut treemap (default is 72)"),
            new CommandLineOption("settings", 2, 10, "Load a particular settings file"),
            new CommandLineOption("out", 2, 11, "Specify the output file"),
    };
}
