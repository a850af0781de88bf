/*
 * Supplies the server's localizable key/value table, the string constants for many of its keys,
 * the default main frame size and a list of preference keys. The table mixes value types (strings,
 * booleans, integers and colours), so each lookup must cast according to its key. The default
 * width and height are stored once and used both in the table and by their getters.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.resources.MainFrameBundle;

import java.awt.Color;

/**
 * An English Resource class with convenience functions.
 */
public class TreeMapServerResource extends MainFrameBundle {

    /**
     * Each constant here is also used as a key in the contents table, so code that looks up a
     * label and the table share one spelling of the key.
     */
    public static final String ACTION_HELP_LABEL = "action.help.label";
    public static final String ACTION_OPEN_FILE_LABEL = "action.open.label";
    public static final String ACTION_OPEN_DIRECTORY_LABEL = "action.opendirectory.label";
    public static final String ACTION_OPEN_DATABASE_LABEL = "action.opendatabase.label";
    public static final String ACTION_RELOAD_LABEL = "action.reload.label";
    public static final String ACTION_SAVE_LABEL = "action.save.label";
    public static final String ACTION_SAVEAS_LABEL = "action.saveas.label";
    public static final String ACTION_EXPORT_LABEL = "action.export.label";
    public static final String ACTION_IMPORT_SETTINGS_LABEL = "action.importsettings.label";
    public static final String ACTION_EXPORT_SETTINGS_LABEL = "action.exportsettings.label";
    public static final String ACTION_PRINT_LABEL = "action.print.label";
    public static final String ACTION_COPY_LABEL = "action.copy.label";
    /**
     * The file menu entry uses the same key as a literal in the table; the other menu constants
     * appear in the table by name.
     */
    public static final String MENU_FILE_LABEL = "menu.file.label";
    public static final String MENU_ONLINE_LABEL = "menu.online.label";
    public static final String MENU_LANGUAGE_LABEL = "menu.language.label";
    public static final String MENU_LAYOUT_LABEL = "menu.layout.label";
    public static final String MENU_ALGORITHM_LABEL = "menu.algorithm.label";
    public static final String MENU_PROGRESSIVE_LABEL = "menu.progressive.label";
    public static final String MENU_AGGREGATION_LABEL = "menu.aggregation.label";
    public static final String MENU_NESTING_LABEL = "menu.nesting.label";
    public static final String MENU_LABELING_LABEL = "menu.labeling.label";
    public static final String MENU_SCALE_LABEL = "menu.scale.label";
    public static final String MENU_ORDERING_LABEL = "menu.ordering.label";
    public static final String MENU_DEPTH_LABEL = "menu.depth.label";
    public static final String MENU_OPTIONS_LABEL = "menu.options.label";
    public static final String MENU_HELP_LABEL = "menu.help.label";
    /**
     * Tab labels; all four keys have entries in the table.
     */
    public static final String TAB_FILTERS_LABEL = "tab.filters.label";
    public static final String TAB_DETAILS_LABEL = "tab.details.label";
    public static final String TAB_VARIABLES_LABEL = "tab.variables.label";
    public static final String TAB_LAYOUT_LABEL = "tab.layout.label";
    /**
     * Keys for the titles and labels of the search, display and filter controls; the CONTROL_ keys
     * with a value in the table are exactly these constants.
     */
    public static final String CONTROL_SEARCH_TITLE = "control.search.title";
    public static final String CONTROL_DISPLAY_TITLE = "control.display.title";
    public static final String CONTROL_GROUPBY_LABEL = "control.groupby.label";
    public static final String CONTROL_LABEL_LABEL = "control.label.label";
    public static final String CONTROL_BACKGROUND_LABEL = "control.background.label";
    public static final String CONTROL_SIZE_LABEL = "control.size.label";
    public static final String CONTROL_HEIGHT_LABEL = "control.height.label";
    public static final String CONTROL_COLOR_LABEL = "control.color.label";
    public static final String CONTROL_FILTER_TITLE = "control.filter.title";
    public static final String CONTROL_SEARCH_HIDE_LABEL = "control.search.hide.label";
    public static final String CONTROL_FILTER_HIDE_LABEL = "control.filter.hide.label";
    /**
     * The same Integer objects are stored under "mainFrame.width" and "mainFrame.height" in the
     * table, so the table defaults and the getters below can never differ: 1000 wide by 720 high.
     */
    static final Integer defaultMainFrameWidth = new Integer(1000);
    static final Integer defaultMainFrameHeight = new Integer(720);

    /**
     * Returns the object that the table holds as the default main frame width.
     */
    public Integer getMainFrameWidthDefaultValue() {
        return defaultMainFrameWidth;
    }

