/*
 * Writes tree map settings to an XML file the user picks. It uses the same save dialog loop and
 * overwrite confirmation as the color map export. It then builds a TreeMap root element holding
 * the application version, the parent container's bounds and the user name, and passes that root
 * to the tree map model. Finally it serializes the document as indented UTF-8. The action is
 * enabled only while a tree map model is set, and ImportSettingsAction loads files whose root
 * element is TreeMap.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.application.ApplicationModel;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.swing.FileChooserManager;
import com.daltevex.util.swing.action.LocalizedAction;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Serializer;

/**
 * Exports the current layout and version of the application.
 */
public class ExportSettingsAction extends LocalizedAction {
    private final FileChooserManager fileChooserFactory;
    private final Container parentComponent;

    private final ApplicationModel applicationModel;
    private MTreeMapModel treeMapModel;

    public ExportSettingsAction(Container parentComponent, FileChooserManager fileChooserFactory, ApplicationModel applicationModel, ResourcesProvider resourcesModel) {
        super("Export Settings", "action.exportsettings.label", true, resourcesModel);
        this.parentComponent = parentComponent;
        this.fileChooserFactory = fileChooserFactory;
        this.applicationModel = applicationModel;

        // The icon is optional; if the resource is not found, the action has no small icon.
        URL iconURL = resourcesModel.getUrl("Export16.gif");
        if (iconURL != null) {
            putValue(Action.SMALL_ICON, new ImageIcon(iconURL));
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        FileFilter selected = null;
        File file = null;
        boolean ok = false;
        // Loops until a file and a filter are chosen; a cancelled dialog returns without writing
        // anything.
        while (!ok) {
            // Choose file to export to
            JFileChooser chooser = fileChooserFactory.getFileChooser();
            if (chooser.showSaveDialog(parentComponent) != JFileChooser.APPROVE_OPTION) {
                return;
            }

            file = chooser.getSelectedFile();
            selected = chooser.getFileFilter();

            // The cast expects every filter the chooser offers to be a FormatFileFilter. The file
            // gets that filter's default extension before the existence check.
            file = FileNameUtil.withExtension(file, ((FormatFileFilter) selected).getDefaultExtension());

            if (file != null && selected != null) {
                ok = true;
            }
        }

        if (file.exists()) {
            int ret = JOptionPane.showConfirmDialog(parentComponent, "File " + file.getName() + " already exist! Overwrite?", "File already exist", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (ret != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // The root name must stay TreeMap, because ImportSettingsAction loads only a root with
        // that local name.
        Element root = new Element("TreeMap");

        root.addAttribute(new Attribute("version", applicationModel.getVersionModel().toString()));


        // Position and size are stored as decimal strings. For example, a window at 100,50 sized
        // 800 by 600 gives x="100" y="50" width="800" height="600".
        root.addAttribute(new Attribute("x", Integer.toString(parentComponent.getX())));
        root.addAttribute(new Attribute("y", Integer.toString(parentComponent.getY())));
        root.addAttribute(new Attribute("width", Integer.toString(parentComponent.getWidth())));
        root.addAttribute(new Attribute("height", Integer.toString(parentComponent.getHeight())));

        root.addAttribute(new Attribute("user", applicationModel.getLicenseModel().getUsername()));

        // Called before the root is wrapped in a document and serialized, so anything the model
        // adds to the root ends up in the written file.
        treeMapModel.save(file, root);

        Document document = new Document(root);
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            // The inner finally closes the stream even when serialization fails; the outer catch
            // then reports the error.
            try {
                Serializer serializer = new Serializer(out, "UTF-8");
                // Nested elements are indented by four spaces.
                serializer.setIndent(4);
                serializer.write(document);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Write errors go to standard error and are shown to the user.
            ExceptionHandler.getInstance().handle(parentComponent, e);
        }
    }

    /**
     * Passing null disables the action, since actionPerformed uses the model.
     */
    public void setTreeMapModel(MTreeMapModel treeMapModel) {
        this.treeMapModel = treeMapModel;
        setEnabled(treeMapModel != null);
    }
}
