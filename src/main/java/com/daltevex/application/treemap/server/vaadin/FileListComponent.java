/*
 * Vertical list of links, one for each visible, readable plain file in a folder, rebuilt from
 * scratch by refresh. The constructor fixes the folder, falling back to the datasets location, and
 * callers run refresh again after files change. Each link targets the file's base name as a
 * relative URL.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.util.file.FileNameUtil;
import com.vaadin.server.ExternalResource;
import com.vaadin.ui.Link;
import com.vaadin.ui.VerticalLayout;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.VFS;

public class FileListComponent extends VerticalLayout {

  private FileObject folder;
  private final boolean taskBarEnabled;


  public FileListComponent(FileObject folder, boolean taskBarEnabled) {
    this.taskBarEnabled = taskBarEnabled;

    setMargin(true);
    setSpacing(false);

    try {
      FileSystemManager manager = VFS.getManager();
      if (folder != null && folder.exists() && folder.getType() == FileType.FOLDER) {
        this.folder = folder;
      } else {
        // Used when the given folder is null, missing or not a folder. If resolving this also
        // fails, folder stays null.
        this.folder = manager.resolveFile(TreeMapUI.getDatasetsLocation());
      }
    } catch (FileSystemException e) {
      e.printStackTrace();
    }

    refresh();
  }

  public void refresh() {
    // Clearing first keeps repeated refreshes from duplicating links.
    removeAllComponents();

    FileObject[] files = new FileObject[0];
    try {
      files = TreeMapUI.getFiles(folder);
    } catch (FileSystemException e) {
      e.printStackTrace();
    }

    if (files != null) {
      for(FileObject file : files) {
        try {
          if (!file.isHidden() && file.isReadable() && (file.getType() == FileType.FILE)) {
            FileObject baseFolder = VFS.getManager().resolveFile(TreeMapUI.getDatasetsLocation());
            String relativeName = relativeName(baseFolder, file);

            String baseName = file.getName().getBaseName();
            if (!taskBarEnabled) {
              // Turns the target into a navigator fragment whose parameters carry taskBar=false,
              // which MainView and AppletView check in enter. For example, sales.tm3 becomes
              // sales.tm3#!/taskBar=false.
              baseName = baseName + "#!/taskBar=false";
            }

            Link link = new Link(FileNameUtil.displayName(file.getName().getBaseName()),  new ExternalResource(baseName));

            addComponent(link);
          }
        } catch (FileSystemException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private static String relativeName(FileObject basedir, FileObject file) {
    try {
      return basedir.getName().getRelativeName(file.getName());
    } catch (FileSystemException e) {
      e.printStackTrace();
      return file.getName().getBaseName();
    }
  }

}
