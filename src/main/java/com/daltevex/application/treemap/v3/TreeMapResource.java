/*
 * Supplies the application's default resources as a key/value table read through getContents, plus
 * the list of keys that are kept as user preferences. The public String constants are lookup keys,
 * and the menu bar and preferences pane pass the same key strings to the properties model to fetch
 * labels and settings. Values have mixed types: Booleans, Integers, Strings and Colors. The nine
 * keys returned by getPreferences form a subset of the table, covering window placement, the
 * license fields, the look and feel and the server list.
 */
package com.daltevex.application.treemap.v3;

import com.daltevex.resources.MainFrameBundle;

import java.awt.Color;

public class TreeMapResource extends MainFrameBundle {
    /**
     * Each constant's value is the key used in contents below, for example MENU_FILE_LABEL maps to
     * "File"; the menu bar passes the same literal strings, so renaming a key here means changing
     * those literals too.
     */
    public static final String ACTION_HELP_LABEL = "action.help.label";
    public static final String ACTION_OPEN_FILE_LABEL = "action.open.label";
    public static final String ACTION_OPEN_DIRECTORY_LABEL = "action.opendirectory.label";
    public static final String ACTION_OPEN_DATABASE_LABEL = "action.opendatabase.label";
    public static final String ACTION_OPEN_GOOGLESPREADSHEET_LABEL = "action.opengooglespreadsheet.label";
    public static final String ACTION_RELOAD_LABEL = "action.reload.label";
    public static final String ACTION_SAVE_LABEL = "action.save.label";
    public static final String ACTION_SAVEAS_LABEL = "action.saveas.label";
    public static final String ACTION_EXPORT_GRAPHICS_LABEL = "action.exportgraphics.label";
    public static final String ACTION_EXPORT_DATA_LABEL = "action.exportdata.label";
    public static final String ACTION_IMPORT_SETTINGS_LABEL = "action.importsettings.label";
    public static final String ACTION_EXPORT_SETTINGS_LABEL = "action.exportsettings.label";
    public static final String ACTION_IMPORT_COLORMAP_LABEL = "action.importcolormap.label";
    public static final String ACTION_EXPORT_COLORMAP_LABEL = "action.exportcolormap.label";
    public static final String ACTION_PRINT_LABEL = "action.print.label";
    public static final String ACTION_COPY_GRAPHICS_LABEL = "action.copygraphics.label";
    public static final String ACTION_COPY_DATA_LABEL = "action.copydata.label";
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
    public static final String TAB_FILTERS_LABEL = "tab.filters.label";
    public static final String TAB_DETAILS_LABEL = "tab.details.label";
    public static final String TAB_VARIABLES_LABEL = "tab.variables.label";
    public static final String TAB_LAYOUT_LABEL = "tab.layout.label";
    public static final String CONTROL_SEARCH_TITLE = "control.search.title";
    public static final String CONTROL_DISPLAY_TITLE = "control.display.title";
    public static final String CONTROL_LAYOUT_LABEL = "control.layout.label";
    public static final String CONTROL_GROUPBY_LABEL = "control.groupby.label";
    public static final String CONTROL_LABEL_LABEL = "control.label.label";
    public static final String CONTROL_TOOLTIP_LABEL = "control.tooltip.label";
    public static final String CONTROL_BACKGROUND_LABEL = "control.background.label";
    public static final String CONTROL_SIZE_LABEL = "control.size.label";
    public static final String CONTROL_HEIGHT_LABEL = "control.height.label";
    public static final String CONTROL_COLOR_LABEL = "control.color.label";
    public static final String CONTROL_RENDERING_LABEL = "control.rendering.label";
    public static final String CONTROL_FILTER_TITLE = "control.filter.title";
    public static final String CONTROL_SEARCH_HIDE_LABEL = "control.search.hide.label";
    public static final String CONTROL_FILTER_HIDE_LABEL = "control.filter.hide.label";

    /**
     * The same Integer objects are placed in contents and returned by the two getters, so the
     * window size table entries and the reported defaults always agree.
     */
    static final Integer defaultMainFrameWidth = new Integer(1000);
    static final Integer defaultMainFrameHeight = new Integer(720);
    /**
     * This key is read and written by the preferences pane and is listed in preferenceKeys, so the
     * server value is persisted.
     */
    public static final String TREEMAP_SERVERS = "treemap.servers";

