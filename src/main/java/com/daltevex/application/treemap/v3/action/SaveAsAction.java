/*
 * Asks the user for a target file and hands it to the shared SaveAction, which does the actual
 * write and remembers the file for later saves. The chooser starts from the frame's current file,
 * or from a file named after the frame when none is set, and shows only the treemap data format.
 * An existing file is overwritten only after the user confirms. The action is enabled exactly when
 * a non-null treemap model has been set.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.filechooser.FileChooserBuilder;
import com.daltevex.util.filechooser.FileChooserBuilderImpl;
import com.daltevex.util.filechooser.FileChooserModel;
import com.daltevex.util.filechooser.FileChooserSetup;
import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.swing.ModelFrame;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveAsAction extends AbstractAction {

  private final ModelFrame frame;
  private final SaveAction saveAction;
  /**
   * Static and built once from the treemap data format, so every instance uses the same filter and
   * default extension.
   */
  private static final FormatFileFilter fileFilter = DataSourceFactory.getTreeMapDataFormat().getFileFilter();
  private CalculatedMTreeMapModel treeMapModel;

  public SaveAsAction(ModelFrame frame, SaveAction saveAction, Properties2 properties, ResourcesProvider resources) {
    this.frame = frame;
    this.saveAction = saveAction;
    URL url = resources.getUrl("SaveAs16.gif");
    if (url != null) {
      putValue(SMALL_ICON, new ImageIcon(url));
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

  public void setTreeMapModel(CalculatedMTreeMapModel treeMapModel) {
    this.treeMapModel = treeMapModel;
    setEnabled(treeMapModel != null);
  }

  public void actionPerformed(ActionEvent event) {
    FileChooserModel model = new FileChooserModel();
    FileChooserBuilder builder = new FileChooserBuilderImpl(model);

    File selectedFile;
    if (frame.getFile() != null) {
      selectedFile = frame.getFile();
    } else {
      String fileName = frame.getFileName();
      selectedFile = new File(fileName);
    }

    // The proposed file is given the treemap format's default extension before the dialog opens.
    builder.setSelectedFile(FileNameUtil.withExtension(selectedFile, fileFilter.getDefaultExtension()));
    builder.setFileFilter(fileFilter);
    // FileChooserSetup is constructed only for its effect on the model and builder; the instance
    // itself is not kept.
    new FileChooserSetup(model, builder);
    JFileChooser fileChooser = builder.getChooser();
    // Update the file list if the directory content was modified
    fileChooser.rescanCurrentDirectory();

    int status = fileChooser.showSaveDialog(frame);
    // The selected file is read before the status check but is used only when the dialog was
    // approved.
    selectedFile = fileChooser.getSelectedFile();
    if (status == JFileChooser.APPROVE_OPTION) {
      if (selectedFile.exists()) {
        final int trash = JOptionPane.showConfirmDialog(frame, "File " + selectedFile.getName() + " already exist! Overwrite?", "File already exist", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Anything but JOptionPane.YES_OPTION, including closing the dialog, keeps the existing file untouched.
        if (trash != JOptionPane.YES_OPTION) {
          return;
        }
      }
      // The model is passed along, so SaveAction also adopts it for later plain Save invocations.
      saveAction.save(selectedFile, treeMapModel);
    }
  }

  final void updateName(Properties2 propertiesModel) {
    String name = "Save As";
    if (propertiesModel != null && propertiesModel.isAvailable("action.saveas.label")) {
      name = (String) propertiesModel.getValue("action.saveas.label");
    }
    // An ellipsis is added to both the property label and the fallback, giving "Save As..." when
    // no property is set.
    putValue(Action.NAME, name + "...");
  }
}
