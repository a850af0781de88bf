/*
 * Writes the current treemap to a file as a zip with two entries: a serialized copy of the
 * original table model in datasource.ser, and an indented XML document in treemap.xml. The XML
 * root records a version, the frame's position and size and the username, and the treemap model
 * then adds its own content to it. The action remembers the last file and model given to save, so
 * later invocations re-save to the same place. It stays disabled until both are known, and its
 * label follows the action.save.label property, with Save as fallback.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.SimpleVersionModel;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.data.table.TableHelper;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.swing.ModelFrame;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Serializer;

public class SaveAction extends AbstractAction {

  private File file;
  private CalculatedMTreeMapModel treeMapModel;
  private final ModelFrame frame;
  private final ApplicationModel applicationModel;

  public SaveAction(final ModelFrame frame, final ApplicationModel applicationModel,
                    final Properties2 properties, final ResourcesProvider resources) {
    this.frame = frame;
    this.applicationModel = applicationModel;
    // The accelerator is S combined with the platform's menu shortcut modifier.
    putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    if (resources != null) {
      final URL url = resources.getUrl("Save16.gif");
      if (url != null) {
        putValue(SMALL_ICON, new ImageIcon(url));
      }
    }

    updateName(properties);
    if (properties != null) {
      properties.addPropertiesListener(new PropertiesListener2() {
        public void propertiesChanged(PropertiesEvent event) {
          updateName(properties);
        }
      });
    }
  }

  public void actionPerformed(ActionEvent event) {
    // Reuses the file and model stored by the last save call, or the model from setTreeMapModel;
    // updateEnabled keeps the action disabled while either is null.
    save(file, treeMapModel);
  }

  public void save(final File file, final CalculatedMTreeMapModel treeMapModel) {
    // Both fields are stored before anything is written, so a later Save targets this file and
    // model even if the write below fails.
    this.file = file;
    this.treeMapModel = treeMapModel;
    final Element treeMap = new Element("TreeMap");
    // Only the build number comes from the running application; the major, minor and micro parts
    // are fixed at 1, 9 and 99.
    treeMap.addAttribute(new Attribute("version", new SimpleVersionModel(1, 9, 99, applicationModel.getVersionModel().getBuild()).toString()));
    treeMap.addAttribute(new Attribute("x", Integer.toString(frame.getX())));
    treeMap.addAttribute(new Attribute("y", Integer.toString(frame.getY())));
    treeMap.addAttribute(new Attribute("width", Integer.toString(frame.getWidth())));
    treeMap.addAttribute(new Attribute("height", Integer.toString(frame.getHeight())));
    treeMap.addAttribute(new Attribute("user", applicationModel.getLicenseModel().getUsername()));
    // The model fills the root element with its own content, and is given the target file, before
    // the Document is created.
    treeMapModel.save(file, treeMap);
    Document document = new Document(treeMap);
    ZipOutputStream out = null;
    try {
      out = new ZipOutputStream(new BufferedOutputStream(
          new FileOutputStream(file)));
      // The table data goes in first, then the XML description, each in its own named entry.
      out.putNextEntry(new ZipEntry("datasource.ser"));
      TableModel externalizableTableModel = TableHelper.getExternalizableTableModel(treeMapModel.getOriginalTableModel());
      // The ObjectOutputStream is left open, because closing it would also close the zip stream
      // that the XML entry still needs.
      new ObjectOutputStream(out).writeObject(externalizableTableModel);
      out.closeEntry();
      out.putNextEntry(new ZipEntry("treemap.xml"));
      // Serializer writes the XML as UTF-8, indented four spaces, straight into the open zip
      // entry.
      final Serializer serializer = new Serializer(out, "UTF-8");
      serializer.setIndent(4);
      serializer.write(document);
      out.closeEntry();
      out.close();
    } catch (IOException e) {
      // On an I/O failure the error is reported against the frame and the method returns before
      // the frame's file and the enabled state are updated; the finally block still closes the
      // stream.
      ExceptionHandler.getInstance().handle(frame, e);
      return;
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException ignored) {
          // already reported or nothing more to do
        }
      }
    }
    // Reached only after a successful write: the frame now points at the saved file, and with both
    // fields set the action becomes enabled.
    frame.setFile(file);
    updateEnabled();
  }

  public void setTreeMapModel(final CalculatedMTreeMapModel treeMapModel) {
    this.treeMapModel = treeMapModel;
    updateEnabled();
  }

  private void updateEnabled() {
    // Both a target file and a model are needed, because actionPerformed passes the stored values
    // straight to save.
    setEnabled(file != null && treeMapModel != null);
  }

  /**
   * Runs once from the constructor and again on every properties change, so the label tracks the
   * current property value.
   */
  final void updateName(Properties2 propertiesModel) {
    String name = "Save";
    if (propertiesModel != null && propertiesModel.isAvailable("action.save.label")) {
      name = (String) propertiesModel.getValue("action.save.label");
    }
    putValue(Action.NAME, name);
  }
}
