/*
 * Builds window titles, tab descriptions and document names for data models by filling text
 * patterns read from the application's "resources" bundle. Three maps hold SubstitutionString
 * formatters, one each for main windows, data windows and data tabs. The constructor registers a
 * default in each under AbstractDataModel.class, built from the bundle pattern with a
 * DataModelNameFormatter and an ApplicationNameVariable. Each lookup passes the data model to the
 * map, then formats with the application's asMap() plus a "dataModel" entry. Without a data model,
 * titles fall back to the application name and descriptions to an empty string.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.jidesoft.application.AbstractDataModel;
import com.jidesoft.application.SubstitutionString;
import com.jidesoft.application.ClassKeyedMap;
import com.jidesoft.application.DataModel;
import com.jidesoft.app.framework.PatternVariable;
import com.jidesoft.application.ResourceBundleManager;

public class DefaultWindowTitleFormatter implements DataViewTitleProvider {
    /**
     * Formatters used for document names, and so also for window titles in document mode, keyed by
     * model class.
     */
    private HashMap mainFormatters;
    private HashMap dataWindowFormatters;
    private HashMap dataTabFormatters;
    /**
     * Read once when the object is built; this class only hands it out through getDirtyMark and
     * never puts it into a title itself.
     */
    private String dirtyMark = ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("WindowTitleFormatter.dirtyMark");

    /**
     * The pattern getters are public and overridable and are called here, so a subclass can supply
     * its own patterns, but they run before that subclass's own fields are initialised.
     */
    public DefaultWindowTitleFormatter() {
        mainFormatters = new ClassKeyedMap();
        dataWindowFormatters = new ClassKeyedMap();
        dataTabFormatters = new ClassKeyedMap();

        // add default formatters
        SubstitutionString mainWindowFormatter = new SubstitutionString(
                getMainWindowTitlePattern(),
                new PatternVariable[]{
                    new DataModelNameFormatter(),
                    new ApplicationNameVariable()
                });
        registerMainFormatter(AbstractDataModel.class, mainWindowFormatter);

        SubstitutionString dataWindowFormatter = new SubstitutionString(
                getDataWindowTitlePattern(),
                new PatternVariable[]{
                    new DataModelNameFormatter(),
                    new ApplicationNameVariable()
                });
        registerDataWindowFormatter(AbstractDataModel.class, dataWindowFormatter);

        SubstitutionString dataTabFormatter = new SubstitutionString(
                getDataTabTitlePattern(),
                new PatternVariable[]{
                    new DataModelNameFormatter(),
                    new ApplicationNameVariable()
                });
        registerDataTabFormatter(AbstractDataModel.class, dataTabFormatter);
    }

    public String getMainWindowTitlePattern() {
        return ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("WindowTitleFormatter.mainWindowTitlePattern");
    }

    public String getDataWindowTitlePattern() {
        return ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("WindowTitleFormatter.dataWindowTitlePattern");
    }

    public String getDataTabTitlePattern() {
        return ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("WindowTitleFormatter.dataTabTitlePattern");
    }

    public String getWindowTitle(GUIApplication application2, DataModel dataModel) {
        if (dataModel == null) {
            return application2.getName();
        } else {

            // In document mode the window title is the document name, built from the main
            // formatters rather than the data window ones.
            if (((ApplicationLauncher) application2.getApplicationUIManager()).isDocumentMode()) {
                return getDocumentName(application2, dataModel);
            } else {
                SubstitutionString formatter = (SubstitutionString) dataWindowFormatters.get(dataModel);

                // Each format call gets the application's map with the model added under
                // "dataModel", the same key that getDocumentName and getDescription use.
                Map map = application2.asMap();
                map.put("dataModel", dataModel);
                String result = formatter.format(map);
                return result;
            }
        }
    }

    public String getDocumentName(GUIApplication application2, DataModel dataModel) {
        // Main formatters apply only when the UI manager hosts documents or runs in document mode;
        // otherwise the document name is the plain application name, whatever the model.
        if (application2.getApplicationUIManager().isDocumentHost() || application2.getApplicationUIManager().isDocumentMode()) {
            if (dataModel != null) {
                SubstitutionString formatter = (SubstitutionString) mainFormatters.get(dataModel);
                Map map = application2.asMap();
                map.put("dataModel", dataModel);
                return formatter.format(map);
            } else {
                return application2.getName();
            }
        } else {
            return application2.getName();
        }
    }

    public String getDescription(GUIApplication application2, DataModel dataModel) {
        if (dataModel == null) {
            return "";
        }

        // Tab descriptions use their own formatters, so updateDataWindowPattern does not change
        // them.
        SubstitutionString formatter = (SubstitutionString) dataTabFormatters.get(dataModel);
        Map map = application2.asMap();
        map.put("dataModel", dataModel);
        return formatter.format(map);
    }

    /**
     * Update all data window title patterns.
     */
    public void updateDataWindowPattern(String pattern) {
        // Formatters are changed in place, so anyone holding one from getDataWindowFormatter sees
        // the new pattern; main and tab patterns stay as they were.
        Iterator i = dataWindowFormatters.keySet().iterator();
        while (i.hasNext()) {
            Class modelClass = (Class) i.next();
            SubstitutionString formatter = getDataWindowFormatter(modelClass);
            formatter.setPattern(pattern);
        }
    }

    /**
     * Registering again under the same class replaces the earlier formatter.
     */
    public void registerMainFormatter(Class modelClass, SubstitutionString formatter) {
        mainFormatters.put(modelClass, formatter);
    }

    public void registerDataWindowFormatter(Class modelClass, SubstitutionString formatter) {
        dataWindowFormatters.put(modelClass, formatter);
    }

    public void registerDataTabFormatter(Class modelClass, SubstitutionString formatter) {
        dataTabFormatters.put(modelClass, formatter);
    }

    public SubstitutionString getMainFormatter(Class modelClass) {
        return (SubstitutionString) mainFormatters.get(modelClass);
    }

    public SubstitutionString getDataWindowFormatter(Class modelClass) {
        return (SubstitutionString) dataWindowFormatters.get(modelClass);
    }

    public String getDirtyMark() {
        return dirtyMark;
    }
}
