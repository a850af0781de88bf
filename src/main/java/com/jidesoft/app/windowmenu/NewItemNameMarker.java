package com.jidesoft.app.windowmenu;

import com.jidesoft.application.SubstitutionString;
import com.jidesoft.application.DataModel;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataModelNameFormatter;
import com.jidesoft.application2.DefaultWindowTitleFormatter;

/**
 * Marks the window titles of data models that are new.
 */
public class NewItemNameMarker extends DefaultWindowTitleFormatter {

    /**
     * Used as the data window pattern only for data models that are new.
     */
    private String newMarkFormat = "({0})";

    @Override
    public String getWindowTitle(GUIApplication application2, DataModel dataModel) {
        // The pattern is set on the formatter for the model's class, so it must be updated before
        // the superclass builds the title.
        markNew(dataModel);
        return super.getWindowTitle(application2, dataModel);
    }

    /**
     * Does nothing.
     */
    public void onEventFired(SubstitutionString event) {
    }


    /**
     * Sets the name pattern for the data model: the new mark if it is new,
     * otherwise none.
     *
     * @param dataModel the active data model
     */
    protected void markNew(DataModel dataModel) {
        // Stays null for models that are not new. The null clears a pattern left by an earlier new
        // model of the same class.
        String newLocations = null;
        if (dataModel != null
            && dataModel.isNew()) {
            newLocations = newMarkFormat;
        }
        // A null data model leaves every pattern unchanged.
        if (dataModel != null) {
            ((DataModelNameFormatter) this.getDataWindowFormatter(dataModel.getClass())
                    .findToken("${DATA_MODEL_NAME}"))
                    .setPattern(newLocations);
        }

    }

}
