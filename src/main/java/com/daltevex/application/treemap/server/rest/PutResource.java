/*
 * Stores the request body as a dataset file under the datasets location for PUT requests, after
 * three gates: uploads must be enabled, the admin segment must equal the configured admin name,
 * and the md5 segment must equal the stored password value. The target is then resolved, created
 * if missing, and overwritten with the body bytes.
 */
package com.daltevex.application.treemap.server.rest;

import com.daltevex.application.treemap.server.vaadin.TreeMapUI;

import java.io.IOException;
import java.io.OutputStream;

import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.WebApplicationException;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.VFS;

@Path("/put/{filename}/{admin}/{md5}")
public class PutResource {

  @PUT
  public void put(@PathParam("filename") String filename, @PathParam("admin") String admin, @PathParam("md5") String md5, byte[] bytes) {
    if (!TreeMapUI.isUploadEnabled()) {
      throw new WebApplicationException(500);
    }

    if (admin == null || !admin.equals(TreeMapUI.getAdmin())) {
      throw new WebApplicationException(404);
    }

    // The md5 segment is compared exactly as sent with the stored value, and no hashing happens
    // here, so a client must send the already computed digest.
    if (md5 == null || !md5.equals(TreeMapUI.getPassword())) {
      throw new WebApplicationException(404);
    }

    // Figure out where the target file should go
    FileObject fileObject = null;
    try {
      FileObject datasetFolder = VFS.getManager().resolveFile(TreeMapUI.getDatasetsLocation());
      // DESCENDENT scope makes VFS throw a FileSystemException for any name that resolves outside
      // the datasets folder, and that ends as a 404.
      fileObject = datasetFolder.resolveFile(filename, NameScope.DESCENDENT);


      if (!fileObject.exists()) {
        fileObject.createFile();
      }
    } catch (FileSystemException e) {
      e.printStackTrace();
      throw new WebApplicationException(e, 404);
    }

    // Try-with-resources closes the content stream after writing, also when the write fails.
    try (OutputStream outputStream = fileObject.getContent().getOutputStream()) {
      outputStream.write(bytes);
    } catch (FileSystemException e) {
      e.printStackTrace();
      throw new WebApplicationException(e, 404);
    } catch (IOException e) {
      e.printStackTrace();
      throw new WebApplicationException(e, 404);
    }
  }
}
