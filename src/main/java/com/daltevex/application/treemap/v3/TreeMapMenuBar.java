/*
 * Builds the application's whole menu bar in the constructor, taking every item from actions
 * supplied by TreeMapActionsModel. Three switches decide what appears: viewOnly strips the
 * editing, saving and help entries, advanced adds extra options, and the model's expert mode adds
 * the Language and Layout menus. Menus join the bar in a fixed order: File, then Language and
 * Layout in expert mode, then Options and Help. Each set of mutually exclusive choices becomes
 * radio items in its own ButtonGroup, so picking one item clears the others in that submenu only.
 * Menu titles come from property keys that match the constants in TreeMapResource.
 */
package com.daltevex.application.treemap.v3;

import com.daltevex.application.treemap.action.URLOpenAction;
import com.daltevex.application.treemap.action.YahooFinanceAction;
import com.daltevex.application.treemap.action.YahooIndustryBrowserAction;
import com.daltevex.application.treemap.v3.action.AggregationToggleAction;
import com.daltevex.application.treemap.v3.action.AlgorithmToggleAction;
import com.daltevex.application.treemap.v3.action.DepthToggleAction;
import com.daltevex.application.treemap.v3.action.LabelingToggleAction;
import com.daltevex.application.treemap.v3.action.NestingToggleAction;
import com.daltevex.application.treemap.v3.action.OrderingToggleAction;
import com.daltevex.application.treemap.v3.action.ScaleToggleAction;
import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.data.table.YahooFinanceTableModel;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.rendering.RenderingHintsMenu;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.swing.HintedMenuBar;
import com.daltevex.util.swing.action.LocaleAction;
import com.daltevex.util.swing.action.PropertyNameAction;
import com.daltevex.util.swing.component.ComponentMenuItem;
import com.daltevex.util.swing.component.style.ComponentMenuStyle;
import com.daltevex.util.swing.menu.ToggleJCheckBoxMenuItem;
import com.daltevex.util.swing.menu.ActionRadioButtonMenuItem;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JSeparator;

