/*
 * Task bar for the dataset list: an upload button, shown only when uploads are enabled, and an
 * icon link on the right. The button toggles an upload window where the user gives the admin name
 * and password. Each upload is checked against the configured credentials and is then either
 * written straight to a new file or, if the target already exists, buffered in memory until the
 * user confirms the overwrite. After a successful upload the shared file list is refreshed so new
 * entries appear.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.license.MD5;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Link;
import com.vaadin.ui.Notification;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Upload;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.VFS;
import org.vaadin.dialogs.ConfirmDialog;

public class ListTaskBar extends HorizontalLayout {

  Window window;

  // The existing file that the upload under way would overwrite, and the upload held back for it
  FileObject existingFile;
  ByteArrayOutputStream existingFileUpload;

  public ListTaskBar(final FileListComponent fileList) {
    setSpacing(false);
    setMargin(true);
    setMargin(new MarginInfo(false, true, false, true));

    setWidth("100%");

    Button buttonSave = new Button("", new Button.ClickListener() {
      @Override
      public void buttonClick(Button.ClickEvent event) {
        // getUI() is null once the window has been closed. A closed or never-built window is
        // therefore rebuilt and opened, while an open one is closed, which makes the button a
        // toggle.
        if (window == null || window.getUI() == null) {
          showUploadWindow(fileList, event);
          getUI().addWindow(window);
          window.focus();
          TreeMapTaskBar.closeOnLayoutClick(getUI(), window);
        } else {
          window.close();
        }
      }
    });
    buttonSave.setDescription("Upload");
    buttonSave.setIcon(new ThemeResource("upload24.png"));

    buttonSave.addStyleName("link");


    HorizontalLayout leftLayout = new HorizontalLayout();
    if (TreeMapUI.isUploadEnabled()) {
      leftLayout.addComponent(buttonSave);
    }
    addComponent(leftLayout);
    setComponentAlignment(leftLayout, Alignment.MIDDLE_LEFT);

    Link link = getTreeMapLink();

    HorizontalLayout rightLayout = new HorizontalLayout(link);
    addComponent(rightLayout);
    setComponentAlignment(rightLayout, Alignment.BOTTOM_RIGHT);

  }

  /**
   * Builds a fresh link on each call because a Vaadin component can sit in only one parent layout
   * at a time.
   */
  public static Link getTreeMapLink() {
    Link link = new Link("", new ExternalResource("http://www.vendor.example/"));
    link.setDescription("TreeMap");
    link.setIcon(new ThemeResource("treemap32.png"));
    link.addStyleName("link");
    return link;
  }

  private void showUploadWindow(final FileListComponent fileList, Button.ClickEvent event) {
    window = new Window("Upload");
    VerticalLayout layout = new VerticalLayout();
    layout.setMargin(true);
    layout.setSpacing(true);
    window.setContent(layout);

    window.setClosable(true);
    window.setResizable(false);
    window.setDraggable(false);

    window.center();
    window.setCloseShortcut(ShortcutAction.KeyCode.ESCAPE, null);

    final TextField usernameField = new TextField("Username: ");
    usernameField.setValue("admin");

    layout.addComponent(usernameField);

    final PasswordField passwordField = new PasswordField("Password: ");
    layout.addComponent(passwordField);

    final Upload upload = new Upload("Files", new Upload.Receiver() {
      @Override
      public OutputStream receiveUpload(String filename, String mimeType) {
        // Returning null gives the upload no stream to write to, so none of its data is stored.
        if ((usernameField.getValue() == null) || (!usernameField.getValue().equals(TreeMapUI.getAdmin()))) {
          Notification.show("User does not exist", Notification.TYPE_ERROR_MESSAGE);
          return null;
        }

        // The stored password is an MD5 hex digest, so the typed password is hashed before the
        // comparison.
        String hexDigest = MD5.calc(passwordField.getValue());
        if ((passwordField.getValue() == null) || (!hexDigest.equals(TreeMapUI.getPassword()))) {
          Notification.show("Invalid password", Notification.TYPE_ERROR_MESSAGE);
          return null;
        }



        // Figure out where the target file should go
        FileObject fileObject = null;
        // Reset on every upload so that a pending overwrite left from an earlier upload cannot be
        // applied to this one.
        existingFile = null;
        try {
          FileObject destinationFolder = VFS.getManager().resolveFile(TreeMapUI.getDatasetsLocation());
          // DESCENDENT scope throws for names that resolve outside the datasets folder, and the
          // catch below reports that as a create failure.
          fileObject = destinationFolder.resolveFile(filename, NameScope.DESCENDENT);
          if (fileObject.exists()) {
            // Held in memory until the user has agreed to overwrite the file (see uploadSucceeded)
            existingFile = fileObject;
            // The buffer is kept in a field so the succeeded listener, which runs after the stream
            // has been filled, can read it.
            return existingFileUpload = new ByteArrayOutputStream();
          } else {
            fileObject.createFile();
          }
        } catch (FileSystemException e) {
          Notification.show("Could not create file<br/>", e.getMessage(), Notification.TYPE_ERROR_MESSAGE);
          return null;
        }

        try {
          // New files receive the data directly as it arrives, with no confirmation step.
          return fileObject.getContent().getOutputStream();
        } catch (FileSystemException e) {
          Notification.show("Could not write file<br/>", e.getMessage(), Notification.TYPE_ERROR_MESSAGE);
          return null;
        }
      }
    });
    layout.addComponent(upload);

    upload.addSucceededListener(new Upload.SucceededListener() {
      @Override
      public void uploadSucceeded(Upload.SucceededEvent succeededEvent) {
        // The user may already have closed the window, so it is closed here only while it is still
        // attached.
        if (window != null && window.getUI() != null) {
          window.close();
        }

        if (existingFile != null) {
          // Copied into finals so the dialog callback keeps this upload's file and bytes even if a
          // later upload replaces the fields.
          final FileObject fileObject = existingFile;
          final byte[] upload = existingFileUpload.toByteArray();
          ConfirmDialog.show(getUI(), "File exists", "File already exists, do you want to overwrite it?", "Yes", "No", new ConfirmDialog.Listener() {
            @Override
            public void onClose(ConfirmDialog confirmDialog) {
              // Answering No drops the buffered bytes and leaves the existing file unchanged.
              if (!confirmDialog.isConfirmed()) {
                return;
              }
              try (OutputStream out = fileObject.getContent().getOutputStream()) {
                out.write(upload);
              } catch (IOException e) {
                Notification.show("Could not write file<br/>", e.getMessage(), Notification.TYPE_ERROR_MESSAGE);
              }
              // Refreshed again after the deferred write, because the outer refresh runs before
              // the user answers.
              fileList.refresh();
            }
          });
        }
        fileList.refresh();
      }
    });
  }

}
