/*
 * Configures the save dialog for ExportAction: single file only, no accept-all filter, and the
 * export filters in a fixed order. PDF is added first and preselected only when the owner defaults
 * to PDF; otherwise SVG is preselected.
 */
package com.daltevex.util.swing.print;

import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.fileformat.FormatFileFilter;
import com.daltevex.util.swing.FileChooserManager;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class ExportFileChooserProvider extends FileChooserManager {

  final ExportAction owner;

  ExportFileChooserProvider(ExportAction owner) {
    this.owner = owner;
  }

  @Override
  public JFileChooser getFileChooser() {
    JFileChooser jFileChooser = super.getFileChooser();
    // A name is preset only when none is selected, so later calls keep the user's last choice; the
    // preset is "colormap" with the active filter's extension.
    if (jFileChooser.getSelectedFile() == null) {

      File file = new File("colormap");
      FileFilter myFileFilter = jFileChooser.getFileFilter();
      if (myFileFilter instanceof FormatFileFilter) {
        file = FileNameUtil.withExtension(file, ((FormatFileFilter) myFileFilter).getDefaultExtension());
      }
      jFileChooser.setSelectedFile(file);
    }

    return jFileChooser;
  }

  @Override
  protected JFileChooser createFileChooser() {
    JFileChooser jFileChooser = super.createFileChooser();
    jFileChooser.setMultiSelectionEnabled(false);
    jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Without the accept-all filter every offered filter is one of ExportAction's instances, so
    // the selected filter matches one of its export branches.
    jFileChooser.setAcceptAllFileFilterUsed(false);

    if (owner.defaultToPdf)
      jFileChooser.addChoosableFileFilter(ExportAction.pdfFilter);
    jFileChooser.addChoosableFileFilter(ExportAction.svgFilter);
    jFileChooser.addChoosableFileFilter(ExportAction.pngFilter);
    jFileChooser.addChoosableFileFilter(ExportAction.jpegFilter);
    jFileChooser.addChoosableFileFilter(ExportAction.gifFilter);
    if (owner.defaultToPdf)
      jFileChooser.setFileFilter(ExportAction.pdfFilter);
    else
      jFileChooser.setFileFilter(ExportAction.svgFilter);

    return jFileChooser;
  }

}
