/*
 * Extends the base tree map controller's popup menu with entries that open linked data in the
 * application. The base entry is used when it exists. When it is null or fails with a URI error, a
 * DataFile or DataURL column with a non-null value gives a menu item named after the column.
 * Choosing that item passes the file or URL to the application's openData. A missing file is first
 * looked for beside the source of the focused data model. Any exception raised while opening goes
 * to the shared ExceptionHandler.
 */
package com.daltevex.treemap.v3.controller;

import com.jidesoft.application.DataModel;
import com.daltevex.application.treemap.v3.TreeMapGUIApplication;
import com.daltevex.data.type.DataFile;
import com.daltevex.data.type.DataURL;
import com.daltevex.treemap.DefaultTreeMapController;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URISyntaxException;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

public class DefaultMTreeMapController extends DefaultTreeMapController implements MTreeMapController {

    /**
     * Supplies the focused data model used for the file lookup and receives the openData calls.
     */
    TreeMapGUIApplication application;

    public DefaultMTreeMapController(TreeMapGUIApplication application, TreeMapView view) {
        super(view);
        this.application = application;
        setSelectOnPopupTrigger(true);
    }

    @Override
    protected Component createPopupMenuEntry(Object nodeValue, int probeColumn) {
        Component popupMenu = null;

        // A URISyntaxException from the base entry is reported and leaves popupMenu null, so the
        // typed fallbacks below are tried instead.
        try {
            popupMenu = super.createPopupMenuEntry(nodeValue, probeColumn);
        } catch (URISyntaxException e) {
            ExceptionHandler.getInstance().handle(e);
        }

        if (popupMenu != null) {
            return popupMenu;
        } else {
            // The column's declared class, not the value's runtime class, picks the branch; a null
            // value produces no entry.
            if (DataFile.class.isAssignableFrom(_view.getModel().getColumnClass(probeColumn))) {
                final Object valueAt = _view.getModel().getValueAt(nodeValue, probeColumn);
                if (valueAt != null) {
                    AbstractAction action = new AbstractAction(_view.getModel().getColumnName(probeColumn)) {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            try {
                                DataFile dataFile = (DataFile) valueAt;
                                File file = dataFile.getFile();
                                // A missing file is replaced only if a file with the same name
                                // exists in the directory of the focused model's criteria path;
                                // otherwise the original path is opened as is.
                                if (!file.exists()) {
                                    // Look for the file next to the currently focused data source
                                    DataModel focusedModel = application.getFocusedModel();
                                    if (focusedModel != null) {
                                        Object criteria = focusedModel.getCriteria();
                                        if (criteria != null) {
                                            File configFile = new File(criteria.toString());
                                            // For criteria /work/set.xml and file name data.csv,
                                            // the candidate is /work/data.csv.
                                            File newFile = new File(configFile.getParent() + File.separator + dataFile.getFile().getName());
                                            if (newFile.exists()) {
                                                file = newFile;
                                            }
                                        }
                                    }
                                }

                                // valueAt is captured when the menu is built, so the action opens
                                // the value the node had at that moment.
                                application.openData(file);
                            } catch (Exception exc) {
                                ExceptionHandler.getInstance().handle(exc);
                            }
                        }
                    };
                    return new JMenuItem(action);
                } else {
                    return null;
                }
            } else if (DataURL.class.isAssignableFrom(_view.getModel().getColumnClass(probeColumn))) {
                final Object valueAt = _view.getModel().getValueAt(nodeValue, probeColumn);
                if (valueAt != null) {
                    AbstractAction action = new AbstractAction(_view.getModel().getColumnName(probeColumn)) {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            try {
                                DataURL dataUrl = (DataURL) valueAt;
                                // The URL is handed over unchanged, with no existence check.
                                application.openData(dataUrl.getUrl());
                            } catch (Exception exc) {
                                ExceptionHandler.getInstance().handle(exc);
                            }
                        }
                    };
                    return new JMenuItem(action);
                } else {
                    return null;
                }
            }

        }
        // Reached when the column class is neither DataFile nor DataURL.
        return null;
    }


}