    /**
     * Each row is a two-element pair, key first and default value second; keys without a named
     * constant appear here as literals.
     */
    private final Object[][] contents = {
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
            {ACTION_OPEN_GOOGLESPREADSHEET_LABEL, "Open Google Spreadsheet"},
            {ACTION_RELOAD_LABEL, "Reload"},
            {ACTION_SAVE_LABEL, "Save"},
            {ACTION_SAVEAS_LABEL, "Save As"},
            {ACTION_EXPORT_GRAPHICS_LABEL, "Export Graphics"},
            {ACTION_EXPORT_DATA_LABEL, "Export Data"},
            {ACTION_IMPORT_SETTINGS_LABEL, "Import Settings"},
            {ACTION_EXPORT_SETTINGS_LABEL, "Export Settings"},
            {"action.preferences.lable", "Preferences"},
            {ACTION_PRINT_LABEL, "Print"},
            {ACTION_COPY_GRAPHICS_LABEL, "Copy Graphics"},
            {ACTION_COPY_DATA_LABEL, "Copy Data"},
            {"action.update.label", "Check for Update"},
            {MENU_FILE_LABEL, "File"},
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
            {"about.thirdparty", "This product includes software used under license from third parties, including Sun Microsystems, Inc., Incors GmbH, Simba Management Limited, and Tapster Rock Limited. This product includes code licensed from RSA Security, Inc. Some portions licensed from IBM are available at http://oss.software.ibm.com/icu4j/. This product includes software developed by the Apache Software Foundation (http://www.apache.org/)."},
            {"about.copyright", "Copyright \u00A9 2005-2016 Samplesoft GmbH. All Rights Reserved."},
            {CONTROL_SEARCH_TITLE, "Search"},
            {"control.search.keyword", "Keyword"},
            {"control.search.label", "Search"},
            {"control.reset.label", "Reset"},
            {CONTROL_DISPLAY_TITLE, "Control the appearance of the rectangles"},
            {CONTROL_LAYOUT_LABEL, "Layout:"},
            {CONTROL_GROUPBY_LABEL, "Group by:"},
            {CONTROL_LABEL_LABEL, "Labels:"},
            {CONTROL_TOOLTIP_LABEL, "Tooltip:"},
            {CONTROL_BACKGROUND_LABEL, "Background:"},
            {CONTROL_SIZE_LABEL, "Size:"},
            {CONTROL_HEIGHT_LABEL, "Height:"},
            {CONTROL_COLOR_LABEL, "Color:"},
            {CONTROL_RENDERING_LABEL, "Rendering:"},
            {CONTROL_FILTER_TITLE, "Filter"},
            {CONTROL_SEARCH_HIDE_LABEL, "Hide searched"},
            {CONTROL_FILTER_HIDE_LABEL, "Hide filtered"},
            {"control.log.label", "Display values with logarithmic scale"},
            {"username", ""},
            {"licensekey", ""},
            {"action.register.label", "Register"},
            {"action.register.message", "To evaluate or purchase a license, please visit http://www.mapviewer.example/"},
            {"action.register.note.label", "Please make sure to enter both the user name and the license key exactly as communicated."},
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
            {"logo.macroColor", Color.darkGray},
            {"logo.focusColor", Color.white},
            {"lookandfeel", "synthetica-whitevision"},
            {TREEMAP_SERVERS, "http://public.mapviewer.example/"},
    };

    /**
     * Marks which keys from contents are stored as user preferences. Every entry here also appears
     * in contents, so each has a default.
     */
    private static final String[] preferenceKeys = {
            "mainFrame.restoreOnStartup",
            "mainFrame.x",
            "mainFrame.y",
            "mainFrame.width",
            "mainFrame.height",
            "username",
            "licensekey",
            "lookandfeel",
            TREEMAP_SERVERS,
    };

    /**
     * Returns the same instance held in the table under "mainFrame.width", 1000.
     */
    public Integer getMainFrameWidthDefaultValue() {
        return defaultMainFrameWidth;
    }

    /**
     * Returns the same instance held in the table under "mainFrame.height", 720.
     */
    public Integer getMainFrameHeightDefaultValue() {
        return defaultMainFrameHeight;
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the array changes the
     * bundle's data.
     */
    @Override
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Static, so the keys can be read without creating the bundle; the shared array itself is
     * returned.
     */
    public static String[] getPreferences() {
        return preferenceKeys;
    }
}
