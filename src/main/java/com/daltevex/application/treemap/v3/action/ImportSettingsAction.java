/*
 * Reads a settings XML file chosen by the user and hands its root element to the tree map model.
 * The file is parsed by a XOM Builder over a SAX reader with external entities turned off and
 * validation disabled. Only a root named TreeMap, as written by ExportSettingsAction, reaches the
 * model. The action is enabled only while a tree map model is set.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.resources.ResourcesProvider;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.FileChooserManager;
import com.daltevex.util.swing.action.LocalizedAction;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class ImportSettingsAction extends LocalizedAction {
    private final FileChooserManager fileChooserFactory;
    private final Container parentComponent;

    private MTreeMapModel treeMapModel;

    public ImportSettingsAction(Container parentComponent, FileChooserManager fileChooserFactory, ResourcesProvider resourcesModel) {
        super("Import Settings", "action.importsettings.label", true, resourcesModel);
        this.fileChooserFactory = fileChooserFactory;
        this.parentComponent = parentComponent;

        // The icon is optional; a missing resource leaves the action without one.
        URL iconURL = resourcesModel.getUrl("Import16.gif");
        if (iconURL != null) {
            putValue(Action.SMALL_ICON, new ImageIcon(iconURL));
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        File file = null;
        FileFilter selected = null;
        // Shows the dialog again until an existing file is selected; cancelling returns with the
        // model unchanged.
        while (file == null || !file.exists() || selected == null) {
            JFileChooser chooser = fileChooserFactory.getFileChooser();
            if (chooser.showOpenDialog(parentComponent) != JFileChooser.APPROVE_OPTION) {
                return;
            }

            file = chooser.getSelectedFile();
            selected = chooser.getFileFilter();
        }

        Builder builder;
        try {
            // Do not resolve external entities from the settings file
            XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The false argument turns off validation.
            builder = new Builder(reader, false);
        } catch (SAXException e) {
            e.printStackTrace();
            return;
        }
        Document document;

        try {
            // try-with-resources closes the stream whether parsing succeeds or fails.
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
                document = builder.build(in);
            }

            Element root = document.getRootElement();
            String name = root.getLocalName();
            // Compares the local name, so a namespace prefix does not matter; any other root is
            // ignored without a message.
            if (name.equals("TreeMap")) {
                treeMapModel.load(root);
            }
        } catch (ParsingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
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