    /**
     * Returns the object that the table holds as the default main frame height.
     */
    public Integer getMainFrameHeightDefaultValue() {
        return defaultMainFrameHeight;
    }
    /**
     * The lookup table for the resource. The strings should be only in
     * ISO8859-1 encoding in this table. For other characters, use Unicode
     * escapes (\\uxxxx) to specify the characters.
     */
    private final Object[][] contents = {
            // LOCALIZE THIS

            //
            // Server parameters
            //
            {"mainFrame.restoreOnStartup", Boolean.FALSE},
            {"mainFrame.x", new Integer(-1)},
            {"mainFrame.y", new Integer(-1)},
            {"mainFrame.width", defaultMainFrameWidth},
            {"mainFrame.height", defaultMainFrameHeight},

            {"action.about.label", "About"},
            {"action.antialiasing.label", "Antialiasing"},
            {"action.cushion.label", "Cushion"},
            {"action.exit.label", "Exit"},
            {ACTION_HELP_LABEL, "Content"},
            {ACTION_OPEN_FILE_LABEL, "Open"},
            {ACTION_OPEN_DIRECTORY_LABEL, "Open Directory"},
            {ACTION_OPEN_DATABASE_LABEL, "Open Database"},
            {ACTION_RELOAD_LABEL, "Reload"},
            {ACTION_SAVE_LABEL, "Save"},
            {ACTION_SAVEAS_LABEL, "Save As"},
            {ACTION_EXPORT_LABEL, "Export"},
            {ACTION_IMPORT_SETTINGS_LABEL, "Import Settings"},
            {ACTION_EXPORT_SETTINGS_LABEL, "Export Settings"},
            {"action.preferences.lable", "Preferences"},
            {ACTION_PRINT_LABEL, "Print"},
            {ACTION_COPY_LABEL, "Copy to Clipboard"},
            {"action.update.label", "Check for Update"},

            {"menu.file.label", "File"},
            {MENU_ONLINE_LABEL, "Open Dataset"},
            {MENU_LANGUAGE_LABEL, "Language"},
            {MENU_OPTIONS_LABEL, "Options"},
            {MENU_LAYOUT_LABEL, "Layout"},
            {MENU_ALGORITHM_LABEL, "Algorithm"},
            {MENU_PROGRESSIVE_LABEL, "Progressive"},
            {MENU_AGGREGATION_LABEL, "Aggregation"},
            {MENU_NESTING_LABEL, "Nesting"},
            {MENU_LABELING_LABEL, "Header Placement"},
            {MENU_SCALE_LABEL, "Scale"},
            {MENU_ORDERING_LABEL, "Ordering"},
            {MENU_DEPTH_LABEL, "Depth"},
            {MENU_HELP_LABEL, "Help"},

            {TAB_FILTERS_LABEL, "Filters"},
            {TAB_DETAILS_LABEL, "Details"},
            {TAB_VARIABLES_LABEL, "Variables"},
            {TAB_LAYOUT_LABEL, "Layout"},

            {"about.license", "Use of this software is subject to the terms of a license agreement and applicable export and import restrictions."},
            {"about.thirdparty", "This product includes software used under license from third parties, " +
                    "including Sun Microsystems, Inc., Incors GmbH, Simba Management Limited, and Tapster Rock Limited. " +
                    "This product includes code licensed from RSA Security, Inc. " +
                    "Some portions licensed from IBM are available at http://oss.software.ibm.com/icu4j/." +
                    " This product includes software developed by the Apache Software Foundation (http://www.apache.org/)."},
            {"about.copyright", "Copyright \u00a9 2005-2016 Example Vendor. All Rights Reserved."},


            // Controls
            {CONTROL_SEARCH_TITLE, "Filter through the search of values"},
            {"control.search.keyword", "Keyword"},
            {"control.search.label", "Search"},
            {"control.reset.label", "Reset"},

            {CONTROL_DISPLAY_TITLE, "Control the appearance of the rectangles"},
            {CONTROL_GROUPBY_LABEL, "Group by:"},
            {CONTROL_LABEL_LABEL, "The label shows:"},
            {CONTROL_BACKGROUND_LABEL, "The background shows:"},
            {CONTROL_SIZE_LABEL, "The size represents:"},
            {CONTROL_HEIGHT_LABEL, "The height represents:"},
            {CONTROL_COLOR_LABEL, "The color represents:"},

            {CONTROL_FILTER_TITLE, "Filter with the slider values"},
            {CONTROL_SEARCH_HIDE_LABEL, "Hide values filtered by the search"},
            {CONTROL_FILTER_HIDE_LABEL, "Hide values filtered by the sliders"},

            {"control.log.label", "Display values with logarithmic scale"},

            // License Dialog
            {"username", ""},
            {"licensekey", ""},
            {"action.register.label", "Register"},
            {"action.register.message", "To evaluate or purchase a license, please visit http://www.vendor.example/"},
            {"action.register.note.label", "Please make sure to enter both the user name and the license key exactly as communicated."
            }
            ,
            {"action.register.title", "Enter License Data"},
            {"action.register.panel.title", "License data"},
            {"action.register.ok.label", "Ok"},
            {"action.register.cancel.label", "Cancel"},
            {"action.register.try.label", "Try"},
            {"action.register.username.label", "User name"},
            {"action.register.key.label", "License key"},
            {"action.register.empty.key", "The key is empty"},
            {"action.register.empty.username", "The username is empty"},
            {"action.register.invalid.key", "The key is invalid"},
            {"action.register.invalid.length", "The length of the key is invalid"},
            {"action.register.expired", "The key has expired"},
            {"action.register.unknown.error", "Unknown error"},

            // Logo colors
            {"logo.macroColor", Color.darkGray},
            {"logo.focusColor", Color.white},

            // Swing Look and Feel
            {"lookandfeel", "synthetica-bluemoon"}

            // END OF MATERIAL TO LOCALIZE
    };

    /**
     * The list of preferences.
     */
    private static final String[] preferences = {
            "mainFrame.restoreOnStartup",
            "mainFrame.x",
            "mainFrame.y", "mainFrame.width", "mainFrame.height",
            "username", "licensekey", "lookandfeel"
    };

    /**
     * Returns the contents of this Resource as an object array.
     *
     * @return The content (the list of key-value pairs)
     */
    protected Object[][] getContents() {
        // Returns the table array itself rather than a copy, so a change made by a caller would be
        // seen by later lookups on this instance.
        return contents;
    }

    /**
     * Returns the preferences as a string array.
     *
     * @return The preferences as a string array.
     */
    public static String[] getPreferences() {
        // Returns the shared static array itself. Each of its eight names is also a key in the
        // contents table, so every preference has a value there.
        return preferences;
    }
}