class TreeMapMenuBar extends HintedMenuBar {
    /**
     * Builds and attaches every menu at once; the bar holds no fields, so its contents are fixed
     * by the flags passed here. hintsTarget is handed to the superclass and, in advanced mode, to
     * the rendering hints submenu, so both act on the same target.
     */
    public TreeMapMenuBar(boolean viewOnly, TreeMapActionsModel actionsModel, final Component mainComponent, ResourcesProvider appContext, boolean advanced, RenderingHintsTarget hintsTarget) {
        super(hintsTarget);

        // The title is looked up under this key in the properties model, which TreeMapResource
        // fills with "File", rather than being set as plain text.
        JMenu fileMenu = new JMenu(new PropertyNameAction("menu.file.label", appContext.getPropertiesModel()));
        add(fileMenu);

        // Online Menu
        JMenu onlineMenu = new JMenu(new PropertyNameAction("menu.online.label", appContext.getPropertiesModel()));
        // In view-only mode the File menu gets no open entries, so the Online menu ends up as its
        // first item.
        if (!viewOnly) {
            fileMenu.add(actionsModel.getOpenAction());
            fileMenu.add(actionsModel.getOpenDirectoryAction());
            fileMenu.add(actionsModel.getOpenDatabaseAction());

            JMenu yahooMenu = new JMenu("Yahoo Finance");
            // The industry browser sits above the index entries and appears only in expert mode,
            // even when editing is allowed.
            if (actionsModel.isExpertMode()) {
                yahooMenu.add(new YahooIndustryBrowserAction(actionsModel.getOpenAction(), mainComponent));
            }
            // Adds one entry per index constant, in declaration order, and each entry reuses the
            // model's open action to load the result.
            for(YahooFinanceTableModel.Index index : YahooFinanceTableModel.Index.values()) {
                yahooMenu.add(new YahooFinanceAction(actionsModel.getOpenAction(), index.getName(), index.getSymbol(), mainComponent));
            }
            onlineMenu.add(yahooMenu);
        }

        // The vendor sample datasets submenu is added in every mode, view-only included, and each
        // entry opens its dataset through the same open action.
        JMenu vendorMenu = new JMenu("Samplesoft");
        // All six URLs are built inside one try, so a malformed URL stops the entries after it.
        // The entries already added stay, and the submenu is still attached below.
        try {
            vendorMenu.add(new URLOpenAction(actionsModel.getOpenAction(), "Forbes Global 2000 - 2013", new URL("http://download.samplesoft.example/treemap/Forbes%20Global%202000%20-%202013.mtm"), mainComponent));
            vendorMenu.add(new URLOpenAction(actionsModel.getOpenAction(), "US Budget Program Assessment Rating Tool 2008", new URL("http://download.samplesoft.example/treemap/US%20Budget%20Program%20Assessment%20Rating%20Tool%202008.mtm"), mainComponent));
            vendorMenu.add(new URLOpenAction(actionsModel.getOpenAction(), "IEEE Spectrum Top R&D Spenders", new URL("http://download.samplesoft.example/treemap/IEEE%20Spectrum%20Top%20R&D%20Spenders.mtm"), mainComponent));
            vendorMenu.add(new URLOpenAction(actionsModel.getOpenAction(), "Forbes World's Billionaires 2010", new URL("http://download.samplesoft.example/treemap/Forbes%20World's%20Billionaires%202010.mtm"), mainComponent));
            vendorMenu.add(new URLOpenAction(actionsModel.getOpenAction(), "Dolores Labs Color Names Data Set", new URL("http://download.samplesoft.example/treemap/Dolores%20Labs%20Color%20Names%20Data%20Set.mtm"), mainComponent));
            vendorMenu.add(new URLOpenAction(actionsModel.getOpenAction(), "EM-DAT v. 12.07", new URL("http://download.samplesoft.example/treemap/EM-DAT%20v.%2012.07.mtm"), mainComponent));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        onlineMenu.add(vendorMenu);

        fileMenu.add(onlineMenu);

        // Reload follows a separator and is the last File entry in view-only mode.
        fileMenu.add(new JSeparator());
        fileMenu.add(actionsModel.getReloadAction());

        // Everything from here to Exit needs editing rights, so a view-only bar has no Save,
        // Export, Print or Exit entries.
        if (!viewOnly) {
            fileMenu.add(new JSeparator());

            // Variable editing is offered only with the advanced flag, in its own separated block
            // above Save.
            if (advanced) {
                fileMenu.add(actionsModel.getEditVariablesAction());
                fileMenu.add(new JSeparator());
            }
            fileMenu.add(actionsModel.getSaveAction());
            fileMenu.add(actionsModel.getSaveAsAction());
            fileMenu.add(actionsModel.getExportSettingsAction());
            fileMenu.add(actionsModel.getImportSettingsAction());
            fileMenu.add(new JSeparator());

            // The graphics export action may be absent, so it is null-checked; the other getters
            // used here are added without a check.
            if (actionsModel.getExportGraphicsAction() != null) {
                fileMenu.add(actionsModel.getExportGraphicsAction());
            }
            fileMenu.add(actionsModel.getCopyAction());
            fileMenu.add(actionsModel.getPrintAction());

            fileMenu.add(new JSeparator());
            fileMenu.add(actionsModel.getExitAction());
        }

        // The Language menu is added to the bar before the Layout menu, which fixes their
        // left-to-right order after File.
        if (actionsModel.isExpertMode()) {
            JMenu languageMenu = new JMenu(new PropertyNameAction("menu.language.label", appContext.getPropertiesModel()));
            add(languageMenu);
            // Sharing one ButtonGroup makes the language items radio choices, so selecting a
            // language deselects the previous one.
            ButtonGroup languageTypeButtonGroup = new ButtonGroup();
            for (int k = 0; k < actionsModel.getLanguageActions().length; k++) {
                LocaleAction languageAction = actionsModel.getLanguageActions()[k];
                ActionRadioButtonMenuItem languageCheckBoxMenuItem = new ActionRadioButtonMenuItem(languageAction);
                languageTypeButtonGroup.add(languageCheckBoxMenuItem);
                languageMenu.add(languageCheckBoxMenuItem);
            }
            languageMenu.setVisible(true);
        }

        // A second expert-mode block builds Layout with seven radio submenus: algorithm,
        // aggregation, nesting, header placement, scale, ordering and depth.
        if (actionsModel.isExpertMode()) {
            // Layout Menu
            JMenu layoutMenu = new JMenu(new PropertyNameAction("menu.layout.label", appContext.getPropertiesModel()));
            add(layoutMenu);

            // Algorithm Menu
            JMenu algorithmMenu = new JMenu(new PropertyNameAction("menu.algorithm.label", appContext.getPropertiesModel()));
            // The same algorithm action instances appear again under Options below, each set in
            // its own ButtonGroup, so the two submenus are separate groups that share actions.
            ButtonGroup algorithmButtonGroup = new ButtonGroup();
            for(AlgorithmToggleAction action : actionsModel.getAlgorithmActions()) {
                ActionRadioButtonMenuItem checkBoxMenuItem = new ActionRadioButtonMenuItem(action);
                algorithmButtonGroup.add(checkBoxMenuItem);
                algorithmMenu.add(checkBoxMenuItem);
            }
            layoutMenu.add(algorithmMenu);

            // Aggregation Menu
            JMenu aggregationMenu = new JMenu(new PropertyNameAction("menu.aggregation.label", appContext.getPropertiesModel()));
            ButtonGroup aggregationButtonGroup = new ButtonGroup();
            for(AggregationToggleAction action : actionsModel.getAggregationActions()) {
                ActionRadioButtonMenuItem checkBoxMenuItem = new ActionRadioButtonMenuItem(action);
                aggregationButtonGroup.add(checkBoxMenuItem);
                aggregationMenu.add(checkBoxMenuItem);
            }
            layoutMenu.add(aggregationMenu);

            // Nesting Menu
            JMenu nestingMenu = new JMenu(new PropertyNameAction("menu.nesting.label", appContext.getPropertiesModel()));
            ButtonGroup nestingButtonGroup = new ButtonGroup();
            for(NestingToggleAction action : actionsModel.getNestingActions()) {
                ActionRadioButtonMenuItem checkBoxMenuItem = new ActionRadioButtonMenuItem(action);
                nestingButtonGroup.add(checkBoxMenuItem);
                nestingMenu.add(checkBoxMenuItem);
            }
            layoutMenu.add(nestingMenu);

            // Header Placement Menu
            JMenu labelingMenu = new JMenu(new PropertyNameAction("menu.labeling.label", appContext.getPropertiesModel()));
            ButtonGroup labelingButtonGroup = new ButtonGroup();
            for(LabelingToggleAction action : actionsModel.getLabelingActions()) {
                ActionRadioButtonMenuItem checkBoxMenuItem = new ActionRadioButtonMenuItem(action);
                labelingButtonGroup.add(checkBoxMenuItem);
                labelingMenu.add(checkBoxMenuItem);
            }
            layoutMenu.add(labelingMenu);

            // Scale Menu
            JMenu scaleMenu = new JMenu(new PropertyNameAction("menu.scale.label", appContext.getPropertiesModel()));
            ButtonGroup scaleButtonGroup = new ButtonGroup();
            for(ScaleToggleAction action : actionsModel.getScaleActions()) {
                ActionRadioButtonMenuItem checkBoxMenuItem = new ActionRadioButtonMenuItem(action);
                scaleButtonGroup.add(checkBoxMenuItem);
                scaleMenu.add(checkBoxMenuItem);
            }
            layoutMenu.add(scaleMenu);

            // Ordering Menu
            JMenu orderingMenu = new JMenu(new PropertyNameAction("menu.ordering.label", appContext.getPropertiesModel()));
            ButtonGroup orderingButtonGroup = new ButtonGroup();
            for(OrderingToggleAction action : actionsModel.getOrderingActions()) {
                ActionRadioButtonMenuItem checkBoxMenuItem = new ActionRadioButtonMenuItem(action);
                orderingButtonGroup.add(checkBoxMenuItem);
                orderingMenu.add(checkBoxMenuItem);
            }
            layoutMenu.add(orderingMenu);

            // Depth Menu
            JMenu depthMenu = new JMenu(new PropertyNameAction("menu.depth.label", appContext.getPropertiesModel()));
            ButtonGroup depthButtonGroup = new ButtonGroup();
            for(DepthToggleAction action : actionsModel.getDepthActions()) {
                ActionRadioButtonMenuItem checkBoxMenuItem = new ActionRadioButtonMenuItem(action);
                depthButtonGroup.add(checkBoxMenuItem);
                depthMenu.add(checkBoxMenuItem);
            }
            layoutMenu.add(depthMenu);
        }

        // Options Menu
        JMenu optionsMenu = new JMenu(new PropertyNameAction("menu.options.label", appContext.getPropertiesModel()));
        add(optionsMenu);

        // Algorithm Menu
        JMenu algorithmMenu = new JMenu(new PropertyNameAction("menu.algorithm.label", appContext.getPropertiesModel()));
        ButtonGroup algorithmButtonGroup = new ButtonGroup();
        for(AlgorithmToggleAction action : actionsModel.getAlgorithmActions()) {
            ActionRadioButtonMenuItem checkBoxMenuItem = new ActionRadioButtonMenuItem(action);
            algorithmButtonGroup.add(checkBoxMenuItem);
            algorithmMenu.add(checkBoxMenuItem);
        }
        optionsMenu.add(algorithmMenu);

        // Antialiasing and cushion rendering are check box toggles available in every mode.
        optionsMenu.add(new ToggleJCheckBoxMenuItem(actionsModel.getAntialiasingToggleAction()));
        optionsMenu.add(new ToggleJCheckBoxMenuItem(actionsModel.getCushionToggleAction()));

        // The logo toggle needs the advanced flag and sits after its own separator.
        if (advanced) {
            optionsMenu.add(new JSeparator());
            optionsMenu.add(new ToggleJCheckBoxMenuItem(actionsModel.getShowLogoToggleAction()));
        }

        // The menu item built around the main component is shown only when editing is allowed.
        if (!viewOnly) {
            optionsMenu.add(new JSeparator());
            optionsMenu.add(new ComponentMenuItem(mainComponent, ComponentMenuStyle.STANDARD));
        }

        if (advanced) {
            optionsMenu.add(new RenderingHintsMenu(hintsTarget));
        }

        // Help Menu
        JMenu helpMenu = new JMenu(new PropertyNameAction("menu.help.label", appContext.getPropertiesModel()));
        add(helpMenu);

        // In view-only mode the Help menu holds only About.
        if (!viewOnly) {
            helpMenu.add(actionsModel.getHelpAction());
            helpMenu.add(new JSeparator());
            // NoClassDefFoundError is caught so that a class failing to load while the update
            // action is fetched does not break menu construction. The separator is inside the try,
            // so it is skipped along with the item.
            try {
                if (actionsModel.getCheckForUpdateAction() != null) {
                    helpMenu.add(actionsModel.getCheckForUpdateAction());
                }
                helpMenu.add(new JSeparator());
            } catch (NoClassDefFoundError e) {
                // ignore
            }
            // The register action may be null, and then no Register item is shown, but the
            // separator that follows is still added.
            if (actionsModel.getRegisterAction() != null) {
                helpMenu.add(actionsModel.getRegisterAction());
            }
            helpMenu.add(new JSeparator());
        }

        // About is added last and in every mode, so the Help menu is never empty.
        helpMenu.add(actionsModel.getAboutAction());
    }
}
